/*
 * Requests a page of feedback entries by POSTing form fields taken from a FeedbackList bean, with
 * the user token in the header.
 */
package cn.sylatia.wordhandle.http.request;

import android.text.TextUtils;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.bean.FeedbackList;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

public class FeedbackListReq {

    /**
     * reqParams must be non-null. The paging values come from the bean's defaulting getters, so an
     * unset bean sends page 1 and size 30. An empty or null IMEI is sent as the fixed value "11".
     */
    public static void getData(FeedbackList reqParams, StringCallback callback) {

        OkHttpUtils
                .post()
                .url("https://app.service.example/api/feedback/get")

                .addParams("app_id", "word_handle")
                .addParams("page_index", reqParams.getPageIndex())
                .addParams("page_size", reqParams.getPageSize())
                .addParams("imei", TextUtils.isEmpty(reqParams.getImei())?"11":reqParams.getImei())

                .addHeader("token", LoginUtils.getUserToken())
                .build()
                .execute(callback);
    }

}
