/*
 * Wraps a server reply with an integer code, a raw JSON data element and a message. Its helpers
 * turn data into a JSON string, a single field, or a typed object through Gson, and each parsing
 * helper returns null instead of throwing.
 */
package com.dorromex.baselib.http2.model

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dorromex.baselib.INoProguard
import com.google.gson.JsonElement
import org.json.JSONObject
import java.io.Serializable
import java.lang.reflect.Type

data class BaseResponse(val code: Int, val data: JsonElement?, val msg: String?) :
    Serializable, INoProguard {

    fun isSuccess(): Boolean {
        // Only code 0 counts as success.
        return code == 0
    }

    /**
     * data 转 gson String
     */
    fun toDataJson(): String {
        return GsonUtils.toJson(data)
    }

    fun toJsonValue(key: String): String? {
        val dataJson = toDataJson()
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(dataJson)) return null
        return try {
            // getString throws when the data is not an object or the key is missing; that is
            // caught and gives null.
            JSONObject(dataJson).getString(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * data 转对象
     */
    fun <T> convert(type: Class<T>): T? {
        return try {
            // A null data becomes the text "null" through Kotlin's toString on a nullable value.
            GsonUtils.fromJson(data.toString(), type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * data 按 Type 转对象
     */
    fun <T> convert(type: Type): T? {
        return try {
            // Takes a full Type so generic targets such as lists can be parsed.
            GsonUtils.getGson().fromJson<T>(data.toString(), type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
