package app.gallery.album.dialog

import app.common.BooleanResultConsumer
import app.common.PermissionDeniedToast
import com.calvelin.gallery.android.ui.album.AlbumItemActivity
import k.n.b.f.c

/**
 * Maps a menu title to album action 0 to 3 and requests both storage permissions before running
 * it.
 */
class StoragePermissionListener(private val activity: AlbumItemActivity) : c {

    /**
     * Matching is by title text, not position; text matching none of the first four titles does
     * nothing. menuTitles must hold every entry compared before a match, or indexing throws.
     */
    override fun a(position: Int, text: String?) {
        if (text == activity.menuTitles[0]) {
            val permissions = arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            // The index passed to AlbumActionCallback must match the title index checked in this
            // branch.
            k.t.a.e(activity).a(*permissions).l(
                BooleanResultConsumer(AlbumActionCallback(0, activity), PermissionDeniedToast),
                q.a.a.f.b.a.e,
                q.a.a.f.b.a.c
            )
        } else if (text == activity.menuTitles[1]) {
            val permissions = arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            k.t.a.e(activity).a(*permissions).l(
                BooleanResultConsumer(AlbumActionCallback(1, activity), PermissionDeniedToast),
                q.a.a.f.b.a.e,
                q.a.a.f.b.a.c
            )
        } else if (text == activity.menuTitles[2]) { // 重命名相册
            val permissions = arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            k.t.a.e(activity).a(*permissions).l(
                BooleanResultConsumer(AlbumActionCallback(2, activity), PermissionDeniedToast),
                q.a.a.f.b.a.e,
                q.a.a.f.b.a.c
            )
        } else if (text == activity.menuTitles[3]) { // 删除相册
            val permissions = arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
            k.t.a.e(activity).a(*permissions).l(
                BooleanResultConsumer(AlbumActionCallback(3, activity), PermissionDeniedToast),
                q.a.a.f.b.a.e,
                q.a.a.f.b.a.c
            )
        }
    }
}
