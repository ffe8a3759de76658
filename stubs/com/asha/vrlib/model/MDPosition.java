// Stand-in for the VR library's model position.
package com.asha.vrlib.model;

import com.asha.vrlib.model.position.MDMutablePosition;

public abstract class MDPosition {

    public static MDMutablePosition newInstance() {
        return new MDMutablePosition();
    }

    /**
     * A new position at the origin on each call.
     */
    public static MDPosition getOriginalPosition() {
        return new MDMutablePosition();
    }

    public abstract void setRotationMatrix(float[] rotationMatrix);
}
