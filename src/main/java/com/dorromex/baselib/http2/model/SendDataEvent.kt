/*
 * Holds a batch of reported events, each an event name with string parameters, in serializable
 * form.
 */
package com.dorromex.baselib.http2.model

import com.dorromex.baselib.INoProguard
import java.io.Serializable

/**
 * 上报的事件数据
 */
data class SendDataEvent(val data : Array<SendDataSub>) : Serializable, INoProguard {
    data class SendDataSub(val event : String, val params : Map<String, String>) : Serializable, INoProguard
}
