/*
 * Opens the new-album dialog for the fragment. Its confirm listener keeps this object and reaches
 * the fragment's presenter through the public fragment field.
 */
package app.gallery.album.dialog

import app.common.DialogHelper
import com.calvelin.gallery.android.ui.album.AlbumFragment

class AlbumCreateDialogAction(
    val fragment: AlbumFragment
) : () -> Unit {

    override fun invoke() {
        DialogHelper.showAlbumAddDialog(
            fragment.requireActivity(),
            "新建相册",
            positiveText = "创建",
            callback = AlbumCreateConfirmListener(this@AlbumCreateDialogAction)
        )
    }

}
