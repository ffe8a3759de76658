// Stand-in for the VR library's drawing cache: nothing is drawn here, so it holds nothing.
package com.asha.vrlib.plugins;

public class MDDrawingCache {
}
