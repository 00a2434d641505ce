/*
 * Callbacks for the making screen: apply an ad configuration, or report whether saving succeeded.
 */
package com.calvelin.gallery.android.mvp.view

import com.calvelin.gallery.android.data.entity.AdConfigBean
import com.dorromex.baselib.base.mvp.mosby.MvpView

interface MakeView : MvpView {
    fun setupAdConfig(adConfigBean: AdConfigBean)
    fun saveYesData()
    fun saveNoData()
}
