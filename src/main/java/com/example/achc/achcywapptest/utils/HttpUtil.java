package com.example.achc.achcywapptest.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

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
            throw new IllegalStateException(e);
        }
    }
}
