/*
 * Launches the error screen with a one-frame stack trace in its "error" extra. It then checks for
 * the expected title in tvTitle and for the trace, unchanged, in the android.R.id.text1 view.
 */
package com.calvelin.gallery.android.ui

import android.content.Intent
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The error log screen. */
@RunWith(RobolectricTestRunner::class)
class ErrorInfoActivityTest {
    @After
    fun resetRouter() {
        // destroy resets ARouter only in debug mode, so openDebug comes first; the other screen
        // tests reset it the same way.
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    @Test
    fun showsTheErrorText() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ErrorInfoActivity::class.java)
            .putExtra("error", "java.lang.IllegalStateException: boom\n\tat app.Main.run(Main.kt:3)")
        val screen = Robolectric.buildActivity(ErrorInfoActivity::class.java, intent).setup().get()

        assertEquals("错误日志", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The newline and tab must survive, so the screen may not trim or reflow the trace.
        assertEquals(
            "java.lang.IllegalStateException: boom\n\tat app.Main.run(Main.kt:3)",
            screen.findViewById<TextView>(android.R.id.text1).text.toString()
        )
    }
}
