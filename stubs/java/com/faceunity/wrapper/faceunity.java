/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.wrapper;

/** The SDK's native entry points. Setup knows no valid licence: it always refuses. */
public class faceunity {
    private static boolean libraryInit = false;

    public static int fuIsLibraryInit() { return libraryInit ? 1 : 0; }

    /**
     * A fixed text, where the SDK reports its own version.
     */
    public static String fuGetVersion() { return "stand-in"; }

    /** 0 means failure: no licence is ever accepted. */
    public static int fuSetup(byte[] v3, byte[] auth) { return 0; }

    public static void fuDone() { libraryInit = false; }

    public static void fuOnDeviceLost() { }

    public static int fuSetMaxFaces(int maxFaces) { return maxFaces; }

    /** No face detection: no faces. */
    public static int fuHumanProcessorGetNumResults() { return 0; }

    /** No AI model is ever loaded. */
    public static int fuIsAIModelLoaded(int type) { return 0; }

    public static int fuLoadAIModelFromPackage(byte[] data, int type) { return 0; }

    public static void fuClearCacheResource() { }
}
