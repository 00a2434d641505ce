/*
 * Shows a grid of templates of one type, grouped under title rows. Tapping a template opens it,
 * and tapping a group header can open that group's full list. assignViews reads the type and name
 * extras, requests the list for that type, and sets up the adapter, span lookup and click
 * handling. The presenter answers through setListData or setListErrData. setListData flattens each
 * group into items as its header followed by its entries, and the click handler tells the two
 * kinds apart by type.
 */
package com.calvelin.gallery.android.ui.swapbg

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bagua.zmalbum.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.calvelin.gallery.android.adapter.PrettifyAdapter
import com.calvelin.gallery.android.data.entity.TempData
import com.calvelin.gallery.android.data.entity.TemplateListBean
import com.calvelin.gallery.android.data.entity.TemplateListBeanItem
import com.calvelin.gallery.android.mvp.presenter.BoxListPresenter
import com.calvelin.gallery.android.mvp.view.BoxListView
import com.calvelin.gallery.android.ui.prettify.HotListActivity
import com.calvelin.gallery.android.ui.prettify.MakeActivity
import com.calvelin.gallery.android.widgets.decoration.PrettifySpanMarginDecoration
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import com.dorromex.baselib.view.LoadingLayout
import com.chad.library.adapter.base.entity.MultiItemEntity

class BoxListActivity : BaseMvpActivity<BoxListView, BoxListPresenter>(),
        BoxListView {
    /**
     * Read from the fromType extra and empty when absent. It is passed to the presenter and to
     * both target activities.
     */
    lateinit var framIsType: String
    var name = ""
    lateinit var newAdapter: PrettifyAdapter
    /**
     * Backing list for newAdapter; holds group headers and their entries in display order.
     */
    val items = ArrayList<MultiItemEntity>()

    override fun assignViews() {
        framIsType = intent.getStringExtra("fromType") ?: ""
        name = intent.getStringExtra("name") ?: ""
        setTitle(this.name)
        // The request is sent before the adapter is attached; the result arrives in setListData.
        presenter.getList(framIsType)
        this.newAdapter = PrettifyAdapter(items)
        findViewById<RecyclerView>(R.id.HotListRecyclerView).adapter = this.newAdapter
        (findViewById<RecyclerView>(R.id.HotListRecyclerView).layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (this@BoxListActivity.newAdapter.isTitle(position)) {
                    3
                } else {
                    1
                }
            }
        }
        findViewById<RecyclerView>(R.id.HotListRecyclerView).addItemDecoration(PrettifySpanMarginDecoration())
        newAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = newAdapter.data[position]
                // A template entry opens MakeActivity. Its stats event depends on whether ctitle
                // equals the literal compared below.
                if (item is TempData) {
                    if (item.ctitle == "新上模板") {
                        app.stats.AppEvents.clickBeautifyNew(item.id)
                    } else {
                        app.stats.AppEvents.clickBeautifyHot(item.id)
                    }
                    val intent = Intent()
                    context?.let {
                        intent.setClass(it,
                                MakeActivity::class.java)
                    }
                    intent.putExtra("name", item.title)
                    // id is sent as a String, so the receiver must read it with getStringExtra.
                    intent.putExtra("id", item.id.toString())
                    intent.putExtra("imgUrl", item.video)
                    intent.putExtra("fromType", framIsType)
                    startActivity(intent)
                }
                if (item is TemplateListBeanItem) {
                    // A group header opens HotListActivity only when more is 1; other headers do
                    // nothing on click.
                    if (item.more == 1) {
                        val intent = Intent()
                        intent.putExtra("name", item.title)
                        intent.putExtra("id", item.id.toString())
                        intent.putExtra("framIsType", framIsType)
                        context?.let {
                            intent.setClass(it,
                                    HotListActivity::class.java)
                        }
                        startActivity(intent)
                    }
                }
            }
        })
    }

    override fun setListData(bean: TemplateListBean) {
        findViewById<LoadingLayout>(R.id.NewloadingLayout).showLayout(findViewById<LoadingLayout>(R.id.NewloadingLayout).contentViewId)
        // Example: group A with 2 entries and group B with 3 give items A, a1, a2, B, b1, b2, b3,
        // which is seven positions. An empty bean shows the content layout and leaves items
        // unchanged. items is not cleared here, so each call appends.
        if (!bean.isEmpty()) {
            for (item in bean) {
                items.add(item)
                items.addAll(item.list)
            }
            // setNewData would return early on the adapter's own list, without a refresh.
            newAdapter.setList(items)
        }
    }

    override fun setListErrData() {
        findViewById<LoadingLayout>(R.id.NewloadingLayout).showLayout(findViewById<LoadingLayout>(R.id.NewloadingLayout).errorLayoutId)
    }

    override fun getLayoutResId() = R.layout.activity_box_list

    override fun registerEvents() {

    }


}
