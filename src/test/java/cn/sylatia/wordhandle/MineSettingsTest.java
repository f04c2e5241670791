/*
 * Robolectric tests for the mine tab, coupon check, FAQ, QQ and service entries, settings,
 * feedback with its history, and the agreement and praise screens, run against canned replies and
 * configs. Every test starts from freshApp and ends with settle. Screens are reached by tapping on
 * a MainActivity opened on the mine tab through mine(); the started intent is then taken with
 * next() and built with setup(). next idles the main looper first, so starts posted after a tap
 * are recorded before being read. Config-driven texts are awaited before any assertion about them.
 */
package cn.sylatia.wordhandle;

import static cn.sylatia.wordhandle.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;


import com.blankj.utilcode.util.SPUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.ui.activity.AboutActivity;
import cn.sylatia.wordhandle.ui.activity.CouponActivity;
import cn.sylatia.wordhandle.ui.activity.FeedbackActivity;
import cn.sylatia.wordhandle.ui.activity.FeedbackHistoryActivity;
import cn.sylatia.wordhandle.ui.activity.FrequentlyActivity;
import cn.sylatia.wordhandle.ui.activity.MainActivity;
import cn.sylatia.wordhandle.ui.activity.RechargeActivity;
import cn.sylatia.wordhandle.ui.activity.SettingActivity;
import cn.sylatia.wordhandle.ui.activity.WebViewActivity;
import cn.sylatia.wordhandle.ui.activity.XieYiActivity;
import cn.sylatia.wordhandle.util.newutil.PraiseActivity;

/** Mine tab, settings, feedback and the small screens. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    @After
    public void answered() {
        settle();
    }

    @Test
    public void mineTabLoggedOutThenLoggedInShowsServerUserAndConfigTexts() {
        // While logged out, the mine tab shows the login prompt, a placeholder avatar and the
        // texts that come from config.
        MainActivity main = mine();
        TextView name = main.findViewById(R.id.tv_user_name);
        assertEquals("登录/注册", name.getText().toString());
        assertEquals("立即享受多项超值特权", text(main, R.id.tv_vip_desc));
        ImageView head = main.findViewById(R.id.img_user_head);
        assertTrue("placeholder avatar", waitFor(() -> head.getDrawable() != null, 5000));
        assertTrue(waitFor(() -> "800012345".equals(text(main, R.id.tv_contact_qq)), 5000));
        assertTrue(waitFor(() -> main.findViewById(R.id.lly_coupon_center).getVisibility() == View.VISIBLE, 5000));
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_cjwt).getVisibility() == View.VISIBLE, 5000));

        // Pay switch "0" keeps paying on, so after sign-in the open-membership texts and VIP row
        // are expected.
        SPUtils.getInstance().put("app.pay.switch", "0");
        main.findViewById(R.id.lly_login).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginBaseActivity.class.getName(), forResult.intent.getComponent().getClassName());
        LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class, forResult.intent).setup().get();
        ((EditText) login.findViewById(android.R.id.edit)).setText("13900000007");
        login.findViewById(android.R.id.button1).performClick();
        assertTrue(waitFor(login::isFinishing, 15000));
        // The login result is passed back so MainActivity fetches the user, whose type "0" is then
        // stored and shown.
        shadowOf(main).receiveResult(forResult.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(waitFor(() -> "13900000007".equals(name.getText().toString()), 15000));
        assertEquals("0", SPUtils.getInstance().getString("user_type"));
        assertEquals("开通会员，立即享受多项超值特权", text(main, R.id.tv_vip_desc));
        assertEquals("开通会员", text(main, R.id.tv_vip));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lly_user_vip).getVisibility());

        // Leaving before the user's reply arrives, and a failed user request, keep the app and the session.
        Runnable slow = delay("/api/fw/user/info", 1000);
        try {
            // This MainActivity is destroyed while its user-info reply is delayed by one second,
            // and the two-second wait lets that reply arrive afterwards.
            Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("keyword", "3")).setup().pause().stop().destroy();
            waitFor(() -> false, 2000);
        } finally {
            slow.run();
        }
        // A failed user-info request must not sign the user out, which is checked by isLogin
        // below.
        Runnable offline = answer("/api/fw/user/info", null);
        try {
            mine();
            waitFor(() -> false, 1000);
        } finally {
            offline.run();
        }
        assertTrue("session kept", LoginUtils.isLogin());
    }

    @Test
    public void couponCenterAcceptsKnownRefusesUnknownAndEmptyWithoutRequest() {
        MainActivity main = mine();
        main.findViewById(R.id.lly_coupon_center).performClick();
        CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class, next(main, CouponActivity.class)).setup().get();
        assertEquals("新用户输入优惠码 WORD2024，开通年度会员立减10元", text(coupon, R.id.tv_coupon_desc));

        // An empty code is refused locally with a toast.
        assertEquals("请输入优惠码！", check(coupon, ""));
        waitFor(() -> false, 1000);
        // After one second the latest toast is still the local one, so no reply from a request
        // replaced it.
        assertEquals("no request sent", "请输入优惠码！", ShadowToast.getTextOfLatestToast());
        assertEquals("优惠码无效，未找到该优惠码", check(coupon, "NOPE"));
        assertEquals("优惠码验证成功！", check(coupon, "WORD2024"));
    }

    @Test
    public void faqQqGroupAndServiceFollowConfigsAndPaySwitch() {
        // Pay switch "1" turns paying off, which hides the service entry.
        SPUtils.getInstance().put("app.pay.switch", "1");
        MainActivity main = mine();
        assertEquals("pay off hides 专属客服", View.GONE, main.findViewById(R.id.tv_zskf).getVisibility());

        // With activity checking on, a start that no installed activity resolves throws, so the
        // app shows its "QQ not installed" dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.lly_contact_qq).performClick();
        assertEquals("✕ 未安装手Q或安装的版本不支持", texts(latestDialog().getWindow().getDecorView()).get(0));

        main.findViewById(R.id.tv_cjwt).performClick();
        FrequentlyActivity faq = Robolectric.buildActivity(FrequentlyActivity.class, next(main, FrequentlyActivity.class)).setup().get();
        // The FAQ page shows the text from the "frequently" config.
        assertTrue(text(faq, R.id.tv_page_content).startsWith("1. 如何新建文档？"));
        assertEquals("常见问题", text(faq, R.id.tv_title));
        // Without that config, the page falls back to a placeholder text.
        SPUtils.getInstance().remove("frequently");
        main.findViewById(R.id.tv_cjwt).performClick();
        faq = Robolectric.buildActivity(FrequentlyActivity.class, next(main, FrequentlyActivity.class)).setup().get();
        assertEquals("暂无常见问题", text(faq, R.id.tv_page_content));

        SPUtils.getInstance().put("app.pay.switch", "0");
        // A new MainActivity is built because the pay switch is read when the tab is set up.
        MainActivity payOpen = mine();
        View service = payOpen.findViewById(R.id.tv_zskf);
        assertEquals(View.VISIBLE, service.getVisibility());
        service.performClick();
        next(payOpen, RechargeActivity.class);
    }

    @Test
    public void settingsShowCacheVersionFilingOpenPagesAndWriteRecommendSwitch() throws Exception {
        MyApplication.initConfig();
        // Settings needs the loaded configs, and the presence of the SDK table key shows they have
        // arrived.
        assertTrue(waitFor(() -> SPUtils.getInstance().contains("app.sdk.table"), 15000));
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t7.bin");
        try (RandomAccessFile f = new RandomAccessFile(cache, "rw")) {
            // setLength makes a file of 3 * 1024 * 1024 = 3145728 bytes, which is shown as 3.00MB.
            f.setLength(3 * 1024 * 1024);
        }
        MainActivity main = mine();
        main.findViewById(R.id.lly_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next(main, SettingActivity.class)).setup().get();
        assertEquals("3.00MB", text(setting, R.id.text_cache_number));
        assertEquals("2.1.4", text(setting, R.id.tv_current_version));
        assertEquals("ICP备案号：示例ICP备00000000号-1A", text(setting, R.id.tv_bah));

        setting.findViewById(R.id.lly_clean_up_cache).performClick();
        // Advancing the clock by 2100 ms runs the clean-up's delayed work, after which the size
        // shows 0B and the file is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0B", text(setting, R.id.text_cache_number));
        assertFalse(cache.exists());

        int[] rows = {R.id.ll_yhxy, R.id.ll_yszc, R.id.ll_list_privacy, R.id.ll_list_sdk};
        String[][] pages = {{"用户协议", "user-agreement"}, {"隐私政策", "privacy-policy"},
                {"个人信息清单", "personal-info"}, {"SDK共享清单", "sdk-table"}};
        // Each settings row opens WebViewActivity with its own title and a document URL under
        // docs.example/doc/.
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next(setting, WebViewActivity.class)).setup().get();
            assertEquals(pages[i][0], text(web, R.id.tv_title));
            assertEquals("https://docs.example/doc/" + pages[i][1], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        setting.findViewById(R.id.lly_contact_us).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(setting, AboutActivity.class)).setup().get();
        assertEquals("[关于我们, WordHandle, 版本号：2.1.4]", texts(about.findViewById(android.R.id.content)).toString());

        SwitchCompat recommend = setting.findViewById(R.id.switcher);
        // Config "0" shows the switch on. Turning it off writes "1" and turning it back on writes
        // "0".
        assertTrue("config \"0\" = on", recommend.isChecked());
        recommend.performClick();
        assertEquals("1", SPUtils.getInstance().getString("app.recommend.switch"));
        recommend.performClick();
        assertEquals("0", SPUtils.getInstance().getString("app.recommend.switch"));
        SPUtils.getInstance().put("app.recommend.switch", "1");
        // A new settings screen reads the stored "1" and shows the switch off.
        SettingActivity off = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((SwitchCompat) off.findViewById(R.id.switcher)).isChecked());
    }

    @Test
    public void feedbackValidatesSendsAndHistoryListsItMasked() {
        MainActivity main = mine();
        main.findViewById(R.id.tv_idea).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next(main, FeedbackActivity.class)).setup().get();
        EditText comment = feedback.findViewById(R.id.et_comment);
        EditText contact = feedback.findViewById(R.id.et_contact);
        View submit = feedback.findViewById(R.id.tv_submit);
        contact.setText("13912345678");
        // With content empty, the content check fails first, even though a contact is filled in.
        submit.performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the opinion unique, so the first history row can be matched to this run.
        String opinion = "导出PDF失败 " + System.nanoTime();
        comment.setText(opinion);
        contact.setText("");
        submit.performClick();
        assertEquals("联系手机不能为空！", ShadowToast.getTextOfLatestToast());
        waitFor(() -> false, 1000);
        // One second later the toast is unchanged and the screen is still open, so nothing was
        // sent.
        assertEquals("nothing sent", "联系手机不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        contact.setText("13912345678");
        submit.performClick();
        // A valid submit finishes the screen only after the server accepts the feedback.
        assertTrue(waitFor(feedback::isFinishing, 15000));
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

        feedback.findViewById(R.id.tv_history).performClick();
        FeedbackHistoryActivity history = Robolectric.buildActivity(FeedbackHistoryActivity.class,
                next(feedback, FeedbackHistoryActivity.class)).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_feedback_history);
        assertTrue(waitFor(() -> list.getChildCount() > 0, 15000));
        View row = list.getChildAt(0);
        // Only the first three and last two digits are kept, so 13912345678 is shown as
        // 139******78.
        assertEquals("139******78", text(row, R.id.phone_txt));
        assertEquals(opinion, text(row, R.id.opinion_txt));
    }

    @Test
    public void agreementBackClosesAndPraiseShowsQrAndOpensEvaluateDialog() throws Exception {
        XieYiActivity xieyi = Robolectric.buildActivity(XieYiActivity.class).setup().get();
        xieyi.findViewById(R.id.iv_edit_back).performClick();
        // The back icon finishes the agreement screen.
        assertTrue(xieyi.isFinishing());

        String url = "https://docs.example/praise";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PraiseActivity.class).putExtra("url", url);
        PraiseActivity praise = Robolectric.buildActivity(PraiseActivity.class, intent).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) praise.findViewById(R.id.qq_qrcode)).getDrawable()).getBitmap();
        int size = qr.getWidth();
        int[] pixels = new int[size * size];
        // The QR bitmap's ARGB pixels are decoded with ZXing, and the result must equal the url
        // extra.
        qr.getPixels(pixels, 0, size, 0, 0, size, size);
        RGBLuminanceSource source = new RGBLuminanceSource(size, size, pixels);
        assertEquals(url, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        // Tapping the praise row opens an AlertDialog whose positive button reads 去评价.
        praise.findViewById(R.id.linPraise).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去评价", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    /** MainActivity on the mine tab, after the config texts arrived. */
    private static MainActivity mine() {
        // keyword "3" opens MainActivity on the mine tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("keyword", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The contact email and the visible FAQ entry both come from config replies, and up to 15
        // s is allowed for them.
        assertTrue(waitFor(() -> "kefu@example.com".equals(text(main, R.id.tv_contact_email))
                && main.findViewById(R.id.tv_cjwt).getVisibility() == View.VISIBLE, 15000));
        return main;
    }

    private static String check(CouponActivity coupon, String code) {
        // Clearing toasts first means an older toast cannot satisfy the wait below.
        ShadowToast.reset();
        ((EditText) coupon.findViewById(R.id.et_coupon)).setText(code);
        coupon.findViewById(R.id.btn_coupon_check).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 15000));
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Idling first makes starts posted from click handlers visible to getNextStartedActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        // This reads a TextView's text from the activity's root view.
        return text(root(activity), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
