/*
 * Records microphone audio as AAC in an MPEG-4 file under external storage and plays that file
 * back, reporting each step to an optional listener. Recording, playback and deletion share the
 * path built from directoryPath and fileName, which prepareFile sets at construction and again
 * when asked. Construction also takes audio focus; losing it stops playback, and release stops
 * playback and hands focus back.
 */
package com.calvelin.gallery.android.widgets

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Environment
import android.text.format.DateFormat

import app.media.AudioCompletionListener

import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Locale

/**
 * 音频录制、试听播放
 */
class AudioRecord(context: Context) {

    /**
     * Non-null only between a playback start and stopPlayback, so null means nothing is playing.
     */
    private var player: MediaPlayer? = null
    var recorder: MediaRecorder? = null

    var directoryPath: String? = null
    var fileName: String? = null

    var listener: AudioRecordListener? = null

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Only permanent focus loss is handled; a transient loss leaves playback running.
     */
    private val focusListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener {
            when (it) {
                AudioManager.AUDIOFOCUS_LOSS -> {
                    if (player?.isPlaying == true) {
                        stopPlayback()
                    }
                }
            }
        }

    /**
     * Placed after audioManager and focusListener because init blocks run in declaration order;
     * moved above them, both would still be unset when used.
     */
    init {
        prepareFile(false)
        audioManager.requestAudioFocus(
            focusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    /**
     * Stops playback and gives back the audio focus taken on creation; for the screen's destroy.
     */
    fun release() {
        stopPlayback()
        audioManager.abandonAudioFocus(focusListener)
    }

    /**
     * 播放器控制
     */
    fun togglePlayback(enable: Boolean) {
        if (enable) {
            player = MediaPlayer()
            try {
                // Starting is announced before loading, so a bad file reports Starting, Failed,
                // then Stopped, the last coming from stopPlayback because player is already set.
                listener?.onPlaybackStarting()
                player?.setDataSource("$directoryPath/$fileName")
                player?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                player?.prepare()
                player?.start()
                player?.setOnCompletionListener(AudioCompletionListener(this))
            } catch (e: IOException) {
                listener?.onPlaybackFailed()
                stopPlayback()
            }
        } else {
            stopPlayback()
        }
    }

    /**
     * 录音器控制
     */
    fun toggleRecording(enable: Boolean) {
        if (enable) {
            recorder = MediaRecorder()
            recorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setOutputFile("$directoryPath/$fileName")
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                try {
                    prepare()
                } catch (e: IOException) {
                    e.printStackTrace()
                    listener?.onRecordFailed()
                    return
                }
                start()
                listener?.onRecordStarted()
                // Inside apply, this is the MediaRecorder, so the listener receives the recorder
                // itself.
                listener?.onRecorderReady(this)
            }
        } else {
            recorder?.apply {
                try {
                    stop() //停止录制
                    release() // 释放资源
                } catch (e: RuntimeException) {
                    reset() //重设
                    release()
                }
                recorder = null
                // No slash is added here because directoryPath already ends with one.
                val file = File("$directoryPath$fileName")
                listener?.onRecordSaved(file)
            }
        }
    }

    /**
     * 准备录音文件
     */
    fun prepareFile(isReload: Boolean) {
        if (isReload) {
            fileName = ""
        }
        // Minute timestamp plus a six-digit random number in 100000..999999: a random value of 0.5
        // gives (0.5*9+1)*100000 = 550000.
        fileName = "${DateFormat.format("yyyyMMddHHmm", Calendar.getInstance(Locale.CHINA))}" +
                "${(((Math.random() * 9 + 1) * 100000).toInt())}" +
                ".m4a"
        directoryPath = "${Environment.getExternalStorageDirectory().absolutePath}/Homeword/InputAudio/"
        val file = File(directoryPath)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * 删除录音
     */
    fun deleteFile() {
        // Only the current name is removed, so delete before prepareFile(true) replaces it.
        val file = File("$directoryPath$fileName")
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * 停止播放
     */
    private fun stopPlayback() {
        // The null check makes repeated calls from focus loss, release or toggling do nothing
        // after the first, and fires onPlaybackStopped once per player.
        if (player != null) {
            listener?.onPlaybackStopped()
            player?.stop()
            player?.reset()
            player?.release()
            player = null
        }
    }

    /**
     * 录音、播放状态回调
     */
    interface AudioRecordListener {

        fun onPlaybackStarting()
        fun onPlaybackCompleted()
        fun onPlaybackFailed()
        fun onPlaybackStopped()
        fun onRecordStarted()
        fun onRecordStopped()
        fun onRecordSaved(file: File)
        fun onRecordFailed()
        fun onRecorderReady(recorder: MediaRecorder)

    }

}
