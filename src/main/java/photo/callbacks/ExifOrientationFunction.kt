package photo.callbacks

import androidx.exifinterface.media.ExifInterface
import app.gallery.media.Medium
import com.calvelin.gallery.android.ui.photo.PhotoItemFragment
import java.io.IOException

class ExifOrientationFunction(private val fragment: PhotoItemFragment) : io.reactivex.rxjava3.functions.Function<Medium, Int> {

    @Throws(IOException::class)
    override fun apply(medium: Medium): Int {
        var degree = 0

        // When the stream cannot be opened, degree stays 0 and the image is shown unrotated. The
        // stream is closed once the orientation is read.
        fragment.requireContext().contentResolver.openInputStream(medium.uri)?.use { stream ->
            when (ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        }
        return degree
    }
}
