/*
 * Tests the treasure tab, which is loaded through its router path and hosted in a plain activity.
 * It checks the three lists filled from the backend, the intents that open the make screen and the
 * section list, and the retry view shown after a failed request. It then checks the section list
 * activity's headers and templates and where each row leads. It also checks that the prettify tabs
 * load each type's sections and switch pages when a title is tapped. Every navigation is read from
 * the application's started-activity queue.
 */
package com.calvelin.gallery.android.ui.templates

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.adapter.PrettifyAdapter
import com.calvelin.gallery.android.awaitMain
import com.calvelin.gallery.android.backend
import com.calvelin.gallery.android.data.entity.TempData
import com.calvelin.gallery.android.data.entity.TemplateListBeanItem
import com.calvelin.gallery.android.ui.prettify.HotListActivity
import com.calvelin.gallery.android.ui.prettify.MakeActivity
import com.calvelin.gallery.android.ui.prettify.PrettifyFragment
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.calvelin.gallery.android.ui.swapbg.BoxListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The treasure tab and its section list. */
@RunWith(RobolectricTestRunner::class)
class TreasureTabTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /** The tab as the home screen gets it: by its route, shown in an activity. */
    private fun openTab(): Pair<AppCompatActivity, View> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The tab is looked up through the router, so its route must resolve to a Fragment.
        val tab = ARouter.getInstance().build("/treasure/fragment").navigation() as Fragment
        // commitNow creates the fragment's view at once, so requireView can be called right after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return host to tab.requireView()
    }

    private fun View.list(id: Int) = findViewById<RecyclerView>(id)

    @Test
    fun listsFromTheBackendOpenMakeAndSections() {
        backend()
        val (host, tab) = openTab()

        // One treasure-chest response fills all three lists, so once the face list has 3 rows the
        // other two are checked without waiting.
        awaitMain { tab.list(R.id.recyclerFace).adapter!!.itemCount == 3 }
        assertEquals(3, tab.list(R.id.recyclerWish).adapter!!.itemCount)
        assertEquals(3, tab.list(R.id.recyclerBg).adapter!!.itemCount)
        // Lays the window out so the face list has child views to read and tap.
        layOut(host)
        val firstFace = tab.list(R.id.recyclerFace).getChildAt(0)
        assertEquals("古风", firstFace.findViewById<TextView>(R.id.tvContent).text.toString())

        firstFace.performClick()
        // nextStartedActivity removes the intent from the queue, so the next read sees the
        // following start.
        val make = shadowOf(app).nextStartedActivity
        assertEquals(MakeActivity::class.java.name, make.component!!.className)
        assertEquals("11", make.getStringExtra("id"))
        assertEquals("face", make.getStringExtra("fromType"))
        assertEquals(true, make.getStringExtra("imgUrl")!!.endsWith("/files/face-11.mp4"))

        // The wish area opens the section list for the wish type.
        tab.findViewById<View>(R.id.llViewWish).performClick()
        val sections = shadowOf(app).nextStartedActivity
        assertEquals(BoxListActivity::class.java.name, sections.component!!.className)
        assertEquals("wish", sections.getStringExtra("fromType"))
        assertEquals("个性化祝福", sections.getStringExtra("name"))
    }

    @Test
    fun serverErrorShowsRetryAndRetryLoads() {
        // Only the first treasure-chest request fails; the retry gets the normal response.
        backend().failNext("/photo/v1/getTreasureChest")
        val (_, tab) = openTab()

        awaitMain { tab.findViewById<View>(R.id.retry_button)?.isShown == true }
        assertEquals(0, tab.list(R.id.recyclerFace).adapter!!.itemCount)
        val retry = tab.findViewById<TextView>(R.id.retry_button)
        // The retry label is set as a hint, so the text itself is empty.
        assertEquals("重试", retry.hint.toString())
        assertEquals("", retry.text.toString())
        assertEquals("加载失败", tab.findViewById<TextView>(R.id.error_text).hint.toString())

        retry.performClick()

        awaitMain { tab.list(R.id.recyclerFace).adapter!!.itemCount == 3 }
        // After a successful retry the content is shown and the retry button is hidden.
        assertEquals(true, tab.findViewById<View>(R.id.boxContent).isShown)
        assertEquals(false, tab.findViewById<View>(R.id.retry_button).isShown)
    }

    @Test
    fun sectionListShowsTheSectionsOfItsType() {
        backend()
        val intent = Intent(app, BoxListActivity::class.java)
            .putExtra("fromType", "wish").putExtra("name", "个性化祝福")
        val sections = Robolectric.buildActivity(BoxListActivity::class.java, intent).setup().get()
        val list = sections.findViewById<RecyclerView>(R.id.HotListRecyclerView)
        val adapter = list.adapter as PrettifyAdapter

        // Eight rows: two section headers, each followed by its templates, with the first template
        // at index 1.
        awaitMain { adapter.data.size == 8 }
        assertEquals(listOf("节日祝福", "日常祝福"), adapter.data.filterIsInstance<TemplateListBeanItem>().map { it.title })
        assertEquals("节日祝福1", (adapter.data[1] as TempData).title)
        layOut(sections)
        // At phone size all eight rows are laid out.
        assertEquals(8, list.childCount)

        // A header row opens that category's template list with its id and the type.
        list.getChildAt(0).performClick()
        val hot = shadowOf(app).nextStartedActivity
        assertEquals(HotListActivity::class.java.name, hot.component!!.className)
        assertEquals("3", hot.getStringExtra("id"))
        assertEquals("wish", hot.getStringExtra("framIsType"))

        // A template row opens the make screen with the template's id.
        list.getChildAt(1).performClick()
        val make = shadowOf(app).nextStartedActivity
        assertEquals(MakeActivity::class.java.name, make.component!!.className)
        assertEquals("201", make.getStringExtra("id"))
        assertEquals("wish", make.getStringExtra("fromType"))
    }

    @Test
    fun prettifyTabsShowTheSectionsOfEachType() {
        backend()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tabs = PrettifyFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tabs).commitNow()
        val pager = tabs.requireView().findViewById<ViewPager>(R.id.mViewPager)
        val titles = (tabs.requireView().findViewById<MagicIndicator>(R.id.mTablayout).navigator as CommonNavigator).titleContainer

        // The lookup is repeated on every call, because the first page's view and adapter may not
        // exist yet.
        val faceList = { tabs.childFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.NewRecyclerView) }
        awaitMain { (faceList().adapter as PrettifyAdapter).data.size == 8 }
        assertEquals("热门换脸", ((faceList().adapter as PrettifyAdapter).data[0] as TemplateListBeanItem).title)
        // One title per type.
        assertEquals(2, titles.childCount)

        // Each title is a ViewGroup whose first child is the TextView with the label.
        val wishTitle = (titles.getChildAt(1) as android.view.ViewGroup).getChildAt(0) as TextView
        assertEquals("个性化祝福", wishTitle.text.toString())
        wishTitle.performClick()
        // Tapping the second title moves the pager to page 1.
        assertEquals(1, pager.currentItem)
    }
}
