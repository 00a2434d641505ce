package app.media

import q.a.a.e.b

object ErrorConsumer : b<Throwable> {
	/**
	 * Discards every Throwable; errors routed here leave no trace.
	 */
	override fun accept(t: Throwable) {
	}

}
