package app.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import k.a.a.a.a.m.b

/**
 * Ignores item clicks; usable wherever a listener is required but no action is wanted.
 */
object EmptyNavListener : b {
    override fun a(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

}
