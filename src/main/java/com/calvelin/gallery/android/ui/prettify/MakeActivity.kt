/*
 * Previews one template video whose name, id, url and fromType arrive in the launch intent and
 * loops it in mVideoView. The main button's label is set first from fromType and later from the ad
 * configuration that the presenter hands to setupAdConfig. Button clicks are throttled and passed
 * to SaveVideoClickConsumer along with this activity, whose public fields such as targetId,
 * fromType, saved, localPath and adFlag it can read. A result carrying RESULT_CODE switches the
 * preview to a local file and sets saved. A DownloadConfig is registered with Aria in assignViews
 * and unregistered in onDestroy.
 */
package com.calvelin.gallery.android.ui.prettify

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager

import com.arialyy.aria.core.Aria
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.data.entity.AdConfigBean
import com.calvelin.gallery.android.mvp.presenter.MakePresenter
import com.calvelin.gallery.android.mvp.view.MakeView
import com.dorromex.baselib.base.mvp.BaseMvpActivity

import download.DownloadConfig
import app.stats.event.EventName
import app.upload.SaveVideoClickConsumer
import app.stats.AppEvents
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.functions.Functions
import kotlinx.android.synthetic.main.activity_make.*

import java.util.concurrent.TimeUnit

class MakeActivity : BaseMvpActivity<MakeView, MakePresenter>(), MakeView {

    private var videoName: String = ""
    var targetId:  String = ""
    private var imgUrl:    String = ""
    var fromType:  String = ""
    var saved = false

    var localPath: String = ""

    /**
     * Holds face_ad or wish_ad from the last setupAdConfig call, and 0 until that call arrives.
     */
    var adFlag = 0 //广告开关

    /**
     * Kept so that onDestroy unregisters the same object that assignViews registered.
     */
    var downloadTarget: DownloadConfig? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_make
    }

    override fun assignViews() {
        downloadTarget = DownloadConfig()
        Aria.download(downloadTarget).register()
        showProgressDialog("加载中")
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        videoName = intent.getStringExtra("name") ?: ""
        targetId = intent.getStringExtra("id") ?: ""
        imgUrl = intent.getStringExtra("imgUrl") ?: ""
        fromType = intent.getStringExtra("fromType") ?: ""
        // contains("face") gives any fromType holding "face" the face label. setupAdConfig uses ==
        // "face", so such a value still reads wish_ad.
        if (fromType.contains("face")) {
            btnMake.text = "上传照片5秒变脸"
            AppEvents.reportEvent(EventName.BEAUTIFY_MORPH_DETAIL_SHOW)
        } else {
            AppEvents.reportEvent(EventName.BEAUTIFY_BLESSING_DETAIL_SHOW)
            btnMake.text = "制作同款祝福"
        }
        mVideoView.setVideoURI(Uri.parse(imgUrl))
        mVideoView.seekTo(1)
        mVideoView.start()

        // Setting the url again and restarting on completion loops the preview until
        // onActivityResult replaces this listener.
        mVideoView.setOnCompletionListener {
            mVideoView.setVideoURI(Uri.parse(imgUrl))
            mVideoView.start()
        }
        // The loading dialog from assignViews closes once the video reports prepared, or fails to
        // load; returning false keeps the video view's own error report.
        mVideoView.setOnPreparedListener {
            hideProgressDialog()
        }
        mVideoView.setOnErrorListener { _, _, _ ->
            hideProgressDialog()
            false
        }
        tvTitle.text = videoName

        // throttleFirst passes the first click in each two-second window and drops the rest, so a
        // quick double tap reaches the consumer once.
        btnMake.clicks().throttleFirst(2000L, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(SaveVideoClickConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
        // Requested after the fromType label is set, so the label from setupAdConfig replaces it
        // when the reply arrives.
        presenter.getAdData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any result carrying RESULT_CODE switches the
        // preview.
        if (resultCode == RESULT_CODE) {
            val bundle: Bundle? = data?.extras
            // toString on a null String gives "null", so a missing "URL" extra makes localPath the
            // text null rather than an empty string.
            localPath = bundle?.getString("URL").toString()
            mVideoView.setVideoURI(Uri.parse(localPath))
            mVideoView.start()
            // The completion listener is replaced so that the loop replays the local file instead
            // of imgUrl.
            mVideoView.setOnCompletionListener {
                mVideoView.setVideoURI(Uri.parse(localPath))
                mVideoView.start()
            }
            btnMake.text = "下载到相册"
            saved = true
        }
    }

    override fun onDestroy() {
        // downloadTarget is null only if assignViews never ran, and then nothing is unregistered.
        downloadTarget?.run {
            Aria.download(this).unRegister()
        }
        super.onDestroy()
    }

    override fun saveYesData() {
    }

    override fun saveNoData() {
    }

    override fun setupAdConfig(adConfigBean: AdConfigBean) { //获取广告配置并设置按钮文字
        // Any fromType other than exactly "face", including an empty one, reads wish_ad. Both
        // branches pick the first label when the flag is 1 and the second label for any other
        // value.
        if (fromType == "face") {
            adFlag = adConfigBean.face_ad
            btnMake.text = if (adFlag == 1) "看视频后免费制作" else "开始制作"
        } else {
            adFlag = adConfigBean.wish_ad
            btnMake.text = if (adFlag == 1) "看视频后免费制作" else "开始制作"
        }
    }

    override fun registerEvents() {

    }

    override fun onPause() {
        super.onPause()
        mVideoView.pause()
    }

    override fun onStart() {
        super.onStart()
        mVideoView.start()
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    companion object {
        private const val RESULT_CODE = 2000
    }
}
