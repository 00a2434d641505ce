/*
 * Presenter for the splash screen, where showAgreementDialog is the entry point. It starts a
 * config request, then either goes to the main page if the agreement flag is stored or asks the
 * view to show the agreement dialog. The config response fills preferences with the beauty auth
 * key, the background ad value, the bottom tabs and the default custom ad, and triggers beauty SDK
 * initialization.
 */
package com.calvelin.gallery.android.mvp.presenter

import androidx.fragment.app.FragmentActivity
import app.core.BaseApplication
import app.common.ScheduleTransformer
import app.util.common.tools.SpManager
import com.calvelin.gallery.android.AppContext
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.SplashView
import com.blankj.utilcode.util.GsonUtils
import com.dorromex.baselib.base.mvp.BasePresenter

class SplashPresenter : BasePresenter<SplashView>() {
    /**
     * Goes straight to the main page through the view.
     */
    fun reqPermissions(activity: FragmentActivity) {
        ifViewAttached {
            it.jumpToMainPage()
        }
    }

    fun showAgreementDialog(activity: FragmentActivity) {
        // Runs asynchronously, so its preference writes may finish after navigation.
        reqConfig()

        // A missing key reads as false, so on first launch the dialog is shown.
        if (SpManager.getInstance().preferences.getBoolean("SP_AGREEMENT_KEY", false))
            reqPermissions(activity)
        else {

            ifViewAttached { view ->
                view.showAgreementDialog()
            }
        }
    }

    fun scanFolder() {
    }

    /**
     * Errors are swallowed, so preferences keep their previous values.
     */
    private fun reqConfig() {
        addDisposable(
            PhotoHttpManager.instance.photoApiService.getAdata()?.compose(
                ScheduleTransformer.applySchedulers()
            )?.subscribe({ data ->
                (data?.data?.auth ?: "").trim()
                SpManager.getInstance().putString("SP_BEAUTY_AUTH_KEY", (data?.data?.auth ?: ""))
                (BaseApplication.getApplication() as AppContext).initBeautySdk()
                // Written only when data is non-null; otherwise the old value stays.
                data?.data?.let {
                    SpManager.getInstance().preferences.edit().putInt("SP_BACKGROUND_AD", it.background_ad).apply()
                }

                data?.data?.tab?.let {
                    // The tab list is stored as JSON, and a null tab field leaves the previous
                    // entry untouched.
                    SpManager.getInstance().putString("SP_BOTTOM_TABS", GsonUtils.toJson(it))
                }
                data?.data?.defaultCustomAd?.let {
                    SpManager.getInstance().putString("SP_DEFAULT_CUSTOM_AD", GsonUtils.toJson(it))
                }
            }, {
            })
        )
    }
}
