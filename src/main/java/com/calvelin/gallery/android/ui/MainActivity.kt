/*
 * Hosts the home screen: a custom bottom bar whose tabs come from the presenter, tab switching
 * handled by the presenter through the fragment manager, and a delete-mode overlay. On start it
 * clears stale fragments after a recreate, builds the tab bar, selects the home tab and handles
 * the launching intent. Later intents go through the same handler. A "data" extra is parsed as
 * JSON and routed by its type, and a "tab" extra switches tabs. Delete mode lays a
 * DeleteActionView over the content and hides the bar, and the overlay's count stays in sync by
 * observing the selection notifier.
 */
package com.calvelin.gallery.android.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.DeleteActionCallback
import app.listener.BottomNavListener
import app.gallery.selection.SelectionManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.calvelin.gallery.android.data.entity.PushBean
import com.calvelin.gallery.android.mvp.presenter.MainPresenter
import com.calvelin.gallery.android.mvp.view.MainView
import com.calvelin.gallery.android.views.BottomNavigationViewEx
import com.calvelin.gallery.android.views.DeleteActionView
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import com.orhanobut.logger.Logger
import java.util.Observable
import java.util.Observer

/**
 * Registered with ARouter under this path so other screens can open it by path; it also observes
 * the SelectionManager notifier as a java.util.Observer.
 */
@Route(path = "/gallery/homepage")
class MainActivity : BaseMvpActivity<MainView, MainPresenter>(), MainView,
    DeleteActionCallback, Observer {
    companion object {
        /**
         * Tab index that is selected and switched to when the views are first set up.
         */
        const val homeTabIndex = 0
    }

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun assignViews() {
        // After a recreate, every fragment the manager restored is detached and removed in one
        // transaction before the tab bar is rebuilt; any exception here is swallowed.
        if (savedInstanceState != null) {
            Logger.i("MainActivity重启，需要重新绘制")
            val fragmentManager = supportFragmentManager
            try {
                val ft = fragmentManager.beginTransaction()
                fragmentManager.fragments.apply {
                    forEach {
                        Logger.d("fragment:$it")
                        it?.run {
                            ft.detach(this).remove(this)
                        }
                    }
                }
                // commitAllowingStateLoss does not throw if the state has already been saved when
                // this runs.
                ft.commitAllowingStateLoss()
            } catch (e: java.lang.Exception) {
            }
        }
        val navView =
            findViewById<BottomNavigationViewEx>(R.id.navView)
        val menus =
            presenter.getMenuItems()

        // one row of tabs: a grid with one span per menu item
        navView.recyclerView.layoutManager =
            GridLayoutManager(navView.context, menus.size, RecyclerView.VERTICAL, false)
        // The bar and the presenter are both pointed at tab 0 first; handleIntent may then move to
        // another tab if the intent carries one.
        navView.selectedIndex = homeTabIndex
        navView.adapter.setItems(menus)
        presenter.switchTab(homeTabIndex)
        //处理intent跳转
        handleIntent(intent)
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means no press yet.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Back first leaves delete mode if it is active; otherwise exiting takes two presses within
     * 2000 ms. Example: a press at t=5000 shows the toast and stores 5000, and a press at 6500 is
     * 1500 ms later, so it exits; a press at 7500 would be 2500 ms later and would only show the
     * toast again.
     */
    override fun onBackPressed() {
        if (inDeleteMode) {
            onCancel()
            return
        }
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis()
            ToastUtils.showShort("再次点击退出APP")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The observer added here is removed in onDestroy; item clicks on the bar go to
     * BottomNavListener and tab selections are passed on to the presenter.
     */
    override fun registerEvents() {
        //更新计数器
        SelectionManager.notifier.addObserver(this)
        val navView =
            findViewById<BottomNavigationViewEx>(R.id.navView)
        navView.apply {
            adapter.setOnItemClickListener(BottomNavListener(this))
            setOnTabSelectedListener(object : BottomNavigationViewEx.OnTabSelectedListener {
                override fun onTabSelected(position: Int) {
                    presenter.switchTab(position)
                }
            })
        }
    }

    //保存状态的 重构时使用
    var savedInstanceState: Bundle? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Stored before super.onCreate so assignViews can check it even if the base class calls it
        // during that call.
        this.savedInstanceState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    /**
     * The presenter gets the support fragment manager, the same one that assignViews clears after
     * a recreate.
     */
    override fun createPresenter(): MainPresenter = MainPresenter(supportFragmentManager)

    /**
     * Intents sent to an already running instance go through the same handler as the launching
     * one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Handles two separate extras: "data", a JSON PushBean whose type picks the route, and "tab",
     * an index to switch to. A blank data string returns from the whole method, so a "tab" extra
     * in the same intent is skipped too; an unknown type does nothing.
     */
    private fun handleIntent(intent: Intent?) {
        intent?.run {
            if (hasExtra("data")) {
                val data = getStringExtra("data")
                if (data.isNullOrBlank()) return
                GsonUtils.fromJson(
                    data,
                    PushBean::class.java
                ).let { pushBean ->
                    when (pushBean.type) {
                        "h5" -> {
                            // "h5" opens the /base/h5 route with the url as an argument, "app"
                            // uses the url itself as a route path, and "uri" opens it with
                            // ACTION_VIEW.
                            ARouter.getInstance().build("/base/h5")
                                .withString("url", pushBean.url)
                                .navigation()
                        }

                        "app" -> {
                            //打开对应的路由页面
                            ARouter.getInstance().build(pushBean.url)
                                .navigation()
                        }

                        "uri" -> {
                            val viewIntent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(pushBean.url)
                            )
                            // The NEW_TASK flag lets the view intent start its target outside this
                            // activity's task.
                            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // No installed app may handle the address; the home screen stays.
                            try {
                                startActivity(viewIntent)
                            } catch (e: ActivityNotFoundException) {
                            }
                        }
                    }
                }
            }
            //切换到特定的tab位置
            if (hasExtra("tab")) {
                // A missing value defaults to 0. A new index is applied only when it differs from
                // the current one: the bar index, the adapter highlight and the redraw are set by
                // hand, and then the tab listener is called directly so the presenter switches
                // just as it does on a tap.
                getIntExtra("tab", 0).let {
                    //切换主页
                    val navView =
                        findViewById<BottomNavigationViewEx>(R.id.navView)
                    if (navView.selectedIndex != it) {
                        navView.selectedIndex = it
                        navView.adapter.selectedPosition = it
                        navView.adapter.notifyDataSetChanged()
                        navView.onTabSelectedListener?.onTabSelected(it)
                    }
                }
            }
        }
    }

    /**
     * Overlay created when delete mode is entered; its reference is released in onDestroy.
     */
    private var deleteActionView: DeleteActionView? = null
    /**
     * A second request while already in delete mode is ignored. The overlay is added over the
     * whole content view with the caller's listener and then shown. Over 300 ms the bar fades out
     * and slides down by its own height, and at the end it becomes INVISIBLE, which keeps its
     * space in the layout.
     */
    override fun onDeleteAction(deleteActionListener: DeleteActionView.OnDeleteActionListener) {
        if (inDeleteMode) return
        inDeleteMode = true
        deleteActionView = DeleteActionView(this)
            .apply {
                onDeleteActionListener = deleteActionListener
            }
        findViewById<ViewGroup>(android.R.id.content).addView(deleteActionView)
        deleteActionView?.apply {
            DeleteActionView.showActions(this, false, 0)
        }
        val navView = findViewById<BottomNavigationViewEx>(R.id.navView)
        navView
            .animate()
            .alpha(0f)
            .translationY(findViewById<FrameLayout>(R.id.navView).height.toFloat())
            .setDuration(300)
            .withEndAction {
                navView.visibility = View.INVISIBLE
            }
            .start()
    }

    /**
     * Leaves delete mode: hides the overlay and drops its listener, makes the bar visible as its
     * 300 ms fade and slide back to place starts, and then clears the selection.
     */
    override fun onCancel() {
        inDeleteMode = false
        deleteActionView?.apply {
            DeleteActionView.hideActions(this, false, 0)
        }
        deleteActionView?.onDeleteActionListener = null
        findViewById<BottomNavigationViewEx>(R.id.navView)
            .animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(300)
            .withStartAction {
                findViewById<FrameLayout>(R.id.navView).visibility =
                    View.VISIBLE
            }
            .start()
        SelectionManager.clearSelection()
    }

    /**
     * Stops delete mode from being entered twice and makes a back press cancel it.
     */
    private var inDeleteMode = false

    /**
     * Called by the selection notifier; sends the current selected count and the maximum to the
     * overlay, and does nothing before delete mode has first been entered.
     */
    override fun update(o: Observable?, arg: Any?) {
        deleteActionView?.updateSelectionState(
            SelectionManager.getSelectedCount(),
            SelectionManager.maxSelectable
        )
    }

    /**
     * The listener and overlay references are dropped and the observer is removed, so the notifier
     * no longer calls or holds this activity.
     */
    override fun onDestroy() {
        deleteActionView?.onDeleteActionListener = null
        deleteActionView = null
        SelectionManager.notifier.deleteObserver(this)
        super.onDestroy()
    }
}
