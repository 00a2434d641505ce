/*
 * Reads the distribution channel that Walle wrote into the installed package, falling back to a
 * fixed default. readChannel calls the private reader, which finds the package file through the
 * application info and parses its raw JSON block into a string map. It then splits the "channel"
 * entry from the remaining extras.
 */
package app.common

import android.text.TextUtils
import app.util.DensityUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.HashMap

object ChannelReader {
    /**
     * 读取渠道，读取不到时返回 album_test
     */
    @JvmStatic
    fun readChannel(): String {
        // A null info, a missing channel or a blank channel all give the default.
        val info = getWalleChannelInfo()
        val channel = info?.channel
        return if (channel != null && !channel.isBlank()) {
            channel
        } else "album_test"
    }

    /**
     * 读取安装包中写入的渠道信息
     */
    private fun getWalleChannelInfo(): com.meituan.android.walle.ChannelInfo? {
        val context = DensityUtils.getApp()
        var sourceDir: String? = null
        try {
            val applicationInfo = context.applicationInfo
            if (applicationInfo != null) sourceDir = applicationInfo.sourceDir
        } catch (throwable: Throwable) {
        }
        // Without a source path there is no package file to read, so there is no channel info.
        if (TextUtils.isEmpty(sourceDir)) {
            return null
        }
        val srcFile = File(sourceDir!!)
        try {
            // Only JSON parsing errors are caught here. A null raw block falls through to the
            // final null.
            val sJson = com.meituan.android.walle.ChannelReader.getRaw(srcFile)
            if (sJson != null) {
                val jsonObject = JSONObject(sJson)
                val iter = jsonObject.keys()
                val map: MutableMap<String, String> = HashMap()
                while (iter.hasNext()) {
                    val key = iter.next().toString()
                    val value = jsonObject.getString(key)
                    map[key] = value
                }
                val pChannel = map["channel"]
                // The channel key is removed so that the extras map holds only the other keys.
                map.remove("channel")
                return com.meituan.android.walle.ChannelInfo(pChannel, map)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }
}
