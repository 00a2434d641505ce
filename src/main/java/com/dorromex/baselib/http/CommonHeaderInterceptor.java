/*
 * Rebuilds each outgoing request with three headers, read from BaseApplication on every call, then
 * passes the request down the chain.
 */
package com.dorromex.baselib.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.core.BaseApplication;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's common headers to every request: channel, version code and platform.
 */
public class CommonHeaderInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        BaseApplication app = BaseApplication.getApplication();
        // header replaces any value already set under the same name, so these values override any
        // the caller set.
        Request request = chain.request().newBuilder()
                .header("channel", app.getChannelName())
                .header("versionCode", String.valueOf(app.getVersionCode()))
                .header("platform", "android")
                .build();
        return chain.proceed(request);
    }
}
