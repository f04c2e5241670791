// Stand-in for the maker's framework (com.zsxf.framework): sign-in screen; logs in by phone number at the backend stand-in.
package com.zsxf.framework.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.util.EmptyUtils;

import okhttp3.Call;

/**
 * Extras in: myAppId (app id sent with the login), resultKey (name of the result extra).
 * Result: RESULT_OK with the token under the resultKey extra.
 */
public class LoginBaseActivity extends Activity {

    private EditText phoneView;
    private Button loginButton;
    private String appId;
    private String resultKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = getIntent().getStringExtra("myAppId");
        resultKey = getIntent().getStringExtra("resultKey");

        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setText("手机号登录");
        titleView.setTextSize(20);
        layout.addView(titleView);

        phoneView = new EditText(this);
        phoneView.setId(android.R.id.edit);
        phoneView.setHint("请输入手机号");
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(phoneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        loginButton = new Button(this);
        loginButton.setId(android.R.id.button1);
        loginButton.setText("登录");
        loginButton.setOnClickListener(v -> login());
        layout.addView(loginButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    private void login() {
        String phone = phoneView.getText().toString().trim();
        if (EmptyUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        ReqLoginBean req = new ReqLoginBean();
        req.setAppId(appId);
        req.setPhone(phone);
        loginButton.setEnabled(false);
        RequestLogin.login(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loginButton.setEnabled(true);
                Toast.makeText(LoginBaseActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                response = ResponseBaseUtils.getRealResponse(response);
                if (ResponseBaseUtils.isSuccess(response)) {
                    String token = new Gson().fromJson(response, RespLoginBean.class).getData();
                    Intent data = new Intent();
                    data.putExtra(resultKey, token);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    loginButton.setEnabled(true);
                    String msg = "登录失败";
                    try {
                        RespCommon respCommon = new Gson().fromJson(response, RespCommon.class);
                        if (respCommon != null && EmptyUtils.isNotEmpty(respCommon.getMsg())) {
                            msg = respCommon.getMsg();
                        }
                    } catch (Exception e) {
                        // not JSON: the plain message stays
                    }
                    Toast.makeText(LoginBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
