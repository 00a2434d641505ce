/*
 * Error consumer that ignores every Throwable it is given.
 */
package app.media

import io.reactivex.rxjava3.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {
	override fun accept(t: Throwable) {
	}

}
