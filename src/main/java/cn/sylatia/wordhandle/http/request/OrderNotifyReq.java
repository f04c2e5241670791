/*
 * Reports an order notification by serializing an OrderNotifyReqBean to JSON with Gson and POSTing
 * it as the body. The raw reply goes to the callback.
 */
package cn.sylatia.wordhandle.http.request;

import cn.sylatia.wordhandle.http.bean.OrderNotifyReqBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

/**
 * 订单通知
 **/
public class OrderNotifyReq {

    public static void notify(OrderNotifyReqBean reqBean, StringCallback callback) {


        Gson gson = new Gson();

        String mRequestingParams = gson.toJson(reqBean);

        // The JSON body carries the bean's fields under the names Gson gives them. No token header
        // is sent.
        OkHttpUtils
                .postString()
                .url("https://app.service.example/api/order/notify")
                .content(mRequestingParams)
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .build()
                .execute(callback);
    }

}
