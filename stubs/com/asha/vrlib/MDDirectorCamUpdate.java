// Stand-in for the VR library's camera update: nothing moves the camera here, so it never changes.
package com.asha.vrlib;

public class MDDirectorCamUpdate {

    public boolean isChanged() {
        return false;
    }

    public void consumeChanged() {
    }
}
