/*
 * Submits a feedback message as a JSON body. The app id, channel number, app code, device IMEI,
 * message, phone and user id are collected in a map, serialized with Gson and POSTed with the user
 * token. The raw reply goes to the callback.
 */
package cn.sylatia.wordhandle.http.request;

import cn.sylatia.wordhandle.MyApplication;
import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.util.PhoneUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.MediaType;

public class FeedbackAddReq {

    public static void getData(String content,String phone,String userId, StringCallback callback) {

        String imei = PhoneUtils.getIMEIDeviceId(MyApplication.getAppContext());

        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", "word_handle");
        params.put("channel_number", SPUtils.getInstance().getString("channel_no","huawei"));
        params.put("app_code","2.1.4");
        // A null IMEI is sent as an empty string, so the key still appears in the JSON.
        params.put("imei", imei==null?"":imei);
        params.put("feed_back", content);
        params.put("phone_num", phone);
        params.put("user_id", userId);


        Gson gson = new Gson();
        // The map becomes one JSON object. Because it is a HashMap, the order of keys in the text
        // is not fixed.
        String mRequestingParams = gson.toJson(params);

        // postString sends the JSON text as the request body with a UTF-8 JSON media type, rather
        // than as form fields.
        OkHttpUtils
                .postString()
                .url("https://app.service.example/api/feedback/add")
                .content(mRequestingParams)
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .addHeader("token", LoginUtils.getUserToken())
                .build()
                .execute(callback);
    }

}
