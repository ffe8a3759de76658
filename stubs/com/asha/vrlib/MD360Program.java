// Stand-in for the VR library's GL program: building and using it do nothing.
package com.asha.vrlib;

import android.content.Context;

public class MD360Program {

    public MD360Program(int contentType) {
    }

    public void build(Context context) {
    }

    public void use() {
    }
}
