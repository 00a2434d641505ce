package app.media

import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.calvelin.gallery.android.widgets.CommentPopup
import io.reactivex.rxjava3.functions.Consumer

/**
 * The type parameter is named Boolean and hides kotlin.Boolean, so the value is cast explicitly
 * below.
 */
class CameraPermissionConsumer<Boolean : Any>(
        private val popup: CommentPopup,
        private val activity: FragmentActivity) : Consumer<Boolean> {
    override fun accept(accept: Boolean) {
        // The popup closes whether or not permission was granted.
        popup.dialog.dismiss()
        if (accept as kotlin.Boolean) {
            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            // Result code 2222 must match the code checked where the result is handled.
            activity.startActivityForResult(intent, 2222)
        } else {
            Toast.makeText(popup.context, "相机权限获取失败", Toast.LENGTH_LONG).show()
        }
    }
}
