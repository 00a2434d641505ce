/*
 * Stateless, so the shared INSTANCE serves every subscription; as the onError consumer it logs the
 * throwable with its stack trace.
 */
package app.core.push;

import com.orhanobut.logger.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs a failed push user report.
 */
public final class PushUploadErrorConsumer implements Consumer<Throwable> {
    public static final PushUploadErrorConsumer INSTANCE = new PushUploadErrorConsumer();

    @Override
    public void accept(Throwable throwable) {
        Logger.e(throwable, "推送用户上报失败");
    }
}
