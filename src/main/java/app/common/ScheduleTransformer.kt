/*
 * Shared Rx transformer that subscribes upstream on the io scheduler and delivers results on the
 * Android main thread. applySchedulers returns this same singleton, cast unchecked to the caller's
 * element type. The operators only switch threads and never read element values.
 */
package app.common

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Rx 订阅与观察线程切换
 */
object ScheduleTransformer : ObservableTransformer<Any, Any> {
    override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The same switch, typed for the caller's stream.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Any> applySchedulers(): ObservableTransformer<T, T> = this as ObservableTransformer<T, T>
}
