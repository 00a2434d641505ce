/*
 * Keeps the paging state for a list of background templates and feeds pages to the attached view.
 * initData seeds the page number and hasMore from a list loaded elsewhere. loadData then fetches
 * page 1 on refresh, or the next page on load more. insertInterval splices ad placeholder items
 * into a page at a fixed spacing. pageNo and hasMore are shared by these calls, so load more is
 * refused once a response has set hasMore to false.
 */
package com.calvelin.gallery.android.mvp.presenter

import app.common.ScheduleTransformer
import com.blankj.utilcode.util.ToastUtils
import com.calvelin.gallery.android.data.entity.BgTempData
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.SwapDetailView
import com.dorromex.baselib.base.mvp.BasePresenter
import java.util.concurrent.atomic.AtomicInteger

class SwapDetailPresenter : BasePresenter<SwapDetailView>() {
    /**
     * Page last requested. It is advanced before a load more is sent and stepped back if that
     * request fails.
     */
    private val pageNo: AtomicInteger = AtomicInteger(1)
    private var hasMore: Boolean = true

    companion object {
        const val pageSize = 20
        const val adInterval = 7
    }

    fun hasMore(): Boolean = hasMore

    fun initData(
        list: List<BgTempData>,
        pageNo: Int,
        hasMore: Boolean = true
    ) {
        this.pageNo.set(pageNo)
        this.hasMore = hasMore
        ifViewAttached { it.initData(list) }
    }

    //按间隔插入广告占位项，占位项 id 为负数
    fun insertInterval(
        start: List<BgTempData>,
        list: List<BgTempData>,
        interval: Int = adInterval
    ): List<BgTempData> {
        val result = ArrayList<BgTempData>()
        var n = 0
        // Position of the new items within the current cycle of interval items plus one ad.
        // Example with interval 7: a first page of 20 gets ads before n = 7 and n = 14 (ids -1 and
        // -2), making 22 items. A second page then gets offset 22 % 8 = 6, so its first ad comes
        // before n = 1 with id -(23)/7 = -3.
        val offset = if (start.isEmpty()) 0 else start.size % (interval + 1)
        for (value in list) {
            val m = n + offset
            if (m != 0 && m % interval == 0) {
                // Integer division truncates toward zero, so the id is the negated quotient of the
                // absolute position.
                result.add(BgTempData(id = (start.size + n) * -1 / interval, isAd = true))
            }
            result.add(value)
            n++
        }
        return result
    }

    fun loadData(
        isRefresh: Boolean = true
    ) {
        if (isRefresh) {
            pageNo.set(1)
        } else {
            // Load more after the last page only stops the footer and sends no request.
            if (!hasMore) {
                ToastUtils.showShort("已经到底了")
                ifViewAttached { it.finishRefresh(false) }
                return
            } else {
                pageNo.incrementAndGet()
            }
        }
        addDisposable(
            PhotoHttpManager.photoApiService.getSwapBackgroundList(pageNo.get(), pageSize)
                .compose(ScheduleTransformer.applySchedulers())
                .subscribe(
                    {
                        ifViewAttached { view ->
                            hasMore = it.data.nowPage < it.data.allPages
                            view.finishRefresh(hasMore)
                            view.showData(isRefresh, it.data.list)
                        }
                    },
                    {
                        // The page that failed is asked for again by the next load more.
                        if (!isRefresh) pageNo.decrementAndGet()
                        ifViewAttached { view ->
                            view.finishRefresh()
                        }
                    }
                )
        )
    }
}
