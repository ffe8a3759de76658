// Stand-in for the VR library's 3D object: it keeps the buffers its load sets; uploading and drawing do nothing.
package com.asha.vrlib.objects;

import android.content.Context;

import com.asha.vrlib.MD360Program;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class MDAbsObject3D {

    private ShortBuffer mIndicesBuffer;
    // one buffer of each kind per eye
    private final FloatBuffer[] mVerticesBuffers = new FloatBuffer[2];
    private final FloatBuffer[] mTexCoordinateBuffers = new FloatBuffer[2];
    private int mNumIndices;

    protected abstract void executeLoad(Context context);

    public void setIndicesBuffer(ShortBuffer indicesBuffer) {
        mIndicesBuffer = indicesBuffer;
    }

    public void setVerticesBuffer(int index, FloatBuffer verticesBuffer) {
        mVerticesBuffers[index] = verticesBuffer;
    }

    public void setTexCoordinateBuffer(int index, FloatBuffer texCoordinateBuffer) {
        mTexCoordinateBuffers[index] = texCoordinateBuffer;
    }

    public void setNumIndices(int numIndices) {
        mNumIndices = numIndices;
    }

    public int getNumIndices() {
        return mNumIndices;
    }

    public void uploadVerticesBufferIfNeed(MD360Program program, int index) {
    }

    public void uploadTexCoordinateBufferIfNeed(MD360Program program, int index) {
    }

    public void draw() {
    }
}
