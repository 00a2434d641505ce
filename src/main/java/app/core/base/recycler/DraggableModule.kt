/*
 * Holds the adapter a drag helper works with; @JvmField makes adapter a plain public field for
 * Java callers, and the class is open for subclassing.
 */
package app.core.base.recycler

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

open class DraggableModule {

    @JvmField
    var adapter: BaseQuickAdapter<*, *>? = null

    /**
     * Both getViewHolderPosition and inRange throw NullPointerException on every call and never return.
     */
    fun getViewHolderPosition(holder: RecyclerView.ViewHolder): Int {
        throw NullPointerException()
    }

    fun inRange(position: Int): Boolean {
        throw NullPointerException()
    }
}
