/*
 * Passes a permission result on to the camera intent.
 */
package app.media

import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.calvelin.gallery.android.widgets.CommentPopup
import io.reactivex.rxjava3.functions.Consumer

/**
 * Takes the camera permission's result: granted opens the camera, refused says so.
 */
class CameraPermissionConsumer<T : Any>(
        private val popup: CommentPopup,
        private val activity: FragmentActivity) : Consumer<T> {
    override fun accept(granted: T) {
        // The dialog is dismissed on both paths, before the camera or the toast appears.
        popup.dialog.dismiss()
        // The value must be a Boolean at runtime, because any other T makes this cast throw.
        if (granted as Boolean) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The activity gets 2222 back as the request code in onActivityResult.
            activity.startActivityForResult(intent, 2222)
        } else {
            Toast.makeText(popup.context, "相机权限获取失败", Toast.LENGTH_LONG).show()
        }
    }
}
