// Stand-in for the VR library's camera director: holds its matrices; shooting and drawing do nothing.
package com.asha.vrlib;

import android.opengl.Matrix;

import com.asha.vrlib.model.MDPosition;

public class MD360Director {

    private final float[] mProjectionMatrix = new float[16];
    private final float[] mWorldRotationInvertMatrix = new float[16];
    // 1 until a viewport is set.
    private float mRatio = 1f;
    private final float mNear = 1f;

    public MD360Director(Builder builder) {
        Matrix.setIdentityM(mProjectionMatrix, 0);
        Matrix.setIdentityM(mWorldRotationInvertMatrix, 0);
    }

    public void setViewport(int width, int height) {
        mRatio = (float) width / height;
        updateProjection();
    }

    /**
     * Leaves the projection matrix at identity in this stub, whereas the library rebuilds it as a
     * frustum from the ratio and near value.
     */
    protected void updateProjection() {
    }

    public void setDeltaX(float deltaX) {
    }

    public void setDeltaY(float deltaY) {
    }

    public void updateSensorMatrix(float[] sensorMatrix) {
    }

    public void applyUpdate(MDDirectorCamUpdate cameraUpdate) {
    }

    public void applyFilter(MDDirectorFilter filter) {
    }

    public void beforeShot() {
    }

    public void shot(MD360Program program, MDPosition modelPosition) {
    }

    public float getRatio() {
        return mRatio;
    }

    public float getNear() {
        return mNear;
    }

    public float[] getProjectionMatrix() {
        return mProjectionMatrix;
    }

    public float[] getWorldRotationInvert() {
        return mWorldRotationInvertMatrix;
    }

    public static class Builder {
    }
}
