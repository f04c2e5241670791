package cn.sylatia.wordhandle.util;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.response.CommonResp;

import com.google.gson.Gson;

public class ResponseUtils {

    /**
     * A reply succeeded when its code is "0"; an empty or non-JSON body is a failure.
     */
    public static boolean isSuccess(String response) {
        try {
            CommonResp resp = new Gson().fromJson(response, CommonResp.class);
            return resp != null && "0".equals(resp.getCode());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLogin() {
        return LoginUtils.isLogin();
    }

    public static boolean isVipUser() {
        return LoginUtils.isVipUser();
    }
}
