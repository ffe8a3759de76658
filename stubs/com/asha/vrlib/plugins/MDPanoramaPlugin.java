// Stand-in for the VR library's panorama main plugin: draws nothing; its position is the current projection's.
package com.asha.vrlib.plugins;

import com.asha.vrlib.model.MDMainPluginBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.strategy.projection.ProjectionModeManager;

public class MDPanoramaPlugin extends MDAbsPlugin {

    private final ProjectionModeManager mProjectionModeManager;

    public MDPanoramaPlugin(MDMainPluginBuilder builder) {
        mProjectionModeManager = builder.getProjectionModeManager();
    }

    @Override
    protected boolean removable() {
        return false;
    }

    @Override
    protected MDPosition getModelPosition() {
        return mProjectionModeManager.getModelPosition();
    }
}
