/*
 * Loads pages of a video list in one of two ways. One way queries directly by category id. The
 * other, getCodeData, first fetches an ad code list, unwraps the reply with ResponseBaseUtils and
 * parses it into AdCodeListResp with Gson. It then requests the video list for the category id
 * found there. Both video requests send sort order 0 and 20 items per page.
 */
package cn.sylatia.wordhandle.http.request;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.response.AdCodeListResp;
import cn.sylatia.wordhandle.util.LogUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import okhttp3.Call;

public class VideoListReq {

    /**
     * This is the single-step form, used when the caller already holds the category id. The int
     * page index becomes its decimal string.
     */
    public static void getData(String cat_id, int pageIndex, StringCallback callback){
        OkHttpUtils
                .get()
                .url("https://app.service.example/api/video/list")
                .addParams("app_id", "word_handle")
                .addParams("category_id",cat_id)
                .addParams("order_by", "0")
                .addParams("page_index", pageIndex+"")
                .addParams("page_size", "20")
                .addHeader("token", LoginUtils.getUserToken())
                .build()
                .execute(callback);
    }

    /**
     * The caller's callback gets one of three outcomes: the forwarded error from the first
     * request, an empty string when no category data could be read, or the reply of the second
     * request. The same page_index is used for both requests.
     */
    public static void getCodeData(String code, int page_index, StringCallback callback) {
        OkHttpUtils
                .get()
                .url("https://app.service.example/api/ad/codeList")
                .addParams("app_id", "word_handle")
                .addParams("code", code)
                .addParams("page_index", String.valueOf(page_index))
                .addHeader("token", LoginUtils.getUserToken())
                .build()
                .execute(new StringCallback() {
                    // When the first request fails, the error is logged and passed on unchanged,
                    // and no video request is made.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.d("tag_http","网络错误："+e.getMessage());
                        callback.onError(call,e,id);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // The raw body is unwrapped before parsing. A null result is treated like
                        // an empty one in the check below.
                        String realResponse = ResponseBaseUtils.getRealResponse(response);

                        LogUtil.d("tag_http","返回："+realResponse);

                        // An empty unwrapped body is handed on as an empty result.
                        if (realResponse==null||realResponse.isEmpty()){
                            callback.onResponse("",id);
                            return;
                        }

                        AdCodeListResp resp = null;

                        Gson gson = new Gson();
                        // A malformed body is recorded as a custom crash log with the offending
                        // text. resp then stays null, so the empty-result branch runs.
                        try {
                            resp = gson.fromJson(realResponse,AdCodeListResp.class);
                        }catch (JsonSyntaxException e){
                            UMCrash.generateCustomLog("AdCodeListResp JsonException",realResponse);
                        }

                        // A missing parse result and missing data both end the same way, with an
                        // empty string passed to the callback. For example, a well-formed body
                        // without a data field takes this branch.
                        if (resp==null||resp.getData()==null){
                            //没有取到分类，回调空结果
                            callback.onResponse("",id);
                        }else {
                            // The second request hands the caller's callback straight to
                            // OkHttpUtils, so the video list reply reaches it unprocessed.
                            OkHttpUtils
                                    .get()
                                    .url("https://app.service.example/api/video/list")
                                    .addParams("app_id", "word_handle")
                                    .addParams("category_id", resp.getData().getItemsId())
                                    .addParams("order_by", "0")
                                    .addParams("page_index", String.valueOf(page_index))
                                    .addParams("page_size", "20")
                                    .addHeader("token", LoginUtils.getUserToken())
                                    .build()
                                    .execute(callback);
                        }

                    }
                });
    }
}
