/*
 * Holds one sticker's placement: text, x and y offsets, rotation angle, scale, stacking order, a
 * mirror setting stored as an Int, and an image URL.
 */
package com.calvelin.gallery.android.utils

import com.dorromex.baselib.base.bean.BaseBean

data class StickerPropertyModel(
    /** id */
    var stickerId: Long,
    /** 贴纸文字文本 */
    var text: String,
    /** x轴坐标 */
    var xOffset: Float,
    /** y轴坐标 */
    var yOffset: Float,
    /** 旋转角度 */
    var degree: Float,
    /** 缩放比例 */
    var scaling: Float,
    /** 贴纸顺序 */
    var order: Int,
    /** 是否进行水平镜像 */
    var horizonMirror: Int,
    var stickerURL: String
) : BaseBean()
