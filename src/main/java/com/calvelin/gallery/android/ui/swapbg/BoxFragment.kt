/*
 * Shows three lists (faces, wishes, backgrounds) filled from one presenter request. assignViews
 * configures the toolbar, gives each RecyclerView an adapter and a spacing decoration, and wires
 * the click listeners. It then calls presenter.getList, which answers through setListData or
 * setListErrData. The LoadingLayout switches to its content or error layout depending on which
 * callback arrives, and its retry hook goes to a BoxClickListener. The three list fields hold the
 * data last handed to the adapters.
 */
package com.calvelin.gallery.android.ui.swapbg

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.swap.BackgroundItemClickListener
import app.swap.FaceItemClickListener
import app.swap.SwapListClickListener
import app.swap.WishItemClickListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.adapter.BoxBgAdapter
import com.calvelin.gallery.android.adapter.BoxFaceAdapter
import com.calvelin.gallery.android.adapter.BoxWishAdapter
import com.calvelin.gallery.android.data.entity.Background
import com.calvelin.gallery.android.data.entity.BoxListBean
import com.calvelin.gallery.android.data.entity.Face
import com.calvelin.gallery.android.data.entity.Wish
import com.calvelin.gallery.android.mvp.presenter.BoxPresenter
import com.calvelin.gallery.android.mvp.view.BoxView
import com.calvelin.gallery.android.widgets.decoration.PrettifySpanMarginDecoration
import com.dorromex.baselib.base.mvp.BaseMvpFragment
import com.dorromex.baselib.view.LoadingLayout
import app.swap.BoxClickListener

@Route(path = "/treasure/fragment")
class BoxFragment : BaseMvpFragment<BoxView, BoxPresenter>(), BoxView {

    /**
     * Initialized in assignViews; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var boxAdapterFace: BoxFaceAdapter         //人脸
    lateinit var boxAdapterWish: BoxWishAdapter         //愿兽
    lateinit var boxAdapterBg: BoxBgAdapter
    /**
     * setListData replaces these lists with the bean's own lists rather than merging into them.
     */
    var faceList: MutableList<Face> = ArrayList()
    var wishList: MutableList<Wish> = ArrayList()
    var backgroundList: MutableList<Background> = ArrayList()

    override fun getLayoutResId() = R.layout.box_layout

    override fun registerEvents() {
    }

    /**
     * All lookups go through requireView, so this must run once the fragment's view exists; the
     * view parameter is not used.
     */
    override fun assignViews(view: View) {
        requireView().findViewById<Toolbar>(R.id.toolBar).title = "趣玩图"
        requireView().findViewById<Toolbar>(R.id.toolBar).navigationIcon = null
        requireView().findViewById<Toolbar>(R.id.toolBar).findViewById<TextView>(R.id.tv_tbar_right).visibility = View.VISIBLE
        boxAdapterFace = BoxFaceAdapter()
        boxAdapterWish = BoxWishAdapter()
        this.boxAdapterBg = BoxBgAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerFace).adapter = this.boxAdapterFace
        requireView().findViewById<RecyclerView>(R.id.recyclerWish).adapter = this.boxAdapterWish
        requireView().findViewById<RecyclerView>(R.id.recyclerBg).adapter = this.boxAdapterBg
        requireView().findViewById<RecyclerView>(R.id.recyclerFace).addItemDecoration(PrettifySpanMarginDecoration())
        requireView().findViewById<RecyclerView>(R.id.recyclerWish).addItemDecoration(PrettifySpanMarginDecoration())
        requireView().findViewById<RecyclerView>(R.id.recyclerBg).addItemDecoration(PrettifySpanMarginDecoration())
        // BoxClickListener gets a numeric code and this fragment, so one listener class serves
        // several targets. The codes are 0 for the toolbar action, 1 for the face header, 2 for
        // the wish header and 3 for the error retry.
        requireView().findViewById<TextView>(R.id.tv_tbar_right).setOnClickListener(BoxClickListener(0, this))
        this.boxAdapterFace.setOnItemClickListener(FaceItemClickListener(this))
        this.boxAdapterWish.setOnItemClickListener(WishItemClickListener(this))
        // Unlike the face and wish listeners, the background item listener and
        // SwapListClickListener get no fragment reference.
        boxAdapterBg.setOnItemClickListener(BackgroundItemClickListener())
        requireView().findViewById<LinearLayout>(R.id.llViewFace).setOnClickListener(BoxClickListener(1, this))
        requireView().findViewById<LinearLayout>(R.id.llViewWish).setOnClickListener(BoxClickListener(2, this))
        requireView().findViewById<LinearLayout>(R.id.llViewBg).setOnClickListener(SwapListClickListener)
        requireView().findViewById<LoadingLayout>(R.id.BoxloadingLayout).errorRetryListener = BoxClickListener(3, this)
        // Requested last, after the adapters and listeners exist, so the result callbacks can fill
        // them.
        presenter.getList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports a tab click only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            app.stats.AppEvents.clickMainTab("趣玩图")
        }
    }

    /**
     * requireView throws IllegalStateException if the view is gone when the result arrives, so
     * this must run while the view exists. The content layout is shown before the adapters receive
     * their data.
     */
    override fun setListData(bean: BoxListBean) {
        faceList = bean.face
        wishList = bean.wish
        backgroundList = bean.background
        requireView().findViewById<LoadingLayout>(R.id.BoxloadingLayout).showLayout(requireView().findViewById<LoadingLayout>(R.id.BoxloadingLayout).contentViewId)
        boxAdapterFace.setNewData(faceList)
        boxAdapterWish.setNewData(wishList)
        boxAdapterBg.setNewData(backgroundList)

    }

    /**
     * Switches to the error layout; the adapters keep whatever data they last had.
     */
    override fun setListErrData() {
        requireView().findViewById<LoadingLayout>(R.id.BoxloadingLayout).showLayout(requireView().findViewById<LoadingLayout>(R.id.BoxloadingLayout).errorLayoutId)

    }

}
