/*
 * Loads an image from a URL string, a resource id or a Uri into an ImageView through Glide, and
 * all three sources use the same request chain. Each call binds the request to the view, sets the
 * placeholder and error drawables, and can round the corners. It ends with into(), which starts
 * the load into that view.
 */
package app.image.loader

import android.net.Uri
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

import com.bumptech.glide.Glide

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * 基于Glide图片加载框架的实现
 * @see Glide
 */
internal class GlideImageLoader : ImageLoader {

    override fun loadUrl(imageView: ImageView, imageUrl: String, @DrawableRes placeholder: Int, @DrawableRes errorHolder: Int, radius: Int) {
        Glide.with(imageView)
                .load(imageUrl)
                .placeholder(placeholder)
                .error(errorHolder)
                .apply {
                    // Only a positive radius adds rounding. Zero, which is the interface default,
                    // and any negative value leave the image untransformed. The center crop runs
                    // before the corners are cut, so a radius of 16 gives the view-sized crop
                    // 16-pixel corners.
                    if (radius > 0) {
                        // Inside the scope block this call resolves to the builder's own
                        // apply(RequestOptions), which merges the transform into the request that
                        // into() then uses.
                        apply(
                                // 在这里设置圆角相关属性
                                RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
                        )
                    }
                }
                .into(imageView)
    }

    override fun loadResource(imageView: ImageView, @IdRes resourceId: Int,@DrawableRes placeholder: Int, @DrawableRes errorHolder: Int, radius: Int) {
        Glide.with(imageView)
                .load(resourceId)
                .placeholder(placeholder)
                .error(errorHolder)
                .apply {
                    if (radius > 0) {
                        apply(
                                // 在这里设置圆角相关属性
                                RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
                        )
                    }
                }
                .into(imageView)
    }

    override fun loadUri(imageView: ImageView, uri: Uri, @DrawableRes placeholder: Int, @DrawableRes errorHolder: Int, radius: Int) {
        Glide.with(imageView)
                .load(uri)
                .placeholder(placeholder)
                .error(errorHolder)
                .apply {
                    if (radius > 0) {
                        apply(
                                // 在这里设置圆角相关属性
                                RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
                        )
                    }
                }
                .into(imageView)
    }

}
