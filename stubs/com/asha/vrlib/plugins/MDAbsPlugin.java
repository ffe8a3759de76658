// Stand-in for the VR library's plugin: something the scene holds; no GL runs here, so its GL steps do nothing.
package com.asha.vrlib.plugins;

import android.content.Context;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.model.MDPosition;

public abstract class MDAbsPlugin {

    public void initInGL(Context context) {
    }

    public void beforeRenderer(int totalWidth, int totalHeight) {
    }

    public void renderer(int index, int width, int height, MD360Director director) {
    }

    public void destroyInGL() {
    }

    protected boolean removable() {
        return true;
    }

    protected abstract MDPosition getModelPosition();
}
