/*
 * Starts an album menu action after asking for external storage read and write access. The chosen
 * text is matched against activity.menuTitles, so the match does not depend on the list position.
 * Each branch requests the same two permissions through RxPermissions. It then passes the result
 * to BooleanResultConsumer with an AlbumActionCallback whose code equals the matched title's
 * index, plus PermissionDeniedToast. Text that matches none of the first four titles does nothing.
 */
package app.gallery.album.dialog

import app.common.BooleanResultConsumer
import app.common.PermissionDeniedToast
import com.calvelin.gallery.android.ui.album.AlbumItemActivity
import com.lxj.xpopup.interfaces.OnSelectListener
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.internal.functions.Functions

class StoragePermissionListener(private val activity: AlbumItemActivity) : OnSelectListener {

    override fun onSelect(position: Int, text: String?) {
        // Title 0 maps to code 0, the media picker.
        if (text == activity.menuTitles[0]) {
            val permissions = arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            // RxPermissions emits one Boolean for the whole request. ON_ERROR_MISSING sends any
            // stream error to RxJava's global error handler, and EMPTY_ACTION ignores completion.
            RxPermissions(activity).request(*permissions).subscribe(
                BooleanResultConsumer(AlbumActionCallback(0, activity), PermissionDeniedToast),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION
            )
        } else if (text == activity.menuTitles[1]) {
            // Title 1 maps to code 1, the photo fragment's action mode.
            val permissions = arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            RxPermissions(activity).request(*permissions).subscribe(
                BooleanResultConsumer(AlbumActionCallback(1, activity), PermissionDeniedToast),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION
            )
        } else if (text == activity.menuTitles[2]) { // 重命名相册
            // Title 2 maps to code 2, the rename dialog.
            val permissions = arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            RxPermissions(activity).request(*permissions).subscribe(
                BooleanResultConsumer(AlbumActionCallback(2, activity), PermissionDeniedToast),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION
            )
        } else if (text == activity.menuTitles[3]) { // 删除相册
            // Title 3 maps to code 3, the delete popup.
            val permissions = arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            RxPermissions(activity).request(*permissions).subscribe(
                BooleanResultConsumer(AlbumActionCallback(3, activity), PermissionDeniedToast),
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION
            )
        }
    }
}
