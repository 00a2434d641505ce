/*
 * Gson envelope for a server reply: an int code, a msg string and a payload of type T under
 * "data".
 */
package com.dorromex.baselib.base.http;

import com.dorromex.baselib.base.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> extends BaseBean {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;
}
