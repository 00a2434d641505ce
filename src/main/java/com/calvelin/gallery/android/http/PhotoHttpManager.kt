/*
 * Builds one shared Retrofit client for the photo backend and exposes its PhotoApiService. The
 * init block sets everything up on first use: an OkHttp client with 60-second timeouts and two
 * interceptors, then Retrofit with Gson conversion and RxJava3 adapters.
 */
package com.calvelin.gallery.android.http

import app.util.DensityUtils
import com.bagua.zmalbum.R
import com.dorromex.baselib.http.CommonHeaderInterceptor
import com.dorromex.baselib.http.ResponseDecryptionInterceptor
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object PhotoHttpManager {
    private val BASE_URL = DensityUtils.getApp().getString(R.string.api_base_url)

    private const val DEFAULT_CONNECTION_TIMEOUT_SECONDS = 60L
    private val retrofit: Retrofit
    val photoApiService: PhotoApiService
    private fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

    val instance: PhotoHttpManager
        get() = this

    init {
        val builder = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        // Interceptors run in the order added, so decryption is outermost: it sees each request
        // before CommonHeaderInterceptor and each response after it.
        builder.addInterceptor(ResponseDecryptionInterceptor())
        builder.addInterceptor(CommonHeaderInterceptor())

        val client = builder.build()
        val retrofitBuilder = Retrofit.Builder()
        // Endpoint paths start with '/', so Retrofit resolves them against the host root and drops
        // any path in this base URL.
        retrofitBuilder.baseUrl(BASE_URL)
        retrofitBuilder.client(client)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
        retrofitBuilder.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        retrofit = retrofitBuilder.build()
        // create reads retrofit, so this must stay after retrofit is assigned.
        photoApiService = create(PhotoApiService::class.java)
    }
}
