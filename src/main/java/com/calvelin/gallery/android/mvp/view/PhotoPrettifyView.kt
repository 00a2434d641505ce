/*
 * Lets a presenter set whether back and forward navigation are enabled.
 */
package com.calvelin.gallery.android.mvp.view

import com.dorromex.baselib.base.mvp.mosby.MvpView

interface PhotoPrettifyView : MvpView {
    fun refreshNavigator(backEnabled: Boolean, forwardEnabled: Boolean)
}
