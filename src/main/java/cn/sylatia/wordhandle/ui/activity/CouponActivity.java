/*
 * Lets the user check a coupon code. The button reads the edit box, sends the code through
 * RequestCoupon and turns the reply into one of three toasts. ResponseBaseUtils unwraps the reply
 * before Gson parses it into the private CouponResp.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.http.request.RequestCoupon;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;

import okhttp3.Call;

/**
 * 优惠券中心: shows the "sourceDesc" text and checks a typed coupon code with the server. An
 * empty code is refused here without a request; code "0" in the reply accepts it.
 */
public class CouponActivity extends TitleBaseActivity {

    private EditText et_coupon;

    @Override
    public int getContentViewId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(R.string.ui_title_coupon);
        TextView tv_coupon_desc = findViewById(R.id.tv_coupon_desc);
        tv_coupon_desc.setText(getIntent().getStringExtra("sourceDesc"));
        et_coupon = findViewById(R.id.et_coupon);
        // The field is assigned before the listener is set, so checkCoupon always has a view to
        // read.
        findViewById(R.id.btn_coupon_check).setOnClickListener(v -> checkCoupon());
    }

    private void checkCoupon() {
        // The text is not trimmed, so a code made of spaces passes the empty check and is sent.
        String code = et_coupon.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入优惠码！");
            return;
        }
        RequestCoupon.checkData(code, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d("tag_http", "网络错误:" + e.getMessage());
                ToastUtils.showShort("验证失败，请稍后重试！");
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw body is replaced by its unwrapped form before logging and parsing.
                response = ResponseBaseUtils.getRealResponse(response);
                LogUtil.d("tag_http", response);
                CouponResp resp = null;
                try {
                    resp = new Gson().fromJson(response, CouponResp.class);
                } catch (JsonSyntaxException e) {
                }
                // A parsed code 0 accepts. Any other parsed code shows the server's msg; msg 已过期
                // gives 优惠码无效，已过期. An unparsable reply gets the same retry toast as a network
                // error.
                if (resp != null && "0".equals(resp.code)) {
                    ToastUtils.showShort("优惠码验证成功！");
                } else if (resp != null) {
                    ToastUtils.showShort("优惠码无效，" + resp.msg);
                } else {
                    ToastUtils.showShort("验证失败，请稍后重试！");
                }
            }
        });
    }

    /**
     * The coupon reply: code "0" when the code is valid, another code with msg otherwise.
     */
    private static class CouponResp {
        /**
         * Gson fills these by field name, so the JSON keys must be code and msg.
         */
        String code;
        String msg;
    }
}
