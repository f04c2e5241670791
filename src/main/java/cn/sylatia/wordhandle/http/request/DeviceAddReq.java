/*
 * Registers the device with the backend by POSTing its channel, manufacturer name and device id as
 * form fields, with the user token in the header. Each value is checked for emptiness first and
 * replaced by a fixed placeholder, so none of the three is sent as an empty string.
 */
package cn.sylatia.wordhandle.http.request;

import android.os.Build;

import cn.sylatia.wordhandle.MyApplication;
import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.util.DeviceUuidFactory;

import com.blankj.utilcode.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 设备注册
 */
public class DeviceAddReq {
    public static void getData(StringCallback callback){
        //渠道号
        String channelId = SPUtils.getInstance().getString("channel_no","huawei");
        // Only an empty stored value reaches this branch, because a missing one already took the
        // getString default.
        if (channelId.isEmpty()){
            channelId="渠道1";
        }
        //设备名字
        String deviceName = Build.MANUFACTURER;
        // An empty manufacturer name is replaced with a placeholder.
        if (deviceName.isEmpty()){
            deviceName="设备2";
        }
        //设备号
        String deviceNo = DeviceUuidFactory.getInstance(MyApplication.getAppContext()).getDeviceUuid()+"";
        if (deviceNo.isEmpty()){
            deviceNo="shebeihao";
        }
        OkHttpUtils
                .post()
                .url("https://app.service.example/api/device/add")
                .addParams("app_id","word_handle")
                .addParams("channel_id",channelId)
                .addParams("device_name", deviceName)
                .addParams("device_no", deviceNo)
                .addHeader("token", LoginUtils.getUserToken())
                .build()
                .execute(callback);
    }
}
