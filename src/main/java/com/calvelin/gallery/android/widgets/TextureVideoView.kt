/*
 * Plays a video from a content Uri in a TextureView, with a play/pause button, a seek bar, time
 * labels and a thumbnail shown until playback is prepared. The ExoPlayer lives only while playing:
 * play() builds and prepares one and returns, and pause() saves the position and releases it.
 * onPrepared then hides the thumbnail, fills in a missing duration, applies pending seeks and
 * calls play() again, which takes the path that starts playback. A once-a-second ticker on the
 * main thread feeds PlaybackProgressConsumer.
 */
package com.calvelin.gallery.android.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.SeekBar

import com.bagua.zmalbum.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.ContentDataSource
import com.google.android.exoplayer2.upstream.DataSpec

import app.common.TimeFormatter.formatDuration
import app.image.loader.ImageLoaderHolder
import app.media.ContentSourceFactory
import app.media.PlaybackProgressConsumer
import app.media.PlayerEventListener
import app.media.VideoSizeListener

import java.util.concurrent.TimeUnit

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.android.synthetic.main.view_video_player.view.*

class TextureVideoView(context: Context) : FrameLayout(context, null, 0),
    TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {

    // Set by setupUri(); play() reads it, so setupUri() must run first or the lateinit access
    // throws.
    private lateinit var videoUri: Uri

    @JvmField internal var isFullScreen = false

    internal var player: SimpleExoPlayer? = null

    private var playRequested = false // 准备好了，是否需要立即播放
    // Becomes true after the first onPrepared; until then a seek-bar drag is also kept in
    // pendingProgress.
    private var prepared = false // 第一次是否已准备好
    // Set when play() builds a new player; tells onPrepared to resume and start playback, and is
    // cleared there.
    private var pendingStart = false // 还未开始播放
    // In seconds; 0 also means nothing pending, so a drag to 0 before the first prepare is not
    // applied again.
    private var pendingProgress = 0
    // True from onPrepared until pause(); play() sets playing only while this is true.
    private var ready = false // 是否准备好 准备好了就可以播放了
    @JvmField internal var playing = false // 是否在播放
    // Milliseconds to resume at once a rebuilt player is prepared; onPrepared seeks there and
    // resets it to 0.
    private var lastPosition = 0L
    internal var startPosition = 0
    // 0 means unknown, and onPrepared then takes it from the player; it is also the seek bar's
    // max.
    internal var duration = 0 // 秒

    internal val videoSize = Point(1, 1)
    internal var stateListener: VideoStateListener? = null
    @JvmField internal var clickListener: VideoClickListener? = null
    private var progressSubscription: Disposable? = null

    // Inflates the player layout into this view; the synthetic view references below resolve
    // inside it.
    init {
        inflate(context, R.layout.view_video_player, this)
        textureView.visibility = View.VISIBLE
        seekBar.setOnSeekBarChangeListener(this)
        ivStart.setOnClickListener {
            if (playing) pause() else play()
        }
        ivFullScreen.setOnClickListener {
            clickListener?.onVideoClick()
        }
        seekBar.setOnClickListener { }
        textureView.surfaceTextureListener = this
    }

    // position is in seconds: 42 seeks the player to 42000 ms, moves the bar to 42 and shows it
    // formatted. When paused, lastPosition takes the player's position, 0 without a player.
    private fun setPosition(position: Int) {
        player?.seekTo(position * 1000L)
        seekBar.progress = position
        tvCurrentTime.text = formatDuration(position)
        if (!playing) {
            lastPosition = player?.currentPosition ?: 0
        }
    }

    // Sets the bar's range and total label from duration, then swaps any running ticker for one
    // that fires at once and every second after. Disposing first keeps only one ticker alive.
    fun startProgressUpdates() {
        seekBar.max = duration
        tvTotalTime.text = formatDuration(duration)

        progressSubscription?.dispose()
        progressSubscription = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PlaybackProgressConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
    }

    val isPlaybackEnded: Boolean
        get() {
            // True only when the position has moved past 0 and reached the duration; without a
            // player both read 0, so it is false.
            val playbackPosition = player?.currentPosition ?: 0
            val playbackDuration = player?.duration ?: 0
            return playbackPosition != 0L && playbackPosition >= playbackDuration
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the progress updates that a detach stopped.
        if (progressSubscription?.isDisposed == true) {
            startProgressUpdates()
        }
    }

    override fun onDetachedFromWindow() {
        // The disposed subscription stays in the field, which is how onAttachedToWindow tells a
        // ticker stopped here from none at all (null).
        progressSubscription?.dispose()
        super.onDetachedFromWindow()
    }

    fun getIsFullScreen(): Boolean {
        return isFullScreen
    }

    fun setOnVideoClickListener(listener: VideoClickListener) {
        clickListener = listener
    }

    fun setOnVideoStateListener(listener: VideoStateListener) {
        stateListener = listener
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    // Shows the thumbnail through the shared image loader, when one is set.
    fun setupUri(uri: Uri) {
        videoUri = uri
        ImageLoaderHolder.imageLoader?.loadUri(ivThumb, uri)
    }

    fun setShowFullScreen(show: Boolean) {
        ivFullScreen.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    // A nonzero duration set here makes onPrepared skip its own duration lookup and its auto-play
    // branch.
    fun setupVideoDuration(duration: Int) {
        this.duration = duration
        startProgressUpdates()
        setPosition(0)
    }

    // Tears the player down instead of only pausing it, and clears ready, so the next play()
    // builds a new player that resumes from lastPosition through onPrepared.
    fun pause() {
        if (player == null) {
            return
        }
        playing = false
        if (!isPlaybackEnded) {
            player?.playWhenReady = false
        }
        ivStart.setImageResource(R.drawable.ic_play_start)
        ivStartSmall.setImageResource(R.drawable.ic_pause)

        // The context must be an Activity; the cast throws otherwise.
        val window = (context as Activity).window
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Retain last play position after pausing video
        lastPosition = player?.currentPosition ?: 0
        ready = false
        player?.stop()
        player?.release()
        player = null
        stateListener?.onPause()
    }

    // With no player, this only builds and prepares one, then returns; playback starts when
    // onPrepared calls back with pendingStart set. With a player, it rewinds an ended video to 0,
    // asks the player to play and shows the playing icons.
    fun play() {
        if (player == null) {
            if (player == null) {
                // Create the player
                player = SimpleExoPlayer.Builder(context).build()
                player!!.setSeekParameters(SeekParameters.DEFAULT)
                player?.repeatMode = Player.REPEAT_MODE_OFF

                val dataSpec = DataSpec(videoUri)
                val dataSource = ContentDataSource(context)
                try {
                    dataSource.open(dataSpec)
                } catch (e: Exception) {
                    // Dropped, so a later play() builds and opens a new one.
                    player?.release()
                    player = null
                    return
                }
                val videoFactory = ContentSourceFactory(dataSource)
                val videoSource = ProgressiveMediaSource.Factory(videoFactory, DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(dataSource.uri!!))
                pendingStart = true

                // false here means the player does not manage audio focus.
                player?.setAudioAttributes(AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setFlags(0).setUsage(C.USAGE_MEDIA).setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL).build(), false)
                player?.prepare(videoSource)
                // If the texture is not ready yet, onSurfaceTextureAvailable attaches it later.
                if (textureView.surfaceTexture != null) {
                    player?.setVideoSurface(Surface(textureView.surfaceTexture))
                }
                // Register the playback state listener
                player?.let {
                    it.addListener(PlayerEventListener(this))
                }
                // Register the video size listener
                player?.let {
                    it.addListener(VideoSizeListener(this))
                }
            }
            return
        }
        if (isPlaybackEnded) {
            setPosition(0)
            ivStart.setImageResource(R.drawable.ic_play_pause)
            ivStartSmall.setImageResource(R.drawable.ic_playing)
        }

        playRequested = true
        // Before the player is ready, playing stays false, so onPrepared's pendingStart check
        // still starts it.
        if (ready) {
            playing = true
        }
        player?.playWhenReady = true

        ivStart.setImageResource(R.drawable.ic_play_pause)
        ivStartSmall.setImageResource(R.drawable.ic_playing)

        // Keeps the screen on while playing; pause() clears the flag.
        val window = (context as Activity).window
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        stateListener?.onPlay()
    }

    // Only user drags act. With a player, the bar seeks at once, and before the first prepare the
    // value is also held for onPrepared. With no player, the target goes into lastPosition in ms
    // (a drag to 30 gives 30000) and play() rebuilds the player to resume there.
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            player?.run {
                if (!prepared) {
                    pendingProgress = progress
                }
                setPosition(progress)
            }
            if (player == null) {
                lastPosition = progress * 1000L
                play()
            }
        }
    }

    // Holds playback while the thumb is dragged; onStopTrackingTouch resumes it.
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        player ?: return
        player?.playWhenReady = false
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        player ?: return
        // Resumes if it was playing; otherwise starts it through play().
        if (playing) {
            player?.playWhenReady = true
        } else {
            play()
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Attaches the new texture as the player's output; with no player, play() attaches it when
        // it builds one.
        player?.setVideoSurface(Surface(textureView.surfaceTexture))
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // The player stops drawing into it, and the texture view releases it.
        player?.setVideoSurface(null)
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    // play() calls onPlay and pause() calls onPause.
    interface VideoStateListener {
        fun onStart()
        fun onPlay()
        fun onPause()
        fun onComplete()
    }

    // Receives taps on the full-screen button.
    interface VideoClickListener {
        fun onVideoClick()
    }

    companion object {
        @JvmStatic
        fun onPrepared(textureVideoView: TextureVideoView) {
            textureVideoView.ivThumb.visibility = View.GONE
            // With no given duration, takes it from the player in whole seconds (65432 ms gives
            // 65), starts the ticker, seeks to startPosition and plays.
            if (textureVideoView.duration == 0) {
                textureVideoView.duration = ((textureVideoView.player?.duration ?: 0) / 1000).toInt()
                textureVideoView.startProgressUpdates()
                textureVideoView.setPosition(textureVideoView.startPosition)
                textureVideoView.play()
            }
            // Applies, once, a seek the user made before the first prepare.
            if (textureVideoView.pendingProgress != 0 && !textureVideoView.prepared) {
                textureVideoView.setPosition(textureVideoView.pendingProgress)
                textureVideoView.pendingProgress = 0
            }
            textureVideoView.ready = true
            // After a rebuild by play(), seeks back to the saved position and starts; clearing
            // lastPosition stops a later prepare from jumping back.
            if (textureVideoView.pendingStart && !textureVideoView.playing) {
                if (textureVideoView.lastPosition != 0L) {
                    textureVideoView.player?.seekTo(textureVideoView.lastPosition)
                    textureVideoView.lastPosition = 0
                }
                textureVideoView.play()
            }
            textureVideoView.prepared = true
            textureVideoView.pendingStart = false
        }
    }
}
