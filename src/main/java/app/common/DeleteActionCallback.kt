/*
 * Callback pair for a delete action: either proceed with a listener or cancel.
 */
package app.common

import com.calvelin.gallery.android.views.DeleteActionView

interface DeleteActionCallback {
    fun onDeleteAction(deleteActionListener: DeleteActionView.OnDeleteActionListener)

    fun onCancel()
}
