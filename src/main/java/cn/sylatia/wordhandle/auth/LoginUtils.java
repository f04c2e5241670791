package cn.sylatia.wordhandle.auth;

import cn.sylatia.wordhandle.util.newutil.DateUtils;
import cn.sylatia.wordhandle.util.newutil.ResponseOfTokenUtil;

import com.blankj.utilcode.util.SPUtils;

/**
 * The login session: token under "login_token", user type under "user_type" and expiry under
 * "expires_date" (yyyy-MM-dd HH:mm:ss). A VIP has user type "1" and an expiry not yet past.
 */
public class LoginUtils {

    public static final String KEY_TOKEN = "login_token";
    public static final String KEY_USER_TYPE = "user_type";
    public static final String KEY_EXPIRES_DATE = "expires_date";
    public static final String KEY_USER_DATA_UPDATE = "user_data_update";

    public static String getUserToken() {
        return SPUtils.getInstance().getString(KEY_TOKEN, "");
    }

    public static boolean isLogin() {
        return !getUserToken().isEmpty();
    }

    public static boolean isVip() {
        if (!"1".equals(SPUtils.getInstance().getString(KEY_USER_TYPE))) {
            return false;
        }
        long expires = DateUtils.getDataTime(SPUtils.getInstance().getString(KEY_EXPIRES_DATE), DateUtils.DATETIME_DEFAULT);
        return expires > System.currentTimeMillis();
    }

    public static boolean isVipUser() {
        return isVip();
    }

    public static void loginOut() {
        SPUtils.getInstance().remove(KEY_TOKEN);
        SPUtils.getInstance().remove(KEY_USER_TYPE);
        SPUtils.getInstance().remove(KEY_EXPIRES_DATE);
    }

    public static void updateLogin() {
        ResponseOfTokenUtil.updateLogin();
    }

    /**
     * When the user data was marked changed ("1"), the mark is cleared and the login refreshed.
     */
    public static boolean isUserDataUpdate() {
        if ("1".equals(SPUtils.getInstance().getString(KEY_USER_DATA_UPDATE))) {
            SPUtils.getInstance().put(KEY_USER_DATA_UPDATE, "0");
            updateLogin();
            return true;
        }
        return false;
    }
}
