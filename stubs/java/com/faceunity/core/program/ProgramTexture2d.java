/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.program;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** A 2D texture program's handles and its full-frame quad. No shader is compiled here. */
public class ProgramTexture2d {
    public int programHandle = 0;
    public final Drawable2d drawable2d = new Drawable2d();
    /**
     * In this stub these locations are fixed numbers; the SDK looks them up from its linked shader
     * program.
     */
    public int mvpMatrixLoc = 0;
    public int texMatrixLoc = 1;
    public int positionLoc = 0;
    public int textureCoordLoc = 1;

    public static class Drawable2d {
        public final FloatBuffer texCoordArray = buffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
        public final FloatBuffer vertexArray = buffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        public final int vertexCount = 4;

        private static FloatBuffer buffer(float[] values) {
            FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            b.put(values).position(0);
            return b;
        }
    }
}
