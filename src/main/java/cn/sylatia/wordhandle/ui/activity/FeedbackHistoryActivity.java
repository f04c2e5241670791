/*
 * Shows the feedback this device has sent. onCreate sets up the list with an empty adapter, then
 * loadData requests the entries for the device id. A successful, non-empty reply is handed to the
 * adapter; every other outcome leaves the list as it was and shows a toast.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.http.bean.FeedbackBean;
import cn.sylatia.wordhandle.http.bean.FeedbackList;
import cn.sylatia.wordhandle.http.request.FeedbackListReq;
import cn.sylatia.wordhandle.ui.adapter.FeedbackHistoryAdapter;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.PhoneUtils;
import cn.sylatia.wordhandle.util.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 反馈记录: lists the feedback sent from this device (the first page of 30, in the server's
 * order).
 */
public class FeedbackHistoryActivity extends TitleBaseActivity {

    private FeedbackHistoryAdapter adapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(R.string.ui_title_feedback_history);
        RecyclerView recyclerView = findViewById(R.id.rv_feedback_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, so the view has something to bind before the
        // reply arrives.
        adapter = new FeedbackHistoryAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        FeedbackList req = new FeedbackList();
        // The same device id that FeedbackAddReq sends with each feedback.
        req.setImei(PhoneUtils.getIMEIDeviceId(this));
        FeedbackListReq.getData(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d("tag_http", "网络错误:" + e.getMessage());
                ToastUtils.showShort("加载失败，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                response = ResponseBaseUtils.getRealResponse(response);
                LogUtil.d("tag_http", response);
                FeedbackListResp resp = null;
                try {
                    resp = new Gson().fromJson(response, FeedbackListResp.class);
                } catch (JsonSyntaxException e) {
                }
                // A reply with code 0 but no entries, a failure code and an unparsable body all
                // show the same no-records toast, so an empty history and a server error look
                // alike.
                if (resp != null && "0".equals(resp.code) && CollectionUtils.isNotEmpty(resp.data)) {
                    adapter.updateData(resp.data);
                } else {
                    ToastUtils.showShort("暂无反馈记录");
                }
            }
        });
    }

    /**
     * The list reply: code "0" with the entries in data.
     */
    private static class FeedbackListResp {
        /**
         * Gson fills these by field name from the unwrapped reply. A missing data key leaves data
         * null, which isNotEmpty treats as empty.
         */
        String code;
        List<FeedbackBean> data;
    }
}
