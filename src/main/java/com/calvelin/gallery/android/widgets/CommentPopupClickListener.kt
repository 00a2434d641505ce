/*
 * Click handler for the popup's items, chosen by the index it was built with: 0 requests camera
 * and storage permissions, 1 opens the media route in pick mode, and 2 closes the dialog.
 */
package com.calvelin.gallery.android.widgets

import android.Manifest
import android.app.Activity
import android.view.View

import androidx.fragment.app.FragmentActivity

import app.media.CameraPermissionConsumer
import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.internal.functions.Functions

/**
 * Any index outside 0..2 throws
 * NullPointerException.
 */
class CommentPopupClickListener (private val index: Int, private val target: CommentPopup) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> {

                var context = target.context
                // The popup must have been created with a FragmentActivity or this cast throws;
                // the grant result goes to CameraPermissionConsumer, and this branch does not
                // dismiss the popup.
                RxPermissions(context as FragmentActivity)
                    .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(CameraPermissionConsumer(target,context), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
            }

            // Request code 1111 lets that Activity's onActivityResult recognise the pick's reply.
            1 -> { ARouter.getInstance().build("/gallery/media").withBoolean("isPick", true).navigation(target.context as Activity, 1111)
                target.dialog.dismiss()
            }

            2 -> target.dialog.dismiss()
            else -> throw NullPointerException()
        }
    }
}
