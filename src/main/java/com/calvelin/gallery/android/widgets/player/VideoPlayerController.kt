/*
 * A video control overlay that inflates its own layout, wires click and seek listeners to itself,
 * and turns integer play states and screen modes from its base class into visibility and icon
 * changes. Taps on the start buttons, the full screen button and the completion view are passed to
 * videoPlayer. A tap anywhere else toggles the action views through setActionVisible. An 8000 ms
 * countdown is restarted by startHideTimer and cancelled by cancelHideTimer. The seek bar holds
 * progress as a percentage of the duration.
 */
package com.calvelin.gallery.android.widgets.player

import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.common.TimeFormatter
import app.image.loader.ImageLoaderHolder
import app.media.control.HideCountDownTimer
import app.media.control.NavigationClickListener
import app.media.control.ProgressTimerTask
import com.bagua.zmalbum.R
import com.orhanobut.logger.Logger
import java.util.Timer

class VideoPlayerController(context: Context) : BaseVideoPlayerController(context, null, 0), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Tracks whether the start button and time bar are shown; the fallback click branch flips it
     * and reset clears it without animating.
     */
    private var actionVisible = false

    private lateinit var thumbView: ImageView
    private lateinit var seekBar: SeekBar
    private lateinit var currentTimeView: TextView
    private lateinit var totalTimeView: TextView
    private lateinit var fullScreenView: ImageView
    private lateinit var startView: ImageView
    private lateinit var startSmallView: ImageView

    private lateinit var timeHolder: View
    private lateinit var toolbar: Toolbar
    private lateinit var complete: View
    private lateinit var loading: View

    /**
     * Assigned once in init and afterwards only started or cancelled through startHideTimer and
     * cancelHideTimer.
     */
    private var hideTimer: CountDownTimer? = null

    init {
        // Passing true attaches the inflated views under this controller, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this, true)
        thumbView = findViewById(R.id.ivThumb)
        seekBar = findViewById(R.id.seekBar)
        currentTimeView = findViewById(R.id.tvCurrentTime)
        totalTimeView = findViewById(R.id.tvTotalTime)
        fullScreenView = findViewById(R.id.ivFullScreen)

        startView = findViewById(R.id.ivStart)
        startSmallView = findViewById(R.id.ivStartSmall)

        timeHolder = findViewById(R.id.timeHolder)
        toolbar = findViewById(R.id.videoToolbar)
        complete = findViewById(R.id.complete)
        loading = findViewById(R.id.loading)

        seekBar.setOnSeekBarChangeListener(this)
        fullScreenView.setOnClickListener(this)

        startSmallView.setOnClickListener(this)
        startView.setOnClickListener(this)

        complete.setOnClickListener(this)
        // Clicks on the controller itself reach the else branch of onClick and toggle the action
        // views.
        setOnClickListener(this)

        // Counts down 8000 ms with a tick interval of the same length, and startHideTimer restarts
        // it from the full 8000 ms.
        hideTimer = HideCountDownTimer(this@VideoPlayerController, 8000, 8000)

        toolbar.setNavigationOnClickListener(NavigationClickListener(this@VideoPlayerController))
    }

    /**
     * Back to the state before any playback: thumbnail and big start button shown, the rest hidden.
     */
    override fun init() {
        // reset runs first to cancel both timers and zero the seek bar; the views below are then
        // set to the look before playback.
        reset()
        thumbView.visibility = VISIBLE
        startView.visibility = VISIBLE
        startView.setImageResource(R.drawable.ic_play_start)
        startSmallView.setImageResource(R.drawable.ic_pause)
        loading.visibility = GONE
        complete.visibility = GONE
        toolbar.visibility = GONE
    }

    /**
     * Each listed value sets its own set of views; any value not listed is ignored.
     */
    override fun setPlayState(playState: Int) {
        Logger.i("当前状态$playState")
        when (playState) {
            -1 -> {
                // Stops the periodic timers and hides the action views, which also cancels the
                // hide countdown.
                cancelTimers()
                setActionVisible(false)
            }
            1 -> {
                // Swaps the thumbnail and big start button for the loading view while keeping the
                // actions hidden.
                thumbView.visibility = GONE
                loading.visibility = VISIBLE
                complete.visibility = GONE
                startView.visibility = GONE
                setActionVisible(false)
            }
            2 -> {
                loading.visibility = GONE
                cancelTimers()
                // The timer and task are created only when null, so an existing pair is reused.
                // The task runs at once and then every 1000 ms.
                if (timer == null) {
                    timer = Timer()
                }
                if (timerTask == null) {
                    timerTask = ProgressTimerTask(this)
                }
                timer?.schedule(timerTask, 0, 1000)
            }
            // Switches both start icons to their playing look and restarts the hide countdown; the
            // next branch restores the start icons and cancels it.
            3 -> {
                thumbView.visibility = GONE
                loading.visibility = GONE
                complete.visibility = GONE
                startSmallView.apply {
                    setImageResource(R.drawable.ic_playing)
                }
                startView.setImageResource(R.drawable.ic_play_pause)
                startHideTimer()
            }
            4 -> {
                thumbView.visibility = GONE
                loading.visibility = GONE
                complete.visibility = GONE
                startSmallView.setImageResource(R.drawable.ic_pause)
                startView.setImageResource(R.drawable.ic_play_start)
                cancelHideTimer()
            }
            // Same icons and countdown as branch 3, but the loading view stays visible.
            5 -> {
                thumbView.visibility = GONE
                loading.visibility = VISIBLE
                complete.visibility = GONE
                startSmallView.setImageResource(R.drawable.ic_playing)
                startView.setImageResource(R.drawable.ic_play_pause)
                startHideTimer()
            }
            // Same icons as branch 4 with loading visible; the completion view is left as it was.
            6 -> {
                thumbView.visibility = GONE
                loading.visibility = VISIBLE
                startSmallView.setImageResource(R.drawable.ic_pause)
                startView.setImageResource(R.drawable.ic_play_start)
                cancelHideTimer()
            }
            // Hides the actions and stops the timers, then shows the thumbnail and the completion
            // view, whose click replays.
            7 -> {
                setActionVisible(false)
                cancelTimers()
                startView.visibility = GONE
                loading.visibility = GONE
                thumbView.visibility = VISIBLE
                complete.visibility = VISIBLE
            }
        }
    }

    override fun setScreenMode(screenMode: Int) {
        // 10 hides the toolbar, 11 shows it, and any other value leaves it unchanged.
        when (screenMode) {
            10 -> {
                toolbar.visibility = GONE
            }
            11 -> {
                toolbar.visibility = VISIBLE
            }
        }
    }

    /**
     * duration is in milliseconds and is truncated to whole seconds, e.g. 61500 becomes 61; the
     * current time is reset to zero.
     */
    override fun setDuration(duration: Long) {
        currentTimeView.text = TimeFormatter.formatDuration(0)
        totalTimeView.text = TimeFormatter.formatDuration((duration / 1000).toInt())
    }

    /**
     * Shows or hides the big start button, slides the time bar in or out over 300 ms, shows the
     * toolbar only when the player asks for it, and then tells any action listener on the player,
     * which must be a VideoPlayer for the cast to pass.
     */
    fun setActionVisible(actionVisible: Boolean) {

        startView.visibility = if (actionVisible) VISIBLE else GONE

        this.actionVisible = actionVisible
        if (actionVisible) {
            // The bar is made visible when the animation starts, so it can be seen while sliding
            // up to offset 0.
            timeHolder.animate()
                .translationY(0F)
                .setDuration(300)
                .withStartAction(TimeHolderVisibilityTask(0, this@VideoPlayerController))
                .start()

            // The countdown restarts only while the player plays and is not paused, so a paused
            // player keeps its controls on screen.
            if (videoPlayer.isPlaying && !videoPlayer.isPaused) {
                startHideTimer()
            }
            if (videoPlayer.shouldShowToolbar) {
                toolbar.visibility = VISIBLE
            } else {
                toolbar.visibility = GONE
            }
        } else {
            // Slides the bar down by its own height and sets it to GONE only after the 300 ms
            // animation ends.
            timeHolder.animate()
                .translationY(timeHolder.height.toFloat())
                .setDuration(300)
                .withEndAction(TimeHolderVisibilityTask(1, this@VideoPlayerController))
                .start()
            cancelHideTimer()
            toolbar.visibility = GONE
        }

        (videoPlayer as VideoPlayer).getOnActionVisibleListener()?.onActionVisible(actionVisible)
    }

    override fun reset() {
        // Clears the flag without animating, so the views keep whatever visibility they had.
        actionVisible = false
        cancelTimers()
        cancelHideTimer()
        seekBar.progress = 0
        seekBar.secondaryProgress = 0
    }

    /**
     * Reads position, duration and buffer from the player. For example, 30000 ms of 120000 ms
     * gives progress 25 and shows 30 s of 120 s.
     */
    fun updateProgress() {
        val position = videoPlayer.currentPosition
        val duration = videoPlayer.duration
        val bufferedPercent = videoPlayer.bufferPercentage
        // The buffer percentage goes to the secondary track drawn behind the progress.
        seekBar.secondaryProgress = bufferedPercent
        val progress: Int = (position * 100f / duration).toInt()
        seekBar.progress = progress
        currentTimeView.text = TimeFormatter.formatDuration((position / 1000).toInt())
        totalTimeView.text = TimeFormatter.formatDuration((duration / 1000).toInt())
    }

    override fun setImageUri(uri: Uri) {
        // When no image loader is set, no thumbnail is loaded.
        ImageLoaderHolder.imageLoader?.loadUri(thumbView, uri)
    }

    /**
     * Progress while dragging is not applied; the seek happens only when the touch ends.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (videoPlayer.isPaused || videoPlayer.isPlaying) {
            videoPlayer.pause()
        }
        // A null seek bar counts as progress 0.
        val progress = seekBar?.progress?.toFloat() ?: 0F
        // Turns the percentage back into milliseconds, e.g. progress 40 of a 200000 ms video seeks
        // to 80000.
        val position = (videoPlayer.duration * progress / 100f).toLong()
        videoPlayer.seekTo(position)
        // Restarts the countdown so the controls hide again after the seek.
        startHideTimer()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivStart, R.id.ivStartSmall -> {
                when {
                    // Order matters: idle starts, error or completed replays, a paused player
                    // resumes and only an active player is paused.
                    videoPlayer.isIdle -> {
                        videoPlayer.start()
                    }
                    videoPlayer.isError || videoPlayer.isCompleted -> {
                        videoPlayer.replay()
                    }
                    videoPlayer.isPaused || videoPlayer.isBufferingPaused -> {
                        videoPlayer.resume()
                    }
                    videoPlayer.isPlaying || videoPlayer.isBufferingPlaying -> {
                        videoPlayer.pause()
                    }
                }
            }
            R.id.ivFullScreen -> {
                // Toggles full screen according to the player's current mode.
                if (videoPlayer.isFullScreen) {
                    videoPlayer.exitFullScreen()
                } else {
                    videoPlayer.enterFullScreen()
                }
            }
            R.id.complete -> {
                // The completion view always replays, whatever the player's state.
                videoPlayer.replay()
            }
            else -> {
                // Any other id, including a null view, toggles the action views.
                setActionVisible(!actionVisible)
            }
        }
    }

    fun cancelHideTimer() {
        hideTimer?.cancel()
    }

    fun startHideTimer() {
        // Cancelling first makes each call restart the countdown from the full 8000 ms instead of
        // leaving a running one in place.
        cancelHideTimer()
        hideTimer?.start()
    }

    // mode 0 shows the time bar, mode 1 hides it
    class TimeHolderVisibilityTask(private val mode: Int, private val controller: VideoPlayerController) : Runnable {
        /**
         * Used as the animation start action in mode 0 and as the end action in mode 1; any other
         * mode throws.
         */
        override fun run() {
            when (mode) {
                0 -> {
                    controller.timeHolder.visibility = VISIBLE
                }
                1 -> {
                    controller.timeHolder.visibility = GONE
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }

    }
}
