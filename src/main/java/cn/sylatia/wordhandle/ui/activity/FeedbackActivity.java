/*
 * Collects a feedback message and a contact phone number, submits them through FeedbackAddReq, and
 * links to the feedback history screen. onCreate binds the views in initView and then wires the
 * listeners in setData. On a successful submit the screen closes; any other outcome shows a toast
 * and keeps the screen open.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.http.request.FeedbackAddReq;
import cn.sylatia.wordhandle.http.response.FeedbackAddResp;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.OkHttpUtils;
import cn.sylatia.wordhandle.util.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import okhttp3.Call;
import okhttp3.Request;

public class FeedbackActivity extends TitleBaseActivity {
    private TextView tv_history;
    private EditText et_comment;
    private TextView tv_number;
    private TextView tv_submit;
    private EditText et_contact;

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setData, because the listeners set there use the bound views.
        initView();
        setData();
    }


    private void initView() {

        tv_history = findViewById(R.id.tv_history);
        et_comment = findViewById(R.id.et_comment);
        tv_number = findViewById(R.id.tv_number);
        tv_submit = findViewById(R.id.tv_submit);
        et_contact = findViewById(R.id.et_contact);

    }

    private void setData() {

        tv_history.setOnClickListener(v -> {
            startActivity(new Intent(FeedbackActivity.this, FeedbackHistoryActivity.class));
        });
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 200; for example, 37 characters
                // gives "37/200". This watcher does not cut the text.
                tv_number.setText(s.length() + "/200");
            }
        });

        tv_submit.setOnClickListener(v -> {
            // Content is checked before the contact number, so only the first missing field is
            // reported.
            if (TextUtils.isEmpty(et_comment.getText())) {
                ToastUtils.showShort("内容不能为空！");
                return;

            }
            if (TextUtils.isEmpty(et_contact.getText())) {
                ToastUtils.showShort("联系手机不能为空！");
                return;
            }
            // Both fields are sent as plain strings, and the third argument is always an empty
            // string here.
            FeedbackAddReq.getData(et_comment.getText().toString(), et_contact.getText().toString(), "", new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    // The outgoing request and its body are logged only when the debug flag is on.
                    if (LogUtil.showDebugLog) {
                        LogUtil.d("tag_http", request.toString() + ", body=" + OkHttpUtils.bodyToString(request));
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.d("tag_http", "网络错误:" + e.getMessage());
                    ToastUtils.showShort("提交失败，请稍后重试！");
                }

                @Override
                public void onResponse(String response, int id) {
                    // The body is unwrapped before parsing. Malformed JSON is swallowed and leaves
                    // resp null, which shows the generic failure toast.
                    response = ResponseBaseUtils.getRealResponse(response);
                    LogUtil.d("tag_http", response);
                    Gson g = new Gson();
                    FeedbackAddResp resp = null;
                    try {
                        resp = g.fromJson(response, FeedbackAddResp.class);
                    } catch (JsonSyntaxException e) {
                    }

                    if (resp != null) {
                        // Code "0" means success and closes the screen; any other code shows the
                        // server's message.
                        if ("0".equals(resp.getCode())) {
                            ToastUtils.showShort("提交成功！");
                            finish();


                        } else {
                            ToastUtils.showShort("提交失败，" + resp.getMsg());
                        }
                    } else {
                        ToastUtils.showShort("提交失败，请稍后重试！");
                    }
                }
            });

        });
    }

}
