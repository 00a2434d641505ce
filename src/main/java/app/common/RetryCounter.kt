package app.common

class RetryCounter(maxCount: Int, delayMilliseconds: Int) : q.a.a.e.c<q.a.a.b.d<Throwable>?, q.a.a.b.g<*>?> {

    /**
     * Shared by every RetryFunction made from this instance and never reset here.
     */
    var count = 0

    @Throws(Exception::class)
    override fun apply(upstream: q.a.a.b.d<Throwable>?): q.a.a.b.g<*>? {
        // 对上游的每个异常决定延时重试还是结束
        return upstream?.f(RetryFunction(this), false, Int.MAX_VALUE)
    }
}
