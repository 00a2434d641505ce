/*
 * Advances the popup's progress by one per tick, stopping at 99, and redraws it on every tick.
 */
package app.media

import com.calvelin.gallery.android.widgets.BottomProgressBarPopup
import io.reactivex.rxjava3.functions.Consumer

class ProgressConsumer<T : Any>(private val popup: BottomProgressBarPopup) : Consumer<T> {
	override fun accept(t: T) {
		if (popup.progress.get() < 99) {
			popup.progress.incrementAndGet()
		}
		popup.updateProgress(popup.progress.get())

	}
}
