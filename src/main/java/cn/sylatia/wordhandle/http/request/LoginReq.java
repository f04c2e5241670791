/*
 * Logs in by serializing the whole LoginReqBean to JSON with Gson and POSTing it as the request
 * body. The raw reply goes to the callback.
 */
package cn.sylatia.wordhandle.http.request;

import cn.sylatia.wordhandle.http.bean.LoginReqBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

/**
 * 登录
 **/
public class LoginReq {

    public static void login(LoginReqBean loginReqBean, StringCallback callback) {

        Gson gson = new Gson();

        String mRequestingParams = gson.toJson(loginReqBean);
        // No token header is attached to this request, and the bean's fields alone make up the
        // body.
        OkHttpUtils
                .postString()
                .url("https://app.service.example/api/login")
                .content(mRequestingParams)
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .build()
                .execute(callback);

    }
}
