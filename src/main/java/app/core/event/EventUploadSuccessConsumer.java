/*
 * RxJava success consumer: it writes the response's code and msg to the debug log and does nothing
 * else with them, whatever the code.
 */
package app.core.event;

import com.dorromex.baselib.base.http.BaseResponse;
import com.orhanobut.logger.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs the answer to an event upload.
 */
public final class EventUploadSuccessConsumer implements Consumer<BaseResponse<Object>> {
    @Override
    public void accept(BaseResponse<Object> response) {
        Logger.d("事件上报：" + response.code + " " + response.msg);
    }
}
