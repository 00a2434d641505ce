/*
 * Robolectric tests for the media picker MediaActivity in its two modes: a pick intent that
 * returns the tapped item's uri, and choice mode, which must refuse to finish when nothing is
 * ticked. Each test puts files on storage, builds the picker and waits until its grid has laid out
 * more than one child. It then acts on the grid or the complete menu item and checks the result
 * code, the result data or the toast.
 */
package com.calvelin.gallery.android.ui.photo

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.gallery.media.Medium
import com.alibaba.android.arouter.launcher.ARouter
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.adapter.PhotoGridAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The media picker. */
@RunWith(RobolectricTestRunner::class)
class MediaActivityTest {
    init {
        // The provider is registered and its return value dropped; the picker reaches it through
        // the MediaStore authority.
        PhotoHost.mediaStore()
        PhotoHost.grantStorage()
    }

    @After
    fun tearDown() {
        // Clears the selection state held by SelectionManager, so the next test starts with
        // nothing selected.
        PhotoHost.reset()
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    @Test
    fun pickReturnsTheTappedImageUri() {
        PhotoHost.putFile("DCIM/Camera/a.jpg")
        PhotoHost.putFile("DCIM/Camera/v.mp4")
        val picker = Robolectric.buildActivity(MediaActivity::class.java, Intent(Intent.ACTION_PICK).setType("image/*")).setup().get()
        val recycler = picker.findViewById<RecyclerView>(R.id.recyclerPhoto)
        PhotoHost.waitUntil("grid") { recycler.childCount > 1 }

        val media = (recycler.adapter as PhotoGridAdapter).data.filterIsInstance<Medium>()
        assertEquals(listOf("a.jpg"), media.map { it.name })
        assertEquals("照片库", picker.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
        // The grid's first item is not a Medium; position 1 holds the cell of a.jpg, the only
        // medium.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The result intent's data is the tapped medium's uri.
        assertEquals(media.single().uri, shadowOf(picker).resultIntent.data)
    }

    @Test
    fun choiceModeWithNothingChosenSaysSoAndStays() {
        PhotoHost.putFile("DCIM/Camera/a.jpg")
        // The "choice_mode" extra turns the picker into a multi-choice screen with a prompt
        // subtitle.
        val picker = Robolectric.buildActivity(MediaActivity::class.java, Intent().putExtra("choice_mode", true)).setup().get()
        PhotoHost.waitUntil("grid") { picker.findViewById<RecyclerView>(R.id.recyclerPhoto).childCount > 1 }
        assertEquals("请选择图片", picker.findViewById<android.widget.TextView>(R.id.tvSubTitle).text.toString())

        assertTrue(shadowOf(picker).clickMenuItem(R.id.menu_complete))

        assertTrue(PhotoHost.toastShown("还未选择照片哦"))
        // With nothing chosen, complete shows a toast and the picker stays open.
        assertFalse(picker.isFinishing)
    }
}
