package com.calvelin.gallery.android.views

import android.content.Context
import android.util.AttributeSet

import k.s.a.b.d.a.c
import k.s.a.b.d.e.b

import n.a.a.b.g.h

/**
 * init runs after the super call, so this constructor path always gets the minimum height.
 */
class SimpleFooter : b, c {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    init {
        minimumHeight = h.Q(100f)
    }
}
