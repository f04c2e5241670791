// Stand-in for the maker's framework (com.zsxf.framework): ad setting request to the backend stand-in.
package com.zsxf.framework.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqPlatAdBean;

public class RequestPlatAd {

    public static void getAdsenseData(ReqPlatAdBean req, StringCallback callback) {
        OkHttpUtils
                .get()
                .url(FwApi.BASE_URL + "ad/adsense")
                .addParams("app_id", FwApi.value(req.getAppId()))
                .addParams("ad_type", FwApi.value(req.getAdType()))
                .addParams("adsense_code", FwApi.value(req.getAdsenseCode()))
                .addParams("channel_number", FwApi.value(req.getChannelNumber()))
                .addParams("app_code", FwApi.value(req.getAppCode()))
                .addParams("device_no", FwApi.value(req.getDeviceNo()))
                .build()
                .execute(callback);
    }
}
