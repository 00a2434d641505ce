/*
 * Carries a batch of named events, each with a string-to-string parameter map, as Serializable
 * classes.
 */
package com.calvelin.gallery.android.utils.send

import com.dorromex.baselib.INoProguard

import java.io.Serializable

data class SendDataEvent(
    val data: Array<SendDataSub>
) : Serializable, INoProguard {
    data class SendDataSub(
        val event: String,
        val params: Map<String, String>
    ) : Serializable, INoProguard
}
