/*
 * Builds the JSON object sent in reports. It holds the channel, the app name and version, the OS
 * level, the brand, the user id and the push registration id. Values come from ChannelReader, the
 * application, Build, the event tracker and JPush. A stored registration id is used when JPush has
 * none yet. Any exception stops the filling, and the object is returned partly filled or empty.
 */
package app.report

import android.os.Build
import android.text.TextUtils
import app.common.ChannelReader
import app.core.BaseApplication
import app.core.EventTracker
import app.core.base.push.PushManager
import app.core.base.storage.SharedPrefs
import cn.jpush.android.api.JPushInterface
import org.json.JSONObject

/**
 * 上报信息
 */
object ReportInfo {

    /**
     * 参数设置
     */
    @JvmStatic
    fun buildReportJson(): JSONObject {
        val obj = JSONObject()
        try {
            // Both channel fields come from the same read, so cid and n_cid carry the same value.
            val baseChannel: String = ChannelReader.readChannel()
            val channel: String = ChannelReader.readChannel()
            val channelName = BaseApplication.getApplication().getChannelName()
            val versionCode = BaseApplication.getApplication().getVersionCode().toString()
            val phoneOS = Build.VERSION.SDK_INT
            val phoneOSNum = phoneOS.toString()
            val brand = Build.BRAND ?: "unknown"
            val uId: String? = EventTracker.getUid()
            PushManager.getInstance()
            var registrationID: String? = JPushInterface.getRegistrationID(BaseApplication.getApplication())
            // An empty or null id from JPush falls back to the saved one, and a null result
            // becomes an empty string below.
            if (TextUtils.isEmpty(registrationID)) {
                registrationID = SharedPrefs.getString("sp_key_push_reg_id", "")
            }
            obj.put("cid", channel) // 渠道id
            obj.put("n_cid", baseChannel) // 渠道id
            obj.put("pg", "com.example.zmalbum")
            obj.put("v_name", channelName)
            obj.put("v_code", versionCode)
            // The SDK level is written to both os and v_os.
            obj.put("os", phoneOSNum)
            obj.put("v_os", phoneOSNum)
            obj.put("brand", brand)
            // Null values become empty strings, so both keys are always present when filling
            // finishes.
            obj.put("uid", uId ?: "")
            obj.put("reg_id", registrationID ?: "")

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return obj
    }
}
