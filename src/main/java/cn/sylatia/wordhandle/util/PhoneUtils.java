package cn.sylatia.wordhandle.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity helpers.
 */
public class PhoneUtils {

    /**
     * The device id sent as "imei". Apps can no longer read the IMEI itself, so this is the
     * Android id; null when the system gives none.
     */
    public static String getIMEIDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
