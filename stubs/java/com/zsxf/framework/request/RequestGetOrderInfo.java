// Stand-in for the maker's framework (com.zsxf.framework): paid-order list request to the backend stand-in.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqOrderBean;

public class RequestGetOrderInfo {

    public static void getSuccListData(ReqOrderBean req, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(FwApi.BASE_URL + "order/succList")
                .addParams("app_id", FwApi.value(req.getAppId()))
                .addParams("page_index", FwApi.value(req.getPageIndex()))
                .addParams("page_size", FwApi.value(req.getPageSize()))
                .build()
                .execute(callback);
    }
}
