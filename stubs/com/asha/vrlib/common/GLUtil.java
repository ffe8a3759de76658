// Stand-in for the VR library's GL helper: no GL runs here, so there is nothing to check.
package com.asha.vrlib.common;

public class GLUtil {

    public static void glCheck(String label) {
    }
}
