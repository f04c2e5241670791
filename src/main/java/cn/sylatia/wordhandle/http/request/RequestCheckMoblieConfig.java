/*
 * Asks the backend to check a mobile number for a product by POSTing both as form fields, with the
 * app id and the user token.
 */
package cn.sylatia.wordhandle.http.request;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.bean.ReqCheckMobile;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 检测手机号
 *
 */
public class RequestCheckMoblieConfig {

    /**
     * req must be non-null. Its mobile and product id are forwarded unchanged, and the raw reply
     * goes to the callback.
     */
    public static void getData(ReqCheckMobile req, StringCallback callback) {

        OkHttpUtils
                .post()
                .url("https://app.service.example/api/order/checkMobile")
                .addParams("app_id", "word_handle")
                .addParams("mobile",req.getMobile())
                .addParams("product_id",req.getProductId())
                .addHeader("token", LoginUtils.getUserToken())
                .build()
                .execute(callback);
    }
}
