/*
 * Crop screen for a single image path passed as the "data" extra. Glide loads the bitmap with both
 * memory and disk caching turned off and shows it in a CropImageView. The close, save and restore
 * buttons share one listener class keyed by an action code. Save hands the crop view to the
 * presenter, which reports back through saveSuccess or saveFailed, each shown as an alert with its
 * own icon.
 */
package com.calvelin.gallery.android.ui.photo

import android.graphics.Bitmap
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bagua.zmalbum.R
import com.theartofdev.edmodo.cropper.CropImageView
import com.calvelin.gallery.android.mvp.presenter.PhotoCropPresenter
import com.calvelin.gallery.android.mvp.view.PhotoCropView
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import app.gallery.util.alert
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

@Route(path = "/photo/crop")
class PhotoCropActivity : BaseMvpActivity<PhotoCropView, PhotoCropPresenter>(),
    PhotoCropView {

    /**
     * One listener type serves all three buttons. The action code given in registerEvents picks
     * the branch, and any other code does nothing.
     */
    private class ButtonClickListener(private val action: Int, private val activity: PhotoCropActivity) :
        View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                ACTION_CLOSE -> activity.finish()
                ACTION_SAVE -> {
                    // The view is looked up at click time, so the presenter receives the crop
                    // rectangle as the user has left it.
                    val cropImageView = activity.findViewById<CropImageView>(R.id.cropImageView)
                    activity.presenter.saveBitmap(cropImageView)
                }
                ACTION_RESTORE -> {
                    val cropImageView = activity.findViewById<CropImageView>(R.id.cropImageView)
                    // Restore resets only the crop rectangle; the loaded bitmap stays in place.
                    cropImageView.resetCropRect()
                }
            }
        }

    }

    companion object {
        const val ACTION_CLOSE = 0
        const val ACTION_SAVE = 1
        const val ACTION_RESTORE = 2
    }

    override fun assignViews() {
        val path = intent.getStringExtra("data")
        Glide.with(context)
            .asBitmap()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .load(path)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    findViewById<CropImageView>(R.id.cropImageView).setImageBitmap(resource)
                }
            })
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    override fun onDestroy() {
        // The bitmap is detached from the crop view before the activity is torn down, so the view
        // no longer references it.
        findViewById<CropImageView>(R.id.cropImageView).setImageBitmap(null)
        super.onDestroy()
    }

    override fun registerEvents() {
        findViewById<ImageButton>(R.id.ibClose).setOnClickListener(ButtonClickListener(ACTION_CLOSE, this))
        findViewById<ImageButton>(R.id.ibSave).setOnClickListener(ButtonClickListener(ACTION_SAVE, this))
        findViewById<TextView>(R.id.tvRestore).setOnClickListener(ButtonClickListener(ACTION_RESTORE, this))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_photo_crop
    }

    override fun saveFailed() {
        "保存失败".alert(R.mipmap.icon_cha)
    }

    override fun saveSuccess() {
        "保存成功".alert(R.mipmap.icon_gou)
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

}
