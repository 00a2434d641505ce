/*
 * Photo tab of the main screen, built on SimplePhotoFragment with its own layout, toolbar menu and
 * PhotoPagePresenter. Choosing the select menu item calls registerActionModeListener. The
 * onShowStart and onHideStart overrides switch the grid into and out of selection mode while
 * sliding the toolbar out and back in. Each time the fragment is shown again it reports a main-tab
 * click.
 */
package com.calvelin.gallery.android.ui.photo

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.facade.annotation.Route
import app.gallery.selection.SelectionManager
import app.stats.AppEvents
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.mvp.presenter.PhotoPagePresenter
import com.dorromex.baselib.base.mvp.mosby.MvpPresenter

/**
 * 图片首页，作为首页的一个Fragment显示
 */
@Route(path = "/photo/fragment")
class IndexPhotoFragment : SimplePhotoFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_photo_index
    }

    override fun assignViews(view: View) {
        super.assignViews(view)

        requireView().findViewById<Toolbar>(R.id.toolBar).title = "照片"
        requireView().findViewById<Toolbar>(R.id.toolBar).navigationIcon = null

        requireView().findViewById<Toolbar>(R.id.toolBar).inflateMenu(R.menu.menu_photo)
        requireView().findViewById<Toolbar>(R.id.toolBar).setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.menu_select) {
                // Only the select item has an action, but every item is reported as handled
                // because the listener always returns true.
                registerActionModeListener()
            }
            true
        }
    }

    override fun onHideStart() {
        choiceMode = false
        photoAdapter.selectMode = false
        photoAdapter.notifyDataSetChanged()

        // Visibility is restored in the start action, so the fade-in and slide-down are seen from
        // the first frame.
        requireView().findViewById<Toolbar>(R.id.toolBar).animate()
            .alpha(1f).translationY(0f).setDuration(300L)
            .withStartAction { requireView().findViewById<Toolbar>(R.id.toolBar).visibility = View.VISIBLE }
            .start()
    }

    override fun createPresenter(): PhotoPagePresenter {
        return PhotoPagePresenter()
    }

    override fun onShowStart() {
        // Clearing first makes each new selection session start empty instead of carrying over
        // media chosen earlier.
        SelectionManager.clearSelection()

        choiceMode = true
        photoAdapter.selectMode = true
        photoAdapter.notifyDataSetChanged()
        // The toolbar slides up by its own height while fading out. It turns INVISIBLE only when
        // the animation ends, and since it is not GONE it keeps its layout space.
        requireView().findViewById<Toolbar>(R.id.toolBar).animate()
            .alpha(0f).translationY(-requireView().findViewById<Toolbar>(R.id.toolBar).height.toFloat()).setDuration(
                300L
            ).withEndAction { requireView().findViewById<Toolbar>(R.id.toolBar).visibility = View.INVISIBLE }
            .start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // With hidden false the tab has just been shown again, so the click is logged only on
            // becoming visible.
            AppEvents.clickMainTab("照片")
        }
    }
}
