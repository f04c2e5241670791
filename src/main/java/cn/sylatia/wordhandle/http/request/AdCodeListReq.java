/*
 * Sends one GET for a page of an ad code list, with the app id and the stored user token, and
 * passes the raw reply to the caller's callback.
 */
package cn.sylatia.wordhandle.http.request;

import cn.sylatia.wordhandle.auth.LoginUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class AdCodeListReq {

    /**
     * The int page index is turned into its decimal string for the query, e.g. 3 becomes "3".
     */
    public static void getData(String code,int pageIndex, StringCallback callback){
        OkHttpUtils
                .get()
                .url("https://app.service.example/api/ad/codeList")
                .addParams("app_id", "word_handle")
                .addParams("code", code)
                .addParams("page_index", pageIndex+"")
                .addHeader("token", LoginUtils.getUserToken())
                .build()
                .execute(callback);
    }
}
