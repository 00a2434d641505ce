/*
 * Each property calls requireView() and then findViewById, so it works only while the fragment has
 * a view and throws IllegalStateException otherwise; nothing is cached between reads.
 */
package kotlinx.android.synthetic.main.fragment_swap

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bagua.zmalbum.R
import com.dorromex.baselib.view.LoadingLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** The views of fragment_swap that SwapFragment reaches by their ids. */
val Fragment.toolBar: Toolbar get() = requireView().findViewById(R.id.toolBar)
/**
 * Typed as plain View, so callers reach only View members on the app bar unless they cast.
 */
val Fragment.appBar: View get() = requireView().findViewById(R.id.appBar)
val Fragment.recyclerSwap: RecyclerView get() = requireView().findViewById(R.id.recyclerSwap)
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.loadingLayout: LoadingLayout get() = requireView().findViewById(R.id.loadingLayout)
