package app.image.loader

import android.content.Context

import app.gallery.media.Medium

import q.a.a.b.e
import q.a.a.b.f

/**
 * 删除媒体文件
 */
internal class MediaDeleter(
        private val items: Array<out Medium>,
        private val context: Context,
) : f<Boolean> {
    override fun subscribe(emitter: e<Boolean>) {
        val emitterImpl = emitter as q.a.a.f.e.b.d.a<Boolean>
        try {
            // An empty array reports false without calling the resolver.
            if (items.isNotEmpty()) {
                if (items.size == 1) {
                    val uri = items[0].uri
                    emitterImpl.g(context.contentResolver.delete(uri, null, null) > 0)
                    emitterImpl.b()
                } else {
                    // Row counts are summed over all items. Any deleted row makes the result true,
                    // even if other items failed.
                    val size = items.fold(0) { acc, element ->
                        acc + context.contentResolver.delete(element.uri, null, null)
                    }
                    k.q.a.e.b("删除条数：$size")
                    emitterImpl.g(size > 0)
                    emitterImpl.b()
                }
            } else {
                emitterImpl.g(false)
                emitterImpl.b()
            }
        } catch (e: Exception) {
            // An exception from any delete stops the loop, but earlier deletions are kept.
            emitterImpl.d(e)
        }
    }
}
