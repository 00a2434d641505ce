/*
 * A centred popup over loding_popup_view that holds a loading image, an ad container (adfrView)
 * and a close button. The close button collapses only the ad area, and dismissing the popup stops
 * the image's animation. The bgId passed to the constructor is kept in a public field.
 */
package com.calvelin.gallery.android.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bagua.zmalbum.R
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class CenterLoadingPopup : CenterPopupView {

    var bgId = 0

    constructor(context: Context, bgId: Int) : super(context){
        this.bgId = bgId
    }

    override fun getImplLayoutId(): Int {
        return R.layout.loding_popup_view
    }

    override fun onDismiss() {
        // Stops the loading animation on imgLoding.
        findViewById<ImageView>(R.id.imgLoding).clearAnimation()
    }

    /**
     * The listener is wired when the popup's content is created, so it is set once for each
     * created layout.
     */
    override fun onCreate() {
        // Close only empties and hides adfrView and hides itself; the popup stays shown.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            findViewById<FrameLayout>(R.id.adfrView).removeAllViews()
            findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            findViewById<FrameLayout>(R.id.adfrView).visibility = View.GONE
        }
    }
}
