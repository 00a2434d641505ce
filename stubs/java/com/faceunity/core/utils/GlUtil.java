/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

public class GlUtil {
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) android.util.Log.e("KIT_GlUtil", op + ": glError 0x" + Integer.toHexString(error));
    }

    public static void deleteTextures(int[] textures) {
        GLES20.glDeleteTextures(textures.length, textures, 0);
    }

    /** Uploads the bitmap to a new 2D texture and returns its id. */
    public static int createImageTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }
}
