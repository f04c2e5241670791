/*
 * Shows a start screen that first asks for policy consent, then starts device registration and
 * several server config lookups, and uses the ad-switch config to decide whether to show a splash
 * ad before opening MainActivity. Control runs from onCreate to showYsDialog, then to initData,
 * either at once from the stored flag or through the agree callback. initData fires its requests
 * without waiting on them, and only the "app.ad.switch" lookup steers navigation, through
 * checkSplashAd and maybe getPlatformAd. Their callbacks end in goMain, either directly or once a
 * shown ad is dismissed. Config results are saved to SPUtils preferences, and mSplashContainer is
 * the view every ad path draws into.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.sylatia.wordhandle.MyApplication;
import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.common.UmInitConfig;
import cn.sylatia.wordhandle.dialog.YsDialog;
import cn.sylatia.wordhandle.http.request.DeviceAddReq;
import cn.sylatia.wordhandle.http.response.CommonResp;
import cn.sylatia.wordhandle.util.AdToponUtils;
import cn.sylatia.wordhandle.util.DeviceUuidFactory;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.ResponseUtils;

import com.anythink.core.api.ATSDK;
import com.anythink.splashad.api.ATSplashAd;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ss.android.socialbase.downloader.logger.Logger;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCallBackListener;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestPlatAd;
import com.zsxf.framework.util.EmptyUtils;

import okhttp3.Call;

/**
 * Implements YsDialog.YsListener so that the consent dialog reports the user's choice back through
 * agree.
 */
public class SplashActivtiy extends AppCompatActivity implements YsDialog.YsListener {

    private static final String TAG = "SplashActivtiy";
    /**
     * Every ad path renders into this container, and goMain empties it before leaving.
     */
    private FrameLayout mSplashContainer;

    /**
     * Set by each AdToponUtils listener callback, so it holds the last splash ad object reported
     * on that path.
     */
    private ATSplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is launched from the launcher but is not the root of its task, the
        // task already exists. Finishing here, and going no further, keeps a second splash from
        // stacking on top of it.
        if (!this.isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher MAIN intent is finished here; any other intent that reaches a
            // non-root instance goes on to build the screen.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);

        mSplashContainer = findViewById(R.id.splash_container);
        // Consent comes before any SDK setup or network request, which all start from initData.
        showYsDialog();
    }

    private void showYsDialog() {
        // Only the stored value "1" skips the dialog; any other value, including the default "0"
        // when the key was never saved, shows it.
        String ysxy = SPUtils.getInstance().getString("ysxy", "0");

        if (ysxy.equals("1")) {
            initData();
        } else {
            // The activity is passed both as the context and as the listener, so the dialog's
            // answer comes back through agree.
            new YsDialog.Builder(this, this).create().show();
        }
    }

    @Override
    public void agree(boolean yes) {
        // Accepting takes the same path as consent that was already stored; refusing reports the
        // denied grant and then exits the app.
        if (yes) {
            initData();
        } else {
            UMConfigure.submitPolicyGrantResult(this.getApplicationContext(), false);
            AppUtils.exitApp();
        }
    }

    private void initData() {
        // The grant is reported before UmInitConfig.init runs, so initialization happens after the
        // consent result is recorded.
        UMConfigure.submitPolicyGrantResult(this.getApplicationContext(), true);
        UmInitConfig umInitConfig = new UmInitConfig();
        umInitConfig.init(this.getApplicationContext());
        //设备初始化
        deviceInit();

        //查询开屏页广告
        checkSplashAd("app.ad.switch");
        //加载服务器配置信息
        MyApplication.initConfig();
        //备案及协议开关
        getSwitchData("app.filing.switch");
        // Each switch lookup is independent and stores its own key; replies may arrive in any
        // order, and none of them holds up navigation.
        getSwitchData("app.vip.service.protocol");
        getSwitchData("app.renewal.agreement");
    }

    /**
     * Requests the config entry for the keyword and moves on from the reply: a switch value of "0"
     * leads to getPlatformAd, and anything else, a failed reply or a network error leads to
     * goMain.
     */
    private void checkSplashAd(String keyword) {
        try {
            ReqConfig request = new ReqConfig();
            request.setAppId("word_handle");
            // The channel falls back to "oppo" when none is stored.
            String channel_no = SPUtils.getInstance().getString("app_channel_no", "oppo");
            request.setChannelNumber(channel_no);
            request.setAppCode("2.1.4");
            request.setKeyword(keyword);
            DeviceUuidFactory uuidFactory = DeviceUuidFactory.getInstance(this);
            String deviceUuid = String.valueOf(uuidFactory.getDeviceUuid());
            // A stored aoid is sent as the device number when it is non-empty; otherwise the
            // device UUID string is used.
            String aoid = SPUtils.getInstance().getString("app_aoid");
            //如果AOID为空则使用原始方式
            request.setDeviceNo(StringUtils.isEmpty(aoid) ? deviceUuid : aoid);

            RequestConfig.getData(request, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    //不弹出任何广告
                    goMain();
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        Log.d(TAG, realResponse);
                        ConfigBean bean = new Gson().fromJson(realResponse, ConfigBean.class);
                        // Defaults used when the reply has no data entries: switch "-1", ad type
                        // "csjad", pay switch "-1", which leads to goMain.
                        String config_value = "-1";
                        String ad_type = "csjad";
                        String payType = "-1";
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            config_value = bean.getData().get(0).getConfigValue();
                            ad_type = bean.getData().get(0).getAdType();
                            payType = bean.getData().get(0).getPayType();
                            // Only the ad type gets an empty-value fallback. For example, an entry
                            // {configValue "0", adType "", payType "1"} saves "0", "csjad" and
                            // "1", then requests a platform ad.
                            ad_type = EmptyUtils.isEmpty(ad_type) ? "csjad" : ad_type;
                        }
                        // All three values are saved before branching, so they are stored whether
                        // or not an ad is shown.
                        SPUtils.getInstance().put("app.ad.switch", config_value);
                        SPUtils.getInstance().put("app.ad.type", ad_type);
                        SPUtils.getInstance().put("app.pay.switch", payType);
                        Log.d("dddddd","payType===== "+payType);
                        // The constant goes first, so a null config value falls to goMain and does
                        // not throw; "-1" or "1" also go to goMain.
                        if ("0".equals(config_value)) {
                            //请求平台广告
                            getPlatformAd();
                        } else {
                            goMain();
                        }
                    } else {
                        goMain();
                    }
                }
            });
        } catch (Exception e) {
            // 其他异常
        }
    }

    /**
     * Asks for splash ad data. A success reply with data goes to either the ATSDK path or
     * AdCommonUtils. Failure codes "66" and "77" show a custom ad, and every other outcome goes to
     * goMain.
     */
    private void getPlatformAd() {
        try {
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("splash");
            reqPlatAdBean.setAppId("word_handle");
            //获取应用编号,获取渠道号
            reqPlatAdBean.setAdsenseCode("1100083247754248192");
            // The channel here falls back to "Umeng" when none is stored.
            String channel_no = SPUtils.getInstance().getString("app_channel_no", "Umeng");
            reqPlatAdBean.setChannelNumber(channel_no);
            reqPlatAdBean.setAppCode("2.1.4");
            DeviceUuidFactory uuidFactory = DeviceUuidFactory.getInstance(this);
            String deviceUuid = String.valueOf(uuidFactory.getDeviceUuid());
            String aoid = SPUtils.getInstance().getString("app_aoid");
            reqPlatAdBean.setDeviceNo(StringUtils.isEmpty(aoid) ? deviceUuid : aoid);

            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    goMain();
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespPlatAdBean bean = new Gson().fromJson(realResponse, RespPlatAdBean.class);
                        if (bean != null && bean.getData() != null) {
                            ReqAdParamBean data = bean.getData();
                            // These flags are set on the same object that both branches below use,
                            // so either platform gets them.
                            data.setDownloadPopup(false);
                            data.setReqPermission(false);

                            // The platform name is matched without regard to case, so "TopOnAd"
                            // also takes this branch; any other value goes to AdCommonUtils.
                            if (StringUtils.equalsIgnoreCase(bean.getData().getAdPlatform(), "toponad")) {
                                ATSDK.setPersonalizedAdStatus(1);
                                // The app key is the remark when that is non-empty, otherwise
                                // adKey; with remark "" and adKey "k", "k" is passed.
                                ATSDK.init(SplashActivtiy.this, bean.getData().getAdAppId(), StringUtils.isEmpty(bean.getData().getRemark()) ? bean.getData().getAdKey() : bean.getData().getRemark());
                                AdToponUtils adToponUtils = new AdToponUtils(SplashActivtiy.this, SplashActivtiy.this, TAG);
                                // A loaded ad is shown in the container; dismiss, no ad and
                                // timeout end in goMain.
                                adToponUtils.showSplashAd(bean.getData().getAdCodeId(), bean.getData().getAdPosition(), mSplashContainer, bean.getData().getAdSetting(), new AdToponUtils.StartListener() {
                                    @Override
                                    public void onAdLoaded(ATSplashAd atSplashAd) {
                                        splashAd = atSplashAd;
                                        // The ad is drawn into the splash container, and
                                        // navigation waits for onAdDismiss.
                                        atSplashAd.show(SplashActivtiy.this, mSplashContainer);
                                    }

                                    @Override
                                    public void onNoAdError(ATSplashAd atSplashAd) {
                                        splashAd = atSplashAd;
                                        goMain();
                                    }

                                    @Override
                                    public void onAdLoadTimeout(ATSplashAd atSplashAd) {
                                        splashAd = atSplashAd;
                                        goMain();
                                    }

                                    @Override
                                    public void onAdDismiss(ATSplashAd atSplashAd) {
                                        splashAd = atSplashAd;
                                        goMain();
                                    }
                                });
                            } else {
                                // All five callbacks, success included, go to goMain, so the
                                // splash always moves on whatever the outcome.
                                AdCommonUtils.sendAdRequest(data, SplashActivtiy.this, SplashActivtiy.this, mSplashContainer, new AdCallBackListener() {
                                    @Override
                                    public void success(String msg) {
                                        goMain();
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        goMain();
                                    }

                                    @Override
                                    public void error(String msg) {
                                        goMain();
                                    }

                                    @Override
                                    public void onTimeout(String msg) {
                                        goMain();
                                    }

                                    @Override
                                    public void close(String msg) {
                                        goMain();
                                    }
                                });
                            }

                        } else {
                            goMain();
                        }


                    } else {
                        // A non-success body is parsed again as RespCommon only to read its code.
                        RespCommon respCommon = new Gson().fromJson(realResponse, RespCommon.class);
                        if (respCommon != null && "66".equals(respCommon.getCode())) {
                            //显示自定义广告
                            ReqAdParamBean data = new ReqAdParamBean();
                            data.setDownloadPopup(false);
                            data.setReqPermission(false);
                            data.setAdType("splash");
                            data.setAdPlatform("customad");
                            AdCommonUtils.sendAdRequest(data, SplashActivtiy.this, SplashActivtiy.this, mSplashContainer, new AdCallBackListener() {
                                @Override
                                public void success(String msg) {
                                    goMain();
                                }

                                @Override
                                public void fail(String msg) {
                                    goMain();
                                }

                                @Override
                                public void error(String msg) {
                                    goMain();
                                }

                                @Override
                                public void onTimeout(String msg) {
                                    goMain();
                                }

                                @Override
                                public void close(String msg) {
                                    goMain();
                                }
                            });
                        } else if (respCommon != null && "77".equals(respCommon.getCode())) {
                            //加载自定义广告
                            RespPlatAdBean bean = new Gson().fromJson(realResponse, RespPlatAdBean.class);
                            if (bean != null && bean.getData() != null) {
                                AdCommonUtils.sendAdRequest(bean.getData(), SplashActivtiy.this, SplashActivtiy.this, mSplashContainer, new AdCallBackListener() {
                                    @Override
                                    public void success(String msg) {
                                        goMain();
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        goMain();
                                    }

                                    @Override
                                    public void error(String msg) {
                                        goMain();
                                    }

                                    @Override
                                    public void onTimeout(String msg) {
                                        goMain();
                                    }

                                    @Override
                                    public void close(String msg) {
                                        goMain();
                                    }
                                });
                            } else {
                                goMain();
                            }
                        } else {
                            //不显示广告,不显示
                            goMain();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request still reaches MainActivity.
            e.printStackTrace();
            goMain();
        }
    }

    /**
     * Reads the first config value for the keyword and saves it with the keyword itself as the
     * preference key. For example, "app.filing.switch" with value "1" saves "app.filing.switch" =
     * "1", and an empty data list saves "". On an error or a failed reply nothing is written, so
     * any earlier value stays.
     */
    private void getSwitchData(String keyword) {
        try {
            ReqConfig request = new ReqConfig();
            request.setAppId("word_handle");
            String channel_no = SPUtils.getInstance().getString("app_channel_no", "Umeng");
            request.setChannelNumber(channel_no);
            request.setAppCode("2.1.4");
            // This request carries no device number, unlike the one in checkSplashAd.
            request.setKeyword(keyword);

            RequestConfig.getData(request, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        Log.d(TAG, realResponse);
                        ConfigBean bean = new Gson().fromJson(realResponse, ConfigBean.class);
                        String config_value = "";
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            config_value = bean.getData().get(0).getConfigValue();
                        }
                        Log.d(TAG, "开关----" + keyword + config_value);
                        SPUtils.getInstance().put(keyword, config_value);
                    }
                }
            });
        } catch (Exception e) {
            // 其他异常
        }
    }


    /**
     * Sends DeviceAddReq and checks the reply; a response code of "500" calls LoginUtils.loginOut.
     * Network errors and exceptions are only logged.
     */
    private void deviceInit() {
        try {
            DeviceAddReq.getData(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.d("tag_http", "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    LogUtil.d("tag_http", realResponse);
                    // An empty unwrapped body is skipped, so no parse is tried.
                    if (!TextUtils.isEmpty(realResponse)) {
                        CommonResp commonResp = null;
                        try {
                            // Malformed JSON goes to a UMCrash custom log and leaves commonResp
                            // null, so the logout check below is skipped.
                            commonResp = new Gson().fromJson(realResponse, CommonResp.class);
                        } catch (JsonSyntaxException t) {
                            UMCrash.generateCustomLog("CommonResp JsonException", realResponse);
                        }
                        if (commonResp != null && "500".equals(commonResp.getCode())) {
                            //退出登录
                            LoginUtils.loginOut();
                        }
                    }
                }
            });
        } catch (Exception t) {
            LogUtil.e("tag_http", t);
        }
    }

    public void goMain() {
        // Removing the container's children takes away any ad view before the delayed switch.
        mSplashContainer.removeAllViews();
        // MainActivity opens 1500 ms after this call.
        new Handler().postDelayed(() -> toMainActivity(), 1500);
    }

    private void toMainActivity() {
        Intent intentNew = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intentNew);
        // The fade transition replaces the default one, and finish keeps the Back button from
        // returning to the splash screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

}
