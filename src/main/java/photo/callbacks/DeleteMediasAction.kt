/*
 * When invoked, it deletes the prompt's medium through the preview activity's presenter.
 */
package photo.callbacks

import com.calvelin.gallery.android.mvp.presenter.PhotoPreviewPresenter
import com.calvelin.gallery.android.ui.photo.PhotoPreviewActivity

class DeleteMediasAction(private val holder: PhotoPreviewActivity.DeleteConfirmPrompt) : () -> Unit {

    /**
     * The cast throws unless presenter is a PhotoPreviewPresenter.
     */
    override fun invoke() {
        (holder.activity.presenter as PhotoPreviewPresenter).deleteMedias(holder.activity, holder.medium)
    }
}
