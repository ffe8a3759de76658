/*
 * Shows the texture on a semicircle mesh that turnOnInGL builds from the texture size, degree and
 * upper flag, drawn by MDPanoramaPlugin. Its directors come from a private factory. Their director
 * replaces the projection matrix with a frustum of fixed vertical extent, so only the horizontal
 * extent follows the aspect ratio.
 */
package com.asha.vrlib.strategy.projection;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.Matrix;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.model.MDMainPluginBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.objects.MDAbsObject3D;
import com.asha.vrlib.objects.MDObject3DHelper;
import com.asha.vrlib.objects.MDSemicircle3D;
import com.asha.vrlib.plugins.MDAbsPlugin;
import com.asha.vrlib.plugins.MDPanoramaPlugin;

public class SemicircleProjection extends AbsProjectionStrategy {

    MDAbsObject3D object3D;
    private RectF mTextureSize;
    private float mDegree;
    private boolean mIsUpper;

    public SemicircleProjection(RectF texSize, float degree, boolean isUpper) {
        mTextureSize = texSize;
        mDegree = degree;
        mIsUpper = isUpper;
    }

    @Override
    public MDAbsPlugin buildMainPlugin(MDMainPluginBuilder mdMainPluginBuilder) {
        return new MDPanoramaPlugin(mdMainPluginBuilder);
    }

    @Override
    public MDPosition getModelPosition() {
        // A new position with yaw -90 is built on every call, so changes made to a returned
        // instance do not carry over.
        return MDPosition.newInstance().setYaw(-90);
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
        // Rebuilt on each turnOnInGL from the values given to the constructor; getObject3D returns
        // null before the first call.
        object3D = new MDSemicircle3D(mTextureSize, mDegree, mIsUpper);
        MDObject3DHelper.loadObj(context, object3D);
    }

    @Override
    public void turnOffInGL(Context context) {

    }

    private class FixedDirectorFactory extends MD360DirectorFactory{
        @Override
        public MD360Director createDirector(int index) {
            MD360Director.Builder builder = new MD360Director.Builder();
            return new MyDirector(builder);
        }
    }

    private class MyDirector extends MD360Director {
        private MyDirector(Builder builder) {
            super(builder);
        }

        // frustum with a fixed vertical range of -0.5..0.5 and far plane at 500
        @Override
        protected void updateProjection() {
            // Negated and halved, so frustumM receives left = -getRatio() / 2 and right =
            // getRatio() / 2; with a ratio of 2 the view spans -1..1 horizontally against
            // -0.5..0.5 vertically, so width over height equals the ratio.
            final float ratio = -getRatio() / 2;
            float bottom = -0.5f;
            float top = 0.5f;
            // The near plane comes from the base director, while the far plane stays at 500.
            final float near = getNear();
            final float far = 500;
            Matrix.frustumM(getProjectionMatrix(),0,ratio,-ratio,bottom,top,near,far);
        }
    }

}
