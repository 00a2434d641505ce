/*
 * The select screen's view; it has only MvpView's states and dialogs.
 */
package com.calvelin.gallery.android.mvp.view

import com.dorromex.baselib.base.mvp.mosby.MvpView

interface PhotoSelectView : MvpView
