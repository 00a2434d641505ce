/*
 * Submit handler for the feedback screen. It validates the text, packs content and contact into
 * JSON, encodes it with ParamEncoder and uploads it, reporting the result with toasts. The request
 * runs on the IO scheduler, and results are handled on the main thread, where success also
 * finishes the activity.
 */
package ui.feedback;

import android.text.TextUtils;
import android.view.View;

import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.baselib.common.feedback.FeedbackActivity;
import com.dorromex.baselib.http.CommonHttpManager;

import app.codec.ParamEncoder;
import app.core.EventTracker;
import com.blankj.utilcode.util.ToastUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONObject;

public class FeedbackSubmitListener implements View.OnClickListener {
    public FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String feedbackText = activity.feedbackContent.getText().toString();
        String contactText = activity.contactInput.getText().toString();
        String feedbackTrim = feedbackText.trim();
        // Whitespace-only text, such as three spaces, trims to empty and is rejected; accepted
        // text is sent untrimmed.
        if (!TextUtils.isEmpty(feedbackText) && !TextUtils.isEmpty(feedbackTrim)) {

            // Tracked before the request is made, so failed uploads are counted too.
            EventTracker.trackEvent("feedback_submit");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("content", feedbackText);
                jsonObject.put("contact", contactText);
            } catch (Exception e) {
                // A JSON failure is only printed; the request still goes out with whichever fields
                // were put.
                e.printStackTrace();
            }
            String value = ParamEncoder.encode(jsonObject.toString());
            CommonHttpManager.getInstance().getHttpService().uploadFeedback(value)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse response) throws Throwable {
                            ToastUtils.showShort("提交成功");
                            activity.finish();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {
                            // On failure the activity stays open, so the typed text remains for
                            // another try.
                            ToastUtils.showShort("提交失败");
                        }
                    }, Functions.EMPTY_ACTION);

        } else {
            ToastUtils.showShort("内容不能为空");
        }
    }

    /**
     * Supplies the input fields read on click and is finished after a successful upload.
     */
    public final FeedbackActivity activity;
}
