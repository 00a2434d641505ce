/*
 * Splash callbacks: open the main page, load the splash ad, or show the agreement dialog.
 */
package com.calvelin.gallery.android.mvp.view

import com.dorromex.baselib.base.mvp.mosby.MvpView

interface SplashView : MvpView {
    fun jumpToMainPage()

    fun loadSplashAd()

    fun showAgreementDialog()
}
