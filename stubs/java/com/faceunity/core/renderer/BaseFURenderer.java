/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.renderer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.faceunity.core.entity.FURenderFrameData;
import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.listener.OnGlRendererListener;
import com.faceunity.core.program.ProgramTexture2d;
import com.faceunity.core.utils.GlUtil;
import k.j.a.types.ExternalInputType;

/**
 * The GL renderer the kit drives. Its beauty rendering hands back the input texture as it is;
 * it calls the listener around each frame the way the kit does.
 */
public class BaseFURenderer implements GLSurfaceView.Renderer {
    public GLSurfaceView gLSurfaceView;
    public OnGlRendererListener glRendererListener;
    public final FURenderInputData currentFURenderInputData = new FURenderInputData(0, 0);
    public ExternalInputType externalInputType;
    public volatile boolean isFURenderEnabled = true;
    public volatile boolean isActivityPause = false;
    public int originalTextId = 0;
    public int faceUnity2DTexId = 0;
    public ProgramTexture2d programTexture2d;

    public BaseFURenderer(GLSurfaceView gLSurfaceView, OnGlRendererListener glRendererListener) {
        this.gLSurfaceView = gLSurfaceView;
        this.glRendererListener = glRendererListener;
    }

    /** Queued when beauty is switched off: the beauty texture is dropped, the original is drawn. */
    public static class ReleaseFuTextureTask implements Runnable {
        private final BaseFURenderer renderer;

        public ReleaseFuTextureTask(BaseFURenderer renderer) { this.renderer = renderer; }

        @Override
        public void run() {
            if (renderer.faceUnity2DTexId != 0) {
                GlUtil.deleteTextures(new int[]{renderer.faceUnity2DTexId});
                renderer.faceUnity2DTexId = 0;
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        programTexture2d = new ProgramTexture2d();
        if (glRendererListener != null) glRendererListener.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        if (glRendererListener != null) glRendererListener.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (isActivityPause || glRendererListener == null) return;
        FURenderInputData input = currentFURenderInputData;
        glRendererListener.onRenderBefore(input);
        int texId = input.texture != null ? input.texture.texId : originalTextId;
        FURenderOutputData output = new FURenderOutputData(new FURenderOutputData.FUTexture2d(texId, input.width, input.height));
        glRendererListener.onRenderAfter(output, new FURenderFrameData(GlUtil.IDENTITY_MATRIX));
        glRendererListener.onDrawFrameAfter();
    }
}
