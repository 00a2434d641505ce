/*
 * Presenter for the photo preview screen, with two jobs: opening the beauty editor for a medium
 * and switching full-screen mode. If AppContext.beautySdkReady is false, gotoBeauty first checks
 * for a connected network. It then fetches an auth value from the photo API, stores it in
 * preferences and asks the application to initialize the SDK. The readiness flag is read again
 * before the view is told to navigate.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.core.BaseApplication
import app.gallery.media.Medium
import app.common.ScheduleTransformer
import app.util.common.tools.SpManager
import com.blankj.utilcode.util.ToastUtils
import com.calvelin.gallery.android.AppContext
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.PhotoPreView
import app.util.DensityUtils

class PhotoPreviewPresenter : BasePhotoPresenter<PhotoPreView>() {

    /**
     * True while the system UI is hidden; toggleFullScreen reads it and then inverts it.
     */
    var fullScreen = false

    fun gotoBeauty(medium: Medium) {
        if (!AppContext.beautySdkReady) {
            // the beauty SDK can only be initialized with an active network connection
            val connectivityManager = DensityUtils.getApp().getSystemService("connectivity") as ConnectivityManager?
            val info: NetworkInfo? = connectivityManager?.activeNetworkInfo
            // No active network gives a null info, which is handled the same as a disconnected
            // one.
            if (info == null || !info.isConnected) {
                ToastUtils.showShort("美颜功能需要网络完成初始化，请连接网络")
                return
            }
            // The progress dialog is hidden in both the success and the error callback.
            ifViewAttached { it.showProgressDialog("正在初始化美颜SDK") }
            addDisposable(
                PhotoHttpManager.instance.photoApiService.getAdata()?.compose(ScheduleTransformer.applySchedulers())
                    ?.subscribe({ data ->
                        ifViewAttached { it.hideProgressDialog() }
                        (
                            data?.data?.auth ?: ""
                        ).trim()
                        // A null response or null nested field stores an empty string, and the key
                        // is written before initBeautySdk runs.
                        SpManager.getInstance().putString("SP_BEAUTY_AUTH_KEY", (data?.data?.auth ?: ""))
                        (BaseApplication.getApplication() as AppContext).initBeautySdk()
                        // The flag is read again after initialization, so a failed init shows a
                        // toast instead of navigating.
                        if (AppContext.beautySdkReady)
                            ifViewAttached { it.gotoBeauty(medium) }
                        else ToastUtils.showShort("请升级到最新版本，否则美颜功能无法使用。")
                    }, {
                        ifViewAttached { it.hideProgressDialog() }
                        ToastUtils.showShort("请升级到最新版本，否则美颜功能无法使用。")
                    })
            )
        } else ifViewAttached { it.gotoBeauty(medium) }
    }

    /**
     * Starting from false, the first call hides the system UI and sets fullScreen to true.
     */
    fun toggleFullScreen() {
        ifViewAttached {
            if (fullScreen)
                it.showSystemUI()
            else
                it.hideSystemUI()
        }
        // The flag flips even when no view is attached, so it can drift from the actual UI state.
        fullScreen = !fullScreen
    }
}
