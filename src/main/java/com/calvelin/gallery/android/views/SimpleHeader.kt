package com.calvelin.gallery.android.views

import android.content.Context
import android.util.AttributeSet

import k.s.a.b.d.a.d
import k.s.a.b.d.e.b

import n.a.a.b.g.h

/**
 * Same minimum height as SimpleFooter, applied in init for every constructor path.
 */
class SimpleHeader : b, d {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    init {
        minimumHeight = h.Q(100f)
    }
}
