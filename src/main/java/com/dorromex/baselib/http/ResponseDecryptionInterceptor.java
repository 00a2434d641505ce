/*
 * Forwards the chain's own request to proceed and returns the resulting response untouched, so
 * headers and the body stream reach the next stage exactly as the chain returned them.
 */
package com.dorromex.baselib.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The place where response bodies are decrypted before Gson reads them. No cipher is known for
 * this backend, so bodies are handed on as they come.
 */
public class ResponseDecryptionInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
