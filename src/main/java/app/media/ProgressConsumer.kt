package app.media

import com.calvelin.gallery.android.widgets.ConterProgressBarPopup
import q.a.a.e.b

class ProgressConsumer<Long>(private val popup: ConterProgressBarPopup) : b<Long> {
	override fun accept(t: Long) {
		// Ticks stop at 99, so the bar reaches 100 only through other code.
		if (popup.progress.get() < 99) {
			popup.progress.incrementAndGet()
		}
		popup.updateProgress(popup.progress.get())

	}
}
