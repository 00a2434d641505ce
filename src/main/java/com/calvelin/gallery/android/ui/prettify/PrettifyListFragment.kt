/*
 * Shows a grid of templates that the presenter loads for the type passed in the "FromType"
 * argument. assignViews sets up the adapter, span lookup, item decoration and click listener, then
 * asks the presenter for the list. The presenter answers through setListData or setListErrData,
 * which switch the loading layout to its content or error view. Each group in the result is
 * flattened into one list: the group entry first, then its children.
 */
package com.calvelin.gallery.android.ui.prettify

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.adapter.PrettifyAdapter
import com.calvelin.gallery.android.data.entity.TemplateListBean
import com.calvelin.gallery.android.mvp.presenter.PrettifyListPresenter
import com.calvelin.gallery.android.mvp.view.PrettifyListView
import com.calvelin.gallery.android.widgets.decoration.PrettifySpanMarginDecoration
import com.dorromex.baselib.base.mvp.BaseMvpFragment
import com.chad.library.adapter.base.entity.MultiItemEntity
import app.upload.TemplateItemClickListener
import kotlinx.android.synthetic.main.fragment_prettify_list.*

class PrettifyListFragment : BaseMvpFragment<PrettifyListView, PrettifyListPresenter>(), PrettifyListView {
    // Set only when assignViews finds a FromType argument; otherwise it stays null.
    var fromType :String ?=null

    lateinit var newAdapter: PrettifyAdapter
    // The same list instance is handed to the adapter, and setListData appends to it.
    private val items = arrayListOf<MultiItemEntity>()

    override fun assignViews(view: View) {
        val bundle=arguments
        val type=bundle?.getString("FromType")
        newAdapter = PrettifyAdapter(items)
        NewRecyclerView.adapter = newAdapter
        val layoutManager = NewRecyclerView.layoutManager as GridLayoutManager
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Title rows take all three columns
                return if (newAdapter.isTitle(position)) 3 else 1
            }
        }
        NewRecyclerView.addItemDecoration(PrettifySpanMarginDecoration())
        newAdapter.setOnItemClickListener(TemplateItemClickListener(this))
        // With no FromType argument, no list is requested.
        if (type != null) {
            fromType=type
            presenter.getList(type)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListData(bean: TemplateListBean) {
        NewloadingLayout.showLayout(NewloadingLayout.contentViewId)
        // An empty result still shows the content view but leaves the adapter untouched.
        if (!bean.isEmpty()) {
            // A group with two children adds three entries: the group, then both children, so each
            // title row sits directly before its items.
            bean.forEach {
                items.add(it)
                items.addAll(it.list)
            }
            newAdapter.setList(items)
        }
    }

    override fun setListErrData() {
        NewloadingLayout.showLayout(NewloadingLayout.errorLayoutId)
    }


    override fun getLayoutResId() = R.layout.fragment_prettify_list

    override fun registerEvents() = Unit
}
