/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.render;

import com.faceunity.core.control.prop.PropController;
import com.faceunity.core.item.controller.ItemController;

import java.util.ArrayList;

/** The render state the kit resets on release. */
public class RenderBridge {
    private static final RenderBridge INSTANCE = new RenderBridge();

    public static RenderBridge getInstance() { return INSTANCE; }

    public final ModuleController faceController = new ModuleController();
    public final ModuleController bodyController = new ModuleController();
    public final ModuleController gestureController = new ModuleController();
    public final ModuleController beautyController = new ModuleController();
    public final ModuleController stickerController = new ModuleController();
    public final ModuleController makeupController = new ModuleController();
    public final ModuleController avatarController = new ModuleController();
    public final ModuleController musicController = new ModuleController();
    public final ModuleController animojiController = new ModuleController();
    public final ModuleController lightController = new ModuleController();
    public final PropController propController = new PropController();
    public final ItemController itemController = new ItemController();
    public final Object lock = new Object();
    public final ArrayList<Integer> itemHandles = new ArrayList<>();
    public int textureId = -1;
    public byte[] inputBuffer;
    public byte[] outputBuffer;
    public int width = -1;
    public int height = -1;
    public byte[] readBackBuffer;
    public float[] rotationMatrix;
    public float[] texMatrix;
    public long lastFrameTime = -1L;
    public long frameId = 0;
}
