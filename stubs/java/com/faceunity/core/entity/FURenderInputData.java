/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.entity;

import com.faceunity.core.enumeration.FUTransformMatrixEnum;
import k.j.a.types.CameraFacing;
import k.j.a.types.ExternalInputType;
import k.j.a.types.FuAdmFlag;
import k.j.a.types.FuFormat;

/** What a frame is rendered from: a texture and/or an image buffer. */
public class FURenderInputData {
    public int width;
    public int height;
    public FUTexture texture;
    public FUImageBuffer imageBuffer;
    public final FURenderConfig renderConfig = new FURenderConfig();

    public FURenderInputData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static class FUTexture {
        public final FuAdmFlag inputTextureType;
        public int texId;

        public FUTexture(FuAdmFlag inputTextureType, int texId) {
            this.inputTextureType = inputTextureType;
            this.texId = texId;
        }
    }

    public static class FUImageBuffer {
        public final FuFormat inputBufferType;

        public FUImageBuffer(FuFormat inputBufferType) { this.inputBufferType = inputBufferType; }
    }

    public static class FURenderConfig {
        public ExternalInputType externalInputType;
        public CameraFacing cameraFacing;
        public FUTransformMatrixEnum inputTextureMatrix;
        public FUTransformMatrixEnum inputBufferMatrix;
    }
}
