/*
 * Fetches the product list by GET in two forms. One sends only the app id; the other adds a
 * use_type filter. Both attach the user token and pass the raw reply to the callback.
 */
package cn.sylatia.wordhandle.http.request;

import android.text.TextUtils;

import cn.sylatia.wordhandle.auth.LoginUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 产品列表
 *
 */
public class GetProductInfoReq {

    /**
     * This form sends no use_type parameter at all.
     */
    public static void getData(StringCallback callback) {

        OkHttpUtils
                .get()
                .url("https://app.service.example/api/product/list")
                .addParams("app_id", "word_handle")
                .addHeader("token", LoginUtils.getUserToken())
                .build()
                .execute(callback);
    }

    /**
     * A null or empty type is sent as "0", so this overload always includes use_type.
     */
    public static void getData(String type,StringCallback callback) {

        OkHttpUtils
                .get()
                .url("https://app.service.example/api/product/list")
                .addParams("app_id", "word_handle")
                .addParams("use_type", TextUtils.isEmpty(type)?"0":type)
                .addHeader("token", LoginUtils.getUserToken())
                .build()
                .execute(callback);
    }

}
