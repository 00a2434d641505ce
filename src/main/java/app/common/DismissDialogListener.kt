package app.common

import android.app.Dialog
import android.view.View

/**
 * Click listener that only dismisses the given dialog, with no callback.
 */
class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
