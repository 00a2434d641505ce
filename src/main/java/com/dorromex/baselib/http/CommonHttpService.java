/*
 * Retrofit interface for three form-encoded POSTs, each carrying one string in the "data" form
 * field and answering with the backend's BaseResponse, whose body is left untyped as Object.
 */
package com.dorromex.baselib.http;

import com.dorromex.baselib.base.http.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The base library's uploads: usage events, the push user report and feedback.
 */
public interface CommonHttpService {
    /**
     * Calling the method sends nothing; the request goes out when the returned Observable is
     * subscribed.
     */
    @FormUrlEncoded
    @POST("/app/v1/uploadEvent")
    Observable<BaseResponse<Object>> uploadEvent(@Field("data") String data);

    @FormUrlEncoded
    @POST("/app/v1/uploadPushUser")
    Observable<BaseResponse<Object>> uploadPushUser(@Field("data") String data);

    @FormUrlEncoded
    @POST("/app/v1/uploadFeedback")
    Observable<BaseResponse<Object>> uploadFeedback(@Field("data") String data);
}
