package cn.sylatia.wordhandle.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device identity helpers.
 */
public class PhoneUtils {

    /**
     * The device id sent as "imei". Apps can no longer read the IMEI itself, so this is the
     * Android id, or the install's DeviceUuidFactory id when the system gives none.
     */
    public static String getIMEIDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? DeviceUuidFactory.getInstance(context).getDeviceUuid().toString() : id;
    }
}
