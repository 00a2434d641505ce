/*
 * A consumer that shows the medium in the fragment's subsamplingView with a maximum scale of 10
 * and no orientation set, ignoring the value it receives.
 */
package photo.callbacks

import app.gallery.media.Medium
import com.bagua.zmalbum.R
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.calvelin.gallery.android.ui.photo.PhotoItemFragment

class ImageLoadErrorConsumer<T : Any>(private val fragment: PhotoItemFragment, private val item: Medium) : io.reactivex.rxjava3.functions.Consumer<T> {

    // Shows the image without applying any orientation when reading it failed.
    override fun accept(t: T) {
        // Both lines do nothing when the fragment has no view or its view lacks subsamplingView.
        fragment.view?.findViewById<SubsamplingScaleImageView?>(R.id.subsamplingView)?.maxScale = 10f
        fragment.view?.findViewById<SubsamplingScaleImageView?>(R.id.subsamplingView)?.setImage(ImageSource.uri(item.uri))
    }
}
