/*
 * Records sound and tracks how loud it is. assignViews creates the AudioRecord helper and attaches
 * listeners to the buttons, passing each one this activity. While recording is true and a
 * MediaRecorder is set, pollAmplitude turns the peak amplitude into a rough decibel value and
 * sends it to the handler. It then schedules itself again every 200 ms through pollRunnable.
 * onDestroy releases the AudioRecord helper.
 */
package com.calvelin.gallery.android.ui.prettify

import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.util.Log
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.mvp.presenter.SoundPresenter
import com.calvelin.gallery.android.mvp.view.SoundView
import com.calvelin.gallery.android.widgets.AudioRecord
import com.dorromex.baselib.base.mvp.BaseMvpActivity
import app.upload.NoOpClickListener
import app.upload.SoundRecordListener
import app.upload.SoundTouchListener
import app.upload.SoundRecordClickListener
import kotlinx.android.synthetic.main.activity_sound.*
import kotlin.math.log10

class SoundActivity : BaseMvpActivity<SoundView,SoundPresenter>() ,SoundView {
    var count=0


    //录音
    var recording = false
    var recorder:MediaRecorder?=null
    @JvmField var paused=false
    @JvmField var audioRecord:AudioRecord?=null
    private val handler=AmplitudeHandler()


    companion object{
        internal const val INITIAL_STATE = 0
        private  val amplitudeScale = 600
        private val pollIntervalMs = 200


        internal fun pollAmplitude(activity:SoundActivity,recorder: MediaRecorder?) {
            if (recorder != null && activity.recording) {
                // Integer division by 600, then 20·log10 of the ratio. A peak of 6000 gives ratio
                // 10 and 20 dB, which is sent as message 10 after halving. A peak of 1200 gives
                // ratio 2, then 6, then message 3. Any peak below 1200 gives ratio 0 or 1, and so
                // 0.
                val ratio = recorder.maxAmplitude / amplitudeScale
                var db = 0
                db= if (ratio>1){
                    (20*log10(ratio.toDouble())).toInt()
                }else{
                    0
                }
                // The loop continues only through this repost. Once recording is false or recorder
                // is null, the next call returns without posting and polling stops.
                activity.handler.postDelayed(activity.pollRunnable,pollIntervalMs.toLong())
                activity.handler.sendEmptyMessage(db/2)
            }

        }
    }

    /**
     * Reads the recorder property each time it runs, so a recorder assigned after construction is
     * picked up.
     */
    private val pollRunnable=  Runnable{ pollAmplitude(this,recorder)}
    override fun assignViews() {
        audioRecord= AudioRecord(this)
        audioRecord!!.listener=SoundRecordListener(this)

        btnPut.setOnClickListener(NoOpClickListener)
        btnDetele.setOnClickListener(SoundRecordClickListener(0,this))
        imgPlay.setOnClickListener(SoundRecordClickListener(1,this))
        imgSound.setOnTouchListener(SoundTouchListener(this))

    }

    /**
     * Runs for 30 seconds with 1-second ticks, adding one to count on each tick and logging the
     * total at the end.
     */
    val countDownTimer = object: CountDownTimer(1000*30,1000){
        override fun onFinish() {
            Log.e("123","count:$count")
        }

        override fun onTick(millisUntilFinished: Long) {
            count++
        }

    }
    override fun registerEvents() = Unit

    override fun onDestroy() {
        // Releases the recording helper before the base class tears the activity down.
        audioRecord?.release()
        super.onDestroy()
    }
    override fun getLayoutResId()=R.layout.activity_sound

    class AmplitudeHandler: Handler() {
        override fun handleMessage(msg: Message) {
            when(msg.what){
            }
        }

    }
}
