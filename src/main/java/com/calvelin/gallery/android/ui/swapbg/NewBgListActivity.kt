/*
 * Hosts the fragment registered at the /swap/fragment route inside swapFrame, under a
 * background-swap title. The route's bundle sets has_toolbar to false. The cast throws if the
 * route does not resolve to a Fragment.
 */
package com.calvelin.gallery.android.ui.swapbg

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.dorromex.baselib.base.BaseActivity
import app.util.DensityUtils

/**
 * 换背景列表页面
 */
@Route(path = "/swap/list")
class NewBgListActivity : BaseActivity() {

  override fun assignViews() {
    setTitle("换背景")
    val bundle = Bundle()
    bundle.putBoolean("has_toolbar", false)
    val swapFragment = ARouter.getInstance().build("/swap/fragment").with(bundle).navigation() as Fragment
    DensityUtils.addFragment(supportFragmentManager, swapFragment, R.id.swapFrame)
  }

  override fun getLayoutResId() = R.layout.activity_new_bg_list

  override fun registerEvents() {
  }
}
