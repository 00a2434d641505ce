/*
 * Shows the photos of one album in a hosted fragment and runs album actions from the toolbar menu.
 * The album comes in as a parcelable intent extra and is shared with the presenter. Presenter
 * callbacks for rename, delete and adding media update the title, refresh the fragment and post a
 * RefreshAlbumEvent on RxBus so other screens reload. A selection mode swaps the toolbar for a
 * DeleteActionView bar added to the content view; the activity observes the SelectionManager
 * notifier to keep that bar's counts current, and cancelling or pressing back leaves the mode.
 * Media picking goes through a routed picker with request code 4145, and its result opens a
 * copy-or-move list.
 */
package com.calvelin.gallery.android.ui.album

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.calvelin.gallery.android.data.entity.PopupItem
import com.calvelin.gallery.android.data.event.RefreshAlbumEvent
import com.calvelin.gallery.android.mvp.presenter.AlbumItemPresenter
import com.calvelin.gallery.android.mvp.view.PhotoGridView
import com.calvelin.gallery.android.ui.photo.SimplePhotoFragment
import com.calvelin.gallery.android.views.AlbumAttachPopupView
import com.calvelin.gallery.android.views.DeleteActionView
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dorromex.baselib.rxbus.RxBus
import app.gallery.album.dialog.AddPhotosToAlbumListener
import app.gallery.album.dialog.StoragePermissionListener
import app.common.DeleteActionCallback
import app.common.ScheduleTransformer
import app.gallery.util.alert
import app.gallery.selection.SelectionManager
import app.gallery.media.Album
import com.orhanobut.logger.Logger
import app.util.DensityUtils
import io.reactivex.rxjava3.core.Observable as RxObservable
import me.jessyan.autosize.internal.CancelAdapt
import java.util.Observable
import java.util.Observer
import java.util.concurrent.TimeUnit

/**
 * Reached through ARouter at this path; callers must put the album under the "data" extra, or the
 * screen closes at once.
 */
@Route(path = "/album/photo")
class AlbumItemActivity : BaseMvpActivity<PhotoGridView, AlbumItemPresenter>(), PhotoGridView,
    DeleteActionCallback, Observer, CancelAdapt {
    /**
     * Set only in assignViews once an album is found; every other method that reads it relies on
     * that having happened.
     */
    lateinit var photoFragment: SimplePhotoFragment
    /**
     * Null only when the extra is missing; refreshAlbum replaces it with the presenter's newer
     * copy.
     */
    var album: Album? = null
    /**
     * Keeps onDeleteAction from running twice and makes the back key leave selection mode instead
     * of closing the screen.
     */
    private var inDeleteMode = false
    private var deleteActionView: DeleteActionView? = null

    /**
     * Picked by index when building the popup: 0 add photos, 1 multi-select, 2 rename, 3 delete
     * album.
     */
    val menuTitles = arrayOf("添加照片", "多选", "修改相册名称", "删除相册")
    override fun onBackPressed() {
        if (inDeleteMode) {
            onCancel()
            return
        }
        super.onBackPressed()
    }

    override fun assignViews() {
        // With no album nothing else is set up, so the fragment stays uninitialized.
        album = intent.getParcelableExtra("data")
        if (album == null) {
            finish()
            return
        }
        // The presenter gets the album before the fragment exists, so its later callbacks act on
        // this album.
        presenter.album = album
        Logger.d("album:$album")
        album?.let {
            // Only non-system albums show the empty-state button, and tapping it opens the media
            // picker.
            photoFragment =
                SimplePhotoFragment.newInstance(
                    it.albumId,
                    showEmptyButton = !it.isSystem
                )
            photoFragment.externalClickListener = View.OnClickListener {
                openMediaPicker()
            }

            DensityUtils.addFragment(supportFragmentManager, photoFragment, R.id.frame)
            title = it.displayName
        }
    }

    /**
     * The options menu is rebuilt so onCreateOptionsMenu sees the new system flag and count.
     */
    override fun refreshAlbum(album: Album) {
        Logger.d("相册刷新：$album")
        this.album = album
        title = album.displayName
        photoFragment.refreshAlbum(album)
        invalidateOptionsMenu()
    }

    /**
     * Unlike refreshAlbum, this keeps the stored album and only updates the title and fragment,
     * then closes the progress dialog and tells other screens to reload.
     */
    override fun renameEmptySuccess(album: Album) {
        Logger.d("相册刷新：$album")
        title = album.displayName
        photoFragment.refreshAlbum(album)
        invalidateOptionsMenu()
        hideProgressDialog()
        RxBus.getDefault().bus?.onNext(RefreshAlbumEvent())
    }

    override fun onDestroy() {
        // the fragment is never created when the activity finishes early without an album
        if (::photoFragment.isInitialized) {
            photoFragment.externalClickListener = null
        }
        // Pairs with the addObserver in registerEvents, so the notifier keeps no reference to this
        // finished activity.
        SelectionManager.notifier.deleteObserver(this)
        super.onDestroy()
    }

    /**
     * A system album with count 0 gets no menu at all; one with photos gets only multi-select;
     * every other album gets the "more" menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (album?.isSystem == true) {
            if ((album?.count ?: 0L) > 0L) {
                menuInflater.inflate(R.menu.menu_multi_select, menu)
            }
        } else {
            menuInflater.inflate(R.menu.menu_album_more, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // System albums offer only multi-select; other albums offer add, rename and delete, plus
        // multi-select when the adapter holds at least one item.
        if (item.itemId == R.id.menu_more) {
            val action = if (album?.isSystem == true) {
                arrayOf(PopupItem(menuTitles[1], R.drawable.ic_popup_select))
            } else {
                if (photoFragment.photoAdapter.itemCount <= 0) {
                    arrayOf(
                        PopupItem(menuTitles[0], R.drawable.ic_popup_add),
                        PopupItem(menuTitles[2], R.drawable.ic_popup_edit),
                        PopupItem(menuTitles[3], R.drawable.ic_popup_del)
                    )
                } else {
                    arrayOf(
                        PopupItem(menuTitles[0], R.drawable.ic_popup_add),
                        PopupItem(menuTitles[1], R.drawable.ic_popup_select),
                        PopupItem(menuTitles[2], R.drawable.ic_popup_edit),
                        PopupItem(menuTitles[3], R.drawable.ic_popup_del)
                    )
                }
            }

            // The popup is anchored below the toolbar, 10 dp down, and StoragePermissionListener
            // gets the tapped item.
            val menuPopup = XPopup.Builder(context)
                .isTouchThrough(false)
                .setDestroyOnDismiss(true)
                .popupWidth(-1)
                .isDragDismiss(true) //拖动手势关闭
                .isDarkTheme(true)
                .atView(findViewById(R.id.toolBar))
                .popupAnimation(PopupAnimation.NoAnimation) //设置无动画
                .requestFocus(false)
                .offsetY(DensityUtils.dp2px(10f)).asCustom(
                    AlbumAttachPopupView(
                        context,
                        action,
                        selectListener = StoragePermissionListener(this)
                    )
                )
            menuPopup.show()
            return true
        }
        // Starting selection mode is left to the fragment.
        if (item.itemId == R.id.menu_select) {
            photoFragment.registerActionModeListener()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun renameFailed(errorMsg: String) {
        errorMsg.alert(R.mipmap.icon_cha)
    }

    override fun renameSuccess() {
        "修改成功".alert(R.mipmap.icon_gou)
        hideProgressDialog()
        RxBus.getDefault().bus?.onNext(RefreshAlbumEvent())
    }

    /**
     * A failed delete shows nothing; a successful one only broadcasts a refresh.
     */
    override fun showDelFailed() {}
    override fun showDelSuccess() {
        RxBus.getDefault().bus?.onNext(RefreshAlbumEvent())
    }

    /**
     * While true, the fragment skips the reloads its observer would trigger.
     */
    override fun resetFragmentPause(isPause: Boolean) {
        photoFragment.skipObserverReload = isPause
    }

    override fun delAlbumSuccess() {

        Logger.i("删除成功，刷新媒体库")
        "删除成功".alert(R.mipmap.icon_gou)
        // The success alert shows first and the screen closes one second later; the timer is kept
        // in the presenter's disposables.
        presenter.addDisposable(
            RxObservable.timer(1000, TimeUnit.MILLISECONDS).compose(ScheduleTransformer.applySchedulers())
                .subscribe { finish() })

        RxBus.getDefault().bus?.onNext(RefreshAlbumEvent())
    }

    override fun delAlbumFailed(errorMsg: String) {
        errorMsg.alert(R.mipmap.icon_cha)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 4145 is the request code used by openMediaPicker; cancelled or other results are
        // ignored.
        if (requestCode == 4145 && resultCode == RESULT_OK) {
            Logger.d("接受到结果，开始复制文件")
            album?.let { album ->
                XPopup.Builder(context).apply {
                    popupInfo.hasShadowBg = false
                    popupInfo.isDarkTheme = true
                    popupInfo.hasBlurBg = false
                    popupInfo.isTouchThrough=true
                    popupInfo.isRequestFocus=false
                }.asBottomList(
                    "", arrayOf(
                        "复制",
                        "移动"
                    ), null, -1,
                    AddPhotosToAlbumListener(album, this),
                    R.layout.item_album_popup_bottom,
                    R.layout.item_album_popup_item
                ).show()
            }
        }

    }

    override fun addMediasSuccess(vararg paths: String) {
        "添加成功".alert(R.mipmap.icon_gou)
    }

    override fun addMediasFailed() {
        "添加失败".alert(R.mipmap.icon_cha)
    }

    /**
     * The new listener is given to a freshly made bar each time selection mode starts.
     */
    override fun onDeleteAction(deleteActionListener: DeleteActionView.OnDeleteActionListener) {
        if (inDeleteMode) return
        inDeleteMode = true
        // The bar of an earlier selection mode is taken out, so only one stays in the content view.
        deleteActionView?.let { findViewById<ViewGroup>(android.R.id.content).removeView(it) }
        deleteActionView = DeleteActionView(this)
        deleteActionView?.apply {
            onDeleteActionListener = deleteActionListener
        }
        findViewById<ViewGroup>(android.R.id.content).addView(deleteActionView)
        // The toolbar fades and slides up by its own height over 300 ms, then becomes INVISIBLE so
        // its layout space is kept for the return animation.
        findViewById<Toolbar>(R.id.toolBar).animate()
            .alpha(0f)
            .translationY(-findViewById<Toolbar>(R.id.toolBar).height.toFloat())
            .setDuration(300).withEndAction {
                findViewById<Toolbar>(R.id.toolBar).visibility = View.INVISIBLE
            }
            .start()
        // The bar is shown only after it is attached to the content view.
        deleteActionView?.let { DeleteActionView.showActions(it, false, 0) }
    }


    /**
     * The bar is only hidden, not removed; the next onDeleteAction takes it out before adding a
     * new one.
     */
    override fun onCancel() {
        inDeleteMode = false
        deleteActionView?.let { DeleteActionView.hideActions(it, false, 0) }
        // The toolbar is made visible at the start, so the fade-in and slide back to 0 can be
        // seen.
        findViewById<Toolbar>(R.id.toolBar).animate()
            .alpha(1f)
            .translationY(0f)
            .setDuration(300).withStartAction {
                findViewById<Toolbar>(R.id.toolBar).visibility = View.VISIBLE
            }
            .start()
        SelectionManager.clearSelection()
    }

    override fun registerEvents() {
        // From now on, each selection change calls update.
        SelectionManager.notifier.addObserver(this)
    }

    /**
     * Called by the SelectionManager notifier on each change; it updates the action bar, and does
     * nothing when the bar was never created.
     */
    override fun update(observable: Observable?, data: Any?) {
        // Passes the current selected count and the selection limit so the bar can redraw its
        // state.
        deleteActionView?.updateSelectionState(
            SelectionManager.getSelectedCount(),
            SelectionManager.maxSelectable
        )
    }

    companion object {
        const val defaultIndex = 0
        /**
         * An extension on the activity, so it is called as a plain method from assignViews.
         * Clearing first makes the picker open with nothing selected; choice_mode asks the picker
         * to return a selection, which comes back in onActivityResult.
         */
        fun AlbumItemActivity.openMediaPicker() {
            SelectionManager.clearSelection()

            val bundle = Bundle()
            bundle.putBoolean("choice_mode", true)

            ARouter.getInstance()
                .build("/gallery/media")
                .with(bundle)
                .navigation(this, 4145)
        }
    }

    /**
     * This layout must hold R.id.frame for the fragment and R.id.toolBar, which the menu popup and
     * selection mode use.
     */
    override fun getLayoutResId(): Int
        = R.layout.activity_album_photo

    override fun setupPhotos(photos: List<MultiItemEntity>) {

    }

}
