// Stand-in for the VR library's semicircle object: nothing is drawn, so its load builds no mesh.
package com.asha.vrlib.objects;

import android.content.Context;
import android.graphics.RectF;

public class MDSemicircle3D extends MDAbsObject3D {

    private final RectF mTextureSize;
    private final float mDegree;
    private final boolean mIsUpper;

    public MDSemicircle3D(RectF textureSize, float degree, boolean isUpper) {
        mTextureSize = textureSize;
        mDegree = degree;
        mIsUpper = isUpper;
    }

    @Override
    protected void executeLoad(Context context) {
    }
}
