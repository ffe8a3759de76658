/*
 * Stereo semicircle projection: turnOnInGL builds an MDStereoSemicircle3D from the texture size,
 * degree, upper flag and the direction given to the constructor, and MDPanoramaPlugin draws it.
 * The model position adds a pitch of 180 to a yaw of -90. Its directors come from a private
 * factory, and that director adds no overrides, so each one behaves as a base director built from
 * a default builder.
 */
package com.asha.vrlib.strategy.projection;

import android.content.Context;
import android.graphics.RectF;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.model.MDMainPluginBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.objects.MDAbsObject3D;
import com.asha.vrlib.objects.MDObject3DHelper;
import com.asha.vrlib.objects.MDStereoSemicircle3D;
import com.asha.vrlib.plugins.MDAbsPlugin;
import com.asha.vrlib.plugins.MDPanoramaPlugin;

public class StereoSemicircleProjection extends AbsProjectionStrategy {

    private MDAbsObject3D object3D;
    private RectF mTextureSize;
    private float mDegree;
    private boolean mIsUpper;
    private MDDirection direction;

    public StereoSemicircleProjection(RectF texSize, float degree, boolean isUpper, MDDirection direction) {
        mTextureSize = texSize;
        mDegree = degree;
        mIsUpper = isUpper;
        this.direction = direction;
    }

    @Override
    public MDAbsPlugin buildMainPlugin(MDMainPluginBuilder mdMainPluginBuilder) {
        return new MDPanoramaPlugin(mdMainPluginBuilder);
    }

    @Override
    public MDPosition getModelPosition() {
        // A fresh position is built on every call, so nothing done to a returned instance carries
        // over.
        return MDPosition.newInstance().setYaw(-90).setPitch(180);
    }

    @Override
    public boolean isSupport(Context context) {
        return true;
    }

    @Override
    protected MD360DirectorFactory hijackDirectorFactory() {
        return new FixedDirectorFactory();
    }

    @Override
    public MDAbsObject3D getObject3D() {
        return object3D;
    }

    @Override
    public void turnOnInGL(Context context) {
        // getObject3D returns null until this has run, and each call replaces the previous object.
        object3D = new MDStereoSemicircle3D(mTextureSize, mDegree, mIsUpper, direction);
        MDObject3DHelper.loadObj(context, object3D);
    }

    @Override
    public void turnOffInGL(Context context) {

    }

    private class FixedDirectorFactory extends MD360DirectorFactory{
        @Override
        public MD360Director createDirector(int index) {
            // The index argument is not used, so every director is built the same way.
            MD360Director.Builder builder = new MD360Director.Builder();
            return new MyDirector(builder);
        }
    }

    private class MyDirector extends MD360Director {
        private MyDirector(Builder builder) {
            super(builder);
        }
    }


}
