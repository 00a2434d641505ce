/*
 * Sets up the native FaceUnity library and reports the result through an OperateCallback.
 * initialize keeps the application context and callback, then runs fuSetup with the auth bytes
 * only if fuIsLibraryInit does not return 1.
 */
package k.j.a.controller

import android.content.Context
import com.faceunity.wrapper.faceunity
import com.faceunity.core.callback.OperateCallback
import com.faceunity.core.log.FuLogger
import com.faceunity.core.render.NativeSdk
import kotlin.properties.Delegates

/**
 * SDK初始化
 */
object FaceUnityManager {
    var callback: OperateCallback? = null
    /**
     * Reading this before initialize has run throws IllegalStateException.
     */
    internal var mContext: Context by Delegates.notNull()


    /**
     * 初始化sdk
     *
     * @param context 上下文
     */
    @JvmStatic
    fun initialize(context: Context, auth: ByteArray, operateCallback: OperateCallback) {
        // Keeps the application context, not the passed one, so a shorter-lived context is not
        // held by this object.
        mContext = context.applicationContext
        callback = operateCallback
        val nativeSdk = NativeSdk
        val isLibraryInit = faceunity.fuIsLibraryInit()
        FuLogger.info(
            "KIT_SDKController",
            "fuIsLibraryInit  res:$isLibraryInit  return:${isLibraryInit == 1}"
        )
        // If the library already reports 1, setup is skipped and success is reported directly.
        if (isLibraryInit != 1) {
            val res = faceunity.fuGetVersion()
            FuLogger.info("KIT_SDKController", "fuGetVersion  res:$res  ")

            //run sdk setup
            val authEncrypted = auth
            FuLogger.debug("KIT_SDKController", "fuSetup    auth:" + authEncrypted.size)

            // A return of 0 is failure, which notifies both the callback and the native SDK; any
            // other value counts as success.
            if (faceunity.fuSetup(ByteArray(0), authEncrypted) == 0) {
                callback?.onFail(10000, "setup failed")

                nativeSdk.onSetupFailed()
            } else {
                callback?.onSuccess(200, "setup success")
            }
        } else {
            callback?.onSuccess(200, "setup")
        }
    }
}
