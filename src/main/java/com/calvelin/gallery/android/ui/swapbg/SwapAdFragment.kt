package com.calvelin.gallery.android.ui.swapbg

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.gallery.marker.Marker
import com.bagua.zmalbum.R
import com.dorromex.baselib.base.BaseFragment

/**
 * adProvider is nullable, so any code using it must handle a missing provider. The defaults give
 * the no-argument constructor the system rebuilds a restored fragment with, which has none.
 */
class SwapAdFragment(var adProvider: Marker? = null, isItem: Int = 0) :
        BaseFragment() {

    override fun getLayoutResId() = R.layout.fragment_swap_ad

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adFrame = getView()?.findViewById<FrameLayout>(R.id.adFrame)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
