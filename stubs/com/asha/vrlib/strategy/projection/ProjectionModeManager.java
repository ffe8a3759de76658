// Stand-in for the VR library's projection manager: on a switch it creates the strategy for the code, turns it on,
// makes a director for each eye and builds and initialises its main plugin.
package com.asha.vrlib.strategy.projection;

import android.content.Context;
import android.graphics.RectF;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.model.MDMainPluginBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.objects.MDAbsObject3D;
import com.asha.vrlib.plugins.MDAbsPlugin;

import java.util.Arrays;
import java.util.List;

public class ProjectionModeManager {

    private static final int PROJECTION_MODE_PLANE = 209;
    private static final int PROJECTION_MODE_SEMICIRCLE = 214;
    private static final int PROJECTION_MODE_STEREO_SEMICIRCLE_HORIZONTAL = 215;
    private static final int PROJECTION_MODE_STEREO_SEMICIRCLE_VERTICAL = 216;
    private static final int PLANE_SCALE_TYPE = 0;
    private static final float SEMICIRCLE_DEGREE = 180f;

    // The video's size never reaches this stand-in, so the texture keeps one size.
    private final RectF mTextureSize = new RectF(0, 0, 1024, 1024);
    private AbsProjectionStrategy mStrategy;
    private MDAbsPlugin mMainPlugin;
    private List<MD360Director> mDirectors;

    public MDAbsPlugin switchMode(Context context, int mode, MDMainPluginBuilder builder) {
        if (mStrategy != null) {
            mStrategy.turnOffInGL(context);
        }
        mStrategy = createStrategy(mode);
        mStrategy.turnOnInGL(context);
        MD360DirectorFactory factory = mStrategy.hijackDirectorFactory();
        mDirectors = Arrays.asList(factory.createDirector(0), factory.createDirector(1));
        mMainPlugin = mStrategy.buildMainPlugin(builder);
        mMainPlugin.initInGL(context);
        return mMainPlugin;
    }

    private AbsProjectionStrategy createStrategy(int mode) {
        switch (mode) {
            case PROJECTION_MODE_PLANE:
                return Plane2Projection.create(PLANE_SCALE_TYPE, mTextureSize);
            case PROJECTION_MODE_SEMICIRCLE:
                return new SemicircleProjection(mTextureSize, SEMICIRCLE_DEGREE, false);
            case PROJECTION_MODE_STEREO_SEMICIRCLE_HORIZONTAL:
                return new StereoSemicircleProjection(mTextureSize, SEMICIRCLE_DEGREE, false, MDDirection.HORIZONTAL);
            case PROJECTION_MODE_STEREO_SEMICIRCLE_VERTICAL:
                return new StereoSemicircleProjection(mTextureSize, SEMICIRCLE_DEGREE, false, MDDirection.VERTICAL);
            default:
                return new SphereProjection();
        }
    }

    public AbsProjectionStrategy getStrategy() {
        return mStrategy;
    }

    public MDAbsPlugin getMainPlugin() {
        return mMainPlugin;
    }

    public MDPosition getModelPosition() {
        return mStrategy.getModelPosition();
    }

    public MDAbsObject3D getObject3D() {
        return mStrategy.getObject3D();
    }

    public List<MD360Director> getDirectors() {
        return mDirectors;
    }
}
