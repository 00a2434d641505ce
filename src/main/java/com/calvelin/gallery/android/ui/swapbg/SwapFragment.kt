/*
 * Shows background templates in a pull-to-refresh grid with paging and an empty or error state,
 * and opens the detail screen when a template is tapped. The presenter loads pages and returns
 * them through showData, which either replaces or appends the adapter's items. Before navigating,
 * a tap copies the grid's BgTempData items and the presenter's page number and has-more state into
 * BackgroundState. SwapDetailActivity reads those fields so it can show the same list without
 * loading it again. The has_toolbar argument decides whether the toolbar is shown or the whole app
 * bar is hidden.
 */
package com.calvelin.gallery.android.ui.swapbg

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.util.DensityUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.gallery.selection.BackgroundState
import app.stats.event.PlacementId
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.calvelin.gallery.android.adapter.SwapPhotoAdapter
import com.calvelin.gallery.android.data.entity.BgTempData
import com.calvelin.gallery.android.mvp.presenter.SwapPresenter
import com.calvelin.gallery.android.mvp.view.SwapView
import com.calvelin.gallery.android.widgets.decoration.GridSpanMarginDecoration
import com.dorromex.baselib.base.mvp.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_swap.*

@Route(path = "/swap/fragment")
class SwapFragment : BaseMvpFragment<SwapView, SwapPresenter>(), SwapView {

    companion object {
        private const val ZERO_INDEX = 0
    }

    private val photoAdapter = SwapPhotoAdapter()
    // Read from the has_toolbar argument in onCreate, which runs before the view is built; it
    // defaults to true.
    private var showToolbar = true

    override fun assignViews(view: View) {
        toolBar.title = "换背景"
        if (showToolbar) {
            toolBar.visibility = View.VISIBLE
            // Removing the navigation icon leaves a bare title bar with no back arrow.
            toolBar.navigationIcon = null
        } else {
            appBar.visibility = View.GONE
        }
        recyclerSwap.adapter = photoAdapter
        val layoutManager = recyclerSwap.layoutManager as GridLayoutManager
        // The same 16dp value is passed for both margins, so horizontal and vertical gaps between
        // cells match.
        val offset = DensityUtils.dp2px(16.0F)
        recyclerSwap.addItemDecoration(
            GridSpanMarginDecoration(offset, offset, layoutManager, null)
        )
        presenter.loadData(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            showToolbar = getBoolean("has_toolbar", true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_swap
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 每次显示该页面都生成打点参数
        if (!hidden) {
            val id = PlacementId.ID_APP.name
            HashMap<String, String>().put("CHANGE_BACKGROUND", "CHANGE_BACKGROUND_换背景_CLICK")
        }

    }

    override fun registerEvents() {
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            presenter.loadData(true)
        })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            presenter.loadData(false)
        })
        val gridLayoutManager = recyclerSwap.layoutManager as GridLayoutManager
        // Items of type 2 take two spans and every other item takes one, so they lay out across
        // the grid differently from normal cells.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val entity = photoAdapter.data[position]
                return if (entity.itemType == 2) {
                    2
                } else {
                    1
                }
            }
        })
        photoAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = photoAdapter.data[position]
                // Only BgTempData items react to a tap; other entity types fall through the when
                // and do nothing.
                when (item) {
                    is BgTempData -> {
                        val eventId = "CHANGE_BACKGROUND_${item.id}_CLICK"
                        val id = PlacementId.ID_APP.name
                        HashMap<String, String>().put("CHANGE_BACKGROUND", eventId)
                        // 记录列表中的背景及分页状态
                        BackgroundState.bgTempList.clear()
                        BackgroundState.selectedIndex = ZERO_INDEX
                        BackgroundState.enabled = true
                        // filterIsInstance drops every non-BgTempData entry, so the detail screen
                        // gets templates only.
                        BackgroundState.bgTempList.addAll(photoAdapter.data.filterIsInstance<BgTempData>())
                        BackgroundState.selectedIndex = presenter.getPageNo()
                        // Stored so that SwapDetailActivity can set its last-item flag from it.
                        BackgroundState.enabled = presenter.hasMore()
                        // The id is what SwapDetailActivity looks for to choose its first page.
                        ARouter.getInstance().build("/swap/detail").withInt("id", item.id).navigation()
                    }
                }
            }
        })
        // A retry after an error reloads from the first page, the same as a pull-down refresh.
        loadingLayout.errorRetryListener = View.OnClickListener {
            presenter.loadData(true)
        }
    }

    override fun showData(hasRefresh: Boolean, data: List<MultiItemEntity>) {
        if (hasRefresh) {
            photoAdapter.setList(data)
        } else {
            photoAdapter.addData(data)
        }
        // Checked after the update, so an empty load-more page on a non-empty list keeps the
        // content view, and only a list with nothing in it shows the empty layout.
        if (photoAdapter.itemCount <= 0) {
            loadingLayout.showLayout(loadingLayout.emptyLayoutId)
        } else {
            loadingLayout.showLayout(loadingLayout.contentViewId)
        }
        // Both indicators are closed because the same method serves refresh and load-more results.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore(true)
    }
}
