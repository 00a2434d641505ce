/*
 * Holds one shared ImageLoader, which is created as a GlideImageLoader on first read unless
 * another instance has been assigned.
 */
package app.image.loader

object ImageLoaderHolder {

    /**
     * 单例持有ImageLoader
     */
    internal var imageLoader: ImageLoader? = null
        get() {
            if (field == null) {
                synchronized(this) {
                    // This is checked again inside the lock, so two threads that both pass the
                    // outer check create only one loader.
                    if (field == null) {
                        field = GlideImageLoader()
                    }
                }
            }
            return field ?: GlideImageLoader()
        }
}
