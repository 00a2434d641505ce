/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.entity;

public class FURenderOutputData {
    public final FUTexture2d texture;

    public FURenderOutputData(FUTexture2d texture) { this.texture = texture; }

    public static class FUTexture2d {
        public final int texId;
        public final int width;
        public final int height;

        public FUTexture2d(int texId, int width, int height) {
            this.texId = texId;
            this.width = width;
            this.height = height;
        }
    }
}
