package cn.sylatia.wordhandle.util;

import java.io.IOException;

import okhttp3.Request;
import okio.Buffer;

/**
 * OkHttp helpers for logging requests.
 */
public class OkHttpUtils {

    /**
     * The request body as UTF-8 text; "" when there is no body or it cannot be read.
     */
    public static String bodyToString(Request request) {
        if (request == null || request.body() == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            request.newBuilder().build().body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}
