/*
 * Fetches dynamic configuration entries by GET, sending the app id, the app code, the stored
 * channel number and an optional key, and passes the raw reply to the callback.
 */
package cn.sylatia.wordhandle.http.request;

import cn.sylatia.wordhandle.auth.LoginUtils;

import com.blankj.utilcode.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 获取动态参数
 */
public class ConfigListReq {
    /**
     * A null key is sent as an empty string, so config_key is always present. The channel number
     * falls back to a fixed default when none is stored.
     */
    public static void getData(String key,StringCallback callback){
        OkHttpUtils
                .get()
                .url("https://app.service.example/api/config/list")
                .addParams("app_id","word_handle")
                .addParams("app_code", "2.1.4")
                .addParams("channel_number", SPUtils.getInstance().getString("channel_no","huawei"))
                .addParams("config_key",key==null?"":key)
                .addHeader("token", LoginUtils.getUserToken())
                .build()
                .execute(callback);
    }
}
