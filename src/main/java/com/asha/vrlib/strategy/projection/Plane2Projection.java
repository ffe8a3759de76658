/*
 * Plane projection whose main plugin is MDPanelPlugin and whose directors come from a private
 * factory with empty delta setters, so drag deltas do not move them. The plane mesh is built in
 * turnOnInGL from the scale calculator given to a create method, so getObject3D returns null until
 * then. Each director's shot sets the plane's model position to the director's inverted world
 * rotation, which relies on getModelPosition returning the one mutable instance held by this
 * projection.
 */
package com.asha.vrlib.strategy.projection;

import android.content.Context;
import android.graphics.RectF;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MD360Program;
import com.asha.vrlib.model.MDDirectorBrief;
import com.asha.vrlib.model.MDMainPluginBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.model.position.MDMutablePosition;
import com.asha.vrlib.objects.MDAbsObject3D;
import com.asha.vrlib.objects.MDObject3DHelper;
import com.asha.vrlib.objects.MDPlane;
import com.asha.vrlib.plugins.MDAbsPlugin;
import com.asha.vrlib.plugins.MDPanelPlugin;

public class Plane2Projection extends AbsProjectionStrategy {
    private PlaneProjection.PlaneScaleCalculator planeScaleCalculator;
    private MDPlane object3D;
    MDDirectorBrief mDirectorBrief;

    /**
     * Private, so instances come only from the create methods.
     */
    private Plane2Projection(PlaneProjection.PlaneScaleCalculator planeScaleCalculator) {
        this.planeScaleCalculator = planeScaleCalculator;
    }

    public static Plane2Projection create(int channel,RectF texSize) {
        return new Plane2Projection(new PlaneProjection.PlaneScaleCalculator(channel, texSize));
    }

    /**
     * Same as the two-argument create, but also keeps the given director brief on the new
     * instance.
     */
    public static Plane2Projection create(int channel,RectF texSize,MDDirectorBrief mDirectorBrief) {
        Plane2Projection plane2Projection =new  Plane2Projection(new PlaneProjection.PlaneScaleCalculator(channel, texSize));
        plane2Projection.mDirectorBrief=mDirectorBrief;
        return plane2Projection;
    }

    @Override
    public MDAbsPlugin buildMainPlugin(MDMainPluginBuilder mdMainPluginBuilder) {
        // The builder is stored on the instance before the panel plugin is built from it.
        this.mdMainPluginBuilder=mdMainPluginBuilder;
        return new MDPanelPlugin(mdMainPluginBuilder);
    }
    MDMainPluginBuilder mdMainPluginBuilder;
    private static final MDPosition position = MDPosition.newInstance().setZ(-2f);
    /**
     * One instance per projection with z at -0.7012, returned by getModelPosition and rotated in
     * place by OrthogonalDirector.shot.
     */
    MDMutablePosition mMdMutablePosition=MDPosition.newInstance().setZ(-0.7012f);
    @Override
    public MDPosition getModelPosition() {
        return mMdMutablePosition;
    }

    @Override
    public MDAbsObject3D getObject3D() {
        return object3D;
    }

    @Override
    public void turnOnInGL(Context context) {
        object3D = new MDPlane(planeScaleCalculator);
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
        return new OrthogonalDirectorFactory();
    }





    private class OrthogonalDirector extends MD360Director {
        public OrthogonalDirector(Builder builder) {
            super(builder);
        }


        @Override
        public void setDeltaX(float deltaX) {

        }

        @Override
        public void setDeltaY(float deltaY) {

        }

        @Override
        public void shot(MD360Program program, MDPosition modelPosition) {
            // the plane's own position follows the inverted world rotation
            if(modelPosition==mMdMutablePosition){
                modelPosition.setRotationMatrix(getWorldRotationInvert());
            }


            super.shot(program, modelPosition);
        }
        @Override
        public void updateSensorMatrix(float[] sensorMatrix) {
            super.updateSensorMatrix(sensorMatrix);
        }
    }


    private class OrthogonalDirectorFactory extends MD360DirectorFactory {
        @Override
        public MD360Director createDirector(int index) {
            // Each director is built from a default builder; the index is not used.
            MD360Director.Builder builder = new MD360Director.Builder();
            return new OrthogonalDirector(builder);
        }
    }
}
