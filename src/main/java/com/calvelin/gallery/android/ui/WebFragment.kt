/*
 * Web page fragment built on BaseAgentWebViewFragment: it supplies the layout, the FrameLayout
 * that holds the web view and the url to load, and it copies each page title into its toolbar. The
 * url comes from the "url" argument in onCreate and stays empty when that argument is absent; the
 * toolbar's navigation icon is removed once the view exists.
 */
package com.calvelin.gallery.android.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.bagua.zmalbum.R
import com.dorromex.baselib.base.web.BaseAgentWebViewFragment

class WebFragment : BaseAgentWebViewFragment() {
    companion object

    /**
     * Url returned by getUrl; set from the arguments in onCreate and empty if there is none.
     */
    var gotoUrl: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.fragment_web
    }

    override fun getAgentWebParent(): ViewGroup? {
        return this.view?.findViewById<FrameLayout>(R.id.webParent)
    }

    override fun getUrl(): String {
        return gotoUrl
    }

    override fun setTitle(view: WebView, title: String?) {
        val toolBar = this.view?.findViewById<Toolbar>(R.id.toolBar)
        toolBar?.run {
            setTitle(title)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.run {
            gotoUrl = getString("url", "")
            getString("title", "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val toolBar = requireView().findViewById<Toolbar>(R.id.toolBar)
        toolBar?.navigationIcon = null
    }
}
