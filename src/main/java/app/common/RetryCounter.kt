/*
 * Handler for Rx retryWhen. It holds the maximum retry count, the delay and a running count, and
 * it maps each upstream error through RetryFunction.
 */
package app.common

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class RetryCounter(val maxCount: Int, val delayMilliseconds: Int) : Function<Observable<Throwable>, ObservableSource<*>> {

    /**
     * The count is shared by every error seen by this instance, and nothing here resets it, so
     * reusing an instance carries over earlier retries.
     */
    var count = 0

    @Throws(Exception::class)
    override fun apply(upstream: Observable<Throwable>): ObservableSource<*> {
        // 对上游的每个异常决定延时重试还是结束
        return upstream.flatMap(RetryFunction(this), false, Int.MAX_VALUE)
    }
}
