/*
 * Builds the account page, which shows login and membership state, contact details and entry
 * points to recharge, coupons, settings, feedback, frequent questions and the support groups.
 * onCreateView binds the views and then calls initData and initListen. initData sends several
 * asynchronous config requests whose callbacks fill the qqQun, wxQun and couponText fields, cache
 * the frequent-questions text and show or hide rows. The click listeners read those fields only
 * when tapped, so they use whatever has arrived by then. onResume shows either logged-out
 * placeholders or server user data. Login runs in LoginBaseActivity, which returns a token under
 * request code 2457; onActivityResult stores that token and reloads the user data.
 */
package cn.sylatia.wordhandle.ui.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sylatia.wordhandle.MyApplication;
import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.request.ConfigListReq;
import cn.sylatia.wordhandle.http.response.ConfigListResp;
import cn.sylatia.wordhandle.pay.PayConfig;
import cn.sylatia.wordhandle.ui.activity.CouponActivity;
import cn.sylatia.wordhandle.ui.activity.FeedbackActivity;
import cn.sylatia.wordhandle.ui.activity.FrequentlyActivity;
import cn.sylatia.wordhandle.ui.activity.RechargeActivity;
import cn.sylatia.wordhandle.ui.activity.SettingActivity;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.ResponseUtils;
import cn.sylatia.wordhandle.util.newutil.ResponseOfTokenUtil;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kongzue.dialog.v2.TipDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.ui.LoginBaseActivity;
import com.zsxf.framework.util.EmptyUtils;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Use the {@link MineFragment#newInstance} factory method to
 * create an instance of this fragment.
 * 我的VIP页面
 */
public class MineFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the text and onCreate reads it back.
     */
    private static final String ARG_SHOW_TEXT = "text";

    /**
     * Becomes true at the end of initData; setUserVisibleHint refreshes user data only after this
     * is set, so a visibility change that arrives before the view exists does nothing.
     */
    private boolean isPrepared;//标志位flag 判断数据是否准备完毕
    private String mContentText;
    /**
     * Created again with each view in onCreateView; showOauthFaild uses it to show error prompts.
     */
    private PromptDialog promptDialog;
    private static final String TAG = "MineFragment";

    @BindView(R.id.lly_user_vip)
    protected LinearLayout lly_user_vip;
    @BindView(R.id.iv_vip_icon)
    protected ImageView iv_vip_icon;
    @BindView(R.id.img_user_head)
    protected ImageView img_user_head;
    @BindView(R.id.tv_user_name)
    protected TextView tv_user_name;
    @BindView(R.id.tv_vip_desc)
    protected TextView tv_vip_desc;
    @BindView(R.id.tv_vip)
    protected TextView tv_vip;
    @BindView(R.id.iv_vip_img)
    protected ImageView iv_vip_img;

    @BindView(R.id.iv_coupon_center)
    protected AppCompatImageView iv_coupon_center;

    @BindView(R.id.lly_login)
    protected LinearLayout lly_login;
    /**
     * These four views are looked up with findViewById in onCreateView rather than bound, and they
     * must be assigned before initData and initListen run.
     */
    private LinearLayout llQq;
    private TextView tvZskf;
    private TextView tvCjwt;
    /**
     * WeChat support link from the "app.wx.group.switch" config, fetched only when payment is
     * open; while it is null, setVipUri uses its fallback link.
     */
    private String wxQun;
    /**
     * Group key from the "app.qq.group.switch" config, appended to the deep link that joinQQGroup
     * builds.
     */
    private String qqQun;
    private TextView tvIdea;

    @BindView(R.id.lly_coupon_center)
    protected LinearLayout lly_coupon_center;

    @BindView(R.id.tv_contact_email)
    protected TextView tv_contact_email;
    @BindView(R.id.tv_contact_qq)
    protected TextView tv_contact_qq;
    /**
     * Starts empty and is replaced only by a non-blank remark from the coupon config; it is passed
     * to CouponActivity as "sourceDesc".
     */
    private String couponText = "";

    /**
     * The text travels in the arguments Bundle rather than a constructor, because the system keeps
     * the arguments when it recreates the fragment and onCreate can read the text back.
     */
    public static MineFragment newInstance(String text) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOW_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was created without newInstance, and mContentText
        // then stays null.
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before initData, because the config callbacks and getUserInfo write to
        // the bound fields.
        ButterKnife.bind(this, view);
        promptDialog = new PromptDialog(getActivity());
        promptDialog.setViewAnimDuration(800);
        tvZskf = view.findViewById(R.id.tv_zskf);
        tvCjwt = view.findViewById(R.id.tv_cjwt);
        tvIdea = view.findViewById(R.id.tv_idea);
        llQq = view.findViewById(R.id.lly_contact_qq);
        initData();
        initListen();
        return view;
    }

    private void initListen() {
        // Each listener reads its field when tapped, so a config value that arrives after setup
        // still takes effect.
        llQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the group config has arrived there is no group to join.
                if (!StringUtils.isEmpty(qqQun)) {
                    joinQQGroup(qqQun);
                }
            }
        });
        // wxQun may still be null here; setVipUri then uses its fallback link.
        tvZskf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVipUri(wxQun);
            }
        });
        tvCjwt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFrequently();
            }
        });
        tvIdea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                evaluate();
            }
        });
    }

    /**
     * Opens the feedback screen without extras.
     */
    private void evaluate() {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        startActivity(intent);
    }

    /****************
     *
     * 发起添加群流程，呼起手Q客户端申请加群
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回fals表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // Appends the key to the end of an already URL-encoded deep link, so the key itself is not
        // encoded. When no installed app handles the scheme, startActivity throws, the catch shows
        // a tip and the method returns false; the QQ row listener ignores the return value.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            e.printStackTrace();
            TipDialog.show(requireActivity(), "未安装手Q或安装的版本不支持", 1, 1);
            return false;
        }
    }

    /**
     * Both branches open FrequentlyActivity, and only the "frequentlyBoole" extra differs: it is
     * true once getConfig has cached a non-empty "frequently" remark.
     */
    private void setFrequently() {
        try {
            if (!StringUtils.isEmpty(SPUtils.getInstance().getString("frequently"))) {
                Intent intent = new Intent(getContext(), FrequentlyActivity.class);
                intent.putExtra("frequentlyBoole", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), FrequentlyActivity.class);
                intent.putExtra("frequentlyBoole", false);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 专属客服
    private void setVipUri(String vipUri) {
        // Users who are not VIPs are sent to RechargeActivity; VIPs get the support link opened
        // with ACTION_VIEW. Any exception, including one from the recharge path, shows the "WeChat
        // not installed" tip.
        try {
            if (LoginUtils.isVipUser()) {
                if (StringUtils.isEmpty(vipUri)) {
                    // Used when the WeChat config has not arrived or came back empty.
                    vipUri = "https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER";
                }
                Uri uri = Uri.parse(vipUri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                startActivity(new Intent(requireActivity(), RechargeActivity.class));
            }
        } catch (Exception e) {
            TipDialog.show(requireActivity(), "检查到您手机没有安装微信，请安装后使用该功能", 1, 1);
        }
    }


    /**
     * Sends five requests, or six when payment is open, and does not wait for them: isPrepared is
     * set right after they are sent, and each view changes later when its response arrives.
     */
    private void initData() {
        getConfigData("app.coupon.switch");
        getConfigData("app.contact.url");
        getConfigData("app.contact.qq.url");
        getQqQun();
        // The payment switch decides both whether the support row is shown and whether its WeChat
        // link is fetched at all.
        if (PayConfig.getInstance().isPayOpen()) {
            tvZskf.setVisibility(View.VISIBLE);
            getWxQun();
        } else {
            tvZskf.setVisibility(View.GONE);
        }
        getConfig("app.frequently.switch");

        isPrepared = true;
    }

    // 获取常见问题显示和内容
    private void getConfig(String keyword) {
        try {
            ReqConfig req = new ReqConfig();
            req.setAppId("word_handle");
            req.setKeyword(keyword);
            req.setAppCode("2.1.4");
            // Reads the channel without a default, unlike getQqQun and getWxQun, which pass a
            // fixed fallback.
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no"));
            RequestConfig.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }
                @Override
                public void onResponse(String response, int id) {
                    // The raw response is unwrapped before the success check and parsing; the same
                    // step is used in every callback here.
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        ConfigBean bean = new Gson().fromJson(response, ConfigBean.class);
                        // Only the first entry of the data list is used; further entries are
                        // ignored.
                        if (null != bean && null != bean.getData() && bean.getData().size() > 0) {
                            tvCjwt.setVisibility(View.VISIBLE);
                            SPUtils.getInstance().put("frequently", bean.getData().get(0).getRemark());
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }
    //获取qq群
    private void getQqQun() {
        try{
            ReqConfig req = new ReqConfig();
            req.setAppId("word_handle");
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            req.setAppCode("2.1.4");
            req.setKeyword("app.qq.group.switch");
            RequestConfig.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {}

                @Override
                public void onResponse(String response, int id) {
                    // On success with data, the first entry's config value becomes the group key;
                    // on error or empty data qqQun keeps its previous value.
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        ConfigBean bean = new Gson().fromJson(response, ConfigBean.class);
                        if (null != bean && null != bean.getData() && bean.getData().size() > 0) {
                            // qqQun stays null until this response arrives; a click on the QQ row
                            // before then does nothing.
                            qqQun = bean.getData().get(0).getConfigValue();
                        }
                    }
                }
            });
        }catch (Exception e){}
    }
    //获取wxqun
    private void getWxQun() {
        try{
            ReqConfig req = new ReqConfig();
            req.setAppId("word_handle");
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            req.setAppCode("2.1.4");
            req.setKeyword("app.wx.group.switch");
            RequestConfig.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {}

                @Override
                public void onResponse(String response, int id) {
                    // Same flow as getQqQun, but it fills wxQun for setVipUri.
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        ConfigBean bean = new Gson().fromJson(response, ConfigBean.class);
                        if (null != bean && null != bean.getData() && bean.getData().size() > 0) {
                            wxQun = bean.getData().get(0).getConfigValue();
                        }
                    }
                }
            });
        }catch (Exception e){}
    }

    /**
     * 懒加载
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Calls setUserVisibleHint(true) so the refresh runs on first show even if the host never
        // calls it. onCreateView has already run by now, so isPrepared is true.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.d("umeng_oss", "setUserVisibleHint ---");
        super.setUserVisibleHint(isVisibleToUser);
        // The refresh needs both conditions: the view prepared and the fragment visible.
        if (isPrepared && isVisibleToUser) {
            LoginUtils.isUserDataUpdate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login state is checked on every resume. Logged-out users see placeholder text and
        // images; logged-in users trigger a fresh server fetch.
        if (!LoginUtils.isLogin()) {
            tv_user_name.setText("登录/注册");
            tv_vip_desc.setText("立即享受多项超值特权");
            Glide.with(requireActivity()).load(R.drawable.vip2).fitCenter().into(iv_vip_icon);
            Glide.with(requireActivity()).load(R.mipmap.default_avatar).fitCenter().into(img_user_head);
        } else {
            getUserInfo();
        }
    }

    /**
     * ButterKnife routes clicks on these four ids to this method, and the switch dispatches on the
     * clicked id.
     */
    @OnClick({R.id.tv_vip, R.id.lly_setting, R.id.lly_coupon_center, R.id.lly_login})
    protected void clickVip(View view) {
        switch (view.getId()) {
            case R.id.lly_login:
                // Tapping the login row while already logged in does nothing.
                if (!LoginUtils.isLogin()) {
                    Intent intent = new Intent(requireActivity(), LoginBaseActivity.class);
                    intent.putExtra("myAppId", "word_handle");
                    // 2457 must match the check in onActivityResult, and "resultKey" names the
                    // extra in which the login screen returns the token.
                    intent.putExtra("requestCode", 2457);
                    intent.putExtra("resultKey", "resultKey");
                    intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "Umeng"));
                    //传递每个app正确的AppVersion
                    intent.putExtra("appVersion", "2.1.4");
                    intent.putExtra("platform", "android");
                    //打开注册登录插件
                    startActivityForResult(intent, 2457);
                }

                break;
            case R.id.lly_setting:
                // Uses the overload below, which starts SettingActivity with a shared-element
                // transition named "setting" from the tapped row.
                startActivity(view, getString(R.string.title_setting), "", "setting", SettingActivity.class);
                break;
            case R.id.tv_vip:
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
            case R.id.lly_coupon_center:
                // couponText is read at tap time, so it carries the config remark once that has
                // arrived, or the empty default.
                Intent intent = new Intent(getActivity(), CouponActivity.class);
                intent.putExtra("sourceDesc", couponText);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs only when ResponseOfTokenUtil reports a login, and sends the stored token. A successful
     * response updates the name, avatar and membership text, and saves the user type and end date.
     */
    private void getUserInfo() {
        try {
            if (ResponseOfTokenUtil.isLogin()) {
                ReqUser req = new ReqUser();
                req.setAppId("word_handle");
                req.setToken(ResponseOfTokenUtil.getUserToken());
                RequestGetUserInfo.getUserInfo(req, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request, such as a network error, keeps the session.
                        LogUtil.d(TAG, "getUserInfo error:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        response = ResponseBaseUtils.getRealResponse(response);
                        Log.d(TAG, "getUserInfo resp:" + response);
                        if (ResponseUtils.isSuccess(response)) {
                            RespUserInfoBean respUserInfoBean = new Gson().fromJson(response, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = respUserInfoBean.getData();

                            Log.d("name====", "userInfo====: " + userInfo.getUserName());
                            tv_user_name.setText(userInfo.getUserName());
                            // An empty avatar falls back to the bundled default. Glide is given
                            // the application context rather than the fragment.
                            if (EmptyUtils.isEmpty(userInfo.getAvatar())) {
                                Glide.with(MyApplication.getAppContext()).load(R.mipmap.default_avatar).fitCenter().into(img_user_head);
                            } else {
                                Glide.with(MyApplication.getAppContext()).load(userInfo.getAvatar()).fitCenter().into(img_user_head);
                            }
                            Log.d("kkkkk", "usetype====== " + userInfo.getUserType());
                            // The type and end date must be saved before the expiry text is built,
                            // because getExpiresDate formats the stored value.
                            ResponseOfTokenUtil.setUserType(userInfo.getUserType());
                            ResponseOfTokenUtil.setExpiresDate(userInfo.getEndDate());
                            // A user type of "1" gets the VIP icon and, when an end date exists,
                            // an expiry line such as "2024-01-31"; any other type gets the
                            // recharge description.
                            if ("1".equals(userInfo.getUserType())) {
                                iv_vip_icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.vip1));
                                if (EmptyUtils.isNotEmpty(userInfo.getEndDate())) {
                                    tv_vip_desc.setText("会员有效期至：" + ResponseOfTokenUtil.getExpiresDate("yyyy-MM-dd"));
                                }
                            } else {
                                tv_vip_desc.setText(R.string.title_rechage_vip_desc);
                            }
                            // With payment closed the whole VIP row is hidden. Otherwise
                            // LoginUtils.isVip picks the button text, and the non-VIP branch
                            // overwrites the description set above.
                            if (PayConfig.getInstance().isPayOpen()) {
                                lly_user_vip.setVisibility(View.VISIBLE);
                                if (LoginUtils.isVip()) {
                                    iv_vip_img.setVisibility(View.VISIBLE);
                                    tv_vip.setText(R.string.string_liji_query);
                                } else {
                                    iv_vip_img.setVisibility(View.GONE);
                                    tv_vip.setText(R.string.title_rechage_vip);
                                    tv_vip_desc.setText(R.string.title_rechage_vip_desc);
                                }
                            } else {
                                lly_user_vip.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the platform by its toString name; any platform other than QQ or WEIXIN shows no
     * prompt.
     */
    private void showOauthFaild(SHARE_MEDIA platform) {
        if ("QQ".equals(platform.toString())) {
            promptDialog.showError("QQ授权失败,请重新授权");
        } else if ("WEIXIN".equals(platform.toString())) {
            promptDialog.showError("微信授权失败,请重新授权");
        }
    }

    /**
     * Adds "title" and "keyword" extras and pairs the tapped view with a transition name. API 21
     * and above get a scene transition animation; older systems start the activity plainly.
     */
    private void startActivity(View view, String title, String keyword, String transitionName, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("title", title);
        intent.putExtra("keyword", keyword);
        Pair pair = new Pair<>(view, transitionName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), pair);
            startActivity(intent, option.toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * The keyword is captured by the callback and decides which view the first data entry updates.
     * Malformed JSON is sent to the crash reporter as a custom log, resp stays null and nothing
     * changes.
     */
    private void getConfigData(String keyword) {
        try {
            ConfigListReq.getData(keyword, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    ConfigListResp resp = null;
                    try {
                        resp = new Gson().fromJson(response, ConfigListResp.class);
                    } catch (JsonSyntaxException e) {
                        UMCrash.generateCustomLog("ConfigListResp JsonException", response);
                    }

                    if (null != resp && CollectionUtils.isNotEmpty(resp.getData())) {
                        ConfigListResp.DataBean dataBean = resp.getData().get(0);
                        if (null != dataBean) {
                            if ("app.coupon.switch".equals(keyword)) {
                                // "0" shows both coupon views; any other value, including null,
                                // hides them.
                                String configValue = dataBean.getConfigValue();  //0显示   1不显示
                                String configRemark = dataBean.getRemark(); //配置文案
                                if ("0".equals(configValue)) {
                                    lly_coupon_center.setVisibility(View.VISIBLE);
                                    iv_coupon_center.setVisibility(View.VISIBLE);
                                } else {
                                    lly_coupon_center.setVisibility(View.GONE);
                                    iv_coupon_center.setVisibility(View.GONE);
                                }
                                // A blank or whitespace remark leaves the previous couponText in
                                // place.
                                if (!StringUtils.isTrimEmpty(configRemark)) {
                                    couponText = configRemark;
                                }
                            } else if ("app.contact.url".equals(keyword)) {
                                tv_contact_email.setText(dataBean.getConfigValue());
                            } else if ("app.contact.qq.url".equals(keyword)) {
                                tv_contact_qq.setText(dataBean.getConfigValue());
                            }
                        }
                    }

                }
            });

        } catch (Exception e) {
            LogUtil.e(TAG, "error=====" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first, so its auth callbacks complete before the
        // login check below.
        UMShareAPI.get(requireActivity()).onActivityResult(requestCode, resultCode, data);
        //我的项目扩展自己的逻辑处理
        if (requestCode == 2457) {
            if (data != null) {
                try {
                    String retToken = data.getStringExtra("resultKey");
                    if (!StringUtils.isEmpty(retToken)) {
                        ResponseOfTokenUtil.setUserToken(retToken);
                        getUserInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
