package com.calvelin.gallery.android.ui.prettify

import android.content.Intent
import android.view.View

import com.bagua.zmalbum.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calvelin.gallery.android.adapter.PrettifyListAdapter
import com.calvelin.gallery.android.data.entity.ListBean
import com.calvelin.gallery.android.data.entity.PrettifyListBean
import com.calvelin.gallery.android.mvp.presenter.HotListPresenter
import com.calvelin.gallery.android.mvp.view.HotListView
import com.calvelin.gallery.android.widgets.decoration.HotListSpanMarginDecoration
import com.dorromex.baselib.base.mvp.BaseMvpActivity

import k.a.a.a.a.m.b
import k.s.a.b.d.d.f
import kotlinx.android.synthetic.main.activity_hot_list.*

class HotListActivity : BaseMvpActivity<HotListView, HotListPresenter>(), HotListView {

    private var listId: String = ""
    private var listName: String = ""

    private lateinit var listAdapter: PrettifyListAdapter

    private var fromType = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_hot_list
    }

    override fun assignViews() {
        // Missing extras become "", never null. The source type is read from the "framIsType" key.
        listId = intent.getStringExtra("id") ?: ""
        listName = intent.getStringExtra("name") ?: ""
        fromType = intent.getStringExtra("framIsType") ?: ""
        title = listName
        listAdapter = PrettifyListAdapter()
        HotListRecyclerView.adapter = listAdapter
        HotListRecyclerView.addItemDecoration(HotListSpanMarginDecoration())
        // Only ListBean items open MakeActivity; taps on other item types do nothing.
        listAdapter.e_3 = object : b {
            override fun a(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = adapter.a_4.run { this[position] }
                if (bean is ListBean) {
                    val intent = Intent().apply {
                        context?.let {
                            setClass(it, MakeActivity::class.java)
                        }
                        putExtra("name", bean.title)
                        // The id is sent as a String because MakeActivity reads it with
                        // getStringExtra.
                        putExtra("id", bean.id.toString())
                        putExtra("imgUrl", bean.video)
                        // MakeActivity tests this value with contains("face") for its label and
                        // with == "face" for its ad flag.
                        putExtra("fromType", fromType)
                    }
                    startActivity(intent)
                }
            }
        }
        // The first load passes refresh = true, the same as a pull-to-refresh.
        presenter.getListData(listId, pageSize, true)
        refresh_layout.e0 = f {
            presenter.getListData(listId, pageSize, true)
        }
        // The second listener loads with refresh = false. setListData routes that result to a
        // different adapter call than a refresh.
        refresh_layout.u {
            presenter.getListData(listId, pageSize, false)
        }
    }

    override fun setListData(bean: PrettifyListBean, refresh: Boolean) {
        // The content layout is shown even when the result is empty.
        NewloadingLayout.showLayout(NewloadingLayout.contentViewId)
        if (bean.list != null && bean.list!!.isNotEmpty()) {
            if (refresh.not()) {
                listAdapter.a(bean.list)
            } else {
                listAdapter.n(bean.list)
            }
            refresh_layout.j()
            refresh_layout.i(true)
            refresh_layout.s(true)
        } else {
            refresh_layout.i(true)
            refresh_layout.s(false)
        }
    }


    override fun setListErrData() {
        refresh_layout.l(true)
        NewloadingLayout.showLayout(NewloadingLayout.errorLayoutId)
    }

    override fun needImmersionBar(): Boolean {
        return true
    }

    override fun registerEvents() {
    }

    // Declared below assignViews, but property initializers run at construction, so pageSize is
    // already 12 on the first load.
    private var pageSize = 12

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
