// Stand-in for the maker's framework (com.zsxf.framework): config request to the backend stand-in.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;

public class RequestConfig {

    public static void getData(ReqConfig req, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(FwApi.BASE_URL + "config/get")
                .addParams("app_id", FwApi.value(req.getAppId()))
                .addParams("channel_number", FwApi.value(req.getChannelNumber()))
                .addParams("app_code", FwApi.value(req.getAppCode()))
                .addParams("config_key", FwApi.value(req.getKeyword()))
                .addParams("device_no", FwApi.value(req.getDeviceNo()))
                .build()
                .execute(callback);
    }
}
