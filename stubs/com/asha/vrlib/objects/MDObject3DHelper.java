// Stand-in for the VR library's object loader: loads the object at once, on the calling thread.
package com.asha.vrlib.objects;

import android.content.Context;

public class MDObject3DHelper {

    public static void loadObj(Context context, MDAbsObject3D object3D) {
        object3D.executeLoad(context);
    }
}
