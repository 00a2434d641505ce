/*
 * Bottom popup built from dialog_view whose three text items each get a click listener tagged 0, 1
 * or 2, which the listener maps to the camera permission request, media picking and dismissal.
 */
package com.calvelin.gallery.android.widgets

import android.app.Activity
import android.widget.TextView

import com.bagua.zmalbum.R
import com.lxj.xpopup.core.BottomPopupView

class CommentPopup : BottomPopupView {

    constructor(context: Activity) : super(context)

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_view
    }

    override fun onShow() {}

    override fun onDismiss() {
    }


    override fun onCreate() {
        findViewById<TextView>(R.id.tvCamera).setOnClickListener(CommentPopupClickListener(0, this))
        findViewById<TextView>(R.id.tvAlbum).setOnClickListener(CommentPopupClickListener(1, this))
        findViewById<TextView>(R.id.tvDismss).setOnClickListener(CommentPopupClickListener(2, this))
    }
}
