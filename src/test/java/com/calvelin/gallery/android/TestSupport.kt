/*
 * backend() takes the server address from the app's api_base_url resource, and awaitMain lets
 * tests wait for asynchronous app work by repeatedly draining the main looper.
 */
package com.calvelin.gallery.android

import android.os.Looper
import backend.BackendServer
import com.bagua.zmalbum.R
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The backend replacement, started at the app's setting (once per test JVM). */
fun backend(): BackendServer =
    BackendServer.start(RuntimeEnvironment.getApplication().getString(R.string.api_base_url))

/** Runs the main looper until the condition holds: the app's HTTP work ends on the main thread. */
fun awaitMain(timeoutMs: Long = 20_000, condition: () -> Boolean) {
    // The looper is drained before each check, so a condition met by already queued work passes on
    // the first round. Checks are spaced by 10 ms sleeps, and once the deadline has passed the
    // next failed check fails the test.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("timed out waiting", System.currentTimeMillis() < end)
        Thread.sleep(10)
    }
}
