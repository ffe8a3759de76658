// Stand-in for the VR library's plane object: nothing is drawn, so its load builds no mesh.
package com.asha.vrlib.objects;

import android.content.Context;

import com.asha.vrlib.strategy.projection.PlaneProjection;

public class MDPlane extends MDAbsObject3D {

    private final PlaneProjection.PlaneScaleCalculator mCalculator;

    public MDPlane(PlaneProjection.PlaneScaleCalculator calculator) {
        mCalculator = calculator;
    }

    @Override
    protected void executeLoad(Context context) {
    }
}
