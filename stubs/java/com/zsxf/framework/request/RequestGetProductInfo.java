// Stand-in for the maker's framework (com.zsxf.framework): product list request to the backend stand-in.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqRechageBean;

public class RequestGetProductInfo {

    public static void getData(ReqRechageBean req, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(FwApi.BASE_URL + "product/list")
                .addParams("app_id", FwApi.value(req.getAppId()))
                .addParams("use_type", FwApi.value(req.getUseType()))
                .build()
                .execute(callback);
    }
}
