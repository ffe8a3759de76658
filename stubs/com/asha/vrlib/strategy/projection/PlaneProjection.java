// Stand-in for the VR library's plane projection: here only the holder of the plane's scale calculator.
package com.asha.vrlib.strategy.projection;

import android.graphics.RectF;

public class PlaneProjection {

    /**
     * Keeps the scale type and the texture size a plane is fitted with.
     */
    public static class PlaneScaleCalculator {
        private final int mScaleType;
        private final RectF mTextureSize;

        public PlaneScaleCalculator(int scaleType, RectF textureSize) {
            mScaleType = scaleType;
            mTextureSize = textureSize;
        }
    }
}
