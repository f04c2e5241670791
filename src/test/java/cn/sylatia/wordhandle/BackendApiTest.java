package cn.sylatia.wordhandle;

import static cn.sylatia.wordhandle.TestSupport.freshApp;
import static cn.sylatia.wordhandle.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetVideo;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.request.RequestPlatAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import cn.sylatia.wordhandle.http.bean.FeedbackList;
import cn.sylatia.wordhandle.http.bean.LoginReqBean;
import cn.sylatia.wordhandle.http.bean.OrderNotifyReqBean;
import cn.sylatia.wordhandle.http.bean.OrderReqBean;
import cn.sylatia.wordhandle.http.bean.ReqCheckMobile;
import cn.sylatia.wordhandle.http.request.AdCodeListReq;
import cn.sylatia.wordhandle.http.request.ConfigListReq;
import cn.sylatia.wordhandle.http.request.DeviceAddReq;
import cn.sylatia.wordhandle.http.request.FeedbackAddReq;
import cn.sylatia.wordhandle.http.request.FeedbackListReq;
import cn.sylatia.wordhandle.http.request.GetOrderInfoReq;
import cn.sylatia.wordhandle.http.request.GetProductInfoReq;
import cn.sylatia.wordhandle.http.request.GetUserInfoReq;
import cn.sylatia.wordhandle.http.request.LoginReq;
import cn.sylatia.wordhandle.http.request.OrderNotifyReq;
import cn.sylatia.wordhandle.http.request.RequestCheckMoblieConfig;
import cn.sylatia.wordhandle.http.request.RequestCoupon;
import cn.sylatia.wordhandle.http.request.VideoListReq;
import cn.sylatia.wordhandle.util.BiliUtil;
import okhttp3.Call;

/** The backend stand-in through the app's own request classes: each reply follows the request and the server's data. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    @Before
    public void servers() {
        freshApp();
    }

    @Test
    public void configsFilteredByKeyEmptyKeyGivesAll() throws Exception {
        JsonArray one = call(cb -> ConfigListReq.getData("app.pay.switch", cb)).getAsJsonArray("data");
        assertEquals(1, one.size());
        assertEquals("0", str(one.get(0).getAsJsonObject(), "configValue"));
        assertEquals(data("configs.json").size(), call(cb -> ConfigListReq.getData("", cb)).getAsJsonArray("data").size());
        assertEquals(0, call(cb -> ConfigListReq.getData("no.such.key", cb)).getAsJsonArray("data").size());
        ReqConfig req = new ReqConfig();
        req.setKeyword("app.ad.switch");
        JsonObject ad = call(cb -> RequestConfig.getData(req, cb)).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("csjad", str(ad, "adType"));
    }

    @Test
    public void videosByCategoryAndAdCodePaged() {
        JsonObject p1 = call(cb -> VideoListReq.getData("3511", 1, cb));
        JsonObject p2 = call(cb -> VideoListReq.getData("3511", 2, cb));
        assertEquals(25, p1.get("total").getAsInt());
        assertEquals(20, p1.getAsJsonArray("rows").size());
        assertEquals(5, p2.getAsJsonArray("rows").size());
        assertEquals("3511", str(p2.getAsJsonArray("rows").get(0).getAsJsonObject(), "categoryId"));
        assertNotEquals(p1.getAsJsonArray("rows").get(0), p2.getAsJsonArray("rows").get(0));
        assertEquals(p2, call(cb -> VideoListReq.getCodeData("basic_course", 2, cb)));
        assertEquals(3, call(cb -> VideoListReq.getCodeData("introduction", 1, cb)).get("total").getAsInt());
        assertNull("unknown code: empty reply", call(cb -> VideoListReq.getCodeData("no_such_code", 1, cb)));
        ReqVideoBean fw = new ReqVideoBean();
        fw.setCategoryId("3491");
        fw.setPageIndex("2");
        fw.setPageSize("2");
        JsonArray rows = call(cb -> RequestGetVideo.getData(fw, cb)).getAsJsonArray("rows");
        assertEquals(2, rows.size());
        assertEquals("f03", str(rows.get(0).getAsJsonObject(), "videoId"));
    }

    @Test
    public void adCodesPagedUnknownCodeFails() {
        JsonObject p1 = call(cb -> AdCodeListReq.getData("home_recommend", 1, cb)).getAsJsonObject("data");
        assertEquals("3491", str(p1, "itemsId"));
        assertEquals(8, p1.get("total").getAsInt());
        assertEquals(6, p1.getAsJsonArray("dataList").size());
        assertEquals(2, call(cb -> AdCodeListReq.getData("home_recommend", 2, cb)).getAsJsonObject("data").getAsJsonArray("dataList").size());
        assertEquals("1", str(call(cb -> AdCodeListReq.getData("no_such_code", 1, cb)), "code"));
        ReqPlatAdBean splash = new ReqPlatAdBean();
        splash.setAdType("splash");
        splash.setAdsenseCode("1100083247754248192");
        assertEquals("0", str(call(cb -> RequestPlatAd.getAdsenseData(splash, cb)), "code"));
        splash.setAdType("banner");
        assertEquals("1", str(call(cb -> RequestPlatAd.getAdsenseData(splash, cb)), "code"));
    }

    @Test
    public void deviceRegisteredOnceUnknownTokenRefused() {
        assertEquals("0", str(call(DeviceAddReq::getData), "code"));
        assertEquals("设备已注册", str(call(DeviceAddReq::getData), "msg"));
        SPUtils.getInstance().put("login_token", "not-a-token");
        assertEquals("500", str(call(DeviceAddReq::getData), "code"));
    }

    @Test
    public void feedbackStoredAndListedNewestFirstByImei() {
        String imei = "imei-" + System.nanoTime();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, imei);
        assertEquals("提交成功", str(call(cb -> FeedbackAddReq.getData("第一条", "a@example.com", "", cb)), "msg"));
        call(cb -> FeedbackAddReq.getData("第二条", "a@example.com", "", cb));
        assertEquals("1", str(call(cb -> FeedbackAddReq.getData("", "a@example.com", "", cb)), "code"));
        FeedbackList req = new FeedbackList();
        req.setImei(imei);
        JsonObject all = call(cb -> FeedbackListReq.getData(req, cb));
        assertEquals(2, all.get("total").getAsInt());
        assertEquals("第二条", str(all.getAsJsonArray("data").get(0).getAsJsonObject(), "opinion"));
        req.setPageSize("1");
        req.setPageIndex("2");
        JsonArray second = call(cb -> FeedbackListReq.getData(req, cb)).getAsJsonArray("data");
        assertEquals(1, second.size());
        assertEquals("第一条", str(second.get(0).getAsJsonObject(), "opinion"));
        req.setImei("other-imei");
        assertEquals(0, call(cb -> FeedbackListReq.getData(req, cb)).get("total").getAsInt());
    }

    @Test
    public void loginGivesTokenForNonVipUser() {
        assertEquals("1", str(call(cb -> LoginReq.login(new LoginReqBean(), cb)), "code"));
        login("13911110000");
        JsonObject user = call(GetUserInfoReq::getUserInfo).getAsJsonObject("data");
        assertEquals("13911110000", str(user, "phone"));
        assertEquals("0", str(user, "userType"));
        SPUtils.getInstance().put("login_token", "not-a-token");
        assertEquals("500", str(call(GetUserInfoReq::getUserInfo), "code"));
    }

    @Test
    public void orderCreatedForProductStaysUnpaid() throws Exception {
        JsonArray products = call(GetProductInfoReq::getData).getAsJsonArray("data");
        assertEquals(data("products.json").size(), products.size());
        assertEquals(0, call(cb -> GetProductInfoReq.getData("9", cb)).getAsJsonArray("data").size());
        OrderReqBean req = new OrderReqBean();
        req.setProductId("102");
        req.setPayType(2);
        assertEquals("500", str(call(cb -> GetOrderInfoReq.getData(req, cb)), "code"));
        login("13922220000");
        JsonObject order = call(cb -> GetOrderInfoReq.getData(req, cb)).getAsJsonObject("data");
        assertEquals("年度会员", str(order, "name"));
        assertEquals(str(products.get(1).getAsJsonObject(), "salePrice"), str(order, "amount"));
        assertEquals("0", str(order, "payStatus"));
        assertEquals("订单未支付", str(notifyOrder(str(order, "prepayid")), "msg"));
        assertEquals("订单不存在", str(notifyOrder("WH0"), "msg"));
        req.setProductId("999");
        assertEquals("1", str(call(cb -> GetOrderInfoReq.getData(req, cb)), "code"));
        ReqOrderBean ticker = new ReqOrderBean();
        ticker.setPageIndex("2");
        ticker.setPageSize("3");
        JsonObject paid = call(cb -> RequestGetOrderInfo.getSuccListData(ticker, cb));
        assertEquals(data("paid_orders.json").size(), paid.get("total").getAsInt());
        assertEquals(2, paid.getAsJsonArray("rows").size());
    }

    @Test
    public void mobileCheckRefusesRenewingProductAlreadyPaid() {
        assertEquals("1", str(checkMobile("13698765432", "101"), "code"));
        assertEquals("0", str(checkMobile("13698765432", "102"), "code"));
        assertEquals("0", str(checkMobile("13700001111", "101"), "code"));
        assertEquals("1", str(checkMobile("", "101"), "code"));
    }

    @Test
    public void couponKnownOrUnknown() {
        JsonObject known = call(cb -> RequestCoupon.checkData("WORD2024", cb));
        assertEquals("0", str(known, "code"));
        assertEquals("新用户优惠券", str(known.getAsJsonObject("data"), "name"));
        assertEquals("未找到该优惠码", str(call(cb -> RequestCoupon.checkData("NOPE", cb)), "msg"));
    }

    @Test
    public void biliVideoResolvesToItsUrlUnknownGivesError() throws Exception {
        JsonObject video = null;
        for (Object row : data("videos.json")) {
            if ("bilibili".equals(str((JsonObject) row, "author"))) {
                video = (JsonObject) row;
            }
        }
        String[] out = new String[1];
        BiliUtil.BiliListener listener = new BiliUtil.BiliListener() {
            public void success(String url) {
                out[0] = "ok " + url;
            }

            public void error(String msg) {
                out[0] = "error " + msg;
            }
        };
        BiliUtil.getUrl(str(video, "videoId"), str(video, "sourceLink"), listener);
        assertTrue(waitFor(() -> out[0] != null, 15000));
        assertEquals("ok " + str(video, "playUrl"), out[0]);
        out[0] = null;
        BiliUtil.getUrl("BV1xx0000000", str(video, "sourceLink"), listener);
        assertTrue(waitFor(() -> out[0] != null, 15000));
        assertEquals("error 啥都木有", out[0]);
    }

    private static void login(String phone) {
        ReqLoginBean req = new ReqLoginBean();
        req.setPhone(phone);
        SPUtils.getInstance().put("login_token", str(call(cb -> RequestLogin.login(req, cb)), "data"));
    }

    private static JsonObject notifyOrder(String prepayid) {
        OrderNotifyReqBean req = new OrderNotifyReqBean();
        req.setPrepayid(prepayid);
        return call(cb -> OrderNotifyReq.notify(req, cb));
    }

    private static JsonObject checkMobile(String mobile, String productId) {
        JsonObject fields = new JsonObject();
        fields.addProperty("mobile", mobile);
        fields.addProperty("productId", productId);
        ReqCheckMobile req = new Gson().fromJson(fields, ReqCheckMobile.class);
        return call(cb -> RequestCheckMoblieConfig.getData(req, cb));
    }

    /** The parsed reply body, or null for an empty one. */
    private static JsonObject call(Consumer<StringCallback> request) {
        String[] body = new String[1];
        request.accept(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                body[0] = "error " + e;
            }

            @Override
            public void onResponse(String response, int id) {
                body[0] = response;
            }
        });
        assertTrue("reply", waitFor(() -> body[0] != null, 15000));
        assertFalse(body[0], body[0].startsWith("error "));
        return body[0].isEmpty() ? null : JsonParser.parseString(body[0]).getAsJsonObject();
    }

    private static JsonArray data(String file) throws Exception {
        File dir = new File(System.getProperty("stub.server.data", "stubs/server/data"));
        String text = new String(Files.readAllBytes(new File(dir, file).toPath()), "UTF-8");
        return JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("rows");
    }

    private static String str(JsonObject row, String name) {
        return row.get(name).getAsString();
    }
}
