package com.dorromex.baselib.base.http;

import com.dorromex.baselib.base.bean.BaseBean;

import k.k.b.b0.b;

/**
 * This is a wrapper holding a numeric code, a message and a payload of type T.
 */
public class BaseResponse<T> extends BaseBean {
    @b("code")
    public int code;
    @b("msg")
    public String msg;
    @b("data")
    public T data;
}
