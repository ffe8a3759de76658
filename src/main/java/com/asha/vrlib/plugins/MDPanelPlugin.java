/*
 * Draws the active projection's 3D object as the main scene pass; the mesh, the model position and
 * the per-eye directors all come from the ProjectionModeManager supplied by the builder.
 * beforeRenderer runs once per frame to push pending camera changes and the filter into every
 * director. renderer is then called per eye with one director: it binds the program and texture,
 * uploads that eye's buffers, computes the matrices and draws. initInGL must run with a current GL
 * context before any drawing, since it builds the programs, creates the texture and loads the
 * internal quad mesh. drawConverter renders that quad into two side-by-side halves through a fixed
 * orthogonal director.
 */
package com.asha.vrlib.plugins;

import android.content.Context;
import android.opengl.GLES20;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360DirectorFactory;
import com.asha.vrlib.MD360Program;
import com.asha.vrlib.MDDirectorCamUpdate;
import com.asha.vrlib.MDDirectorFilter;
import com.asha.vrlib.common.GLUtil;
import com.asha.vrlib.model.MDMainPluginBuilder;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.objects.MDAbsObject3D;
import com.asha.vrlib.objects.MDObject3DHelper;
import com.asha.vrlib.strategy.projection.ProjectionModeManager;
import com.asha.vrlib.texture.MD360Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

public class MDPanelPlugin extends MDAbsPlugin {

    private MD360Texture mTexture;
    private MD360Program mProgram;
    private MD360Program mBitmapProgram;
    private ProjectionModeManager mProjectionModeManager;
    private MDDirectorCamUpdate mDirectorCameraUpdate;
    private MDDirectorFilter mDirectorFilter;
    private MD360Director mFixedDirector;

    private MDMesh mConverterObject3D;
    private MDDrawingCache mDrawingCache;

    /**
     * Only stores references and allocates objects, with no GL calls; mProgram takes the builder's
     * content type while mBitmapProgram is given 0, and both are built later in initInGL.
     */
    public MDPanelPlugin(MDMainPluginBuilder builder) {
        mTexture = builder.getTexture();
        mProgram = new MD360Program(builder.getContentType());
        mBitmapProgram = new MD360Program(0);
        mProjectionModeManager = builder.getProjectionModeManager();
        mDirectorCameraUpdate = builder.getCameraUpdate();
        mDirectorFilter = builder.getFilter();

        // Created with index 0 from the orthogonal factory and kept apart from the projection's
        // directors; drawConverter draws with it.
        mFixedDirector = new MD360DirectorFactory.OrthogonalImpl().createDirector(0);
        mConverterObject3D = new MDMesh();
        mDrawingCache = new MDDrawingCache();
    }

    @Override
    protected boolean removable() {
        // Returns false, so the plugin reports itself as not removable.
        return false;
    }

    @Override
    protected MDPosition getModelPosition() {
        // Delegates to the projection, so the model position follows whichever projection mode is
        // active.
        return mProjectionModeManager.getModelPosition();
    }

    @Override
    public void beforeRenderer(int totalWidth, int totalHeight) {
        // A null list means no directors are available, and the whole update is skipped, including
        // clearing the change flag.
        List<MD360Director> directors = mProjectionModeManager.getDirectors();
        if(directors == null) return;
        for (MD360Director director : directors) {
            // The flag is checked on every iteration but cleared only after the loop, so each
            // director in the list receives the same pending update this frame; clearing it inside
            // the loop would leave all but the first director without it.
            if (mDirectorCameraUpdate.isChanged()) {
                director.applyUpdate(mDirectorCameraUpdate);
            }
            // The filter is applied every frame, whether or not the camera update changed.
            director.applyFilter(mDirectorFilter);
        }

        mDirectorCameraUpdate.consumeChanged();
    }

    @Override
    public void initInGL(Context context) {
        // Every later use of mProgram, mBitmapProgram, mTexture and the quad mesh relies on what
        // is built here.
        mProgram.build(context);
        mBitmapProgram.build(context);
        mTexture.create();
        MDObject3DHelper.loadObj(context, mConverterObject3D);
    }

    @Override
    public void renderer(int eye, int w, int h, MD360Director director) {
        // Null until the projection has built its object, for example before
        // Plane2Projection.turnOnInGL has run; nothing is drawn for this eye in that case.
        final MDAbsObject3D object3D = mProjectionModeManager.getObject3D(); // controlled by the projection
        if (object3D == null) return;

        // Passes 1 by 1 rather than the w and h this method receives.
        director.setViewport(1, 1);

        mProgram.use();
        GLUtil.glCheck("MDPanoramaPlugin mProgram use");
        // The program must be in use before the texture is bound to it and before the buffers are
        // uploaded.
        mTexture.texture(mProgram);

        // The eye index selects which of the object's per-eye vertex and texture-coordinate buffer
        // sets is uploaded.
        object3D.uploadVerticesBufferIfNeed(mProgram, eye);

        object3D.uploadTexCoordinateBufferIfNeed(mProgram, eye);

        // beforeShot prepares the director, shot then computes the matrices for the model
        // position, and draw must come last so it uses them.
        director.beforeShot();
        director.shot(mProgram, getModelPosition());
        object3D.draw();
    }

    // draw converter
    private void drawConverter(int w, int h) {
        // clear color and depth buffer
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLUtil.glCheck("MDMultiFisheyeConvertLinePipe glClear");

        // Integer division: for w = 1081 each half is 540 pixels wide, so the passes cover x
        // 0..539 and 540..1079.
        int halfWidth = w/2;
        for (int i = 0; i < 2; i++) {

            // viewport
            GLES20.glViewport(halfWidth * i, 0, halfWidth, h);
            // The scissor rectangle matches the viewport so this pass cannot draw into the other
            // half; it is disabled again at the end of each pass.
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST );
            GLES20.glScissor( halfWidth * i, 0, halfWidth, h );

            // bind the texture Program
            mProgram.use();
            mTexture.texture(mProgram);

            // update the director setting.
            mFixedDirector.setViewport(halfWidth,h);

            // convert 3d will be used.
            mConverterObject3D.uploadVerticesBufferIfNeed(mProgram, i);
            mConverterObject3D.uploadTexCoordinateBufferIfNeed(mProgram, i);

            // shot will do calculate the model-view-projection matrix.
            mFixedDirector.beforeShot();
            // The original position is used instead of the projection's model position, so the
            // quad is placed independently of the active projection.
            mFixedDirector.shot(mProgram,MDPosition.getOriginalPosition());

            // draw.
            mConverterObject3D.draw();

            // one eye drawing ending
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
    }

    @Override
    public void destroyInGL() {
        mTexture = null;
    }

    /**
     * Quad grid of getNumRow() by getNumColumn() cells, here one cell with four grid points,
     * loaded in initInGL and drawn by drawConverter.
     */
    private class MDMesh extends MDAbsObject3D{

        private static final String TAG = "MDMesh";

        public MDMesh() {}

        @Override
        protected void executeLoad(Context context) {
            generateMesh(this);
        }

        /**
         * builds the index buffer of the grid; vertices and texture coordinates are left zeroed.
         */
        private void generateMesh(MDAbsObject3D obj3d)
        {
            // Indices walk a row-major grid with getNumColumn() + 1 points per row; with one row
            // and one column the single cell gives triangles 1, 2, 0 and 1, 3, 2, covering the
            // square between points 0 and 3.
            short ssIndices = 0;

            float[] verts = new float[getNumPoint() * 3];
            float[] texCords = new float[getNumPoint() * 2];
            // For four grid points this allocates 12 vertex floats, 8 texture floats and 24 index
            // shorts.
            short[] indices = new short[getNumPoint() * 6];

            // The short counters and casts keep every grid point number within the short range of
            // 32767.
            for (short r = 0; r < getNumRow(); r++) {
                for (short s = 0; s < getNumColumn(); s++) {
                    indices[ssIndices++] = (short) (r * (getNumColumn() + 1) + (s + 1));
                    indices[ssIndices++] = (short) ((r + 1) * (getNumColumn() + 1) + s);
                    indices[ssIndices++] = (short) (r * (getNumColumn() + 1) + s);

                    indices[ssIndices++] = (short) (r * (getNumColumn() + 1) + (s + 1));
                    indices[ssIndices++] = (short) ((r + 1) * (getNumColumn() + 1) + (s + 1));
                    indices[ssIndices++] = (short) ((r + 1) * (getNumColumn() + 1) + s);
                }
            }

            // x,y,z
            ByteBuffer vbb1 = ByteBuffer.allocateDirect(verts.length * 4);
            vbb1.order(ByteOrder.nativeOrder());
            FloatBuffer mVertexBuffer1 = vbb1.asFloatBuffer();
            mVertexBuffer1.put(verts);
            mVertexBuffer1.position(0);

            // textCords
            ByteBuffer vbb2 = ByteBuffer.allocateDirect(texCords.length * 4);
            vbb2.order(ByteOrder.nativeOrder());
            FloatBuffer mVertexBuffer2 = vbb2.asFloatBuffer();
            mVertexBuffer2.put(texCords);
            mVertexBuffer2.position(0);

            // indices
            ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
            ibb.order(ByteOrder.nativeOrder());
            ShortBuffer mIndexBuffer = ibb.asShortBuffer();
            mIndexBuffer.put(indices);
            mIndexBuffer.position(0);

            // The same vertex and texture-coordinate buffers are registered at indices 0 and 1, so
            // both eyes share one geometry.
            obj3d.setIndicesBuffer(mIndexBuffer);
            obj3d.setTexCoordinateBuffer(0, mVertexBuffer2);
            obj3d.setTexCoordinateBuffer(1, mVertexBuffer2);
            obj3d.setVerticesBuffer(0, mVertexBuffer1);
            obj3d.setVerticesBuffer(1, mVertexBuffer1);
            obj3d.setNumIndices(indices.length);
        }

        /**
         * Grid points exceed cells by one in each direction: (1 + 1) * (1 + 1) = 4.
         */
        private int getNumPoint(){
            return (getNumRow() + 1) * (getNumColumn() + 1);
        }

        private int getNumRow(){
            return 1;
        }

        private int getNumColumn(){
            return 1;
        }
    }

}
