/*
 * As an RxJava onError consumer it logs the throwable with its stack, so the error is not reported
 * as unhandled.
 */
package app.core.event;

import com.orhanobut.logger.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs a failed event upload.
 */
public final class EventUploadErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {
        Logger.e(throwable, "事件上报失败");
    }
}
