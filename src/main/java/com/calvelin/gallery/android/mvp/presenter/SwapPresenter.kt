/*
 * Fetches the swap background list page by page and passes each page to the attached view, with ad
 * entries mixed in. An atomic page counter is reset to 1 on refresh and advanced on load-more
 * before each request. hasMore is taken from the reply's page fields so the view can tell whether
 * to page further.
 */
package com.calvelin.gallery.android.mvp.presenter

import app.common.ScheduleTransformer
import com.calvelin.gallery.android.data.entity.SwapAdEntity
import com.calvelin.gallery.android.http.PhotoHttpManager
import com.calvelin.gallery.android.mvp.view.SwapView
import com.dorromex.baselib.base.mvp.BasePresenter
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.concurrent.atomic.AtomicInteger

open class SwapPresenter: BasePresenter<SwapView>() {
    companion object {
        const val pageSize = 20
    }

    private val pageCounter = AtomicInteger(1)

    private var hasMore: Boolean = true

    fun getPageNo() = pageCounter.get()

    fun hasMore() = hasMore

    fun loadData(isRefresh: Boolean = true) {
        if (isRefresh) {
            pageCounter.set(1)
        } else {
            pageCounter.incrementAndGet()
        }
        addDisposable(
            PhotoHttpManager.photoApiService
                .getSwapBackgroundList(pageCounter.get(), pageSize)
                .compose(ScheduleTransformer.applySchedulers())
                .map { baseResponse ->
                    var adCounter = 0
                    // Only a success code with a non-empty list gets ads and updates hasMore; any
                    // other reply passes its list through as is.
                    if (baseResponse.code == 0 && baseResponse.data.list.isNotEmpty()) {
                        val data = baseResponse.data
                        hasMore = data.nowPage < data.allPages
                        val list = mutableListOf<MultiItemEntity>()
                        list.addAll(data.list)
                        // 从后往前，每满 4 条插入一个广告位，广告位轮流使用
                        for (index in list.size - 1 downTo 1) {
                            // Walking from the end means each insert lands after every position
                            // still to visit, so those indices stay valid. For 8 items, index 7
                            // puts an ad at 8 and index 3 puts one at 4, giving 10 entries with an
                            // ad after the 4th and after the 8th source item. Stopping at index 1
                            // means a list of fewer than 4 items gets no ad.
                            val position = index + 1
                            if (position % 4 == 0) {
                                // The first ad inserted, which sits nearest the end, uses the else
                                // id, and the three ids then repeat in order.
                                val pageId = when (adCounter % 3) {
                                    1 -> "10024template4H"
                                    2 -> "10024template9G"
                                    else -> "10024templateQR"
                                }
                                list.add(position, SwapAdEntity(pageId))
                                ++adCounter
                            }
                        }
                        list
                    } else {
                        baseResponse.data.list
                    }
                }
                .subscribe({
                    ifViewAttached { view ->
                        view.showData(isRefresh, it)
                    }
                }, {
                    // The page that failed is asked for again by the next load more.
                    if (!isRefresh) pageCounter.decrementAndGet()
                    ifViewAttached { view ->
                        view.showErrorView()
                    }
                })
        )
    }
}
