// Stand-in for the maker's framework (com.zsxf.framework): login request to the backend stand-in (phone number -> token).
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqLoginBean;

public class RequestLogin {

    public static void login(ReqLoginBean req, StringCallback callback) {
        OkHttpUtils
                .post()
                .url(FwApi.BASE_URL + "login")
                .addParams("app_id", FwApi.value(req.getAppId()))
                .addParams("phone", FwApi.value(req.getPhone()))
                .build()
                .execute(callback);
    }
}
