/*
 * Receives a loaded sticker bitmap from Glide and prepares the fragment's current sticker view for
 * it. It resets the view's matrix, derives pinch-scale limits from the view width, and loads the
 * delete and rotate handle icons at reduced size. It then scales and centres the bitmap and clips
 * drawing to the area of ivImage centred inside the sticker view. Nothing happens once the
 * fragment's stickerView has been cleared.
 */
package app.swap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bagua.zmalbum.R
import com.calvelin.gallery.android.ui.swapbg.SwapItemFragment
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.orhanobut.logger.Logger
import kotlin.math.hypot

class SwapBitmapTarget(private val fragment: SwapItemFragment):SimpleTarget<Bitmap>(){
    override fun onResourceReady(sticker: Bitmap, transition: Transition<in Bitmap>?) {
        // A null stickerView means the sticker was removed or never created, and the loaded bitmap
        // is then dropped.
        if (fragment.stickerView != null) {
            val ivImageWidth = fragment.requireView().findViewById<ImageView>(R.id.ivImage).width
            val ivImageHeight = fragment.requireView().findViewById<ImageView>(R.id.ivImage).height
            // Reset first, so the scale and translation below start from identity instead of
            // stacking on the previous sticker's transform.
            fragment.stickerView!!.matrix.reset()
            fragment.stickerView!!.bitmap = sticker
            // Half the bitmap diagonal, e.g. a 300x400 bitmap gives 250.
            fragment.stickerView!!.baseDistance = hypot(sticker.width.toDouble(), sticker.height.toDouble()) / 2
            //控制缩放最小比例
            fragment.stickerView!!.minScale = if (fragment.stickerView!!.bitmap.width >= fragment.stickerView!!.bitmap.height) {
                // The longer side is compared with one sixth of viewWidth: a 600-wide landscape
                // bitmap in a 1080-wide view gets 180/600 = 0.3, and a side already under that
                // keeps 1.
                val minWidth = (fragment.stickerView!!.viewWidth / 6).toFloat()
                if (fragment.stickerView!!.bitmap.width < minWidth) {
                    1f
                } else {
                    1f * minWidth / fragment.stickerView!!.bitmap.width
                }
            } else {
                // Portrait bitmaps are also measured against viewWidth, not viewHeight.
                val minHeight = (fragment.stickerView!!.viewWidth / 6).toFloat()
                if (fragment.stickerView!!.bitmap.height < minHeight) {
                    1f
                } else {
                    1f * minHeight / fragment.stickerView!!.bitmap.height
                }
            }
            // maxScale lets the longer side grow to viewWidth: a 540-wide bitmap in a 1080 view
            // gets 2, and one already wider than the view gets 1.
            fragment.stickerView!!.maxScale = if (fragment.stickerView!!.bitmap.width >= fragment.stickerView!!.bitmap.height) {
                if (fragment.stickerView!!.bitmap.width > fragment.stickerView!!.viewWidth) {
                    1f
                } else {
                    1f * fragment.stickerView!!.viewWidth / fragment.stickerView!!.bitmap.width
                }
            } else {
                if (fragment.stickerView!!.bitmap.height > fragment.stickerView!!.viewWidth) {
                    1f
                } else {
                    1f * fragment.stickerView!!.viewWidth / fragment.stickerView!!.bitmap.height
                }
            }
            Logger.i("最小缩放比例：${fragment.stickerView!!.minScale}  最大缩放比例：${fragment.stickerView!!.maxScale}  图片宽高：${fragment.stickerView!!.bitmap.width}/${fragment.stickerView!!.bitmap.height}  screenSize:${fragment.stickerView!!.viewWidth} / ${fragment.stickerView!!.viewHeight}")
            // Icons are decoded on each load and drawn at 70% of their decoded size, e.g. a 60x60
            // icon becomes 42x42.
            fragment.stickerView!!.deleteIcon = BitmapFactory.decodeResource(fragment.stickerView!!.resources, R.mipmap.icon_delete)
            fragment.stickerView!!.rotateIcon = BitmapFactory.decodeResource(fragment.stickerView!!.resources, R.mipmap.icon_fangda)
            fragment.stickerView!!.deleteWidth = (fragment.stickerView!!.deleteIcon.width * 0.7f).toInt()
            fragment.stickerView!!.deleteHeight = (fragment.stickerView!!.deleteIcon.height * 0.7f).toInt()
            fragment.stickerView!!.rotateWidth = (fragment.stickerView!!.rotateIcon.width * 0.7f).toInt()
            fragment.stickerView!!.rotateHeight = (fragment.stickerView!!.rotateIcon.height * 0.7f).toInt()
            val imageWidth = fragment.stickerView!!.bitmap.width
            val imageHeight = fragment.stickerView!!.bitmap.height
            // baseWidth records the unscaled width; the initial scale below lives only in the
            // matrix.
            fragment.stickerView!!.baseWidth = imageWidth.toFloat()
            // The initial scale fits the longer side to a quarter of the view, with landscape
            // measured against viewWidth/4 and portrait against viewHeight/4. A 1200x800 bitmap in
            // a 1080-wide view gives 270/1200 = 0.225.
            val factor = if (fragment.stickerView!!.bitmap.width >= fragment.stickerView!!.bitmap.height) {
                val minWidth = (fragment.stickerView!!.viewWidth / 4).toFloat()
                if (fragment.stickerView!!.bitmap.width < minWidth) {
                    1f
                } else {
                    1f * minWidth / fragment.stickerView!!.bitmap.width
                }
            } else {
                val minHeight = (fragment.stickerView!!.viewHeight / 4).toFloat()
                if (fragment.stickerView!!.bitmap.height < minHeight) {
                    1f
                } else {
                    1f * minHeight / fragment.stickerView!!.bitmap.height
                }
            }
            Logger.i("当前缩放比例：$factor  图片宽高：${fragment.stickerView!!.bitmap.width}/${fragment.stickerView!!.bitmap.height}  screenSize:${fragment.stickerView!!.viewWidth} / ${fragment.stickerView!!.viewHeight}")
            // Scaling about the bitmap's own centre keeps that centre fixed, so translating by
            // view centre minus bitmap centre lands it in the middle of the sticker view.
            fragment.stickerView!!.matrix.postScale(factor, factor, (imageWidth / 2).toFloat(), (imageHeight / 2).toFloat())
            fragment.stickerView!!.matrix.postTranslate((fragment.stickerView!!.width / 2 - imageWidth / 2).toFloat(), (fragment.stickerView!!.height / 2 - imageHeight / 2).toFloat())
            // The clip is ivImage's size centred in the sticker view, e.g. viewWidth 1080 and
            // ivImage width 900 give left 90 and right 990.
            val imageLeft = (fragment.stickerView!!.viewWidth - ivImageWidth) / 2
            val imageTop = (fragment.stickerView!!.viewHeight - ivImageHeight) / 2
            fragment.stickerView!!.clipRect.set(imageLeft, imageTop, fragment.stickerView!!.viewWidth - imageLeft, fragment.stickerView!!.viewHeight - imageTop)
            // Redraws with the new bitmap, matrix and clip.
            fragment.stickerView!!.invalidate()
        }
    }
}
