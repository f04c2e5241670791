/*
 * Runs an Alipay payment for an order and reports the result to the NotifyListener it was built
 * with, passing the order back in either case. notifyOrder is a separate static call that posts
 * the prepay id, with this app's id, to the backend; its reply is only logged.
 */
package cn.sylatia.wordhandle.pay.alipay;

import android.app.Activity;

import cn.sylatia.wordhandle.http.bean.OrderNotifyReqBean;
import cn.sylatia.wordhandle.http.request.OrderNotifyReq;
import cn.sylatia.wordhandle.http.response.GetOrderInfoResp;
import cn.sylatia.wordhandle.util.LogUtil;

import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.ResponseBaseUtils;

import okhttp3.Call;
import stub.pay.Alipay;

/**
 * 支付宝支付: pays the order through Alipay and tells the listener whether it was paid.
 */
public class AlipayUtils {

    private final Activity activity;
    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void startPay(GetOrderInfoResp orderInfo, RechageBean rechageBean) {
        LogUtil.d("alipay", "pay " + rechageBean.getName());
        // The prepay id from the order reply is what goes to Alipay, and pay's boolean result
        // decides between success and error.
        if (Alipay.pay(activity, orderInfo.getData().getPrepayid())) {
            listener.success(orderInfo);
        } else {
            listener.error(orderInfo);
        }
    }

    /**
     * 支付成功通知: tells the backend the order was paid.
     */
    public static void notifyOrder(String prepayid) {
        OrderNotifyReqBean reqBean = new OrderNotifyReqBean();
        // word_handle is the app id on every order notice sent from here. WXPayUtil also calls
        // notifyOrder, so WeChat orders carry it too.
        reqBean.setAppId("word_handle");
        reqBean.setPrepayid(prepayid);
        OrderNotifyReq.notify(reqBean, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d("tag_http", "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d("tag_http", ResponseBaseUtils.getRealResponse(response));
            }
        });
    }
}
