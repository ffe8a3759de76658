// Stand-in for the VR library's texture: no GL runs here, so creating and binding it do nothing.
package com.asha.vrlib.texture;

import com.asha.vrlib.MD360Program;

public class MD360Texture {

    public void create() {
    }

    public void texture(MD360Program program) {
    }
}
