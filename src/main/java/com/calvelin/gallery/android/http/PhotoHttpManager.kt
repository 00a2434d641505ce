package com.calvelin.gallery.android.http

import com.dorromex.baselib.http.CommonHeaderInterceptor
import com.dorromex.baselib.http.ResponseDecryptionInterceptor
import java.util.concurrent.TimeUnit
import k.k.b.j
import t.a0
import w.b0
import w.g0.a.g
import w.h0.a.a

object PhotoHttpManager {
    private const val BASE_URL = "https://api.example"

    /**
     * One value is applied to all three timeout settings below, so 60 means 60 seconds for each.
     */
    private const val DEFAULT_CONNECTION_TIMEOUT_SECONDS = 60L
    private val retrofit: b0
    val photoApiService: PhotoApiService
    private fun <T> create(service: Class<T>): T {
        return retrofit.b(service)
    }

    /**
     * This only ever holds this object, and instance always returns the object itself. The lock
     * only guards a one-time assignment.
     */
    var sInstance: PhotoHttpManager? = null

    val instance: PhotoHttpManager
        get() {
            if (sInstance == null) {
                synchronized(PhotoHttpManager::class.java) {
                    if (sInstance == null) {
                        sInstance = this
                    }
                }
            }
            return sInstance ?: this
        }

    init {
        val builder = a0.a()
            .b(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .c(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .e(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        // Interceptors are added in this order, with decryption registered before the common
        // headers.
        builder.a(ResponseDecryptionInterceptor())
        builder.a(CommonHeaderInterceptor())

        val client = a0(builder)
        val retrofitBuilder = b0.b()
        retrofitBuilder.a(BASE_URL)
        retrofitBuilder.b = client
        retrofitBuilder.d.add(a(j()))
        retrofitBuilder.e.add(g(null, true))
        retrofit = retrofitBuilder.b()
        // Built once when the object is first loaded, so every caller shares one client and one
        // service.
        photoApiService = create(PhotoApiService::class.java)
    }
}
