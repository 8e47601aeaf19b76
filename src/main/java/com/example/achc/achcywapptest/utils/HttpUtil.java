/*
 * Shares one lazily created Volley request queue across the app, and builds GET URLs by appending
 * URL-encoded query parameters.
 */
package com.example.achc.achcywapptest.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    private static RequestQueue requestQueue;

    //整个应用共用一个请求队列，每次请求新建的队列其线程永不停止
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // The application context keeps the shared queue from holding an Activity; synchronized
        // stops two threads from creating two queues.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static String getRequestUrl(String url, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            sb.append(sep).append(encode(entry.getKey())).append('=')
                    .append(encode(value == null ? "" : String.valueOf(value)));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
