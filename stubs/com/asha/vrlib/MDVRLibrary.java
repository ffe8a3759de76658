// Stand-in for the VR rendering library (not served here): renders nothing; keeps the display mode, the projection
// mode with its strategy and main plugin, and the plugins; built for video, it hands the player a Surface.
package com.asha.vrlib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.asha.vrlib.model.MDMainPluginBuilder;
import com.asha.vrlib.plugins.MDAbsPlugin;
import com.asha.vrlib.plugins.MDPluginManager;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.ProjectionModeManager;
import com.asha.vrlib.texture.MD360Texture;

import java.util.List;

public class MDVRLibrary {

    // 0 is the bitmap program's type (see MDPanelPlugin), so video takes 1.
    private static final int CONTENT_TYPE_VIDEO = 1;

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface IGestureListener {
        void onClick();
    }

    private final MDPluginManager mPluginManager = new MDPluginManager();
    private final ProjectionModeManager mProjectionModeManager = new ProjectionModeManager();
    private final MDMainPluginBuilder mMainPluginBuilder;
    private Surface mSurface;
    private int mDisplayMode;
    private int mProjectionMode;

    private MDVRLibrary(Builder builder, GLSurfaceView glSurfaceView) {
        mMainPluginBuilder = new MDMainPluginBuilder(new MD360Texture(), CONTENT_TYPE_VIDEO, mProjectionModeManager,
                new MDDirectorCamUpdate(), new MDDirectorFilter());
        switchDisplayMode(builder.context, builder.displayMode);
        switchProjectionMode(builder.context, builder.projectionMode);
        if (builder.gestureListener != null) {
            glSurfaceView.setOnClickListener(v -> builder.gestureListener.onClick());
        }
        if (builder.surfaceReadyCallback != null) {
            mSurface = new Surface(new SurfaceTexture(0));
            builder.surfaceReadyCallback.onSurfaceReady(mSurface);
        }
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void switchDisplayMode(Context context, int mode) {
        mDisplayMode = mode;
    }

    /**
     * Creates and turns on the strategy for the code, and puts its main plugin in place of the old one.
     */
    public void switchProjectionMode(Context context, int mode) {
        mProjectionMode = mode;
        MDAbsPlugin oldMainPlugin = mProjectionModeManager.getMainPlugin();
        if (oldMainPlugin != null) {
            mPluginManager.remove(oldMainPlugin);
        }
        mPluginManager.add(mProjectionModeManager.switchMode(context, mode, mMainPluginBuilder));
    }

    public void addPlugin(MDAbsPlugin plugin) {
        mPluginManager.add(plugin);
    }

    /**
     * Removes the removable plugins; the main plugin stays.
     */
    public void removePlugins() {
        mPluginManager.removeAll();
    }

    public int getDisplayMode() {
        return mDisplayMode;
    }

    public int getProjectionMode() {
        return mProjectionMode;
    }

    public AbsProjectionStrategy getProjectionStrategy() {
        return mProjectionModeManager.getStrategy();
    }

    public List<MDAbsPlugin> getPlugins() {
        return mPluginManager.getPlugins();
    }

    /**
     * Nothing runs on a GL thread here, so there is nothing to resume.
     */
    public void onResume(Context context) {
    }

    /**
     * Nothing runs on a GL thread here, so there is nothing to pause.
     */
    public void onPause(Context context) {
    }

    public void onDestroy() {
        for (MDAbsPlugin plugin : mPluginManager.getPlugins().toArray(new MDAbsPlugin[0])) {
            mPluginManager.remove(plugin);
        }
        if (mSurface != null) {
            mSurface.release();
        }
    }

    public static class Builder {
        private final Context context;
        private int displayMode;
        private int projectionMode;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private IGestureListener gestureListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder displayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder projectionMode(int projectionMode) {
            this.projectionMode = projectionMode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            this.surfaceReadyCallback = callback;
            return this;
        }

        /**
         * The listener hears a tap on the GL view.
         */
        public Builder listenGesture(IGestureListener listener) {
            this.gestureListener = listener;
            return this;
        }

        public MDVRLibrary build(GLSurfaceView glSurfaceView) {
            return new MDVRLibrary(this, glSurfaceView);
        }
    }
}
