/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.log;

import android.util.Log;

public class FuLogger {
    public static void info(String tag, String msg) { Log.i(tag, msg); }

    public static void debug(String tag, String msg) { Log.d(tag, msg); }

    public static void error(String tag, String msg) { Log.e(tag, msg); }
}
