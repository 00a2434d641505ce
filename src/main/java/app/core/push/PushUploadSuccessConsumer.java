/*
 * Stateless, so every subscription can share INSTANCE; it logs the response's code and msg at
 * debug level and does nothing else with the answer, whatever the code.
 */
package app.core.push;

import com.dorromex.baselib.base.http.BaseResponse;
import com.orhanobut.logger.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs the answer to the push user report.
 */
public final class PushUploadSuccessConsumer implements Consumer<BaseResponse<Object>> {
    public static final PushUploadSuccessConsumer INSTANCE = new PushUploadSuccessConsumer();

    @Override
    public void accept(BaseResponse<Object> response) {
        Logger.d("推送用户上报：" + response.code + " " + response.msg);
    }
}
