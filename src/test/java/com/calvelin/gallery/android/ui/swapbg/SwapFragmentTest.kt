/*
 * Drives the backgrounds screen against the stub backend and checks four things in order: the
 * first page, a load-more, a pull-to-refresh and a tap that opens the detail screen. The main
 * looper is advanced between gestures so each refresh or load finishes before the next one starts.
 * BackgroundState and the router are process-wide, so the @After step empties them for later
 * tests.
 */
package com.calvelin.gallery.android.ui.swapbg

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.selection.BackgroundState
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.adapter.SwapPhotoAdapter
import com.calvelin.gallery.android.awaitMain
import com.calvelin.gallery.android.backend
import com.calvelin.gallery.android.data.entity.BgTempData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The backgrounds list (/swap/list hosting /swap/fragment), paged from the backend. */
@RunWith(RobolectricTestRunner::class)
class SwapFragmentTest {

    @After
    fun reset() {
        // BackgroundState keeps the list that a tap hands over, so without this the next test
        // would start with this test's 20 items.
        BackgroundState.bgTempList.clear()
        ARouter.openDebug()
        // ARouter's destroy acts only when debug mode is on, so debug mode is switched on first;
        // the next test then initialises a fresh router.
        ARouter.getInstance().destroy()
    }

    /**
     * The adapter mixes backgrounds with ad slots, so only BgTempData rows are kept and counts and
     * ids ignore the slots.
     */
    private fun backgrounds(adapter: SwapPhotoAdapter) = adapter.data.filterIsInstance<BgTempData>()

    /**
     * The page field of every background-list request the stub backend has logged, oldest first.
     */
    private fun pages() = backend().received("/photo/v1/getBackgroundList").map { it.fields["page"] }

    @Test
    fun pagesRefreshesAndOpensTheTappedBackground() {
        // The backend's log may already hold requests from earlier tests, so only requests after
        // this count are compared.
        val requestsBefore = pages().size
        val activity = Robolectric.buildActivity(NewBgListActivity::class.java).setup().get()
        // Runs the posted work so the hosted SwapFragment is attached and has a view.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<SwapFragment>().single()
        val view = fragment.requireView()
        val recycler = view.findViewById<RecyclerView>(R.id.recyclerSwap)
        val adapter = recycler.adapter as SwapPhotoAdapter
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        assertEquals("换背景", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.appBar).visibility)

        // page 1: 20 backgrounds, an (empty) ad slot after every 4, two columns wide
        awaitMain { adapter.data.isNotEmpty() }
        // The first page holds ids 301 to 320.
        assertEquals((1..20).map { 300 + it }, backgrounds(adapter).map { it.id })
        // Each group of four backgrounds plus its slot takes five positions, so slot k sits at
        // 5k+4. With 20 backgrounds that gives 4, 9, 14, 19 and 24, and 25 rows in all.
        assertEquals(listOf(4, 9, 14, 19, 24), adapter.data.indices.filter { adapter.data[it].itemType == 2 })
        val spans = (recycler.layoutManager as GridLayoutManager).spanSizeLookup
        // A background fills one of the two columns, while an ad slot spans both.
        assertEquals(listOf(1, 2), listOf(spans.getSpanSize(0), spans.getSpanSize(4)))

        // pulling up loads page 2 (the last 6), appended
        assertTrue(refresh.autoLoadMore())
        // Advances the looper clock so the load-more animation ends and its request is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        awaitMain { backgrounds(adapter).size == 26 }
        // The second page adds ids 321 to 326.
        assertEquals(326, backgrounds(adapter).last().id)

        // pulling down reloads page 1 in place of both
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // autoRefresh returns true only when the layout accepts the refresh, so the load-more is
        // left to settle first.
        assertTrue(refresh.autoRefresh())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        awaitMain { backgrounds(adapter).size == 20 }
        // Expected requests: page 1 at start, page 2 on load-more, then page 1 again on refresh.
        assertEquals(listOf("1", "2", "1"), pages().drop(requestsBefore))

        // a tap hands the list and paging state over and opens the detail with the item's id
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Position 2 comes before the first ad slot, so it is the third background, id 303.
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SwapDetailActivity::class.java.name, started.component!!.className)
        assertEquals(303, started.getIntExtra("id", -1))
        assertEquals(20, BackgroundState.bgTempList.size)
        assertEquals(1, BackgroundState.selectedIndex)
        assertTrue(BackgroundState.enabled)
        // Opening the detail leaves the list activity running.
        assertFalse(activity.isFinishing)
    }
}
