/*
 * Shows a paged list for the list id in the launch intent, loading pages through HotListPresenter
 * and getting them back through setListData or setListErrData. assignViews reads the extras,
 * builds the adapter and click handling, and requests the first page. It also wires
 * pull-to-refresh and load-more to the same presenter call, which differs only in its last flag. A
 * tapped ListBean opens MakeActivity with its title, id, video and the fromType passed on from
 * this screen's intent.
 */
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

import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_hot_list.*

class HotListActivity : BaseMvpActivity<HotListView, HotListPresenter>(), HotListView {

    // Missing extras become empty strings, so the presenter is never given a null listId.
    private var listId: String = ""
    private var listName: String = ""

    private lateinit var listAdapter: PrettifyListAdapter

    private var fromType = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_hot_list
    }

    override fun assignViews() {
        listId = intent.getStringExtra("id") ?: ""
        listName = intent.getStringExtra("name") ?: ""
        // Read under "framIsType" but forwarded under "fromType" in the click handler, the key
        // MakeActivity reads.
        fromType = intent.getStringExtra("framIsType") ?: ""
        title = listName
        listAdapter = PrettifyListAdapter()
        HotListRecyclerView.adapter = listAdapter
        HotListRecyclerView.addItemDecoration(HotListSpanMarginDecoration())
        listAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A tapped item that is not a ListBean starts nothing.
                val bean = adapter.data.run { this[position] }
                if (bean is ListBean) {
                    val intent = Intent().apply {
                        context?.let {
                            setClass(it, MakeActivity::class.java)
                        }
                        putExtra("name", bean.title)
                        // The id is sent as a string because MakeActivity reads it with
                        // getStringExtra.
                        putExtra("id", bean.id.toString())
                        putExtra("imgUrl", bean.video)
                        putExtra("fromType", fromType)
                    }
                    startActivity(intent)
                }
            }
        })
        // True marks a refresh, so the first load and each pull-to-refresh replace the list, while
        // load-more passes false to append. pageSize is set during construction, so it already
        // holds 12 here although it is declared further down.
        presenter.getListData(listId, pageSize, true)
        refresh_layout.setOnRefreshListener(OnRefreshListener {
            presenter.getListData(listId, pageSize, true)
        })
        refresh_layout.setOnLoadMoreListener {
            presenter.getListData(listId, pageSize, false)
        }
    }

    override fun setListData(bean: PrettifyListBean, refresh: Boolean) {
        // The content layout is shown on every successful reply, even one with no items.
        NewloadingLayout.showLayout(NewloadingLayout.contentViewId)
        // A page with items is appended when refresh is false and replaces the data when it is
        // true. A null or empty list ends the load-more and turns it off until a later reply with
        // items turns it back on.
        if (bean.list != null && bean.list!!.isNotEmpty()) {
            if (refresh.not()) {
                listAdapter.addData(bean.list!!)
            } else {
                listAdapter.setList(bean.list)
            }
            refresh_layout.finishRefresh()
            refresh_layout.finishLoadMore(true)
            refresh_layout.setEnableLoadMore(true)
        } else {
            refresh_layout.finishLoadMore(true)
            refresh_layout.setEnableLoadMore(false)
        }
    }


    override fun setListErrData() {
        // The refresh spinner is stopped and the error layout replaces the content.
        refresh_layout.finishRefresh(true)
        NewloadingLayout.showLayout(NewloadingLayout.errorLayoutId)
    }

    override fun needImmersionBar(): Boolean {
        return true
    }

    override fun registerEvents() {
    }

    private var pageSize = 12

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
