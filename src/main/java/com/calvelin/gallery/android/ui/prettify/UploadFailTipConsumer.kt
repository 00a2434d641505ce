/*
 * Shows a short toast saying the image upload failed and asking for a new upload.
 */
package com.calvelin.gallery.android.ui.prettify

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.rxjava3.functions.Consumer

object UploadFailTipConsumer : Consumer<Any> {
    override fun accept(any: Any) {
        ToastUtils.showShort("图片上传失败,请重新上传")
    }
}
