/*
 * ToastUtils.make gives a new toast builder, so the top icon affects only this toast.
 */
package app.gallery.util

import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ToastUtils

/**
 * Shows this text in a toast with an icon above it.
 */
fun String.alert(@DrawableRes icon: Int) {
    ToastUtils.make().setTopIcon(icon).show(this)
}
