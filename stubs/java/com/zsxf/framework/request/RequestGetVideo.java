// Stand-in for the maker's framework (com.zsxf.framework): video list request to the backend stand-in.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqVideoBean;

public class RequestGetVideo {

    public static void getData(ReqVideoBean req, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(FwApi.BASE_URL + "video/list")
                .addParams("app_id", FwApi.value(req.getAppId()))
                .addParams("category_id", FwApi.value(req.getCategoryId()))
                .addParams("page_index", FwApi.value(req.getPageIndex()))
                .addParams("page_size", FwApi.value(req.getPageSize()))
                .build()
                .execute(callback);
    }
}
