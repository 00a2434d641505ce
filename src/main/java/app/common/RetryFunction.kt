package app.common

import com.orhanobut.logger.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.util.Objects
import java.util.concurrent.TimeUnit

class RetryFunction(private val retryCounter: RetryCounter) : Function<Throwable, Observable<*>> {

    @Throws(Exception::class)
    override fun apply(throwable: Throwable): Observable<*> {
        // The counter is raised before the check, so with a maximum of three, failures one to three
        // each retry after the counter's delay and the fourth passes the error on.
        return if (++retryCounter.count <= retryCounter.maxCount) { // 如果重试次数未超过最大重试次数，让 Observable 发送 Next 事件以重试
            val delay = retryCounter.delayMilliseconds

            Logger.e("发生异常，$delay 毫秒后开始重试，当前重试次数：${retryCounter.count}")

            Observable
                .timer(delay.toLong(), TimeUnit.MILLISECONDS)
        } else { // 让 Observable 发送 Error 事件从而回调到下游的 onError() 方法中
            Objects.requireNonNull(throwable, "throwable is null")
            Observable.error<Any>(throwable)
        }
    }
}
