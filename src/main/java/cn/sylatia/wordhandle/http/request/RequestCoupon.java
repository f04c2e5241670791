/*
 * Checks a coupon code by POSTing it with the app id, app code and stored channel number as form
 * fields, with the user token in the header.
 */
package cn.sylatia.wordhandle.http.request;

import android.text.TextUtils;

import cn.sylatia.wordhandle.auth.LoginUtils;

import com.blankj.utilcode.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 检测优惠码
 */
public class RequestCoupon {

    /**
     * A null or empty key is sent as an empty string, so the coupon field is always present. The
     * channel number falls back to a fixed default when nothing is stored.
     */
    public static void checkData(String key, StringCallback callback) {
        OkHttpUtils.post()
                .url("https://app.service.example/api/coupon/check")
                .addParams("app_id", "word_handle")
                .addParams("coupon", TextUtils.isEmpty(key)?"":key)
                .addParams("app_code", "2.1.4")
                .addParams("channel_number", SPUtils.getInstance().getString("channel_no","huawei"))
                .addHeader("token", LoginUtils.getUserToken())
                .build()
                .execute(callback);
    }
}
