/*
 * Builds one instance per process, whose UUID is read from the device_id preference or, on first
 * run, derived and saved there. getInstance is synchronized and holds on to the application
 * context only.
 */
package cn.sylatia.wordhandle.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * One id per install: made from ANDROID_ID when there is one, else random, and kept in
 * preferences so it stays the same.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static DeviceUuidFactory instance;

    private final UUID uuid;

    private DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id != null) {
            // UUID.fromString throws IllegalArgumentException if the stored string is not a valid
            // UUID.
            uuid = UUID.fromString(id);
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // nameUUIDFromBytes always gives the same name-based UUID for the same ANDROID_ID. A
            // random UUID is used only when the system gives no ANDROID_ID.
            uuid = androidId == null || androidId.isEmpty()
                    ? UUID.randomUUID()
                    : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            // apply writes to disk in the background; the field already holds the value, so this
            // instance does not wait for the write.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
        }
    }

    public static synchronized DeviceUuidFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUuidFactory(context.getApplicationContext());
        }
        return instance;
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
