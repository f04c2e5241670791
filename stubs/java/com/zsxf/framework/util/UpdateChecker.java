// Stand-in for the maker's framework (com.zsxf.framework): update check against the backend stand-in.
package com.zsxf.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.request.FwApi;

import okhttp3.Call;

public class UpdateChecker {

    private static final String TAG = "UpdateChecker";

    private final Activity activity;
    private final ReqVersion req;

    private UpdateChecker(Activity activity, ReqVersion req) {
        this.activity = activity;
        this.req = req;
    }

    public static UpdateChecker getInstance(Activity activity, ReqVersion req) {
        return new UpdateChecker(activity, req);
    }

    /**
     * Asks the server for the newest version and shows an update dialog only when that version is
     * newer than the app's own (app code of the request).
     */
    public void checkForUpdates() {
        OkHttpUtils
                .get()
                .url(FwApi.BASE_URL + "version/check")
                .addParams("app_id", FwApi.value(req.getAppId()))
                .addParams("channel_number", FwApi.value(req.getChannelNumber()))
                .addParams("app_code", FwApi.value(req.getAppCode()))
                .addParams("package_name", FwApi.value(req.getPackageName()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "version check failed: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        response = ResponseBaseUtils.getRealResponse(response);
                        if (!ResponseBaseUtils.isSuccess(response)) {
                            return;
                        }
                        JsonElement data = JsonParser.parseString(response).getAsJsonObject().get("data");
                        if (data == null || !data.isJsonObject()) {
                            return;
                        }
                        JsonObject version = data.getAsJsonObject();
                        String versionName = text(version, "versionName");
                        if (isNewer(versionName, req.getAppCode()) && !activity.isFinishing()) {
                            showDialog(versionName, text(version, "content"), text(version, "downloadUrl"));
                        }
                    }
                });
    }

    private void showDialog(String versionName, String content, String downloadUrl) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(content)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    } catch (Exception e) {
                        Log.d(TAG, "no app opens " + downloadUrl);
                    }
                })
                .show();
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * Compares dotted version numbers part by part ("2.2.0" is newer than "2.1.4"); a missing
     * part counts as 0.
     */
    static boolean isNewer(String serverVersion, String appVersion) {
        String[] server = serverVersion.split("\\.");
        String[] app = appVersion == null ? new String[0] : appVersion.split("\\.");
        for (int i = 0; i < Math.max(server.length, app.length); i++) {
            int s = i < server.length ? number(server[i]) : 0;
            int a = i < app.length ? number(app[i]) : 0;
            if (s != a) {
                return s > a;
            }
        }
        return false;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
