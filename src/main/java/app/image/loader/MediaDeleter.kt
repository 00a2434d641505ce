/*
 * Deletes the given media rows through the ContentResolver when an Observable built on this is
 * subscribed. It then emits one Boolean and completes, or emits an error.
 */
package app.image.loader

import android.content.Context

import app.gallery.media.Medium

import com.orhanobut.logger.Logger
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * 删除媒体文件
 */
internal class MediaDeleter(
        private val items: Array<out Medium>,
        private val context: Context,
) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        try {
            if (items.isNotEmpty()) {
                // A single item reports whether its own delete removed at least one row.
                if (items.size == 1) {
                    val uri = items[0].uri
                    emitter.onNext(context.contentResolver.delete(uri, null, null) > 0)
                    emitter.onComplete()
                } else {
                    // Sums the rows removed over all items. Deletes returning 1, 0 and 1 give 2
                    // and emit true, so success means any item was removed, not all of them.
                    val size = items.fold(0) { acc, element ->
                        acc + context.contentResolver.delete(element.uri, null, null)
                    }
                    Logger.i("删除条数：$size")
                    emitter.onNext(size > 0)
                    emitter.onComplete()
                }
            } else {
                emitter.onNext(false)
                emitter.onComplete()
            }
        } catch (e: Exception) {
            // If a delete throws midway, the deletes already done stay done, but no Boolean is
            // emitted.
            emitter.onError(e)
        }
    }
}
