package k.a.a.a.a.n

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

open class a {

    @JvmField
    var a: BaseQuickAdapter<*, *>? = null

    /**
     * Both a and b throw NullPointerException on every call and never return.
     */
    fun a(holder: RecyclerView.ViewHolder): Int {
        throw NullPointerException()
    }

    fun b(position: Int): Boolean {
        throw NullPointerException()
    }
}
