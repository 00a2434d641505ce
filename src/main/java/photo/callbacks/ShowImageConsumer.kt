/*
 * Shows the medium in subsamplingView rotated by the degree it receives, with a maximum scale of
 * 10.
 */
package photo.callbacks

import app.gallery.media.Medium
import com.bagua.zmalbum.R
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.calvelin.gallery.android.ui.photo.PhotoItemFragment

class ShowImageConsumer<T : Any>(private val fragment: PhotoItemFragment, private val item: Medium) : io.reactivex.rxjava3.functions.Consumer<T> {

    override fun accept(t: T) {
        // The value must be an Int such as 0, 90, 180 or 270; anything else makes this cast throw.
        val degree = t as Int

        fragment.view?.findViewById<SubsamplingScaleImageView?>(R.id.subsamplingView)?.maxScale = 10f
        fragment.view?.findViewById<SubsamplingScaleImageView?>(R.id.subsamplingView)?.orientation = degree
        fragment.view?.findViewById<SubsamplingScaleImageView?>(R.id.subsamplingView)?.setImage(ImageSource.uri(item.uri))
    }
}
