// Stand-in for the maker's framework (com.zsxf.framework): user info and account log-off requests to the backend stand-in.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqUser;

public class RequestGetUserInfo {

    public static void getUserInfo(ReqUser req, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(FwApi.BASE_URL + "user/info")
                .addParams("app_id", FwApi.value(req.getAppId()))
                .addHeader("token", FwApi.value(req.getToken()))
                .build()
                .execute(callback);
    }

    public static void userLogOff(ReqUser req, StringCallback callback) {
        OkHttpUtils
                .post()
                .url(FwApi.BASE_URL + "user/logoff")
                .addParams("app_id", FwApi.value(req.getAppId()))
                .addHeader("token", FwApi.value(req.getToken()))
                .build()
                .execute(callback);
    }
}
