/*
 * Drives the recharge screen under Robolectric. Each test builds activities and taps views, then
 * either idles the main looper or uses waitFor until an asynchronous reply has been bound.
 * Products, the order ticker and the links are checked on the views. Payment outcomes are read
 * from the tag_http log, from toasts and from the latest dialog. login and notifyReply call the
 * request classes directly and block on their callback through reply, so a test can hold a token
 * or query an order outside the screen. Alipay.paid is static, so a test that sets it relies on
 * unpaid() to clear it afterwards.
 */
package cn.sylatia.wordhandle;

import static cn.sylatia.wordhandle.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.request.RequestLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.http.bean.OrderNotifyReqBean;
import cn.sylatia.wordhandle.http.request.OrderNotifyReq;
import cn.sylatia.wordhandle.ui.activity.MainActivity;
import cn.sylatia.wordhandle.ui.activity.RechargeActivity;
import cn.sylatia.wordhandle.ui.activity.WebViewActivity;
import cn.sylatia.wordhandle.util.newutil.ResponseOfTokenUtil;
import okhttp3.Call;
import stub.pay.Alipay;

/** The recharge screen, its products, ticker, links and pay (billing answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void servers() {
        freshApp();
    }

    @After
    public void unpaid() {
        // settle runs while Alipay.paid still holds the test's value; only then is the static flag
        // reset, so the next test in the same JVM starts unpaid.
        settle();
        Alipay.paid = false;
    }

    @Test
    public void vipButtonOpensRechargeListingProductsFirstSelected() {
        // MainActivity reads the keyword extra as its starting tab (SessionTest checks this for
        // "2"); "3" is passed before tv_vip is looked up.
        Intent mine = new Intent().putExtra("keyword", "3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mine).setup().get();
        // Idles so that work posted during setup has run before tv_vip is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.tv_vip));
        Intent next;
        // getNextStartedActivity removes each intent it returns, so the loop skips any activities
        // started earlier and stops at the first RechargeActivity, or at null when none are left.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !RechargeActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("RechargeActivity started", next);

        // open waits until three product rows are bound, so the getChildAt calls below never see
        // an empty RecyclerView.
        RechargeActivity a = open(next);
        RecyclerView rv = a.findViewById(R.id.rechage_rec_view);
        assertEquals(Arrays.asList("连续包月", "¥12", "原价： ¥30"), texts(rv.getChildAt(0)));
        assertEquals(Arrays.asList("年度会员", "¥68", "原价： ¥198"), texts(rv.getChildAt(1)));
        TextView price = rv.getChildAt(1).findViewById(R.id.tv_item_price);
        // Only the original-price view of the second row is checked; the bitwise AND is non-zero
        // only when STRIKE_THRU_TEXT_FLAG is set.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(Arrays.asList(true, false, false), selected(a));

        // signType 1 first: renewal agreement, next-month price, Alipay only
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_dyxy).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.vip_privacy).getVisibility());
        assertNotNull(findText(root(a), "体验结束后18元/月，到期自动续费，可随时取消"));
        assertEquals(View.GONE, a.findViewById(R.id.layout_weixin).getVisibility());
        assertTrue(a.findViewById(R.id.iv_pay_type_zhifubao).isSelected());

        // Tapping index 1 switches to the one-off layout: the renewal text and next-month line
        // hide, while the service agreement and the WeChat option appear.
        tapProduct(a, 1);
        assertEquals(Arrays.asList(false, true, false), selected(a));
        assertEquals(View.GONE, a.findViewById(R.id.tv_dyxy).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_next).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.vip_privacy).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_weixin).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_zhifubao).getVisibility());
        // WeChat can be chosen only once its layout is visible; choosing it clears the Alipay
        // mark, so the two marks act as one choice.
        click(a.findViewById(R.id.layout_weixin));
        assertTrue(a.findViewById(R.id.iv_pay_type_weixin).isSelected());
        assertFalse(a.findViewById(R.id.iv_pay_type_zhifubao).isSelected());
    }

    @Test
    public void tickerFlipsPagesOfThreeMaskedPaidOrders() {
        RechargeActivity a = open(new Intent());
        ViewFlipper vf = a.findViewById(R.id.vf_succ_order);
        // Five pages of three rows are expected once the paid-order reply is bound; waitFor
        // returns false after its limit, which fails the assertion.
        assertTrue(waitFor(() -> vf.getChildCount() == 5, 10000));
        assertEquals(View.VISIBLE, vf.getVisibility());
        assertTrue(vf.isFlipping());
        // rows reads each row's text whether or not the page is displayed; a row holds the masked
        // number, the time and the product bought.
        assertEquals(Arrays.asList("1*****78   2024-05-01 10:20   购买年度会员",
                "1*****32   2024-05-01 09:58   购买连续包月",
                "1*****22   2024-04-30 21:15   购买永久会员"), rows(vf.getChildAt(0)));
        // the last pages wrap round to the first orders
        assertEquals(Arrays.asList("1*****66   2024-04-30 12:47   购买连续包月",
                "1*****78   2024-05-01 10:20   购买年度会员",
                "1*****32   2024-05-01 09:58   购买连续包月"), rows(vf.getChildAt(4)));
        // Robolectric's window never reports itself visible, which a flipper waits for
        root(a).dispatchWindowVisibilityChanged(View.VISIBLE);
        // Advancing 3100 ms of looper time moves the flipper exactly one page, from child 0 to
        // child 1.
        shadowOf(Looper.getMainLooper()).idleFor(3100, TimeUnit.MILLISECONDS);
        assertEquals(1, vf.getDisplayedChild());
    }

    @Test
    public void payRefusals() {
        RechargeActivity a = open(new Intent());
        // With nothing ticked, a logged-out user still gets the agreement toast, so the checkbox
        // is checked before login.
        pay(a);
        assertEquals("请先勾选相关协议", ShadowToast.getTextOfLatestToast());

        // A fresh activity each time, so the checkbox state from the previous attempt does not
        // carry over.
        a = open(new Intent());
        tick(a);
        pay(a);
        assertTrue(dialogShows("请登录"));

        // a token the server does not know: its refusal's msg is shown
        ResponseOfTokenUtil.setUserToken("t11-unknown-token");
        // The token is set before the activity is built, so the screen treats the user as logged
        // in and sends the order request.
        a = open(new Intent());
        tick(a);
        pay(a);
        assertTrue(waitFor(() -> dialogShows("请先登录"), 10000));
        // orderReplies counts only replies with code "0", so a refused order leaves it empty.
        assertEquals(0, orderReplies().size());
    }

    @Test
    public void alipayOrderIsCreatedThenUnpaidAndSecondTapIgnored() {
        // login stores the token the server returns for this number, so the order request is
        // accepted.
        login("13700001111");
        RechargeActivity a = open(new Intent());
        tick(a);
        pay(a);
        // The second tap comes straight after the first; the assertions below require that only
        // one order is created.
        pay(a);
        assertTrue(waitFor(() -> dialogShows("支付失败"), 10000));
        // Waits a further 1000 to show that no second successful order reply appears; waitFor
        // returns false when its condition never holds.
        assertFalse(waitFor(() -> orderReplies().size() > 1, 1000));
        assertEquals(1, orderReplies().size());

        // The reply carries prepayid before productId and payType; the regex captures prepayid and
        // also checks that product 101 was ordered with payType 2.
        Matcher m = Pattern.compile("\"prepayid\":\"([^\"]+)\".*\"productId\":\"101\".*\"payType\":\"2\"")
                .matcher(orderReplies().get(0));
        assertTrue(orderReplies().get(0), m.find());
        // Asking the notify endpoint directly with the captured prepayid shows the order is still
        // unpaid, so VIP stays off.
        assertEquals("订单未支付", notifyReply(m.group(1)));
        assertFalse(LoginUtils.isVip());
    }

    @Test
    public void wechatPayAnswersWithItsOwnMessage() {
        login("13700002222");
        RechargeActivity a = open(new Intent());
        // Index 2 is the third product; WeChat is then selected explicitly before paying.
        tapProduct(a, 2);
        click(a.findViewById(R.id.layout_weixin));
        tick(a);
        pay(a);
        // The WeChat path ends in a toast rather than the failure dialog the Alipay path shows.
        assertTrue(waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The order reply confirms product 103 with payType 1, the counterpart to 101 and 2 in the
        // Alipay test.
        assertTrue(orderReplies().get(0).contains("\"productId\":\"103\""));
        assertTrue(orderReplies().get(0).contains("\"payType\":\"1\""));
        assertFalse(LoginUtils.isVip());
    }

    @Test
    public void linksOpenWebViewOnTheirUrls() {
        // Config is loaded and the wait lasts until the VIP service protocol key is stored, before
        // the screen that reads the link targets is opened.
        MyApplication.initConfig();
        assertTrue(waitFor(() -> !SPUtils.getInstance().getString("app.vip.service.protocol").isEmpty(), 10000));
        RechargeActivity a = open(new Intent());
        assertEquals("https://docs.example/doc/user-agreement", linkUrl(a, R.id.tv_yhxy));
        assertEquals("https://docs.example/doc/privacy-policy", linkUrl(a, R.id.tv_yszc));
        // tv_dyxy is checked before any tap because it is visible only while the first product is
        // selected; vip_privacy needs product 1.
        assertEquals("https://docs.example/doc/renewal-agreement", linkUrl(a, R.id.tv_dyxy));
        tapProduct(a, 1);
        assertEquals("https://docs.example/doc/vip-service-agreement", linkUrl(a, R.id.vip_privacy));
    }

    @Test
    public void alipaySuccessSetInTestNotifiesOrderAndRefreshesLogin() {
        // Set before login and pay so the payment call reports success; unpaid() clears it after
        // the test.
        Alipay.paid = true;
        login("13700003333");
        RechargeActivity a = open(new Intent());
        tick(a);
        pay(a);
        assertTrue(waitFor(() -> dialogShows("支付成功"), 10000));
        // After the success dialog the login info is refreshed, and user_type is stored as "0".
        assertTrue(waitFor(() -> "0".equals(SPUtils.getInstance().getString(LoginUtils.KEY_USER_TYPE)), 10000));
        // The order notify still logs the unpaid answer, so client-side success alone does not
        // grant VIP.
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("tag_http").stream().anyMatch(l -> l.msg.contains("订单未支付")), 10000));
        assertFalse(LoginUtils.isVip());
    }

    private RechargeActivity open(Intent intent) {
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rechage_rec_view);
        // Three children are the three products; waiting here lets every caller index rows 0 to 2
        // straight away.
        assertTrue(waitFor(() -> rv.getChildCount() == 3, 10000));
        return a;
    }

    private List<Boolean> selected(RechargeActivity a) {
        RecyclerView rv = a.findViewById(R.id.rechage_rec_view);
        // A row counts as selected when its title colour equals the select colour; any other
        // colour reads as false.
        int colour = a.getResources().getColor(R.color.color_rechage_text_select);
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_item_title)).getCurrentTextColor() == colour);
        }
        return out;
    }

    private void tapProduct(RechargeActivity a, int i) {
        RecyclerView rv = a.findViewById(R.id.rechage_rec_view);
        rv.getChildAt(i).findViewById(R.id.card_view_rechage).performClick();
        // Idles so that work the tap posts to the main looper runs before the caller inspects
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tick(RechargeActivity a) {
        ((CheckBox) a.findViewById(R.id.cb)).setChecked(true);
    }

    /** Taps a view bound by ButterKnife, whose clicks stay off until the main looper runs. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pay(RechargeActivity a) {
        click(a.findViewById(R.id.btn_pay));
    }

    private String linkUrl(RechargeActivity a, int id) {
        a.findViewById(id).performClick();
        // The link must start WebViewActivity; that activity is then built from the same intent,
        // so the URL it loads can be read from the WebView shadow.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** The rows of a ticker page, shown or not. */
    private static List<String> rows(View page) {
        ViewGroup container = page.findViewById(R.id.item_container);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            out.add(((TextView) container.getChildAt(i).findViewById(R.id.item_content)).getText().toString());
        }
        return out;
    }

    private boolean dialogShows(String text) {
        // The null check comes first so no window is read when there is no dialog; the text may be
        // on any view in the dialog.
        return latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains(text);
    }

    /** The order/add replies the screen received, as it logs them. */
    private static List<String> orderReplies() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tag_http")) {
            // The prefix picks out the screen's order replies, and the code check drops refusals,
            // so a refused order adds nothing.
            if (item.msg.startsWith("getPrepayId success==") && item.msg.contains("\"code\":\"0\"")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    private void login(String phone) {
        ReqLoginBean req = new ReqLoginBean();
        // The reply's data field is the token; storing it makes the screen treat the user as
        // logged in.
        req.setAppId("word_handle");
        req.setPhone(phone);
        ResponseOfTokenUtil.setUserToken(reply(cb -> RequestLogin.login(req, cb), "data"));
    }

    private String notifyReply(String prepayid) {
        OrderNotifyReqBean bean = new OrderNotifyReqBean();
        bean.setPrepayid(prepayid);
        // The notify bean carries only the prepayid; the reply's msg field is returned.
        return reply(cb -> OrderNotifyReq.notify(bean, cb), "msg");
    }

    /** Sends a request through the given request class and returns one field of the server's reply. */
    private static String reply(Consumer<StringCallback> request, String field) {
        // A one-element array, because the anonymous callback cannot assign a local variable.
        String[] out = new String[1];
        request.accept(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // An error still fills the slot, which ends the wait early, and its text then
                // shows up as a mismatch in the caller's assertion.
                out[0] = "error " + e;
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is parsed as a JSON object, and only the named top-level field is
                // returned as a string.
                out[0] = JsonParser.parseString(response).getAsJsonObject().get(field).getAsString();
            }
        });
        // Blocks up to 10000 for either callback; if neither arrives, the assertion fails.
        assertTrue(waitFor(() -> out[0] != null, 10000));
        return out[0];
    }
}
