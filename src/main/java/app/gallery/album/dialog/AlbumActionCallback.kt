/*
 * Runs one of four album actions picked by the integer code fixed at construction.
 * StoragePermissionListener builds it with codes 0 to 3 once storage access is granted. Code 0
 * opens the media picker, 1 registers the photo fragment's action-mode listener, 2 opens the
 * rename dialog and 3 opens the delete popup. Any other code throws, so callers must stay within 0
 * to 3.
 */
package app.gallery.album.dialog

import app.common.DialogHelper
import com.bagua.zmalbum.R
import com.lxj.xpopup.XPopup
import com.calvelin.gallery.android.ui.album.AlbumItemActivity

class AlbumActionCallback(
    private val action: Int,
    private val activity: AlbumItemActivity
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                with(AlbumItemActivity) { activity.openMediaPicker() }
            }
            1 -> {
                activity.photoFragment.registerActionModeListener()
            }
            // The field is prefilled with the current album name, or left empty when the activity
            // has no album.
            2 -> {
                // 重命名相册
                DialogHelper.showAlbumAddDialog(
                    activity,
                    "修改相册名称",
                    activity.album?.displayName ?: "",
                    callback = AlbumRenameConfirmListener(activity)
                )
            }
            3 -> {
                // 删除相册
                val builder = XPopup.Builder(activity.context)
                // The shadow, theme, blur, touch-through and focus flags are set on the builder's
                // popupInfo before asBottomList, so the popup built from it picks them up.
                val popupInfo = builder.popupInfo
                popupInfo.hasShadowBg = false
                popupInfo.isDarkTheme = true
                popupInfo.hasBlurBg = false
                popupInfo.isTouchThrough = true
                popupInfo.isRequestFocus = false
                // The list has an empty title, two options, no icons and no checked item (-1). The
                // chosen index goes to AlbumDeleteClickListener, so reordering the labels changes
                // which delete call runs.
                builder
                    .asBottomList(
                        "",
                        arrayOf(
                            "删除相册，但不删除照片",
                            "删除相册，同时删除照片"
                        ),
                        null,
                        -1,
                        AlbumDeleteClickListener(activity),
                        R.layout.item_album_popup_bottom,
                        R.layout.item_album_popup_item
                    )
                    .show()
            }
            else -> throw NullPointerException()
        }
    }
}
