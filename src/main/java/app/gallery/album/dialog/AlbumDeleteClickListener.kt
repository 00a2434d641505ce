/*
 * Turns the choice in the delete-album popup into a presenter call. Position 0 calls deleteAlbum
 * with its default argument and position 1 passes false. Positions follow the label order in
 * AlbumActionCallback.
 */
package app.gallery.album.dialog

import com.calvelin.gallery.android.ui.album.AlbumItemActivity
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * 删除相册对话框的点击事件监听器
 */
class AlbumDeleteClickListener(
    private val activity: AlbumItemActivity
) : OnSelectListener {
    override fun onSelect(position: Int, text: String?) {

        when (position) {
            0 -> {
                activity.presenter.deleteAlbum()
            }
            1 -> {
                activity.presenter.deleteAlbum(false)
            }
        }
    }
}
