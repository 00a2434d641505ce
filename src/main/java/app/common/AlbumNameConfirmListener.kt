/*
 * Click listener for the album-name dialog's confirm button. It passes the dialog and the field's
 * current text to the callback, and it does not dismiss the dialog.
 */
package app.common

import android.app.Dialog
import android.view.View
import android.widget.EditText

class AlbumNameConfirmListener(
        private val callback: (Dialog, String) -> Unit,
        private val dialog: Dialog,
        private val nameField: EditText
) : View.OnClickListener {

    override fun onClick(v: View) {
        callback.invoke(dialog, nameField.text.toString())
    }

}
