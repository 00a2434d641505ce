/*
 * Handles a tap in the add-photos popup by passing the album and the current selection from
 * SelectionManager to the activity's presenter in an AddPhotoEntity. Position 0 sends mode 1 and
 * position 1 sends mode 2. Any other position does nothing.
 */
package app.gallery.album.dialog

import app.gallery.media.Album
import app.gallery.selection.SelectionManager
import com.calvelin.gallery.android.data.entity.AddPhotoEntity
import com.calvelin.gallery.android.ui.album.AlbumItemActivity
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * 向相册中添加照片的对话框的 item 的点击事件监听
 */
class AddPhotosToAlbumListener(
    private val album: Album,
    private val activity: AlbumItemActivity
) : OnSelectListener {
    override fun onSelect(position: Int, text: String?) {
        when (position) {
            0 -> {
                activity.presenter.addMediasToAlbum(
                    AddPhotoEntity(album, SelectionManager.getSelectedMedia(), 1)
                )
            }
            1 -> {
                activity.presenter.addMediasToAlbum(
                    AddPhotoEntity(album, SelectionManager.getSelectedMedia(), 2)
                )
            }
        }
    }
}
