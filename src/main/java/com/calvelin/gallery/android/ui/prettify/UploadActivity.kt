/*
 * Lets the user pick or shoot a photo, uploads it through UploadPresenter, and then follows a make
 * task until it ends. onActivityResult turns a picked URI (request 1111) or a camera result
 * (request 2222) into a file path and calls presenter.upImage with fromType. The presenter answers
 * through the set… callbacks, which switch between the sample-image layout and the uploaded-image
 * layout and keep hasFaceImage and imageUrl in step. setMakeTmBean stores taskId and starts a
 * timer whose ticks go through handler to queryProductStatus every five seconds; setMakeSuccess or
 * setMakeFail cancel it, and success returns the URL to the caller.
 */
package com.calvelin.gallery.android.ui.prettify

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bagua.zmalbum.R
import com.calvelin.gallery.android.data.entity.ImgBean
import com.calvelin.gallery.android.data.entity.MakeTmBean
import com.calvelin.gallery.android.mvp.presenter.UploadPresenter
import com.calvelin.gallery.android.mvp.view.UploadView
import com.calvelin.gallery.android.widgets.BottomProgressBarPopup
import com.dorromex.baselib.base.mvp.BaseMvpActivity

import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.ToastUtils
import app.image.loader.ImageLoaderHolder
import app.common.ScheduleTransformer
import app.upload.CommentClickListener
import app.upload.UploadResultConsumer
import com.orhanobut.logger.Logger
import app.util.DensityUtils

import java.io.File
import java.io.FileOutputStream
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import com.jakewharton.rxbinding4.view.clicks

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

class UploadActivity : BaseMvpActivity<UploadView, UploadPresenter>(), UploadView {
    private var imagePath: String? = null
    private var selectedBitmap: Bitmap? = null
    /**
     * Taken from the "id" extra in assignViews; it is an empty string when the extra is missing.
     */
    lateinit var sourceId: String
    /**
     * Taken from the "fromType" extra; "face" and "wish" pick the title and button texts, and the
     * value is passed with every upImage call.
     */
    lateinit var fromType: String
    /**
     * URL of the last upload that succeeded, set by setYesImgBean and setFaceYesImgBean; failures
     * leave the old value in place.
     */
    var imageUrl: String?=null
    /**
     * True only after one of the two successful upload callbacks; the three failed-upload
     * callbacks and setMakeFail set it back to false.
     */
    var hasFaceImage = false
    /**
     * Kept in a field so the delayed consumer in setMakeSuccess can read the URL when it fires.
     */
    private var resultUrl: String? = null
    private var taskId: String? = null
    /**
     * When set, setMakeSuccess stops its timer, fills it to 100 and dismisses it, and setMakeFail
     * dismisses it.
     */
    var progressPopup: BottomProgressBarPopup? = null
    /**
     * Runs on the thread that creates the activity, so queryProductStatus is called there rather than on
     * the timer thread. Only messages with what == 1 trigger a query, and nothing is queried while
     * taskId is null.
     */
    private val handler: Handler = Handler(Handler.Callback {
        if (it.what == 1) {
            taskId?.let {
                presenter.queryProductStatus(it)
            }
        }
        false
    })
    /**
     * Daemon timer, so it never keeps the process alive. A cancelled timer accepts no further
     * tasks, so each make starts a new timer with a new pollTask.
     */
    private var pollTimer: Timer = Timer(true)
    /**
     * A getter, so each read builds a new TimerTask; a TimerTask can be scheduled only once, which
     * is why setMakeTmBean cannot reuse an old one.
     */
    private val pollTask: TimerTask get() = object : TimerTask(){
        override fun run() {
            val message = Message()
            // Only what == 1 makes the handler query the status.
            message.what = 1
            handler.sendMessage(message)
        }
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_upload
    }

    /**
     * Called by the base activity to set up its views. fromType values other than "face" and
     * "wish" keep the texts from the layout.
     */
    override fun assignViews() {
        // Lets the layout draw under the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        fromType = intent.getStringExtra("fromType") ?: ""
        sourceId = intent.getStringExtra("id") ?: ""
        if (fromType == "face") {
            findViewById<TextView>(R.id.tvNameTitle).text = "只需传一张照片，变身主角"
            findViewById<Button>(R.id.btnUpdate).text = "上传照片5秒变脸"
        } else if (fromType == "wish") {
            findViewById<TextView>(R.id.tvNameTitle).text = "上传照片制作专属祝福"
            findViewById<Button>(R.id.btnUpdate).text = "上传照片制作专属祝福"
        }
        findViewById<Button>(R.id.btnUpdate)
            .clicks().throttleFirst(2000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(UploadResultConsumer(this))
        findViewById<ImageView>(R.id.imgPhone).setOnClickListener(CommentClickListener(this))
    }

    /**
     * The order matters: the popup is driven to 100 before it is dismissed, and pollTimer is
     * cancelled before anything else, so no more status queries go out after the task has
     * finished.
     */
    override fun setMakeSuccess(url: String) {
        progressPopup?.apply {
            this.cancelTimer()
            progress.set(100)
            this.updateProgress(progress.get())
        }
        progressPopup?.dismiss()
        pollTimer.cancel()
        ToastUtils.showShort("制作成功")
        resultUrl = url
        hideProgressDialog()
        // The finishing step is handed to the presenter as a disposable, so it does not run on its
        // own if the presenter disposes it before the two seconds are up.
        presenter.addDisposable(
            Observable.timer(2000, TimeUnit.MILLISECONDS)
                .compose(ScheduleTransformer.applySchedulers())
                .subscribe(object : Consumer<Long> {
                    @Throws(Exception::class)
                    override fun accept(l: Long) {
                        val intent = Intent()
                        val bundle = Bundle()
                        bundle.putString("URL", resultUrl)
                        intent.putExtras(bundle)
                        // 设置返回数据
                        this@UploadActivity.setResult(2000, intent)
                        // 关闭Activity
                        this@UploadActivity.finish()
                    }
                })
        )
    }

    override fun setMakeLoading() {
    }

    /**
     * Stops polling. hasFaceImage goes back to false while imageUrl is kept, so a new upload is
     * needed before another make.
     */
    override fun setMakeFail() {
        progressPopup?.dismiss()
        pollTimer.cancel()
        hasFaceImage = false
        ToastUtils.showShort("制作失败，请重新上传照片")
    }

    /**
     * A new daemon Timer is needed because the previous one may already be cancelled. The delay of
     * 0 sends the first query at once, then one every 5 * 1000 = 5000 ms.
     */
    override fun setMakeTmBean(makeBean: MakeTmBean) {
        taskId = makeBean.taskId
        pollTimer = Timer(true)
        pollTimer.schedule(pollTask, 0, 5 * 1000)
    }

    /**
     * Resets the screen to the sample image, restores the title for fromType and shows the ll_lab
     * row again. The no-face toast appears 1000 ms later, after the progress dialog has closed.
     */
    override fun setNoFace() {
        hideProgressDialog()
        hasFaceImage = false
        findViewById<TextView>(R.id.tvToust).text = "正确示例"
        findViewById<Button>(R.id.btnUpdate).text = "上传照片5秒变脸"
        if (fromType == "face") {
            findViewById<TextView>(R.id.tvNameTitle).text = "只需传一张照片，变身主角"
        } else if (fromType == "wish") {
            findViewById<TextView>(R.id.tvNameTitle).text = "上传照片制作专属祝福"
        }
        findViewById<LinearLayout>(R.id.ll_lab).visibility = View.VISIBLE
        ImageLoaderHolder.imageLoader?.loadResource(
            findViewById<ImageView>(R.id.imgPhone),
            R.mipmap.shili,
            radius = DensityUtils.dp2px(6f)
        )
        presenter.addDisposable(
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(ScheduleTransformer.applySchedulers())
                .subscribe(NoFaceTipConsumer)
        )
    }

    /**
     * Does the same reset as setNoFace and also delays its toast by one second, but shows the tip
     * through FaceMissingTipConsumer.
     */
    override fun setFaceNoImgBean() {
        hideProgressDialog()
        ImageLoaderHolder.imageLoader?.loadResource(
            findViewById<ImageView>(R.id.imgPhone),
            R.mipmap.shili,
            radius = DensityUtils.dp2px(6f)
        )
        hasFaceImage = false
        findViewById<TextView>(R.id.tvToust).text = "正确示例"
        findViewById<Button>(R.id.btnUpdate).text = "上传照片5秒变脸"
        findViewById<LinearLayout>(R.id.ll_lab).visibility = View.VISIBLE
        if (fromType == "face") {
            findViewById<TextView>(R.id.tvNameTitle).text = "只需传一张照片，变身主角"
        } else if (fromType == "wish") {
            findViewById<TextView>(R.id.tvNameTitle).text = "上传照片制作专属祝福"
        }
        presenter.addDisposable(
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(ScheduleTransformer.applySchedulers())
                .subscribe(FaceMissingTipConsumer)
        )
    }

    /**
     * Unlike the no-face callbacks, it leaves the image and texts as they are and only clears the
     * flag and shows the failure toast after one second.
     */
    override fun setNoImgBean() {
        hideProgressDialog()
        hasFaceImage = false
        Logger.d("上传失败")
        presenter.addDisposable(
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(ScheduleTransformer.applySchedulers())
                .subscribe(UploadFailTipConsumer)
        )
    }

    /**
     * Shows the uploaded image with corners rounded by 6 dp, hides the sample row and turns the
     * button into "start making"; hasFaceImage and imageUrl are what later make requests depend
     * on.
     */
    override fun setYesImgBean(bean: ImgBean) {
        ImageLoaderHolder.imageLoader?.loadUrl(
            findViewById<ImageView>(R.id.imgPhone),
            bean.url,
            radius = DensityUtils.dp2px(6f)
        )
        hideProgressDialog()
        findViewById<TextView>(R.id.tvNameTitle).text = ""
        findViewById<TextView>(R.id.tvToust).text = "点击图片更换"
        findViewById<LinearLayout>(R.id.ll_lab).visibility = View.GONE
        hasFaceImage = true
        imageUrl = bean.url.toString()
        findViewById<Button>(R.id.btnUpdate).text = "开始制作"
        Logger.d("上传成功")
    }

    /**
     * Does the same as setYesImgBean and stores bean.url directly.
     */
    override fun setFaceYesImgBean(bean: ImgBean) {
        ImageLoaderHolder.imageLoader?.loadUrl(
            findViewById<ImageView>(R.id.imgPhone),
            bean.url,
            radius = DensityUtils.dp2px(6f)
        )
        hideProgressDialog()
        findViewById<TextView>(R.id.tvNameTitle).text = ""
        findViewById<TextView>(R.id.tvToust).text = "点击图片更换"
        findViewById<LinearLayout>(R.id.ll_lab).visibility = View.GONE
        hasFaceImage = true
        imageUrl = bean.url
        findViewById<Button>(R.id.btnUpdate).text = "开始制作"
        Logger.d("上传成功")
    }

    override fun registerEvents() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or shot returns here with no toast and no upload.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            1111 -> if (data != null) {
                val uri = data.data
                uri?.let {
                    // The local imagePath shadows the field. It is null when UriUtils cannot
                    // resolve the URI to a file.
                    val imagePath = UriUtils.uri2File(
                        it
                    )?.absolutePath
                    this.imagePath = imagePath
                    showProgressDialog("图片上传中")
                    this.imagePath?.let {
                        presenter.upImage(it, fromType)
                    }

                }
            }
            2222 -> if (data != null) {
                // Each shot starts without the previous one's bitmap, so an earlier photo is not
                // saved again.
                selectedBitmap = null
                if (data.data != null) {
                    // The returned URI's path is decoded as a file path; decodeFile returns null
                    // when that fails, and the extras below are tried next.
                    selectedBitmap = BitmapFactory.decodeFile(data.data?.path)
                }
                // Without a bitmap or extras nothing is saved, and the failure is reported instead
                // of an upload
                var canSaveBitmap = true
                if (selectedBitmap == null) {
                    val bundle: Bundle? = data.extras
                    if (bundle != null) {
                        // The "data" extra holds the camera's bitmap; the nullable cast yields
                        // null when it is absent.
                        selectedBitmap = bundle["data"] as Bitmap?
                    } else {
                        canSaveBitmap = false
                    }
                }
                var fOut: FileOutputStream? = null
                var fileUrl = ""
                if (canSaveBitmap) {
                    try {
                        val dir =
                            Environment.getExternalStorageDirectory().toString() + "/fiberstore_photos"
                        val fileDir = File(dir)
                        if (!fileDir.exists()) {
                            fileDir.mkdir()
                        }

                        // The current time in milliseconds gives each shot its own file name.
                        val fileName = "MT" + System.currentTimeMillis().toString() + ".jpg"
                        val picFile = File(dir, fileName)
                        fOut = FileOutputStream(picFile)
                        // Set only after the write succeeds. If there is no bitmap, the write fails
                        // or an exception is thrown, the path stays empty.
                        if (selectedBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fOut) == true) fileUrl = picFile.path
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    } finally {
                        try {
                            fOut?.close()
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
                // The field is updated even when the path is empty, so a failed save also clears
                // the previous path.
                this.imagePath = fileUrl
                if (fileUrl.isEmpty()) {
                    ToastUtils.showShort("图片返回状态错误")
                    return
                }
                showProgressDialog("图片上传中")
                this.imagePath?.let{
                    presenter.upImage(it, fromType)
                }

            }
            else -> ToastUtils.showShort("图片返回状态错误")
        }
    }

    override fun onDestroy() {
        // Stops polling a make task that is still running; the timer would keep the activity.
        pollTimer.cancel()
        super.onDestroy()
        // Frees the pixel memory of the last decoded or captured bitmap.
        selectedBitmap?.recycle()
    }


}
