/*
 * Supplies the base library's app name, version code and channel from resources, the package
 * manager and ChannelReader. initMainProcess returns at once until SP_AGREEMENT_KEY is true in
 * SpManager's file, and after that installs the push callback. initBeautySdk reads the licence
 * from the same file and keeps beautySdkReady in step with the SDK's answer.
 */
package com.calvelin.gallery.android

import app.common.ChannelReader
import app.core.BaseApplication
import app.core.base.push.PushManager
import app.push.PushMessageListener
import app.util.common.tools.SpManager
import com.bagua.zmalbum.R
import com.faceunity.core.callback.OperateCallback
import k.j.a.controller.FaceUnityManager

/**
 * The application class. Work that needs the user's consent runs in initMainProcess, which runs
 * again once the user agrees.
 */
class AppContext : BaseApplication() {

    companion object {
        /**
         * True once the beauty SDK has accepted the licence from the config.
         */
        @JvmStatic
        var beautySdkReady = false
    }

    override fun getAppName(): String = getString(R.string.app_name)

    /**
     * versionCode is deprecated from API 28 in favour of longVersionCode; the int value is what is
     * read here.
     */
    @Suppress("DEPRECATION")
    override fun getVersionCode(): Int = packageManager.getPackageInfo(packageName, 0).versionCode

    override fun getChannelName(): String = ChannelReader.readChannel()

    /**
     * Runs in every process, before the main-process work.
     */
    fun initLibraries() {
    }

    override fun initMainProcess() {
        if (!SpManager.getInstance().preferences.getBoolean("SP_AGREEMENT_KEY", false)) return
        PushManager.getInstance().pushCallback = PushMessageListener()
    }

    /**
     * Sets the beauty SDK up with the licence stored from the config.
     */
    fun initBeautySdk() {
        val auth = SpManager.getInstance().preferences.getString("SP_BEAUTY_AUTH_KEY", "")
        // Cleared first, so a missing or empty licence, or a failed setup, leaves it false.
        beautySdkReady = false
        if (auth.isNullOrEmpty()) return
        // The SDK answers through the callback, before initialize returns.
        FaceUnityManager.initialize(this, auth.toByteArray(), object : OperateCallback {
            override fun onSuccess(code: Int, msg: String) {
                beautySdkReady = true
            }

            override fun onFail(errCode: Int, errMsg: String) {
                beautySdkReady = false
            }
        })
    }
}
