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
import lib.gallery.app.core.util.showIconToast
import k.g.a.b
import k.g.a.m.v.k_2

@Route(path = "/photo/crop")
class PhotoCropActivity : BaseMvpActivity<PhotoCropView, PhotoCropPresenter>(),
    PhotoCropView {

    /**
     * One listener class serves all three buttons. The action picks the behaviour and should be
     * one of the ACTION_ constants; any other value is ignored.
     */
    private class ButtonClickListener(private val action: Int, private val activity: PhotoCropActivity) :
        View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                ACTION_CLOSE -> activity.finish()
                ACTION_SAVE -> {
                    // The crop view is looked up on each click rather than stored, so the listener
                    // holds only the activity.
                    val cropImageView = activity.findViewById<CropImageView>(R.id.cropImageView)
                    activity.presenter.saveBitmap(cropImageView)
                }
                ACTION_RESTORE -> {
                    val cropImageView = activity.findViewById<CropImageView>(R.id.cropImageView)
                    // Restore resets only the crop rectangle. The loaded bitmap stays.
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
        // The image path comes from the "data" extra. A missing extra gives a null path.
        val path = intent.getStringExtra("data")
        b.d(context)
            .i()
            .o(true)
            .e(k_2.a_4)
            .z(path)
            .w(object : k.g.a.q.h.g<Bitmap>() {
                // Sets the delivered bitmap on the crop view.
                override fun b(resource: Bitmap, transition: k.g.a.q.i.b<in Bitmap>?) {
                    findViewById<CropImageView>(R.id.cropImageView).setImageBitmap(resource)
                }
            })
        // The translucent status bar lets content draw beneath it. This is paired with
        // needImmersionBar returning false.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    override fun onDestroy() {
        // Clearing the bitmap before destruction drops the crop view's reference to it.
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
        showIconToast("保存失败", R.mipmap.icon_cha)
    }

    override fun saveSuccess() {
        showIconToast("保存成功", R.mipmap.icon_gou)
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

}
