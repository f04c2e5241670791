/*
 * Drives the settings screen: on creation it shows the cache size, shows or hides the account
 * controls by login state, loads the recommendation switch and a filing text from shared
 * preferences, and wires rows that open web pages. Clicks on the annotated rows all reach
 * clickVip, which opens pages through the transition-aware startActivity helper, clears the cache,
 * or asks for confirmation before logging out or cancelling the account. Cache cleaning reports
 * its progress through mHandler, which shares promptDialog and the cache label with the rest of
 * the class. Logging out and a successful account cancellation both clear the session and drop the
 * WeChat authorization.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylatia.wordhandle.AdConfig;
import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.util.DataCleanManager;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.ResponseUtils;
import cn.sylatia.wordhandle.util.ToastUtils;
import cn.sylatia.wordhandle.util.newutil.ResponseOfTokenUtil;

import com.blankj.utilcode.util.SPUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.Map;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class SettingActivity extends TitleBaseActivity {
    /**
     * Filing row and its text, looked up with findViewById in onCreate rather than bound, so they
     * are null until then.
     */
    private LinearLayout llBah;
    private TextView tvBah;

    /**
     * Created in onCreate and shared by the logout and cancel dialogs and by the cache-cleaning
     * messages in mHandler.
     */
    private PromptDialog promptDialog;

    @BindView(R.id.lly_clean_up_cache)
    protected LinearLayout lly_clean_up_cache;
    @BindView(R.id.text_cache_number)
    protected TextView text_cache_number;
    @BindView(R.id.lly_contact_us)
    protected LinearLayout lly_contact_us;
    @BindView(R.id.tv_login_out)
    protected TextView tvLogOut;
    @BindView(R.id.lly_cancel_account)
    protected LinearLayout lly_cancel_account;

    @BindView(R.id.v_cancel_account)
    protected View v_cancel_account;

    private SwitchCompat switchCompat;
    private AppCompatTextView tvCurrentVersion;

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to follow super.onCreate and come before any use of the bound fields below;
        // without it text_cache_number, tvLogOut and the account views stay null and the next
        // lines would fail.
        ButterKnife.bind(this);
        tv_title.setText(R.string.title_setting);
        promptDialog = new PromptDialog(this);
        try {
            // A failure while measuring is only logged, and an empty result is skipped, so in both
            // cases the label keeps its layout text.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            if (!totalCacheSize.isEmpty()) {
                text_cache_number.setText(totalCacheSize);
            }
        } catch (Exception e) {
            LogUtil.e(this, e.getMessage());
        }
        // Shows the logout and cancel-account controls only for a signed-in user.
        if (LoginUtils.isLogin()) {
            updateLoginView();
        } else {
            updateLogoutView();
        }
        switchCompat = findViewById(R.id.switcher);
        tvBah = findViewById(R.id.tv_bah);
        llBah = findViewById(R.id.ll_bah);
        tvCurrentVersion = findViewById(R.id.tv_current_version);
        tvCurrentVersion.setText("2.1.4");
        // Runs after switchCompat has been found above, since setGxhTj dereferences that field.
        setGxhTj();
        // The filing text is read from shared preferences under this key, and tapping the row
        // opens the public filing site in a browser.
        tvBah.setText(SPUtils.getInstance().getString("app.filing.switch"));
        llBah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/")));
            }
        });
        // Both list rows open WebViewActivity with a keyword extra and a title extra, without a
        // shared-element transition.
        findViewById(R.id.ll_list_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, WebViewActivity.class).putExtra("keyword", "app.personal.info").putExtra("title", "个人信息清单"));
            }
        });
        findViewById(R.id.ll_list_sdk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, WebViewActivity.class).putExtra("keyword", "app.sdk.table").putExtra("title", "SDK共享清单"));
            }
        });
    }

    /**
     * Shows the flag from AdConfig, then records each user toggle in shared preferences.
     * SwitchCompat flips its state before the click listener runs, so isChecked reports the new
     * state: turning it on stores "0", turning it off stores "1". Only the preference is written
     * here; this listener does not update AdConfig.
     */
    private void setGxhTj() {
        if (AdConfig.getInstance().isOpenRecommendFlag()) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }

        switchCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchCompat.isChecked()) {
                    SPUtils.getInstance().put("app.recommend.switch", "0");
                } else {
                    SPUtils.getInstance().put("app.recommend.switch", "1");
                }
            }
        });
    }

    /**
     * Bound to the main looper because the field is created with the activity. Message 10 shows
     * the loading prompt, and 11 hides it and sets the label to "0B" whatever is left; other codes
     * are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    promptDialog.showLoading("清理中...");
                    break;
                case 11:
                    promptDialog.dismiss();
                    text_cache_number.setText("0B");
                    break;
            }
        }
    };

    /**
     * Single entry point for all six annotated rows, dispatched by view id; each id here has a
     * matching listener in SettingActivity_ViewBinding.
     */
    @OnClick({R.id.ll_yszc, R.id.ll_yhxy, R.id.lly_clean_up_cache, R.id.lly_contact_us, R.id.tv_login_out, R.id.lly_cancel_account})
    protected void clickVip(final View v) {
        switch (v.getId()) {
            case R.id.ll_yhxy:
                //用户协议
                startActivity(v, getString(R.string.title_user_agreement), "app.protocol.url", "xy", WebViewActivity.class);
                break;
            // Both agreement rows share the transition name "xy" and differ only in title and
            // keyword.
            case R.id.ll_yszc:
                startActivity(v, getString(R.string.title_privacy_policy), "app.privacy.url", "xy", WebViewActivity.class);
                break;
            case R.id.lly_clean_up_cache:
                clean();
                break;
            case R.id.lly_contact_us:
                // The about page gets an empty keyword.
                startActivity(v, getString(R.string.title_about_us), "", "about", AboutActivity.class);
                break;
            case R.id.tv_login_out:
                //退出登录
                PromptButton button1 = new PromptButton("确定", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        loginOut();
                        startActivity(v, getString(R.string.title_mine), "3", "mine", MainActivity.class);
                    }
                });
                button1.setFocusBacColor(Color.parseColor("#FAFAD2"));
                PromptButton button2 = new PromptButton("取消", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {

                    }
                });
                // Cancel is passed before confirm, and its listener does nothing, so dismissing
                // the alert leaves the session untouched.
                promptDialog.showWarnAlert("你确定要退出登录？", button2, button1);
                break;
            case R.id.lly_cancel_account:
                // The account is cancelled only after this warning is confirmed, and logOff then
                // waits for the server reply before changing anything.
                PromptButton button3 = new PromptButton("注销", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        logOff("您确定要注销吗？", "");
                    }
                });
                button3.setFocusBacColor(Color.parseColor("#FAFAD2"));
                PromptButton button4 = new PromptButton("取消", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {

                    }
                });
                promptDialog.showWarnAlert("你确定要注销当前账户？", button4, button3);
                break;
        }
    }


    /**
     * Sends a log-off request for the stored token. Only a successful reply clears the local
     * session and closes the screen; a failed request or reply keeps the session and says so.
     */
    private void logOff(String message, final String position1) {
        try {
            // If no token is stored, the request carries an empty string and the server's reply
            // decides the outcome.
            ReqUser user = new ReqUser();
            user.setAppId("word_handle");
            String token = SPUtils.getInstance().getString("login_token", "");
            user.setToken(token);
            RequestGetUserInfo.userLogOff(user, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort("注销失败，请稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    // ResponseBaseUtils unwraps the raw body before the success check, and any
                    // reply not judged successful keeps the local session.
                    if (!ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(response))) {
                        ToastUtils.showShort("注销失败，请稍后重试");
                        return;
                    }
                    // Clearing order is local token state, then the WeChat authorization with a
                    // listener that ignores every outcome, then the user-data flag set to "1", and
                    // finally finish; no logout view update is needed because the screen closes.
                    ResponseOfTokenUtil.loginOut();
                    UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {

                        }
                    });
                    ResponseOfTokenUtil.setUserDataUpdate("1");
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload of startActivity that adds title and keyword extras and, on API 21 and later,
     * animates v as a shared element named transitionName. For the user agreement row the intent
     * carries the agreement title, keyword "app.protocol.url" and the shared name "xy". The target
     * screen needs a view with the same transition name for the animation to match, and older
     * devices just start the activity.
     */
    private void startActivity(View v, String title, String keyword, String transitionName, Class<?> cls) {
        Intent intent = new Intent(SettingActivity.this, cls);
        intent.putExtra("title", title);
        intent.putExtra("keyword", keyword);
        Pair<View, String> pair = new Pair<>(v, transitionName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(SettingActivity.this, pair);
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * This runs on the main thread, so message 10 is handled only after the cleaning calls return.
     * The prompt therefore appears once the work is done, and message 11 hides it about two
     * seconds after it was queued.
     */
    private void clean() {
        mHandler.sendEmptyMessage(10);
        DataCleanManager.cleanInternalCache(this);
        try {
            DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            LogUtil.e(this, e.getMessage());
        }
        mHandler.sendEmptyMessageDelayed(11, 2000);
    }

    /**
     * Ends the session without any server call: it clears login state, hides the account controls,
     * and drops the WeChat authorization while ignoring the result.
     */
    public void loginOut() {
        LoginUtils.loginOut();
        updateLogoutView();
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * Shows the logout and cancel-account controls; updateLogoutView uses GONE, so they take no
     * space when signed out.
     */
    private void updateLoginView() {
        tvLogOut.setVisibility(View.VISIBLE);
        lly_cancel_account.setVisibility(View.VISIBLE);
        v_cancel_account.setVisibility(View.VISIBLE);

    }

    private void updateLogoutView() {
        tvLogOut.setVisibility(View.GONE);
        lly_cancel_account.setVisibility(View.GONE);
        v_cancel_account.setVisibility(View.GONE);
    }

}
