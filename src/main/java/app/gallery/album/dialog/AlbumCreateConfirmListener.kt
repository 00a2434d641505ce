/*
 * Validates the name typed in the new-album dialog and creates the album through the fragment's
 * presenter. On an empty or existing name it shows a toast and returns without dismissing, so the
 * user can edit the name and confirm again.
 */
package app.gallery.album.dialog

import android.app.Dialog
import com.blankj.utilcode.util.ToastUtils

class AlbumCreateConfirmListener(
    private val createAlbumAction: AlbumCreateDialogAction
) : (Dialog, String) -> Unit {
    override fun invoke(dialog: Dialog, name: String) {
        if (name.isEmpty()) {
            ToastUtils.showShort("相册名不能为空")
            return
        }

        // The raw name is checked here. The rename check instead passes a full folder path.
        if (createAlbumAction.fragment.presenter.checkAlbumExist(name)) {
            ToastUtils.showShort("该目录已存在")
            return
        }

        createAlbumAction.fragment.presenter.addAlbum(name)
        dialog.dismiss()
    }
}
