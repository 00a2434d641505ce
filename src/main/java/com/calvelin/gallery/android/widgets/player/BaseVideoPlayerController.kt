/*
 * Declares the base for the overlay that a video player view hosts: the player calls
 * setupVideoPlayer with itself, then pushes the cover URI, play state, screen mode and duration
 * through the abstract setters. Subclasses own an optional timer and task, and cancelTimers tears
 * both down.
 */
package com.calvelin.gallery.android.widgets.player

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import app.media.player.PlayerControl
import java.util.Timer
import java.util.TimerTask

/**
 * 视频播放控制器，需要完成如下工作：
 *
 * 1. 显示视频封面
 * 2. 显示视频错误信息
 * 3. 显示视频缓冲进度
 * 4. 播放/暂停，全屏
 */
abstract class BaseVideoPlayerController : FrameLayout {

	lateinit var videoPlayer: PlayerControl
	protected var timerTask: TimerTask? = null
	protected var timer: Timer? = null

	constructor(context: Context) : this(context, null, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	abstract fun init()

	fun setupVideoPlayer(videoPlayer: PlayerControl) {
		this.videoPlayer = videoPlayer
	}

	abstract fun setImageUri(videoUri: Uri)

	abstract fun reset()

	abstract fun setPlayState(playState: Int)

	abstract fun setScreenMode(screenMode: Int)

	abstract fun setDuration(duration: Long)

	/**
	 * Cancels and clears both fields, so a later timer can be created fresh; it does nothing when
	 * none was set.
	 */
	protected fun cancelTimers() {
		timer?.cancel()
		timer = null
		timerTask?.cancel()
		timerTask = null
	}
}
