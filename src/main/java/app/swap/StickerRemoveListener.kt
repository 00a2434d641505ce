/*
 * On delete, detaches the sticker view from the fragment's flSticker container and nulls the
 * fragment's reference, so SwapBitmapTarget ignores any bitmap that loads afterwards.
 */
package app.swap

import android.widget.FrameLayout
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.ui.swapbg.SwapItemFragment
import com.calvelin.gallery.android.views.StickerView

class StickerRemoveListener(private val fragment: SwapItemFragment) : StickerView.OperationListener {
    override fun onDelete() {
        fragment.requireView().findViewById<FrameLayout>(R.id.flSticker).removeView(fragment.stickerView)
        fragment.stickerView = null
    }
}
