/*
 * Shows a dialog styled with DialogStyle2. Its layout exposes two buttons and a message view under
 * the platform ids button1, button2 and message.
 */
package com.calvelin.gallery.android.views

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.bagua.zmalbum.R

/**
 * 弹出提示框
 *
 */
class AlertDialog(context: Context) : Dialog(context, R.style.DialogStyle2) {
    /**
     * All three stay null until onCreate runs, when the dialog is first created or shown. Callers
     * must set text or listeners after that.
     */
    var positiveButton: Button? = null
    var negativeButton: Button? = null
    var messageView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_dialog)

        positiveButton = findViewById(android.R.id.button1)
        negativeButton = findViewById(android.R.id.button2)
        messageView = findViewById(android.R.id.message)
    }
}
