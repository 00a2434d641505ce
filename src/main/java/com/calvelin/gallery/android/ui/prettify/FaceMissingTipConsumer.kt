/*
 * Shows a short toast saying no face was detected and asking for a new upload.
 */
package com.calvelin.gallery.android.ui.prettify

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.rxjava3.functions.Consumer

object FaceMissingTipConsumer : Consumer<Any> {
    override fun accept(any: Any) {
        ToastUtils.showShort("未检测到人脸,请重新上传")
    }
}
