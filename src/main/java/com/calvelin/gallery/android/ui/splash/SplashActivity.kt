/*
 * Gates startup behind a user agreement and then routes to the home screen. assignViews asks the
 * presenter to show the agreement, and showAgreementDialog builds the dialog. Confirming stores
 * the agreement flag, initializes the main process and hands permission requests to the presenter.
 * Cancelling stores false and closes the screen. Navigation goes through jumpToMainPage, which
 * both onResume and loadSplashAd call. readyToJump lets it proceed only on the second call with no
 * onPause in between. hotSplash decides whether the home route is opened or the activity just
 * finishes back to the screen beneath it.
 */
package com.calvelin.gallery.android.ui.splash

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import app.core.BaseApplication
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.mvp.presenter.SplashPresenter
import com.calvelin.gallery.android.mvp.view.SplashView
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import app.util.DensityUtils
import app.util.common.tools.SpManager
import com.blankj.utilcode.util.StringUtils
import ui.dialog.AgreementDialog

@Route(path = "/gallery/splash")
class SplashActivity : BaseMvpActivity<SplashView, SplashPresenter>(), SplashView {

    // 是否准备好跳转
    private var readyToJump = false

    // 是否为热启
    private var hotSplash = false

    override fun assignViews() {
        presenter.showAgreementDialog(this@SplashActivity)
        // A missing intent or a missing extra both count as a cold start.
        hotSplash = intent?.getBooleanExtra("isHotSplash", false) ?: false
    }

    /**
     * Two-call handshake: for example, onResume sets readyToJump, then loadSplashAd finds it set
     * and navigates. If the activity pauses between the two calls, onPause clears the flag and the
     * next onResume sets it again.
     */
    override fun jumpToMainPage() {
        // 准备好跳转
        if (readyToJump) {
            if (!hotSplash) {
                // 跳转首页
                ARouter.getInstance().build("/gallery/homepage").navigation()
            }

            // 返回之前的界面
            finish()
        } else {
            readyToJump = true
        }
    }

    override fun loadSplashAd() {
        jumpToMainPage()
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both window calls come before super.onCreate, because requestWindowFeature throws once
        // content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
    }

    override fun registerEvents() {

    }

    override fun getLayoutResId() = R.layout.activity_splash

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Resets the handshake so navigation never starts from a paused state. A call that arrives
        // while paused only sets the flag again, for the next onResume to complete.
        readyToJump = false
    }

    override fun onBackPressed() {
        // 启动页屏蔽返回键
    }

    override fun onResume() {
        super.onResume()
        jumpToMainPage()
    }

    override fun showAgreementDialog() {
        // Stays empty, leaving only the greeting, when the package name is empty or the lookup
        // fails.
        var appName = ""
        val packageName: String = DensityUtils.getApp().packageName
        if (!StringUtils.isEmpty(packageName)) {
            try {
                val pm: PackageManager = DensityUtils.getApp().packageManager
                val packageInfo: PackageInfo? = pm.getPackageInfo(packageName, 0)
                appName = if (packageInfo == null) "" else packageInfo.applicationInfo.loadLabel(pm).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        AgreementDialog(
            this@SplashActivity,
            "欢迎使用" + appName,
            getString(R.string.agreeContent),
            ""
        ).apply {
            // Confirm writes the flag before initMainProcess and the permission request run.
            // Cancel writes false and closes the splash without navigating.
            listener = object : AgreementDialog.AgreementListener {
                override fun onConfirm() {
                    SpManager.getInstance().preferences.edit().putBoolean("SP_AGREEMENT_KEY", true).apply()
                    BaseApplication.instance.initMainProcess()
                    presenter.reqPermissions(this@SplashActivity)
                }

                override fun onCancel() {
                    SpManager.getInstance().preferences.edit().putBoolean("SP_AGREEMENT_KEY", false).apply()
                    this@SplashActivity.finish()
                }
            }
            show()
        }
    }
}
