// Stand-in for the VR library's projection strategy: what a projection code turns on.
package com.asha.vrlib.strategy.projection;

import android.content.Context;

import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.model.MDMainPluginBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.objects.MDAbsObject3D;
import com.asha.vrlib.plugins.MDAbsPlugin;

public abstract class AbsProjectionStrategy {

    public abstract MDAbsPlugin buildMainPlugin(MDMainPluginBuilder mdMainPluginBuilder);

    public abstract MDPosition getModelPosition();

    public abstract MDAbsObject3D getObject3D();

    public abstract void turnOnInGL(Context context);

    public abstract void turnOffInGL(Context context);

    public abstract boolean isSupport(Context context);

    protected abstract MD360DirectorFactory hijackDirectorFactory();
}
