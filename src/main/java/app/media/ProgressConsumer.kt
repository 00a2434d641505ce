package app.media

import com.calvelin.gallery.android.widgets.ConterProgressBarPopup
import io.reactivex.rxjava3.functions.Consumer

class ProgressConsumer<Long : Any>(private val popup: ConterProgressBarPopup) : Consumer<Long> {
	override fun accept(t: Long) {
		// Ticks stop at 99, so the bar reaches 100 only through other code.
		if (popup.progress.get() < 99) {
			popup.progress.incrementAndGet()
		}
		popup.updateProgress(popup.progress.get())

	}
}
