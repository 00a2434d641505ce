/*
 * A bottom sheet with a progress bar and a percent label. Each time it is shown, it starts an
 * RxJava interval that ticks once a second from 0 into a ProgressConsumer holding this popup, and
 * dismissing the sheet disposes that interval. updateProgress writes one value into both views,
 * and onCreate paints whatever progress holds at that moment.
 */
package com.calvelin.gallery.android.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView

import com.bagua.zmalbum.R
import com.lxj.xpopup.core.BottomPopupView

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import app.common.ScheduleTransformer
import app.media.ErrorConsumer
import app.media.ProgressConsumer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions

@SuppressLint("ViewConstructor")
class BottomProgressBarPopup : BottomPopupView {

    /**
     * Handle of the running interval; it is null until the first show and is kept after disposal.
     */
    var dispose: Disposable? = null
    val activity: Context
    /**
     * Reset to 0 in onShow and redrawn from its current value in onCreate.
     */
    var progress = AtomicInteger(0)

    constructor(context: Context) : super(context) {
        activity = context
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_hold_view
    }

    /**
     * Shows the stored value as soon as the popup builds its content, before any timer tick
     * arrives.
     */
    override fun onCreate() {
        updateProgress(progress.get())
    }

    override fun onShow() {
        cancelTimer()
        progress.set(0)
        // cancelTimer runs before dispose is reassigned, or the earlier handle would be lost.
        dispose = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .compose(ScheduleTransformer.applySchedulers())
            .subscribe(ProgressConsumer(this), ErrorConsumer, Functions.EMPTY_ACTION)
    }

    override fun onDismiss() {
        cancelTimer()
    }

    /**
     * Does nothing before the first show, and disposing an already disposed handle has no effect.
     */
    fun cancelTimer() {
        dispose?.dispose()
    }

    /**
     * Looks up views on each call, so it only works after the layout is inflated.
     */
    fun updateProgress(percent: Int) {
        findViewById<ProgressBar>(R.id.number_progress_bar).progress = percent
        // Shows the value with a percent sign, for example 42 becomes "42%".
        findViewById<TextView>(R.id.tvNumber).text = "$percent" + "%"
    }
}
