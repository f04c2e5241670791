package cn.sylatia.wordhandle.common;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;
import com.zsxf.framework.pay.InitPayConfig;

/**
 * 友盟初始化, run only after the user agreed to the privacy policy.
 */
public class UmInitConfig {

    private static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    public void init(Context context) {
        String channel = SPUtils.getInstance().getString("app_channel_no", "Umeng");
        UMConfigure.init(context, UMENG_APPKEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        // QQ sign-in goes through Umeng's share SDK, set up here.
        InitPayConfig.QQ_INIT_FLAG = true;
    }
}
