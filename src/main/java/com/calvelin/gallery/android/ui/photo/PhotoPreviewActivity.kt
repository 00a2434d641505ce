/*
 * Full-screen pager that previews the media queued in SelectionManager.pendingMedia, with an
 * optional choice mode where a checkbox toggles each item's selection. assignViews snapshots the
 * pending list into PhotoPagerAdapter and opens at the item passed as "data"; every page change
 * then runs updateForPosition, which sets the bottom bar, the delete menu flag and the checkbox
 * for that page. Deleting from the options menu or the bottom bar first requests storage
 * permissions and then shows a confirmation dialog, and showDelSuccess removes the current page
 * and closes the screen once none remain. hideSystemUI and showSystemUI keep systemUiVisible in
 * step with the bars, and onDestroy empties the shared pending list.
 */
package com.calvelin.gallery.android.ui.photo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.adapter.PhotoPagerAdapter
import com.calvelin.gallery.android.mvp.presenter.PhotoPreviewPresenter
import com.calvelin.gallery.android.mvp.view.PhotoPreView
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import app.gallery.selection.SelectionManager
import app.gallery.media.Album
import app.gallery.media.Medium
import app.common.BooleanResultConsumer
import app.common.DataRefreshCallback
import app.common.DialogHelper
import app.common.PermissionDeniedToast
import app.stats.AppEvents
import app.stats.event.EventName
import app.gallery.util.alert
import com.alibaba.android.arouter.launcher.ARouter
import com.calvelin.gallery.android.widgets.player.VideoPlayer
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.internal.functions.Functions
import photo.callbacks.DeleteMediasAction
import photo.callbacks.DeleteMediasNestedAction
import kotlinx.android.synthetic.main.activity_photo_pager.*

@Route(path = "/gallery/photo/preview")
class PhotoPreviewActivity : BaseMvpActivity<PhotoPreView, PhotoPreviewPresenter>(),
    PhotoPreView, DataRefreshCallback {

    companion object {

        /**
         * Start page used when there is no "data" extra or the passed medium is not in the list.
         */
        const val DEFAULT_POSITION = 0
    }

    private lateinit var pagerAdapter: PhotoPagerAdapter

    // Read by onCreateOptionsMenu; updateForPosition rewrites it for each page and then
    // invalidates the menu so the change takes effect.
    private var deleteMenuVisible = false

    // Set from the "choice_mode" extra; when true the checkbox and title show, the bottom bar
    // stays hidden and no options menu is inflated.
    private var choiceMode = false

    // Lets updateForPosition avoid re-showing the action bar while the screen is in full-screen
    // mode.
    private var systemUiVisible = true

    override fun assignViews() {
        setTitle("")
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // ArrayList(...) takes a snapshot, so the pager's list is not affected when pendingMedia
        // is cleared in onDestroy or changed elsewhere.
        val pendingList = ArrayList(SelectionManager.pendingMedia)
        if (pendingList.isEmpty()) {
            // The early return leaves pagerAdapter uninitialized; it is a lateinit property, so
            // any later read of it would throw.
            finish()
            return
        }
        pagerAdapter = PhotoPagerAdapter(this, supportFragmentManager, pendingList)
        photoPager.adapter = pagerAdapter
        choiceMode = intent.getBooleanExtra("choice_mode", false)
        checkBox.visibility = if (choiceMode) View.VISIBLE else View.GONE
        tvTitle.visibility = if (choiceMode) View.VISIBLE else View.GONE
        // Matching uses equals on Medium: if "data" equals the third entry, position becomes 2; if
        // it is null or not found, position stays 0.
        val medium = intent.getParcelableExtra<Medium>("data")
        var position = DEFAULT_POSITION
        medium?.also {
            for ((index, item) in pendingList.withIndex()) {
                if (item == medium) {
                    position = index
                    break
                }
            }
        }
        // updateForPosition is called directly so the first page gets its bar, menu and checkbox
        // state without depending on a page change event.
        photoPager.currentItem = position
        updateForPosition(position)
    }

    // DataRefreshCallback entry point; it only asks the presenter to toggle full screen.
    override fun refresh() {
        presenter.toggleFullScreen()
    }

    override fun refreshAlbum(album: Album) = Unit

    fun updateForPosition(position: Int) {
        // Guards against a stale index, e.g. position 3 when the adapter holds 3 items, which
        // would otherwise overrun mediaList.
        if (position >= pagerAdapter.count) {
            return
        }
        val medium = pagerAdapter.mediaList[position]
        // Videos and GIFs hide the bottom action bar and allow the delete menu. Other items show
        // the action bar, except in choice mode, and have no delete menu.
        if (medium.isVideo || medium.isGif) {
            actionLayout.visibility = View.GONE
            deleteMenuVisible = true
        } else {
            actionLayout.visibility = if (choiceMode) View.GONE else View.VISIBLE
            deleteMenuVisible = false
            // 当不是图片、视频时，不隐藏toolbar
            if (systemUiVisible) {
                supportActionBar?.show()
            }
        }
        // Makes onCreateOptionsMenu run again so it picks up the new deleteMenuVisible.
        invalidateOptionsMenu()
        if (choiceMode) {
            // getMedia may return null, in which case the checkbox keeps its previous state.
            pagerAdapter.getMedia(position)?.also {
                checkBox.isChecked = SelectionManager.isSelected(it)
            }
        }
    }

    override fun gotoBeauty(medium: Medium) {
        // The medium travels as the "data" parcelable to the /photo/prettify route.
        val bundle = Bundle().apply {
            putParcelable("data", medium)
        }
        ARouter.getInstance().build("/photo/prettify").with(bundle).navigation()
    }

    // Slides the bottom bar down by its own measured height over 300 ms; choice mode skips this
    // because the bar is already gone there.
    override fun hideSystemUI() {
        systemUiVisible = false
        supportActionBar?.hide()
        if (!choiceMode) {
            actionLayout.apply {
                animate().translationY(measuredHeight.toFloat()).setDuration(300).start()
            }
        }
    }

    override fun setupPhotos(list: List<MultiItemEntity>) = Unit

    override fun showDelFailed() {
        "删除失败".alert(R.mipmap.icon_cha)
    }

    override fun showDelSuccess() {
        // The current page is removed before the count check, so deleting the only remaining item
        // drops the count to 0 and finishes the activity.
        pagerAdapter.removeMedia(photoPager.currentItem)
        "删除成功".alert(R.mipmap.icon_gou)
        if (pagerAdapter.count <= 0) {
            finish()
        }
    }

    override fun showSystemUI() {
        systemUiVisible = true
        supportActionBar?.show()
        if (!choiceMode) {
            // Moving translationY back to 0 undoes the slide from hideSystemUI.
            actionLayout.animate().translationY(0f).setDuration(300).start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 删除图片的回调
        if (resultCode == Activity.RESULT_OK && requestCode == 4147) {
            // Runs only when request code 4147 returns RESULT_OK; any other result leaves the
            // media untouched.
            presenter.deletePendingIntent(this)
        }
    }

    override fun onBackPressed() {
        // 横屏时返回先切回竖屏
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape, back only exits the video player's full screen on the current page.
            // The safe calls mean nothing happens if the fragment, its view or the player is
            // missing, yet back is still consumed.
            pagerAdapter.fragments[photoPager.currentItem]?.view?.findViewById<VideoPlayer>(R.id.player)?.exitFullScreen()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // In choice mode nothing is inflated, but returning true still reports the menu as
        // handled.
        if (!choiceMode) {
            menuInflater.inflate(R.menu.menu_delete_white, menu)
            menu?.findItem(R.id.menu_delete)?.isVisible = deleteMenuVisible
        }
        return true
    }

    override fun onDestroy() {
        // Cleared before super; opening a new preview while the list is empty makes assignViews
        // finish at once.
        SelectionManager.pendingMedia.clear()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menu_delete) {
            AppEvents.reportEvent(EventName.PHOTO_DELETE_CLICK)
            // Nothing happens when there is no current medium. The DeleteConfirmPrompt and
            // PermissionDeniedToast are handed to BooleanResultConsumer together with the
            // permission result.
            pagerAdapter.getMedia(photoPager.currentItem)?.also {
                // 申请存储权限后再确认删除
                val grantCallback = DeleteConfirmPrompt(it, this)
                val permissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                RxPermissions(this).request(*permissions).subscribe(
                    BooleanResultConsumer(grantCallback, PermissionDeniedToast),
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION
                )
            }
        }
        // The super result is returned even when the delete item was handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the screen follows the sensor again after returning to
        // this activity.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_photo_pager
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    override fun registerEvents() {
        photoPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Each page change recomputes the bar, the menu and the checkbox for the new page.
                updateForPosition(position)
            }
        })
        // Action codes 0, 1 and 2 select the checkbox, edit and blessing behaviours in
        // ActionClickListener; delete has its own listener.
        checkBox.setOnClickListener(ActionClickListener(0, this))
        tvActionDel.setOnClickListener(DeleteClickListener(this))
        tvActionEdit.setOnClickListener(ActionClickListener(1, this))
        tvActionPrettify.setOnClickListener(ActionClickListener(2, this))
    }

    /**
     * ActionClickListener
     *
     * @param action Int, 0: 选择, 1: 编辑, 2: 祝福语
     */
    class ActionClickListener(val action: Int, val activity: PhotoPreviewActivity)
        : View.OnClickListener {

        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    // Each branch first checks that the adapter still has media, e.g. after the
                    // last item was deleted.
                    if (getPagerAdapter(activity).mediaList.isNotEmpty()) {
                        getCurrentMedium(activity)?.also { medium ->
                            if (SelectionManager.isSelected(medium)) {
                                SelectionManager.removeMedium(medium)
                                activity.checkBox.isChecked = false
                            } else {
                                SelectionManager.addMedium(medium)
                                activity.checkBox.isChecked = true
                            }
                        }
                    }
                }
                1 -> {
                    if (getPagerAdapter(activity).mediaList.isNotEmpty()) {
                        AppEvents.reportEvent(EventName.PHOTO_EDIT_CLICK)
                        try {
                            // A null current medium ends onClick without any action.
                            val medium = getCurrentMedium(activity) ?: return
                            // GIF items get a toast instead of the editor.
                            if (medium.isGif) {
                                ToastUtils.showShort("GIF图不支持该功能")
                            } else {
                                activity.presenter.gotoBeauty(medium)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                2 -> {
                    if (getPagerAdapter(activity).mediaList.isNotEmpty()) {
                        try {
                            getCurrentMedium(activity)?.also {
                                // GIF items get a toast. Other items open the homepage on its
                                // 趣玩图 tab (index 1), where the blessings are.
                                if (it.isGif) {
                                    ToastUtils.showShort("GIF图不支持该功能")
                                } else {
                                    AppEvents.reportEvent(EventName.PHOTO_DETAIL_BLESSING_CLICK)
                                    val bundle = Bundle().apply {
                                        putInt("tab", 1)
                                    }
                                    ARouter.getInstance().build("/gallery/homepage").with(bundle).navigation()
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                else -> throw NullPointerException()
            }
        }

        companion object {

            /**
             * Reads the pager's current index each time, so the result follows swipes; it may be
             * null.
             */
            fun getCurrentMedium(activity: PhotoPreviewActivity)
                    = getPagerAdapter(activity).getMedia(activity.photoPager.currentItem)

            fun getPagerAdapter(activity: PhotoPreviewActivity): PhotoPagerAdapter =
                activity.pagerAdapter
        }
    }

    // Delete path for the bottom bar's delete view. It mirrors the menu path, but the confirmation
    // goes through PermissionGrantedDeleteAction.
    class DeleteClickListener(val activity: PhotoPreviewActivity)
        : View.OnClickListener {

        override fun onClick(v: View?) {
            // Returns before the click event is reported when there is nothing to delete.
            if (ActionClickListener.getPagerAdapter(activity).mediaList.isEmpty()) {
                return
            }
            AppEvents.reportEvent(EventName.PHOTO_DELETE_CLICK)
            try {
                val medium = ActionClickListener.getCurrentMedium(activity) ?: return
                // 申请存储权限后再确认删除
                val grantCallback = PermissionGrantedDeleteAction(medium, this)
                val permissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                RxPermissions(activity).request(*permissions).subscribe(
                    BooleanResultConsumer(grantCallback, PermissionDeniedToast),
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION
                )
            } catch (e: Exception) {
            }
        }

        class PermissionGrantedDeleteAction(val medium: Medium, val holder: DeleteClickListener)
            : () -> Unit {

            override fun invoke() {
                // The dialog text always refers to a photo, even when the current medium is a
                // video.
                DialogHelper.showMessageDialog(holder.activity, "确定删除这1张照片吗？",
                    callback = DeleteMediasNestedAction(this))
            }
        }
    }

    class DeleteConfirmPrompt(val medium: Medium, val activity: PhotoPreviewActivity)
        : () -> Unit {

        override fun invoke() {
            // Picks video or image wording from medium.isVideo, and passes DeleteMediasAction the
            // prompt itself as context for the confirmed deletion.
            DialogHelper.showMessageDialog(
                activity,
                if (medium.isVideo) "确定删除这1个视频吗？" else "确定删除这1张图片吗？",
                callback = DeleteMediasAction(this)
            )
        }
    }
}
