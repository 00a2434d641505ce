package com.calvelin.gallery.android.widgets

import android.Manifest
import android.app.Activity
import android.view.View

import androidx.fragment.app.FragmentActivity

import app.media.CameraPermissionConsumer
import k.c.a.a.d.a
import k.t.a.e

/**
 * target must be a CommentPopup or the casts throw. Any index outside 0..2 throws
 * NullPointerException.
 */
class CommentPopupClickListener (private val index: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {

                // The popup's context must be a FragmentActivity or this cast throws.
                var context = (target as CommentPopup).context
                e(context as FragmentActivity)
                    .a(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .l(CameraPermissionConsumer(target,context), q.a.a.f.b.a.e, q.a.a.f.b.a.c)
            }

            // The starting activity's result handler must match request code 1111.
            1 -> { a.b().a("/gallery/media").withBoolean("isPick", true).navigation((target as CommentPopup).context as Activity, 1111)
                target.j.dismiss()
            }

            2 -> (target as CommentPopup).j.dismiss()
            else -> throw NullPointerException()
        }
    }
}
