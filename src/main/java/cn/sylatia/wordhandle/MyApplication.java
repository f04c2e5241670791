/*
 * Sets up process-wide state when the app starts. It keeps the application context in a static
 * field for code that has no Context of its own, initialises the SPUtils-backed utility library,
 * and records in InitPayConfig flags whether each pay SDK is ready. initConfig is a separate
 * static call that fetches every server config and copies each key/value pair into SPUtils.
 * Getters such as the ad and pay switches read those stored values, so they see the server's
 * settings only after a successful reply.
 */
package cn.sylatia.wordhandle;

import android.app.Application;
import android.content.Context;

import cn.sylatia.wordhandle.http.request.ConfigListReq;
import cn.sylatia.wordhandle.http.response.ConfigListResp;
import cn.sylatia.wordhandle.pay.wxpay.WXPayUtil;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.ResponseUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.pay.InitPayConfig;

import okhttp3.Call;
import stub.pay.WeChatPay;

public class MyApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this line has run in onCreate.
        appContext = getApplicationContext();
        Utils.init(this);
        initPay();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 支付初始化: WeChat pay needs the app registered with its SDK; Alipay needs no set-up.
     */
    private void initPay() {
        // The flag takes registerApp's boolean result, so a failed registration leaves WeChat pay
        // marked as not initialised.
        InitPayConfig.WX_INIT_FLAG = WeChatPay.registerApp(this, WXPayUtil.APP_ID);
        InitPayConfig.ALI_INIT_FLAG = true;
    }

    /**
     * 加载服务器全部配置: an empty key asks for every config, each stored under its own key.
     */
    public static void initConfig() {
        ConfigListReq.getData("", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d("tag_http", "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                // A reply that is not successful writes nothing, so configs stored by an earlier
                // call stay in place.
                if (!ResponseUtils.isSuccess(realResponse)) {
                    return;
                }
                ConfigListResp resp = null;
                try {
                    resp = new Gson().fromJson(realResponse, ConfigListResp.class);
                } catch (JsonSyntaxException e) {
                    LogUtil.e("tag_http", e);
                }
                // A parse failure leaves resp null and nothing is written. An entry whose key is
                // already stored overwrites the old value.
                if (resp != null && resp.getData() != null) {
                    for (ConfigListResp.DataBean bean : resp.getData()) {
                        SPUtils.getInstance().put(bean.getConfigKey(), bean.getConfigValue());
                    }
                }
            }
        });
    }
}
