// Stand-in for the VR library's sphere projections (codes 201, 212, 213): its object builds no mesh.
package com.asha.vrlib.strategy.projection;

import android.content.Context;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.model.MDMainPluginBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.objects.MDAbsObject3D;
import com.asha.vrlib.objects.MDObject3DHelper;
import com.asha.vrlib.plugins.MDAbsPlugin;
import com.asha.vrlib.plugins.MDPanoramaPlugin;

public class SphereProjection extends AbsProjectionStrategy {

    private MDAbsObject3D object3D;

    @Override
    public MDAbsPlugin buildMainPlugin(MDMainPluginBuilder mdMainPluginBuilder) {
        return new MDPanoramaPlugin(mdMainPluginBuilder);
    }

    @Override
    public MDPosition getModelPosition() {
        return MDPosition.getOriginalPosition();
    }

    @Override
    public MDAbsObject3D getObject3D() {
        return object3D;
    }

    @Override
    public void turnOnInGL(Context context) {
        object3D = new MDAbsObject3D() {
            @Override
            protected void executeLoad(Context context) {
            }
        };
        MDObject3DHelper.loadObj(context, object3D);
    }

    @Override
    public void turnOffInGL(Context context) {
    }

    @Override
    public boolean isSupport(Context context) {
        return true;
    }

    @Override
    protected MD360DirectorFactory hijackDirectorFactory() {
        return new MD360DirectorFactory() {
            @Override
            public MD360Director createDirector(int index) {
                return new MD360Director(new MD360Director.Builder());
            }
        };
    }
}
