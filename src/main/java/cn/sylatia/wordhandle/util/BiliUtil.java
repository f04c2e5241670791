package cn.sylatia.wordhandle.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Resolves the play URL of a bilibili video from its id and cid. The answer arrives on the main
 * thread.
 */
public class BiliUtil {

    private static final String TAG = "BiliUtil";

    public interface BiliListener {
        void success(String url);

        void error(String msg);
    }

    /**
     * Asks the playurl API; code 0 with a first data.durl entry gives success(url), anything else
     * error(msg). id is the bvid, or a key that starts with it and an "_" (e.g. "BV1xx_BV1xx"), as
     * some callers build it; a bvid never holds "_".
     */
    public static void getUrl(String id, String cid, BiliListener listener) {
        String bvid = id.contains("_") ? id.substring(0, id.indexOf('_')) : id;
        OkHttpUtils
                .get()
                .url("https://api.bilibili.com/x/player/playurl")
                .addParams("bvid", bvid)
                .addParams("cid", cid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtil.d(TAG, "网络错误:" + e.getMessage());
                        listener.error(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        LogUtil.d(TAG, "返回:" + response);
                        String url = null;
                        String msg = "播放地址获取失败";
                        try {
                            JsonObject resp = JsonParser.parseString(response).getAsJsonObject();
                            if (resp.has("message")) {
                                msg = resp.get("message").getAsString();
                            }
                            if (resp.has("code") && resp.get("code").getAsInt() == 0) {
                                JsonArray durl = resp.getAsJsonObject("data").getAsJsonArray("durl");
                                url = durl.get(0).getAsJsonObject().get("url").getAsString();
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "解析失败:" + e.getMessage());
                        }
                        if (url != null && !url.isEmpty()) {
                            listener.success(url);
                        } else {
                            listener.error(msg);
                        }
                    }
                });
    }
}
