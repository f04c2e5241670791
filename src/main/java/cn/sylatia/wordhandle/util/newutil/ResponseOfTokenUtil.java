package cn.sylatia.wordhandle.util.newutil;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.request.GetUserInfoReq;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.ResponseUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.resp.RespUserInfoBean;

import okhttp3.Call;

/**
 * Writes the same session keys that auth.LoginUtils reads.
 */
public class ResponseOfTokenUtil {

    /**
     * Refreshes user type and expiry from the server; with no token nothing is asked.
     */
    public static void updateLogin() {
        GetUserInfoReq.getUserInfo(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d("tag_http", "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                LogUtil.d("tag_http", realResponse);
                if (!isSuccess(realResponse)) {
                    return;
                }
                RespUserInfoBean bean = null;
                try {
                    bean = new Gson().fromJson(realResponse, RespUserInfoBean.class);
                } catch (JsonSyntaxException e) {
                    LogUtil.e("tag_http", e);
                }
                if (bean != null && bean.getData() != null) {
                    setUserType(bean.getData().getUserType());
                    setExpiresDate(bean.getData().getEndDate());
                }
            }
        });
    }

    /**
     * A new sign-in: the previous user's type and expiry go, and the new user's are asked for.
     */
    public static void setUserToken(String token) {
        SPUtils.getInstance().put(LoginUtils.KEY_TOKEN, token);
        SPUtils.getInstance().remove(LoginUtils.KEY_USER_TYPE);
        SPUtils.getInstance().remove(LoginUtils.KEY_EXPIRES_DATE);
        updateLogin();
    }

    public static String getUserToken() {
        return LoginUtils.getUserToken();
    }

    public static boolean isLogin() {
        return LoginUtils.isLogin();
    }

    public static void loginOut() {
        LoginUtils.loginOut();
    }

    public static void setUserDataUpdate(String update) {
        SPUtils.getInstance().put(LoginUtils.KEY_USER_DATA_UPDATE, update);
    }

    public static void setUserType(String userType) {
        SPUtils.getInstance().put(LoginUtils.KEY_USER_TYPE, userType);
    }

    /**
     * The expiry is kept as the server sends it, yyyy-MM-dd HH:mm:ss.
     */
    public static void setExpiresDate(String expiresDate) {
        SPUtils.getInstance().put(LoginUtils.KEY_EXPIRES_DATE, expiresDate);
    }

    /**
     * The stored expiry in the given pattern, or "" when none is stored.
     */
    public static String getExpiresDate(String pattern) {
        long time = DateUtils.getDataTime(SPUtils.getInstance().getString(LoginUtils.KEY_EXPIRES_DATE), DateUtils.DATETIME_DEFAULT);
        return time == 0 ? "" : DateUtils.getDataTime(time, pattern);
    }

    public static boolean isSuccess(String response) {
        return ResponseUtils.isSuccess(response);
    }
}
