package com.calvelin.gallery.android.ui

import androidx.appcompat.app.AppCompatActivity

// TEMPORARY, for the templates branch only: the settings screen (SetingActivity.java) is another
// developer's and not yet in the build, but BoxClickListener names it. Delete this file when
// SetingActivity.java joins the build.
open class SetingActivity : AppCompatActivity()
