/*
 * Opens a category's template list with the extras the section list passes, and checks what it
 * loads. It first checks the first page of 12, then triggers load-more and checks the appended
 * rows. Finally it checks the page, category_id and pagesize fields of the last two template
 * requests the stub backend logged.
 */
package com.calvelin.gallery.android.ui.templates

import android.app.Application
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.adapter.PrettifyListAdapter
import com.calvelin.gallery.android.awaitMain
import com.calvelin.gallery.android.backend
import com.calvelin.gallery.android.ui.prettify.HotListActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A category's templates, page by page. */
@RunWith(RobolectricTestRunner::class)
class HotListActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    @Test
    fun firstPageThenLoadMoreGivesPageTwo() {
        // Handle to the stub backend; its request log is read at the end of the test.
        val server = backend()
        val intent = Intent(app, HotListActivity::class.java)
            .putExtra("id", "3").putExtra("name", "节日祝福").putExtra("framIsType", "wish")
        val hot = Robolectric.buildActivity(HotListActivity::class.java, intent).setup().get()
        val adapter = hot.findViewById<RecyclerView>(R.id.HotListRecyclerView).adapter as PrettifyListAdapter
        val refresh = hot.findViewById<SmartRefreshLayout>(R.id.refresh_layout)

        // The first page is 12 templates, matching the pagesize the request sends.
        awaitMain { adapter.data.size == 12 }
        assertEquals("模板3-1", adapter.data[0].title)

        // Gives the window a phone size so the list binds rows, which load-more needs.
        layOut(hot)
        refresh.autoLoadMore()
        // Page 2 adds only two templates, so 14 rows in all, and index 12 is the 13th template.
        awaitMain { adapter.data.size == 14 }
        assertEquals("模板3-13", adapter.data[12].title)
        // Only the last two requests are compared, because earlier tests may have logged some too.
        val pages = server.received("/photo/v1/getCategoryTemplate").takeLast(2)
        assertEquals(listOf("1", "2"), pages.map { it.fields["page"] })
        assertEquals("3", pages[1].fields["category_id"])
        assertEquals("12", pages[1].fields["pagesize"])
    }
}
