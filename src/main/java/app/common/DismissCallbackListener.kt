package app.common

import android.view.View
import com.calvelin.gallery.android.views.AlertDialog
import kotlin.jvm.internal.Ref

/**
 * Confirm listener that dismisses the AlertDialog held in the Ref and then invokes the callback.
 * Any other element type fails the cast.
 */
class DismissCallbackListener(private val dialogRef: Ref.ObjectRef<*>, private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        (dialogRef.element as AlertDialog).dismiss()
        callback.invoke()
    }

}
