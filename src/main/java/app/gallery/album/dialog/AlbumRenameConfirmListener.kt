/*
 * Validates a rename typed into the album dialog and then calls the presenter's renameAlbum. Empty
 * or clashing names keep the dialog open with a toast.
 */
package app.gallery.album.dialog

import android.app.Dialog
import com.blankj.utilcode.util.ToastUtils
import com.calvelin.gallery.android.ui.album.AlbumItemActivity
import java.io.File

class AlbumRenameConfirmListener(
    private val activity: AlbumItemActivity
) : (Dialog, String) -> Unit {
    override fun invoke(dialog: Dialog, text: String) {
        if (text.isEmpty()) {
            ToastUtils.showShort("相册名称不能为空")
            return
        }

        // An unchanged name just closes the dialog, so the presenter is not called.
        if (text == activity.album?.displayName) {
            dialog.dismiss()
            return
        }

        // The target folder is a sibling of the current one: folderPath /x/Pics with text Trips is
        // checked as /x/Trips.
        val newFile =
            File(File(activity.album?.folderPath).parentFile, text)
        if (activity.presenter.checkAlbumExist(newFile.absolutePath)) {
            ToastUtils.showShort("相册名称已存在")
            return
        }
        activity.presenter.renameAlbum(text)
        dialog.dismiss()
    }
}
