/*
 * A FrameLayout that plays a content URI through ExoPlayer inside a black container, with the
 * controller overlay and the texture view underneath. start builds the player and texture view
 * from idle; the texture's first available surface calls prepareExoPlayer, which opens the source
 * and prepares. Player callbacks then move playState (1 to 2 to 3 on ready, 7 on end, -1 on error)
 * and mirror each state into the controller. Full screen moves the container into the activity's
 * content view, and detaching from the window releases the player, Surface and texture.
 */
package com.calvelin.gallery.android.widgets.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.media.player.PlayerControl
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.ContentDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize

/**
 * 视频播放器需要完成的工作：
 *
 * 1. 默认展示封面图，点击封面图播放（封面图由controller实现)
 * 2. 播放视频
 * 3. 全屏
 */
class VideoPlayer : FrameLayout, PlayerControl, TextureView.SurfaceTextureListener {

	interface OnActionVisibleListener {
		fun onActionVisible(visible: Boolean)
	}

	/**
	 * The listener is only stored and returned here.
	 */
	private var onActionVisibleListener: OnActionVisibleListener? = null

	fun getOnActionVisibleListener(): OnActionVisibleListener? = onActionVisibleListener

	fun setOnActionVisibleListener(listener: OnActionVisibleListener) {
		onActionVisibleListener = listener
	}

	// 控制台
	val controller: BaseVideoPlayerController

	// 容器
	private var container: FrameLayout

	// 视频uri
	private var videoUri: Uri? = null

	// 播放模式：10 普通模式，11 全屏模式
	var screenMode = 10

	// 播放状态：-1 错误，0 空闲，1 准备中，2 准备完成，3 播放中，4 暂停，5 缓冲中播放，6 缓冲中暂停，7 播放完成
	var playState = 0

	// 真正实例化的视频播放器
	var exoPlayer: SimpleExoPlayer? = null

	// 视频播放界面，使用TextureView，外部不可见，在使用时移到容器里
	private var textureView: SupportTextureView? = null
	private var surfaceTexture: SurfaceTexture? = null
	private var surface: Surface? = null

	/**
	 * Updated only when the player reports buffering; kept in the range 0 to 100.
	 */
	private var bufferPercentage = 0

	// The listeners the last prepare added; the next prepare removes them before adding its own
	private val playerListeners = ArrayList<Player.Listener>()

	override fun getBufferPercentage(): Int = bufferPercentage

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attributeSet: AttributeSet?) : super(
		context,
		attributeSet,
		0
	) {
		// 容器
		container = FrameLayout(context)
		screenMode = 10
		container.setBackgroundColor(Color.BLACK)
		addView(container, LayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT))
		// The controller is added after the container setup, so it sits above the texture view
		// that start later inserts at index 0.
		controller = VideoPlayerController(context)
		controller.init()
		controller.setupVideoPlayer(this)
		container.addView(controller, LayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT))
	}

	fun setDuration(duration: Long) {
		controller.setDuration(duration)
	}

	fun setUp(videoUrl: String) {
		val uri = Uri.parse(videoUrl)
		setUp(uri)
	}

	fun setUp(videoUri: Uri) {
		this.videoUri = videoUri
		// This only stores the URI and gives it to the controller; nothing plays until start.
		controller.setImageUri(videoUri)
	}

	override fun start() {
		// This acts only from idle (0). After an error or completion, resume is the path that
		// prepares again.
		if (playState == 0) {
			if (exoPlayer == null) {
				exoPlayer = SimpleExoPlayer.Builder(context).build()
				exoPlayer!!.setSeekParameters(SeekParameters.DEFAULT)
				exoPlayer?.repeatMode = Player.REPEAT_MODE_OFF
				exoPlayer?.setAudioAttributes(AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setFlags(0).setUsage(C.USAGE_MEDIA).setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL).build(), false)
			}
			if (textureView == null) {
				textureView = SupportTextureView(context)
				textureView!!.setSurfaceTextureListener(this)
			}
			// The view is removed before it is added, so it can go back at index 0 under the
			// controller without being added twice.
			container.removeView(textureView)
			val params = LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,
				Gravity.CENTER)
			container.addView(textureView, 0, params)
		}
	}

	fun prepareExoPlayer() {
		container.keepScreenOn = true
		// Each prepare drops the previous callbacks, so repeated prepares from resume do not stack
		// duplicate listeners.
		playerListeners.forEach { exoPlayer?.removeListener(it) }
		playerListeners.clear()
		exoPlayer?.addListener(object : Player.Listener {
			override fun onVideoSizeChanged(videoSize: VideoSize) {
				val width = videoSize.width
				val height = videoSize.height
				textureView?.run {
					if (videoWidth != width || videoHeight != height) {
						videoWidth = width
						videoHeight = height
					}
					// The re-layout lets SupportTextureView re-measure the aspect ratio with the
					// new size.
					requestLayout()
				}
			}
		}.also { playerListeners.add(it) })
		exoPlayer?.addListener(object : Player.Listener {
			override fun onTimelineChanged(timeline: Timeline, reason: Int) {
				super.onTimelineChanged(timeline, reason)
			}

			override fun onPlayerError(error: PlaybackException) {
				playState = -1
				controller.setPlayState(-1)
			}

			override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
				when (playbackState) {
					// 缓冲中
					Player.STATE_BUFFERING -> {
						val exoPlayer = this@VideoPlayer.exoPlayer
						if (exoPlayer != null) {
							val position = exoPlayer.bufferedPosition
							val duration = exoPlayer.duration
							// For example, a buffered position of 30000 with a duration of 120000
							// gives 25. A zero duration counts as fully buffered.
							bufferPercentage = if (position != C.TIME_UNSET && duration != C.TIME_UNSET) {
								if (duration == 0L) {
									100
								} else Util.constrainValue((position * 100 / duration).toInt(),
									0,
									100)
							} else {
								0
							}

						} else {
							bufferPercentage = 0
						}
					}
					// 准备就绪
					Player.STATE_READY -> {
						// This acts only while preparing (1). It passes through 2 to 3 and starts
						// playback itself; later READY events after seeks or buffering leave the
						// state alone.
						if (playState == 1) {
							playState = 2
							controller.setPlayState(2)
							exoPlayer?.playWhenReady = true
							playState = 3
							controller.setPlayState(3)
						}
					}
					// 播放结束
					Player.STATE_ENDED -> {
						// At the end the player rewinds to 0 and pauses, so resume or replay can
						// prepare again from the start.
						exoPlayer?.seekTo(0)
						exoPlayer?.playWhenReady = false
						playState = 7
						controller.setPlayState(7)
						container.keepScreenOn = false
					}
				}
			}

		}.also { playerListeners.add(it) })
		try {
			// If setUp was never called, videoUri!! throws and ends in the catch as state -1. The
			// opened source is wrapped, and the media item uses the URI that source reports.
			val spec = DataSpec(videoUri!!)
			val factory = ContentDataSource(context)
			factory.open(spec)
			val contentSourceFactory = ContentSourceFactory(factory)
			val mediaSource = ProgressiveMediaSource.Factory(
				contentSourceFactory,
				DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(factory.uri!!))
			// One Surface is made from the kept texture and reused by every later prepare.
			if (surface == null) {
				surface = Surface(surfaceTexture)
			}
			// The state is set to 1 before prepare, so the READY callback recognises this
			// preparation.
			playState = 1
			controller.setPlayState(1)
			exoPlayer?.setVideoSurface(surface)
			exoPlayer?.prepare(mediaSource)
		} catch (e: Exception) {
			e.printStackTrace()
			// A source that cannot be opened is an error, so the start button prepares again.
			playState = -1
			controller.setPlayState(-1)
		}
	}

	override fun onSurfaceTextureAvailable(
		surfaceTexture: SurfaceTexture,
		width: Int,
		height: Int,
	) {
		// The first texture starts preparation. Later ones, such as after the container moves for
		// full screen, get the kept texture put back so the player's Surface stays valid.
		if (this.surfaceTexture == null) {
			this.surfaceTexture = surfaceTexture
			prepareExoPlayer()
		} else {
			textureView?.setSurfaceTexture(this.surfaceTexture!!)
		}
	}

	/**
	 * The player, its Surface and the kept SurfaceTexture go with the view; nothing else releases
	 * the last two.
	 */
	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		exoPlayer?.release()
		exoPlayer = null
		surface?.release()
		surface = null
		surfaceTexture?.release()
		surfaceTexture = null
	}

	override fun onSurfaceTextureSizeChanged(
		surface: SurfaceTexture,
		width: Int,
		height: Int,
	) {
	}

	override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
		// Returning false while a texture is kept tells TextureView not to release it. After
		// onDetachedFromWindow clears the texture, this returns true.
		return this.surfaceTexture == null
	}

	override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
	}

	/**
	 * These predicates read playState and screenMode directly, using the codes listed at the
	 * fields.
	 */
	override fun isPlaying(): Boolean {
		return playState == 3
	}

	override fun isPaused(): Boolean {
		return playState == 4
	}

	override fun isBufferingPaused(): Boolean {
		return playState == 6
	}

	override fun isBufferingPlaying(): Boolean {
		return playState == 5
	}

	override fun isIdle(): Boolean {
		return playState == 0
	}

	override fun isFullScreen(): Boolean {
		return screenMode == 11
	}

	override fun isNormalScreen(): Boolean {
		return screenMode == 10
	}

	override fun enterFullScreen() {
		if (screenMode == 11) return
		// The context must be an AppCompatActivity, or the cast throws. The container, with the
		// texture view and controller inside, moves to the content root.
		val decorView = (context as AppCompatActivity).findViewById<ViewGroup>(android.R.id.content)
		// 1. 旋转屏幕
		(context as AppCompatActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
		// 2. 从父容器中移除播放器
		this.removeView(container)
		// 3. 在activity的根布局中添加播放器
		decorView.addView(container,
			LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT))
		screenMode = 11
		controller.setScreenMode(11)
	}

	override fun exitFullScreen() {
		if (screenMode == 10) return
		val decorView = (context as AppCompatActivity).findViewById<ViewGroup>(android.R.id.content)
		(context as AppCompatActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		decorView.removeView(container)
		val params = LayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT)
		this.addView(container, params)
		screenMode = 10
		controller.setScreenMode(10)
	}

	override fun seekTo(position: Long) {
		// The position is in milliseconds within the current window.
		exoPlayer?.seekTo(exoPlayer!!.currentWindowIndex, position)
	}

	override fun pause() {
		// Only playing (3) and buffering-while-playing (5) can pause; every other state is
		// ignored.
		when (playState) {
			3 -> {
				exoPlayer?.playWhenReady = false
				playState = 4
				controller.setPlayState(4)
			}
			5 -> {
				exoPlayer?.playWhenReady = false
				playState = 6
				controller.setPlayState(6)
			}
			else -> {
			}
		}
	}

	override fun resume() {
		// Paused states go back to their playing pair. Completed or error states rewind and
		// prepare again.
		when (playState) {
			6 -> {
				exoPlayer?.playWhenReady = true
				playState = 5
				controller.setPlayState(5)
			}
			4 -> {
				exoPlayer?.playWhenReady = true
				playState = 3
				controller.setPlayState(3)
			}
			7, -1 -> {
				exoPlayer?.seekTo(0)
				prepareExoPlayer()
			}
		}
	}

	override fun getDuration(): Long {
		// With no player this returns 0; otherwise it returns ExoPlayer's duration, which can be
		// C.TIME_UNSET before the duration is known.
		return if (exoPlayer != null) exoPlayer!!.duration else 0L
	}

	override fun getCurrentPosition(): Long {
		return if (exoPlayer != null) exoPlayer!!.currentPosition else 0L
	}

	override fun isError(): Boolean = playState == -1

	override fun isCompleted(): Boolean = playState == 7

	// Replaying is resume's restart from position 0 after completion or an error.
	override fun replay() = resume()

	// The player's toolbar belongs to full-screen mode only.
	override fun getShouldShowToolbar(): Boolean = isFullScreen()
}
