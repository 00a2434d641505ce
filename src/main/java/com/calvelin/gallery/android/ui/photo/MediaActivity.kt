/*
 * Hosts a SimplePhotoFragment in R.id.frame for one album and sets it up in one of three modes
 * chosen from the launching intent. The modes are a system ACTION_PICK request, an in-app pick
 * requested through the isPick extra, or plain browsing that may run in choice mode. In choice
 * mode a completion menu item appears. Once SelectionManager holds at least one medium, that item
 * finishes the activity with RESULT_OK. The chosen media stay in SelectionManager rather than
 * being put in a result intent.
 */
package com.calvelin.gallery.android.ui.photo

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import app.gallery.selection.SelectionManager
import com.bagua.zmalbum.R
import com.blankj.utilcode.util.ToastUtils
import com.calvelin.gallery.android.mvp.presenter.MediaPresenter
import com.calvelin.gallery.android.mvp.view.MediaView
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import app.util.DensityUtils

@Route(path = "/gallery/media")
class MediaActivity : BaseMvpActivity<MediaView, MediaPresenter>(),
    MediaView {

    var choiceMode = false
    lateinit var simplePhotoFragment: SimplePhotoFragment

    override fun registerEvents() {}

    var isPick = false
    var isImage = false
    var isVideo = false

    /**
     * 相册id
     */
    var albumId: Long = -1

    override fun getLayoutResId(): Int {
        return R.layout.activity_media
    }

    override fun assignViews() {

        //初始化ActionBar
        title = "照片库"
        if (intent != null) {
            // When the albumId extra is absent, the value -1 is used and passed to the fragment
            // unchanged.
            albumId = intent.getLongExtra("albumId", -1)
            choiceMode = intent.getBooleanExtra("choice_mode", false)
            val extraTitle = intent.getStringExtra("title")
            if (extraTitle != null) {
                title = extraTitle
            }
        }

        // Both pick branches force choiceMode off, so onCreateOptionsMenu never inflates the
        // completion menu for a pick.
        if (Intent.ACTION_PICK == intent.action) {
            isPick = true
            choiceMode = false
            if (intent.type != null && intent.type!!.startsWith("image/")) {
                isImage = true
            } else if (intent.type == "vnd.android.cursor.dir/image") {
                isImage = true
            }
            if (intent.type != null && intent.type!!.startsWith("video/")) {
                isVideo = true
            } else if (intent.type == "vnd.android.cursor.dir/video") {
                isVideo = true
            }
            simplePhotoFragment = SimplePhotoFragment.newInstance(
                albumId, false,
                isPickIntent = isPick, isImagePickIntent = isImage, isVideoPickIntent = isVideo
            )
            DensityUtils.addFragment(
                supportFragmentManager, simplePhotoFragment, R.id.frame
            )
        } else if (intent.getBooleanExtra("isPick", false)) {
            isPick = true
            choiceMode = false
            isImage = true
            isVideo = false
            simplePhotoFragment = SimplePhotoFragment.newInstance(
                albumId, false,
                isPickIntent = true, isImagePickIntent = true, isVideoPickIntent = false
            )
            DensityUtils.addFragment(
                supportFragmentManager, simplePhotoFragment, R.id.frame
            )
        } else {
            // Only in plain browsing can choiceMode stay true, since it comes straight from the
            // choice_mode extra.
            if (choiceMode) {
                setSubTitle("请选择图片")
            }
            simplePhotoFragment = SimplePhotoFragment.newInstance(albumId, choiceMode)
            DensityUtils.addFragment(
                supportFragmentManager, simplePhotoFragment, R.id.frame
            )
            simplePhotoFragment.actionCallback = object: SimplePhotoFragment.ActionCallback {

            }
        }


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // With choiceMode off the menu is left empty, yet returning true still lets it be shown.
        if (choiceMode) {
            menuInflater.inflate(R.menu.menu_complete, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_complete) {
            // An empty selection keeps the activity open with a toast. Otherwise RESULT_OK is set
            // with no data intent attached, so the caller gets the chosen media from
            // SelectionManager.
            if (SelectionManager.selectedMedia.isEmpty()) {
                ToastUtils.showShort("还未选择照片哦")
            } else {
                setResult(RESULT_OK)
                finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
