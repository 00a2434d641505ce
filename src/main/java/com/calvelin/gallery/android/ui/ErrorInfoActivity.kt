/*
 * Shows the text from the launching intent's "error" extra in the TextView with the platform id
 * text1, titled as an error log; with no intent or no extra, that text is left as it is.
 */
package com.calvelin.gallery.android.ui

import android.widget.TextView
import com.bagua.zmalbum.R
import com.dorromex.baselib.base.BaseActivity

class ErrorInfoActivity : BaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_error_info

    override fun assignViews() {
        setTitle("错误日志")
        intent?.run {
            val errorMsg = getStringExtra("error")
            errorMsg?.run {
                findViewById<TextView>(android.R.id.text1).text = this
            }
        }
    }

    override fun registerEvents() {
    }
}
