/*
 * Shows background templates one per page in a swipeable pager, titles the screen after the
 * current item, and can open on a requested template id. Data comes from the list that
 * SwapFragment leaves in BackgroundState, which goes to presenter.initData, or from
 * presenter.loadData when that list is empty; either way it passes through
 * presenter.insertInterval against the current adapter list. Load-more appends the next page,
 * while pull-to-refresh only reports the top and does not reload. A SwapNextEvent on the RxBus
 * moves forward one page until the registration is dropped in onDestroy.
 */
package com.calvelin.gallery.android.ui.swapbg

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.bagua.zmalbum.R
import com.dorromex.baselib.rxbus.RxBus
import com.blankj.utilcode.util.ToastUtils
import app.gallery.selection.BackgroundState
import app.stats.event.PlacementId
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.calvelin.gallery.android.adapter.SwapFragmentAdapter
import com.calvelin.gallery.android.data.entity.BgTempData
import com.calvelin.gallery.android.data.event.SwapNextEvent
import com.calvelin.gallery.android.mvp.presenter.SwapDetailPresenter
import com.calvelin.gallery.android.mvp.view.SwapDetailView
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_swap_detail.*

/**
 * 展示换背景详情页界面
 * 1. 加载数据
 */
@Route(path = "/swap/detail")
class SwapDetailActivity : BaseMvpActivity<SwapDetailView, SwapDetailPresenter>(), SwapDetailView {

    private val adapter = SwapFragmentAdapter(this)
    // A value of -1 means no target was passed, so initData leaves the pager on its current page.
    private var requestedId: Int = -1 //请求打开的背景图id
    // Cleared only after the first refreshed page has been placed through initData, so that only
    // the first result jumps to the requested id.
    private var firstLoad = true

    override fun assignViews() {
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableAutoLoadMore(true)
        pager.adapter = adapter
        intent?.apply {
            requestedId = getIntExtra("id", -1)
        }
        // A non-empty list means the grid screen just stored its items, so they are reused instead
        // of fetched again; BackgroundState.enabled then drives the adapter's last-item flag.
        if (BackgroundState.bgTempList.isNullOrEmpty()) {
            presenter.loadData(true)
        } else {
            adapter.showLastFlag = BackgroundState.enabled
            val tempData =
                presenter.insertInterval(adapter.dataList, BackgroundState.bgTempList)
            presenter.initData(tempData, BackgroundState.selectedIndex)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_swap_detail
    }

    // The position must be a valid index into adapter.dataList, or the lookup throws.
    private fun setTitleForPosition(position: Int) {
        val bgTempData = adapter.dataList[position]
        title = bgTempData.title
    }

    // Ends both indicators whichever one was running, so neither spinner is left active.
    override fun finishRefresh(hasMore: Boolean) {
        adapter.showLastFlag = hasMore
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore(true)
    }

    override fun initData(data: List<BgTempData>) {
        // Copied into a new ArrayList so that later addAll calls in showData change only the
        // adapter's list and not the caller's.
        adapter.dataList = ArrayList(data)
        adapter.notifyDataSetChanged()
        // 初始化显示内容
        if (requestedId != -1) {
            // Takes the first matching id and falls back to 0. For example, with ids [5, 9, 12] a
            // requested id of 9 gives index 1, and an id of 7 gives index 0.
            var locatedIndex = 0
            for ((index, item) in adapter.dataList.withIndex()) {
                if (requestedId == item.id) {
                    locatedIndex = index
                    break
                }
            }
            // Jumps without animation, so the user does not see the pager scroll past earlier
            // items.
            pager.setCurrentItem(locatedIndex, false)
            setTitleForPosition(locatedIndex)
        }
    }

    override fun onDestroy() {
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun registerEvents() {
        val eventId = "BACKGROUND_DETAILS_${requestedId}_SHOW"
        val id = PlacementId.ID_APP.name
        HashMap<String, String>().put("BACKGROUND_DETAILS", eventId)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setTitleForPosition(position)
            }
        })
        RxBus.getDefault().register(this, SwapNextEvent::class.java, Consumer<SwapNextEvent> {
            // 查看是否划到了底部
            if (pager.currentItem >= adapter.itemCount - 1) {
                ToastUtils.showShort("已经到底了")
                return@Consumer
            }
            // 使用 ViewPager 的滚动效果
            pager.setCurrentItem(pager.currentItem + 1)
        })
        // Pull-down here only tells the user they are at the top and closes both indicators; it
        // never asks the presenter for data.
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            ToastUtils.showShort("已经到顶了")
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore(true)
        })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            presenter.loadData(false)
        })
    }

    override fun showData(hasRefresh: Boolean, data: List<BgTempData>) {
        if (hasRefresh) {
            if (firstLoad && requestedId != -1) {
                val tempData = presenter.insertInterval(adapter.dataList, data)
                initData(tempData)
                firstLoad = false
            } else {
                val tempData = presenter.insertInterval(adapter.dataList, data)
                adapter.dataList = ArrayList(tempData)
                adapter.notifyDataSetChanged()
            }
        } else {
            // An empty next page means nothing is left, so the list stays as it is.
            if (data.isEmpty()) {
                ToastUtils.showShort("已经到底了")
            } else {
                val tempData = presenter.insertInterval(adapter.dataList, data)
                // The interval-processed page is appended to the existing list rather than
                // replacing it, which keeps the current pager position.
                adapter.dataList.addAll(tempData)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
