/*
 * Performs the same delete as DeleteMediasAction, from a permission-granted action: the activity
 * comes from the outer holder and the medium from this one.
 */
package photo.callbacks

import com.calvelin.gallery.android.mvp.presenter.PhotoPreviewPresenter
import com.calvelin.gallery.android.ui.photo.PhotoPreviewActivity

class DeleteMediasNestedAction(private val holder: PhotoPreviewActivity.DeleteClickListener.PermissionGrantedDeleteAction) : () -> Unit {

    override fun invoke() {
        (holder.holder.activity.presenter as PhotoPreviewPresenter).deleteMedias(holder.holder.activity, holder.medium)
    }
}
