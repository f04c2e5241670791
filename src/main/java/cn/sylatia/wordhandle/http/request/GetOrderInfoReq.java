/*
 * Places an order by POSTing the product, payment type, mobile number and stored channel number as
 * form fields, with the user token in the header, and passes the raw reply to the callback.
 */
package cn.sylatia.wordhandle.http.request;

import android.text.TextUtils;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.bean.OrderReqBean;

import com.blankj.utilcode.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 下单
 **/
public class GetOrderInfoReq {

    /**
     * orderReqBean must be non-null. A null pay type is sent as "1", and any other value goes
     * through String.valueOf, e.g. 2 becomes "2". A null or empty mobile is sent as an empty
     * string, and the product id is passed through unchanged.
     */
    public static void getData(OrderReqBean orderReqBean, StringCallback callback) {

        String channelId = SPUtils.getInstance().getString("channel_no","huawei");
        if (channelId.isEmpty()){
            channelId="";
        }

        OkHttpUtils
                .post()
                .url("https://app.service.example/api/order/add")
                .addParams("app_id", "word_handle")
                .addParams("product_id", orderReqBean.getProductId())
                .addParams("pay_type", orderReqBean.getPayType()==null?"1":String.valueOf(orderReqBean.getPayType()))
                .addParams("mobile", TextUtils.isEmpty(orderReqBean.getMobile())?"":orderReqBean.getMobile())
                .addParams("channel_number",channelId)
                .addHeader("token", LoginUtils.getUserToken())
                .build()
                .execute(callback);
    }

}
