/*
 * Tests start-up, login and logout under Robolectric: SplashActivtiy's consent dialog and its
 * routing to MainActivity, MainActivity's tabs and back key, the login choices, SettingActivity's
 * logout and account cancellation, and the switches and VIP checks read from SPUtils. Tests write
 * SPUtils keys such as ysxy, login_token, user_type and expires_date to set up a state, then drive
 * activities and poll with waitFor for asynchronous replies. Server answers are overridden through
 * answer, whose returned Runnable is run in a finally block. Calls to System.exit are caught by
 * installing NoExit, which turns an exit into a SecurityException that carries the status.
 */
package cn.sylatia.wordhandle;

import static cn.sylatia.wordhandle.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Assume;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.pay.PayConfig;
import cn.sylatia.wordhandle.ui.activity.MainActivity;
import cn.sylatia.wordhandle.ui.activity.SettingActivity;
import cn.sylatia.wordhandle.ui.activity.SplashActivtiy;
import cn.sylatia.wordhandle.util.ResponseUtils;
import cn.sylatia.wordhandle.util.newutil.ResponseOfTokenUtil;

/** Start-up, session and login. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void servers() throws Exception {
        freshApp();
    }

    @After
    public void answered() {
        settle();
    }

    @Test
    public void firstLaunchRefuseExitsAgreeRemembersConsentAndStoresSwitches() {
        // No ysxy value is stored yet, so the splash shows the consent dialog; refusing must exit
        // with status 0.
        Robolectric.buildActivity(SplashActivtiy.class).setup();
        View dialog = latestDialog().getWindow().getDecorView();
        expectExit(() -> findText(dialog, "不同意").performClick());
        // Refusal leaves ysxy at its default "0", and UMConfigure logs a false result.
        assertEquals("0", SPUtils.getInstance().getString("ysxy", "0"));
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().anyMatch(l -> l.msg.endsWith("result: false")));

        // A second splash shows the dialog again, since refusing stored no consent.
        Robolectric.buildActivity(SplashActivtiy.class).setup();
        Dialog again = latestDialog();
        assertTrue("dialog shown again", again.isShowing());
        findText(again.getWindow().getDecorView(), "同意").performClick();
        // Agreeing leads to the config being stored; the wait lasts until all three switch keys
        // are present, up to 15000.
        assertTrue(waitFor(() -> SPUtils.getInstance().contains("app.pay.switch")
                && SPUtils.getInstance().contains("app.contact.url")
                && SPUtils.getInstance().contains("app.filing.switch"), 15000));
        assertEquals("1", SPUtils.getInstance().getString("ysxy"));
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().anyMatch(l -> l.msg.endsWith("result: true")));
        // The ad switch arrives as "-1", and only "0" turns a switch on (see the switch test), so
        // ads are off while pay is on.
        assertEquals("-1", SPUtils.getInstance().getString("app.ad.switch"));
        assertFalse(AdConfig.getInstance().isAdOpen());
        assertTrue(PayConfig.getInstance().isPayOpen());
    }

    @Test
    public void launcherOnExistingTaskLeavesAndFailedConfigOrEmptyAdReplyStillOpensMain() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivtiy> onTop = Robolectric.buildActivity(SplashActivtiy.class, launcher);
        // The task-root flag is set before setup so onCreate sees it; with a launcher intent on a
        // non-root activity the splash finishes at once and shows no dialog.
        shadowOf(onTop.get()).setIsTaskRoot(false);
        onTop.setup();
        assertTrue(onTop.get().isFinishing());
        assertNull("no privacy dialog", ShadowDialog.getLatestDialog());

        // Consent is stored, so the later splashes skip the dialog and go straight to the config
        // request.
        SPUtils.getInstance().put("ysxy", "1");
        // The config endpoint refuses with code "1"; the splash must still reach MainActivity.
        Runnable refused = answer("/api/fw/config/get", "{\"code\":\"1\",\"msg\":\"配置不存在\"}");
        try {
            Robolectric.buildActivity(SplashActivtiy.class).setup();
            // startedMain pops one started intent per call, so repeated polling drains earlier
            // intents until MainActivity's appears.
            assertTrue("main after a refused config", waitFor(() -> startedMain() != null, 10000));
        } finally {
            refused.run();
        }
        // Config now turns ads on with adType csjad while the adsense endpoint answers empty;
        // MainActivity must still open.
        Runnable adOn = answer("/api/fw/config/get", "{\"code\":\"0\",\"data\":[{\"configValue\":\"0\",\"adType\":\"csjad\",\"payType\":\"0\"}]}");
        Runnable noAd = answer("/api/fw/ad/adsense", "");
        try {
            Robolectric.buildActivity(SplashActivtiy.class).setup();
            assertTrue("main after an empty ad reply", waitFor(() -> startedMain() != null, 10000));
        } finally {
            // The Runnables run in reverse order of the answer calls that returned them.
            noAd.run();
            adOn.run();
        }
    }

    @Test
    public void mainTabsFollowKeywordTapsAndSwipesAndBackTwiceExits() {
        // Keyword "2" opens on page index 2 with rb_doc checked.
        MainActivity main = main("2");
        ViewPager pager = main.findViewById(R.id.vp_fragment);
        RadioGroup tabs = main.findViewById(R.id.rg_tabs);
        assertEquals("[首页, 学习, 文档, 我的]", texts(tabs).toString());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.id.rb_doc, tabs.getCheckedRadioButtonId());
        // Tab taps move the pager and pager moves check the tab, so the two stay in step in both
        // directions.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
        // A keyword that is not a number, or no keyword at all, falls back to the first page.
        assertEquals(0, ((ViewPager) main("abc").findViewById(R.id.vp_fragment)).getCurrentItem());
        assertEquals(0, ((ViewPager) main(null).findViewById(R.id.vp_fragment)).getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the toast; the second exits with status
        // 0.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        expectExit(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void secondLaunchSkipsDialogAndLoginFromDocumentsStoresTokenForAllHelpers() {
        SPUtils.getInstance().put("ysxy", "1");
        Robolectric.buildActivity(SplashActivtiy.class).setup();
        assertNull("no privacy dialog", ShadowDialog.getLatestDialog());
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15000));
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        main.findViewById(R.id.rb_doc).performClick();
        // The documents page's title view may appear later, so it is waited for before loginChoice
        // taps it.
        assertTrue(waitFor(() -> main.findViewById(R.id.lly_word_title) != null, 5000));

        // Neither QQ nor WeChat is installed on the test device, so each choice leaves a prompt
        // dialog whose second text is returned.
        assertEquals("请先安装QQ!", loginChoice(main, "QQ登录"));
        assertEquals("请先安装微信!", loginChoice(main, "微信登录"));
        loginChoice(main, "手机号登录");
        // Phone login starts LoginBaseActivity for a result; the request code 2457 is checked as
        // it stands.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2457, forResult.requestCode);
        assertEquals(LoginBaseActivity.class.getName(), forResult.intent.getComponent().getClassName());

        // The login activity is built from the same intent; the phone number is typed and button1
        // pressed.
        LoginBaseActivity login = Robolectric.buildActivity(LoginBaseActivity.class, forResult.intent).setup().get();
        ((EditText) login.findViewById(android.R.id.edit)).setText("13800000000");
        login.findViewById(android.R.id.button1).performClick();
        assertTrue(waitFor(login::isFinishing, 15000));
        // The login's result code and intent are fed back to main, as the system would do on
        // return.
        shadowOf(main).receiveResult(forResult.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        // The token lands in login_token and equals the resultKey extra; the three helpers must
        // then all report logged in.
        String token = SPUtils.getInstance().getString("login_token");
        assertFalse(token.isEmpty());
        assertEquals(token, shadowOf(login).getResultIntent().getStringExtra("resultKey"));
        assertTrue(LoginUtils.isLogin() && ResponseUtils.isLogin() && ResponseOfTokenUtil.isLogin());

        // A new MainActivity brings user_type into SPUtils; for this account it is "0", and no VIP
        // check holds.
        main(null);
        assertTrue(waitFor(() -> SPUtils.getInstance().contains("user_type"), 15000));
        assertEquals("0", SPUtils.getInstance().getString("user_type"));
        assertTrue(LoginUtils.isLogin());
        assertFalse(LoginUtils.isVip() || LoginUtils.isVipUser() || ResponseUtils.isVipUser());
    }

    @Test
    public void settingLogoutAndCancelAccountClearSession() {
        // A VIP session valid for 30 days, so the logout entry is visible.
        vipSession("1", days(30));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = setting.findViewById(R.id.tv_login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        confirm("确定");
        // Logout clears the session at once, hides account cancellation and starts MainActivity
        // with keyword "3".
        assertLoggedOut();
        assertEquals(View.GONE, setting.findViewById(R.id.lly_cancel_account).getVisibility());
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("keyword"));

        // Cancellation is tried after signing in for this number at the backend.
        signInAtBackend("13800000021");
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The logoff endpoint answers null, so the first cancellation fails with a retry toast and
        // leaves both the session and the activity as they were.
        Runnable offline = answer("/api/fw/user/logoff", null);
        try {
            again.findViewById(R.id.lly_cancel_account).performClick();
            confirm("注销");
            assertTrue(waitFor(() -> "注销失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            offline.run();
        }
        assertTrue("session kept", LoginUtils.isLogin());
        assertFalse(again.isFinishing());
        // Once the Runnable has run, cancelling finishes the activity, clears the session and sets
        // user_data_update to "1".
        again.findViewById(R.id.lly_cancel_account).performClick();
        confirm("注销");
        assertTrue(waitFor(again::isFinishing, 10000));
        assertLoggedOut();
        assertEquals("1", SPUtils.getInstance().getString("user_data_update"));
    }

    @Test
    public void device500AtSplashOrMainLogsOut() {
        SPUtils.getInstance().put("ysxy", "1");
        // Consent plus a 30-day session; the splash must log the user out, and so must
        // MainActivity below.
        vipSession("1", days(30));
        Robolectric.buildActivity(SplashActivtiy.class).setup();
        assertTrue(waitFor(() -> !LoginUtils.isLogin(), 15000));
        assertLoggedOut();

        // The session is written again because the splash run cleared it.
        vipSession("1", days(30));
        main(null);
        assertTrue(waitFor(() -> !LoginUtils.isLogin(), 15000));
        assertLoggedOut();
    }

    @Test
    public void switchesAreOnOnlyForZeroAndVipNeedsTypeOneAndFutureExpiry() {
        // Each round gives all three keys the same value; null removes the keys, so the missing
        // case is checked too.
        String[] keys = {"app.ad.switch", "app.pay.switch", "app.recommend.switch"};
        for (String value : new String[]{"0", "1", "-1", null}) {
            for (String key : keys) {
                if (value == null) {
                    SPUtils.getInstance().remove(key);
                } else {
                    SPUtils.getInstance().put(key, value);
                }
            }
            // Only "0" means on; "1", "-1" and a missing key all read as off.
            boolean on = "0".equals(value);
            assertEquals(value, on, AdConfig.getInstance().isAdOpen());
            assertEquals(value, on, PayConfig.getInstance().isPayOpen());
            assertEquals(value, on, AdConfig.getInstance().isOpenRecommendFlag());
        }
        // Each case is user type, expiry and expected VIP: type "1" with a future expiry is VIP,
        // while a past expiry, type "0" or an empty expiry is not.
        String[][] cases = {{"1", days(1), "true"}, {"1", days(-1), "false"}, {"0", days(30), "false"},
                {"1", "", "false"}};
        for (String[] c : cases) {
            vipSession(c[0], c[1]);
            boolean vip = Boolean.parseBoolean(c[2]);
            // The three VIP helpers must agree in every case.
            assertEquals(c[0] + " " + c[1], vip, LoginUtils.isVip());
            assertEquals(vip, LoginUtils.isVipUser());
            assertEquals(vip, ResponseUtils.isVipUser());
        }
    }

    private static Intent startedMain() {
        // getNextStartedActivity removes the intent it returns, so an intent that is not for
        // MainActivity is dropped and null comes back.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName()) ? next : null;
    }

    private static MainActivity main(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A null keyword leaves the extra out altogether.
        if (keyword != null) {
            intent.putExtra("keyword", keyword);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Taps the documents title (logged out), picks a login type, returns the prompt left, if any. */
    private static String loginChoice(Activity main, String button) {
        main.findViewById(R.id.lly_word_title).performClick();
        Dialog choice = latestDialog();
        // The choice dialog must offer phone login before any button is pressed.
        assertNotNull(findText(choice.getWindow().getDecorView(), "手机号登录"));
        findText(choice.getWindow().getDecorView(), button).performClick();
        // A condition that never holds makes waitFor simply let 100 pass, so the click's follow-up
        // can show a new dialog.
        waitFor(() -> false, 100);
        Dialog after = latestDialog();
        // If the latest dialog is still the choice dialog, no prompt appeared and null is
        // returned; otherwise its second text is the prompt.
        return after == choice ? null : texts(after.getWindow().getDecorView()).get(1);
    }

    private static void confirm(String button) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button's label is checked first, so the wrong dialog is never confirmed.
        assertEquals(button, alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 100);
    }

    private static void vipSession(String type, String expires) {
        // Writes the three keys that the login and VIP helpers read.
        SPUtils.getInstance().put("login_token", "stale-token");
        SPUtils.getInstance().put("user_type", type);
        SPUtils.getInstance().put("expires_date", expires);
    }

    private static String days(int n) {
        // n * 86400000L is computed in long, so large n cannot overflow int; days(-1), for
        // example, is now minus 86,400,000 ms, formatted as yyyy-MM-dd HH:mm:ss in the default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + n * 86400000L));
    }

    private static void assertLoggedOut() {
        // Logged out means none of the three helpers reports a login and neither VIP check holds.
        assertFalse(LoginUtils.isLogin() || ResponseUtils.isLogin() || ResponseOfTokenUtil.isLogin());
        assertFalse(LoginUtils.isVip() || ResponseUtils.isVipUser());
    }

    private static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        try {
            // JVMs that forbid installing a SecurityManager throw UnsupportedOperationException
            // here; the test is then skipped rather than failed, before the try that restores the
            // old manager.
            System.setSecurityManager(new NoExit());
        } catch (UnsupportedOperationException e) {
            Assume.assumeNoException("this JVM allows no SecurityManager", e);
        }
        try {
            action.run();
            // If action returns normally, no exit happened; fail's AssertionError is not a
            // SecurityException, so it propagates.
            fail("no exit");
        } catch (SecurityException e) {
            // NoExit's message carries the status, so this also requires status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored even when the assertion fails, so later tests run
            // under it.
            System.setSecurityManager(previous);
        }
    }

    /**
     * Both checkPermission overrides do nothing, which grants every permission, so only
     * System.exit is blocked.
     */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here stops the exit and carries the status back to expectExit.
            throw new SecurityException("exit " + status);
        }
    }
}
