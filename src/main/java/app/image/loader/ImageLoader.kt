package app.image.loader

import android.net.Uri
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

/**
 * 图片加载接口，抽离独立
 */
internal interface ImageLoader {

    /**
     * 加载图片
     * @param imageView UI控件
     * @param imageUrl 图片链接地址
     */
    fun loadUrl(imageView: ImageView, imageUrl: String, @DrawableRes placeholder: Int = 0, @DrawableRes errorHolder: Int = 0, radius: Int = 0)

    /**
     * 加载图片
     * @param imageView UI控件
     * @param resourceId 图片资源id
     */
    fun loadResource(imageView: ImageView, @IdRes resourceId: Int,@DrawableRes placeholder: Int = 0, @DrawableRes errorHolder: Int = 0, radius: Int = 0)

    /**
     * 加载图片
     * @param imageView UI控件
     * @param uri 图片uri地址
     */
    fun loadUri(imageView: ImageView, uri: Uri, @DrawableRes placeholder: Int = 0, @DrawableRes errorHolder: Int = 0, radius: Int = 0)

}
