/*
 * Drives the photo grid's selection and loading. Every selection change or query goes to the
 * shared SelectionManager object, so the selection state lives there and not in the presenter.
 * Loading first shows the view's loading state and then hands off to the inherited loadMedias with
 * -1L.
 */
package com.calvelin.gallery.android.mvp.presenter

import android.app.Activity
import app.gallery.selection.SelectionManager
import app.gallery.media.Medium
import com.calvelin.gallery.android.mvp.view.PhotoView

class PhotoPagePresenter : BasePhotoPresenter<PhotoView>() {

    fun addSelectItems(medium: Medium) {
        SelectionManager.addMedium(medium)
    }

    fun unSelectItem(medium: Medium) {
        SelectionManager.removeMedium(medium)
    }

    /**
     * 全选
     */
    fun selectAll() {
        // Only the Medium entries of the inherited media list are added, and any other element
        // types are skipped. After that the view is told to mark every item as selected.
        SelectionManager.addMediums(media.filterIsInstance<Medium>())
        ifViewAttached { view: PhotoView -> view.selectAllItems() }
    }

    /**
     * 清除选择
     */
    fun clearSelect() {
        SelectionManager.clearSelection()
    }

    fun getSelectCount(): Int {
        return SelectionManager.getSelectedCount()
    }

    fun loadMedias(activity: Activity) {
        ifViewAttached { view: PhotoView -> view.showLoadingView() }
        loadMedias(activity, -1L)
    }

    fun isSelect(medium: Medium): Boolean {
        return SelectionManager.isSelected(medium)
    }

    /**
     * 切换选择
     */
    fun toggleSelect(medium: Medium) {
        // The current state is read from SelectionManager, so the toggle also flips selections
        // that were made through other callers.
        if (isSelect(medium)) {
            unSelectItem(medium)
        } else {
            addSelectItems(medium)
        }
    }


    fun addSelectItems(mediums: List<Medium>) {
        SelectionManager.addMediums(mediums)
    }

    fun unSelectItems(mediums: List<Medium>) {
        SelectionManager.removeMediums(mediums)
    }
}
