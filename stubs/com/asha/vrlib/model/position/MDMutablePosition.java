// Stand-in for the VR library's settable position: it keeps what it is set to.
package com.asha.vrlib.model.position;

import com.asha.vrlib.model.MDPosition;

public class MDMutablePosition extends MDPosition {

    private float z;
    private float yaw;
    private float pitch;
    private float[] rotationMatrix;

    public MDMutablePosition setZ(float z) {
        this.z = z;
        return this;
    }

    public MDMutablePosition setYaw(float yaw) {
        this.yaw = yaw;
        return this;
    }

    public MDMutablePosition setPitch(float pitch) {
        this.pitch = pitch;
        return this;
    }

    @Override
    public void setRotationMatrix(float[] rotationMatrix) {
        this.rotationMatrix = rotationMatrix;
    }
}
