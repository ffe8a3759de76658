// Stand-in for the VR library's stereo direction: how the two eyes' halves lie in the frame.
package com.asha.vrlib.common;

public enum MDDirection {
    HORIZONTAL,
    VERTICAL
}
