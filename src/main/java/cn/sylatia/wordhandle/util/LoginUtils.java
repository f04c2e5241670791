package cn.sylatia.wordhandle.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.sylatia.wordhandle.MyApplication;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zsxf.framework.component.LoginDialogUtil;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * Login dialog for a login-gated tap; the token comes back to the activity's onActivityResult
 * (request 2457, extra "resultKey").
 */
public class LoginUtils {

    private static final String TAG = "LoginUtils";

    private final Activity baseActivity;
    private final PromptDialog promptDialog;

    public LoginUtils(Activity activity) {
        this.baseActivity = activity;
        promptDialog = new PromptDialog(activity);
        promptDialog.setViewAnimDuration(800);
    }

    public void authLogin() {
        List<String> loginType = new ArrayList<>();
        loginType.add("phone");
        if (InitPayConfig.QQ_INIT_FLAG) {
            loginType.add("qq");
        }
        if (InitPayConfig.WX_INIT_FLAG) {
            loginType.add("weixin");
        }

        String[] types = loginType.toArray(new String[loginType.size()]);

        LoginDialogUtil.showLoginDialog(baseActivity, types, new LoginDialogUtil.LoginListener() {

            @Override
            public void loginFromQQ() {
                if (Utils.isQQClientAvailable(baseActivity)) {
                    promptDialog.showLoading("正在登录中...");
                    UMShareAPI.get(baseActivity).getPlatformInfo(baseActivity, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    promptDialog.showError("请先安装QQ!");
                }
            }

            @Override
            public void loginFromWX() {
                if (Utils.isWeixinAvilible(MyApplication.getAppContext())) {
                    promptDialog.showLoading("正在登录中...");
                    UMShareAPI.get(baseActivity).getPlatformInfo(baseActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    promptDialog.showError("请先安装微信!");
                }
            }

            @Override
            public void loginFromAccount() {
                Intent intent = new Intent(baseActivity, LoginBaseActivity.class);
                intent.putExtra("myAppId", "YOUR_APP_ID");
                intent.putExtra("requestCode", 2457);
                intent.putExtra("resultKey", "resultKey");
                baseActivity.startActivityForResult(intent, 2457);
            }
        });
    }

    private final UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.d(TAG, "onStart" + platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtil.d(TAG, "onComplete" + platform);
            if (data != null && !TextUtils.isEmpty(data.get("openid"))) {
                return;
            }
            showOauthFaild(platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtil.d(TAG, "onError" + platform);
            showOauthFaild(platform);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogUtil.d(TAG, "onCancel" + platform);
            promptDialog.showError("取消");
        }
    };

    private void showOauthFaild(SHARE_MEDIA platform) {
        if ("QQ".equals(platform.toString())) {
            promptDialog.showError("QQ授权失败,请重新授权");
        } else if ("WEIXIN".equals(platform.toString())) {
            promptDialog.showError("微信授权失败,请重新授权");
        }
    }
}
