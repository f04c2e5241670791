/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.builder.OkHttpRequestBuilder: the url and headers
 * shared by the GET, form POST and string POST builders. A header whose value is null is left out.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        headers.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();

    protected Request.Builder requestBuilder() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder;
    }
}
