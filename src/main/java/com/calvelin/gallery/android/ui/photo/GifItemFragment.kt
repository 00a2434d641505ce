/*
 * Loads the Medium passed under the "data" argument into the fragment's ImageView through the
 * shared image loader. A tap on that image calls refresh on the optional clickListener.
 */
package com.calvelin.gallery.android.ui.photo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.common.DataRefreshCallback
import app.gallery.media.Medium
import app.image.loader.ImageLoaderHolder
import com.bagua.zmalbum.R
import com.dorromex.baselib.base.BaseFragment

class GifItemFragment : BaseFragment() {

    var clickListener: DataRefreshCallback? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_gif_item
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val medium = arguments?.getParcelable<Medium>("data")
        if (medium != null) {
            // If ImageLoaderHolder has no loader set, nothing is loaded and the image stays empty,
            // but the click listener is still attached.
            ImageLoaderHolder.imageLoader
                ?.loadUri(requireView().findViewById<ImageView>(R.id.image), medium.uri)
        }

        requireView().findViewById<ImageView>(R.id.image).setOnClickListener {
            clickListener?.refresh()
        }
    }

}
