// Stand-in for the VR library's view plugin: holds an Android view placed in the scene; nothing is drawn.
package com.asha.vrlib.plugins.hotspot;

import android.view.View;

import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.model.MDViewBuilder;
import com.asha.vrlib.plugins.MDAbsPlugin;

public abstract class MDAbsView extends MDAbsPlugin {

    private final View mAttachedView;
    private final MDPosition mPosition;

    public MDAbsView(MDViewBuilder builder) {
        mAttachedView = builder.getView();
        mPosition = builder.getPosition();
    }

    /**
     * Nothing is drawn, so there is nothing to turn.
     */
    public void rotateToCamera() {
    }

    public View getAttachedView() {
        return mAttachedView;
    }

    @Override
    protected MDPosition getModelPosition() {
        return mPosition;
    }
}
