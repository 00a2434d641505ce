/*
 * Handles push callbacks. On a notification click it reports a push_click event, then opens the
 * gallery homepage route with the raw message as its data extra. On registration it saves the
 * registration id in SharedPreferences and uploads the common report info to the push-user
 * endpoint. Both uploads send gzip-compressed JSON, run on the io scheduler and deliver results on
 * the main thread. A failure while building either payload is only printed and does not stop the
 * rest of the callback.
 */
package app.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.core.EventTracker
import app.core.event.EventUploadErrorConsumer
import app.core.event.EventUploadSuccessConsumer
import app.core.event.TrackEvent
import app.core.base.push.PushCallback
import app.core.base.push.PushManager
import app.core.push.PushUploadErrorConsumer
import app.core.push.PushUploadSuccessConsumer
import app.core.util.GzipManager
import app.report.ReportInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.dorromex.baselib.http.CommonHttpManager
import com.orhanobut.logger.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.ArrayList
import java.util.Objects
import org.json.JSONObject

class PushMessageListener : PushCallback {
    /**
     * 点击推送消息的回调
     */
    override fun onNotificationClick(context: Context, message: String) {
        Logger.d("通知栏被点击：$message")

        // 上报推送点击事件
        val event = TrackEvent()
        event.name = "push_click"
        // The checked string is a non-empty literal, so this block always runs.
        if (!TextUtils.isEmpty("push_click")) {
            val events = ArrayList<TrackEvent>()
            events.add(event)
            try {
                // The payload puts ReportInfo's common object under common and the single-event
                // list under data.
                val eventJson = JSONObject()
                eventJson.put("common", ReportInfo.buildReportJson())
                eventJson.put("data", EventTracker.buildEventData(events))
                // compress is declared to return a nullable String, and that value goes to
                // uploadEvent unchecked.
                val data: String? = GzipManager.compress(eventJson.toString())
                CommonHttpManager.getInstance().httpService.uploadEvent(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(EventUploadSuccessConsumer(), EventUploadErrorConsumer(), Functions.EMPTY_ACTION)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This call sits outside the try, so the event is handed to EventTracker even if
            // building the upload failed. Navigation below also happens in every case.
            EventTracker.trackEvent(event.name)
        }

        // 打开相册首页
        ARouter.getInstance().build("/gallery/homepage")
            .withString("data", message)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation()
    }

    /**
     * 极光注册成功后回调，用于获取极光 registrationId
     */
    override fun onRegistered(context: Context, registrationId: String) {
        Logger.d("推送注册成功，registrationId：$registrationId")

        // The id is saved before the upload, so it is kept even if the upload fails.
        SPUtils.getInstance().put("SP_JPUSH_REGISTRATIONID", registrationId);

        try {
            val eventJson = JSONObject()
            eventJson.put("common", ReportInfo.buildReportJson())
            eventJson.toString()
            val data: String? = GzipManager.compress(eventJson.toString())
            // If PushManager has no instance, this throws inside the try, and the catch then skips
            // the upload.
            Objects.requireNonNull(PushManager.getInstance())
            CommonHttpManager.getInstance().httpService.uploadPushUser(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PushUploadSuccessConsumer.INSTANCE, PushUploadErrorConsumer.INSTANCE, Functions.EMPTY_ACTION)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
