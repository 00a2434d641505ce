/*
 * Rx consumer that picks onTrue or onFalse from the emitted value. A non-Boolean value makes the
 * cast throw.
 */
package app.common

class BooleanResultConsumer<T : Any>(private val onTrue: () -> Unit, private val onFalse: () -> Unit) : io.reactivex.rxjava3.functions.Consumer<T> {

    @Throws(Exception::class)
    override fun accept(t: T) {
        if (t as Boolean) {
            onTrue.invoke()
        } else {
            onFalse.invoke()
        }
    }

}
