package app.common

import android.view.View
import com.calvelin.gallery.android.views.AlertDialog
import kotlin.jvm.internal.Ref

/**
 * Cancel listener that dismisses the AlertDialog held in the Ref. Any other element type makes the
 * cast throw.
 */
class DismissListener(private val dialogRef: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        (dialogRef.element as AlertDialog).dismiss()
    }

}
