/*
 * Maps a Volley error to a Chinese message for the user. For example, a TimeoutError gives a
 * "connection timed out, retry later" text, while null and unknown types get a general failure
 * text. The context parameter is not read.
 */
package com.example.achc.achcywapptest.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return "连接服务器超时，请稍后重试";
        }
        if (error instanceof NoConnectionError) {
            return "无法连接服务器，请检查网络";
        }
        if (error instanceof AuthFailureError) {
            return "身份验证失败，请重新登录";
        }
        // Volley's NoConnectionError extends NetworkError, so it is tested above; after this check
        // it would get the general network text.
        if (error instanceof NetworkError) {
            return "网络异常，请检查网络";
        }
        if (error instanceof ServerError) {
            return "服务器异常，请稍后重试";
        }
        if (error instanceof ParseError) {
            return "数据解析错误";
        }
        return "网络请求失败，请稍后重试";
    }
}
