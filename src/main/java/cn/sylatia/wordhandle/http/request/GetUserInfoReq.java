/*
 * Fetches the logged-in user's profile by GET, using the stored token as the header.
 */
package cn.sylatia.wordhandle.http.request;

import cn.sylatia.wordhandle.auth.LoginUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 获取用户信息
 */
public class GetUserInfoReq {

    public static void getUserInfo(StringCallback callback) {

        // When the token is an empty string, the method returns without sending anything, and the
        // callback is never invoked.
        String token = LoginUtils.getUserToken();
        if (token.equals("")) {
            return;
        }

        OkHttpUtils
                .get()
                .url("https://app.service.example/api/user/get")
                .addParams("app_id", "word_handle")
                .addHeader("token", token)
                .build()
                .execute(callback);
    }

}
