/*
 * Sends the device registration request and handles the reply asynchronously through an OkHttp
 * StringCallback. Network errors are only logged. A reply that unwraps to empty text is ignored. A
 * reply that parses as CommonResp and carries the matching code ends the session through
 * LoginUtils.
 */
package cn.sylatia.wordhandle.util.newutil;

import android.app.Activity;
import android.text.TextUtils;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.request.DeviceAddReq;
import cn.sylatia.wordhandle.http.response.CommonResp;
import cn.sylatia.wordhandle.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import okhttp3.Call;

public class DeviceUtils {

    /**
     * 设备注册; a reply code "500" logs the user out.
     */
    public static void addDevice(Activity activity) {
        DeviceAddReq.getData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d("tag_http", "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // getRealResponse unwraps the raw body first, and this unwrapped text is what gets
                // logged and parsed.
                String realResponse = ResponseBaseUtils.getRealResponse(response);
                LogUtil.d("tag_http", realResponse);
                if (TextUtils.isEmpty(realResponse)) {
                    return;
                }
                // Stays null when parsing fails, so malformed JSON is logged and otherwise ignored
                // instead of escaping the callback as an exception.
                CommonResp commonResp = null;
                try {
                    commonResp = new Gson().fromJson(realResponse, CommonResp.class);
                } catch (JsonSyntaxException e) {
                    LogUtil.e("tag_http", e);
                }
                // Putting the literal first means a null code simply fails the comparison.
                if (commonResp != null && "500".equals(commonResp.getCode())) {
                    //退出登录
                    LoginUtils.loginOut();
                }
            }
        });
    }
}
