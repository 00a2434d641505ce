/*
 * Helpers for the template tests: one gives an activity's window a fixed phone size so
 * RecyclerViews bind rows, the other reads the text of the last toast.
 */
package com.calvelin.gallery.android.ui.templates

import android.app.Activity
import android.view.View
import android.widget.TextView
import org.robolectric.shadows.ShadowToast

/** Lays the activity's window out at a phone's size, so lists bind and show their rows. */
fun layOut(activity: Activity) {
    val decor = activity.window.decorView
    decor.measure(
        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
    )
    // Measuring with EXACTLY specs and then laying out gives the children real bounds; only then
    // does a RecyclerView create its child rows.
    decor.layout(0, 0, 1080, 1920)
}

/** The text of the last toast (the app's toasts come from utilcode, in a view of their own). */
fun latestToast(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
