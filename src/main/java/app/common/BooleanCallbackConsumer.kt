package app.common

class BooleanCallbackConsumer<T>(private val onTrue: () -> Unit, private val onFalse: () -> Unit) : q.a.a.e.b<T> {

    @Throws(Exception::class)
    override fun accept(t: T) {
        // t must be a non-null Boolean; anything else throws on the cast.
        if (t as Boolean) {
            onTrue.invoke()
        } else {
            onFalse.invoke()
        }
    }

}
