/*
 * A lazily created singleton holding one OkHttp client and one Retrofit service built on it. The
 * client has 60-second timeouts and the common header interceptor. The service uses Gson for
 * bodies and an RxJava 3 call adapter for reactive return types, with its base URL taken from the
 * api_base_url string resource.
 */
package com.dorromex.baselib.http;

import com.bagua.zmalbum.R;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import app.util.DensityUtils;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The base library's HTTP client, on the app's backend.
 */
public final class CommonHttpManager {
    /**
     * volatile so that a thread skipping the lock still sees a fully built instance.
     */
    private static volatile CommonHttpManager instance;

    private final CommonHttpService httpService;

    private CommonHttpManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new CommonHeaderInterceptor())
                .build();
        httpService = new Retrofit.Builder()
                .baseUrl(DensityUtils.getApp().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(CommonHttpService.class);
    }

    public static CommonHttpManager getInstance() {
        if (instance == null) {
            synchronized (CommonHttpManager.class) {
                // Checked again under the lock in case another thread built the instance while
                // this one was waiting.
                if (instance == null) {
                    instance = new CommonHttpManager();
                }
            }
        }
        return instance;
    }

    public CommonHttpService getHttpService() {
        return httpService;
    }
}
