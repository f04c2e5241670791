/*
 * Pays an order through WeChat with the fixed APP_ID and shows the outcome in a toast. After a
 * paid order it notifies the backend through AlipayUtils.notifyOrder and then refreshes the login.
 */
package cn.sylatia.wordhandle.pay.wxpay;

import android.app.Activity;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.response.GetOrderInfoResp;
import cn.sylatia.wordhandle.pay.alipay.AlipayUtils;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.ToastUtils;

import com.zsxf.framework.bean.RechageBean;

import stub.pay.WeChatPay;

/**
 * 微信支付: pays the order through WeChat and shows the outcome.
 */
public class WXPayUtil {

    public static final String APP_ID = "YOUR_WX_APP_ID";

    public static void registerApp(Activity activity) {
        WeChatPay.registerApp(activity, APP_ID);
    }

    public static void startPay(GetOrderInfoResp orderInfo, RechageBean rechageBean) {
        LogUtil.d("wxpay", "pay " + rechageBean.getName());
        String prepayid = orderInfo.getData().getPrepayid();
        if (WeChatPay.pay(APP_ID, prepayid)) {
            ToastUtils.showShort("支付成功");
            // The notice and the login refresh both run only on success, notice first. A false
            // result is shown as cancelled.
            AlipayUtils.notifyOrder(prepayid);
            LoginUtils.updateLogin();
        } else {
            ToastUtils.showShort("支付已取消");
        }
    }
}
