/*
 * One shared instance, from getDefault, wraps a single PublishSubject. register subscribes a class
 * filter of it and files the subscription under its owner, and unregister disposes everything that
 * owner holds in one step.
 */
package com.dorromex.baselib.rxbus

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

/**
 * The app's event bus: events posted to bus reach the consumers registered for their class,
 * until their owner unregisters.
 */
class RxBus private constructor() {
    /**
     * A PublishSubject keeps no events, so anything posted before a consumer registers never
     * reaches it; toSerialized lets several threads call onNext on the bus.
     */
    val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()
    private val owners = HashMap<Any, CompositeDisposable>()

    fun <T : Any> register(owner: Any, eventType: Class<T>, consumer: Consumer<T>) {
        // ofType also passes instances of subclasses of eventType, and a second register by the
        // same owner adds to that owner's existing CompositeDisposable.
        owners.getOrPut(owner) { CompositeDisposable() }.add(bus.ofType(eventType).subscribe(consumer))
    }

    fun unregister(owner: Any) {
        // For an owner that never registered or was already removed, remove returns null and
        // nothing happens.
        owners.remove(owner)?.dispose()
    }

    companion object {
        private val default = RxBus()

        @JvmStatic
        fun getDefault(): RxBus = default
    }
}
