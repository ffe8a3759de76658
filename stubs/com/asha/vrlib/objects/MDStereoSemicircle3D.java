// Stand-in for the VR library's stereo semicircle object: nothing is drawn, so its load builds no mesh.
package com.asha.vrlib.objects;

import android.content.Context;
import android.graphics.RectF;

import com.asha.vrlib.common.MDDirection;

public class MDStereoSemicircle3D extends MDAbsObject3D {

    private final RectF mTextureSize;
    private final float mDegree;
    private final boolean mIsUpper;
    private final MDDirection mDirection;

    public MDStereoSemicircle3D(RectF textureSize, float degree, boolean isUpper, MDDirection direction) {
        mTextureSize = textureSize;
        mDegree = degree;
        mIsUpper = isUpper;
        mDirection = direction;
    }

    @Override
    protected void executeLoad(Context context) {
    }
}
