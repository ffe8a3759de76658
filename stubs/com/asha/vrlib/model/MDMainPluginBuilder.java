// Stand-in for the VR library's main plugin builder: what a projection's main plugin is built from.
package com.asha.vrlib.model;

import com.asha.vrlib.MDDirectorCamUpdate;
import com.asha.vrlib.MDDirectorFilter;
import com.asha.vrlib.strategy.projection.ProjectionModeManager;
import com.asha.vrlib.texture.MD360Texture;

public class MDMainPluginBuilder {

    private final MD360Texture texture;
    private final int contentType;
    private final ProjectionModeManager projectionModeManager;
    private final MDDirectorCamUpdate cameraUpdate;
    private final MDDirectorFilter filter;

    public MDMainPluginBuilder(MD360Texture texture, int contentType, ProjectionModeManager projectionModeManager,
                               MDDirectorCamUpdate cameraUpdate, MDDirectorFilter filter) {
        this.texture = texture;
        this.contentType = contentType;
        this.projectionModeManager = projectionModeManager;
        this.cameraUpdate = cameraUpdate;
        this.filter = filter;
    }

    public MD360Texture getTexture() {
        return texture;
    }

    public int getContentType() {
        return contentType;
    }

    public ProjectionModeManager getProjectionModeManager() {
        return projectionModeManager;
    }

    public MDDirectorCamUpdate getCameraUpdate() {
        return cameraUpdate;
    }

    public MDDirectorFilter getFilter() {
        return filter;
    }
}
