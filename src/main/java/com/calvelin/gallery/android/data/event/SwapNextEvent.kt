package com.calvelin.gallery.android.data.event

/** Asks the swap detail pager to move on to the next background. */
class SwapNextEvent
