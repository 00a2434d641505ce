/*
 * Builds the four bottom tabs and one fragment per tab when it is created, then shows one of those
 * fragments at a time in the R.id.fragment container. A tab and its fragment share the same index,
 * so switchTab(i) shows the page for tabItems[i]. The first switch adds its fragment; each later
 * switch hides the current one and then shows or adds the target. The current fragment is held in
 * a field, so every switch depends on the one before it.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.data.entity.BottomTabItem
import com.calvelin.gallery.android.mvp.view.MainView
import com.calvelin.gallery.android.ui.WebFragment
import com.dorromex.baselib.base.mvp.BasePresenter
import com.alibaba.android.arouter.launcher.ARouter

class MainPresenter(private val fragmentManager: FragmentManager) : BasePresenter<MainView>() {

    companion object {
        const val SELECTED_TEXT_COLOR = "#3F93FF"  //底部菜单选中字体颜色
        const val UNSELECTED_TEXT_COLOR = "#303030"  //底部菜单未选中字体颜色
    }

    /**
     * fragments[i] belongs to tabItems[i], because init builds both lists in the same order.
     */
    private var fragments = arrayListOf<Fragment>()
    private var tabItems = arrayListOf<BottomTabItem>()
    private var currentIndex = 0
    /**
     * Fragment now shown; null until the first valid switchTab, which adds without hiding
     * anything.
     */
    private var fragment: Fragment? = null

    init {
        // All four tabs pass urlType 1, so init creates every fragment through the router.
        tabItems.add(BottomTabItem("换背景", SELECTED_TEXT_COLOR, UNSELECTED_TEXT_COLOR, getAssetImageUrl("ic_swap_selected"), getAssetImageUrl("ic_swap_normal"), "/swap/fragment", 1))
        tabItems.add(BottomTabItem("趣玩图", SELECTED_TEXT_COLOR, UNSELECTED_TEXT_COLOR, getAssetImageUrl("ic_prettify_selected"), getAssetImageUrl("ic_prettify_normal"), "/treasure/fragment", 1))
        tabItems.add(BottomTabItem("照片", SELECTED_TEXT_COLOR, UNSELECTED_TEXT_COLOR, getAssetImageUrl("ic_photo_selected"), getAssetImageUrl("ic_photo_normal"), "/photo/fragment", 1))
        tabItems.add(BottomTabItem("图册", SELECTED_TEXT_COLOR, UNSELECTED_TEXT_COLOR, getAssetImageUrl("ic_album_selected"), getAssetImageUrl("ic_album_normal"), "/album/fragment", 1))

        // urlType 为 1 时通过路由创建 Fragment，否则用 WebFragment 打开链接
        val createFragments = tabItems.map {
            if (it.urlType == 1)
                // The router result is cast with as, so a null or non-Fragment result throws
                // during construction.
                ARouter.getInstance().build(it.url).navigation() as Fragment
            else {
                val bundle = Bundle()
                bundle.putString("url", it.url)
                bundle.putString("title", "")
                val webFragment = WebFragment()
                webFragment.arguments = bundle
                webFragment
            }
        }
        fragments.addAll(createFragments)
    }

    private fun getAssetImageUrl(imgName: String): String {
        return "file:///android_asset/icon/$imgName.png"
    }

    fun getMenuItems(): ArrayList<BottomTabItem> {
        // Returns the presenter's own list, so any change a caller makes also changes the tabs
        // held here.
        return tabItems
    }

    /**
     * 切换tab
     */
    fun switchTab(index: Int) {
        // An index outside 0 until the fragment count is ignored and leaves the current tab
        // unchanged.
        if (index >= fragments.size || index < 0) return
        val transaction = fragmentManager.beginTransaction()
        val targetFragment = fragments[index]
        val targetId = index.toLong()
        if (fragment == null) {
            // The tag is built from the index, for example index 2 gives "android:switcher:" + the
            // container id + ":2", so a later switch can find the same fragment again.
            transaction.add(R.id.fragment, targetFragment, "android:switcher:${R.id.fragment}:$targetId")
                .commitAllowingStateLoss()
        } else if (fragment != targetFragment) {
            // A fragment already added under this index is shown again rather than added a second
            // time.
            val findFragment = fragmentManager.findFragmentByTag("android:switcher:${R.id.fragment}:$targetId")
            if (findFragment == null) {
                transaction.hide(fragment!!).add(R.id.fragment, targetFragment, "android:switcher:${R.id.fragment}:$targetId")
                    .commitAllowingStateLoss()
            } else {
                transaction.hide(fragment!!).show(findFragment).commitAllowingStateLoss()
            }
        }
        fragment = targetFragment
        currentIndex = index
    }

}
