/*
 * Stand-in for the app's backend (https://app.service.example/api/...) and for the bilibili
 * play-URL lookup (https://api.bilibili.com/x/player/playurl). It answers from the data files in
 * stubs/server/data and keeps what the app sends (tokens, users, devices, feedback, orders) for the
 * life of the process. Replies are plain JSON: code "0" with data/rows, another code with msg.
 * Nothing here pays an order or makes a user VIP.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer implements HttpHandler {

    private static final Gson GSON = new Gson();

    private final List<JsonObject> configs;
    private final List<JsonObject> adCodes;
    private final List<JsonObject> videos;
    private final List<JsonObject> products;
    private final List<JsonObject> paidOrders;
    private final List<JsonObject> coupons;
    private final List<JsonObject> versions;
    private final List<JsonObject> adsense;

    /** users by phone; tokens to phone; devices by device_no; feedback oldest first; orders by prepayid */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int orderSeq;

    /** Reads the data files (configs.json, videos.json, ...) from dir. */
    public BackendServer(File dir) throws IOException {
        configs = rows(dir, "configs.json");
        adCodes = rows(dir, "adcodes.json");
        videos = rows(dir, "videos.json");
        products = rows(dir, "products.json");
        paidOrders = rows(dir, "paid_orders.json");
        coupons = rows(dir, "coupons.json");
        versions = rows(dir, "versions.json");
        adsense = rows(dir, "adsense.json");
        for (JsonObject user : rows(dir, "users.json")) {
            users.put(str(user, "phone"), user);
        }
    }

    private static List<JsonObject> rows(File dir, String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("rows")) {
            list.add(row.getAsJsonObject());
        }
        return list;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> p = params(exchange);
            String token = exchange.getRequestHeaders().getFirst("token");
            JsonObject reply = route(exchange.getRequestURI().getPath(), p, token == null ? "" : token);
            int status = reply == null ? 404 : 200;
            if (reply == null) {
                reply = answer("404", "接口不存在");
            }
            byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject route(String path, Map<String, String> p, String token) {
        switch (path) {
            // the app's own request classes
            case "/api/config/list":
            case "/api/fw/config/get":
                return configList(p);
            case "/api/ad/codeList":
                return adCodeList(p);
            case "/api/video/list":
            case "/api/fw/video/list":
                return videoList(p);
            case "/api/device/add":
                return deviceAdd(p, token);
            case "/api/feedback/add":
                return feedbackAdd(p, token);
            case "/api/feedback/get":
                return feedbackGet(p);
            case "/api/order/add":
                return orderAdd(p, token);
            case "/api/order/notify":
                return orderNotify(p);
            case "/api/order/checkMobile":
                return checkMobile(p);
            case "/api/product/list":
            case "/api/fw/product/list":
                return productList(p);
            case "/api/user/get":
            case "/api/fw/user/info":
                return userGet(token);
            case "/api/login":
            case "/api/fw/login":
                return login(p);
            case "/api/coupon/check":
                return couponCheck(p);
            // the framework's requests (paths in the framework stand-in)
            case "/api/fw/ad/adsense":
                return adsense(p);
            case "/api/fw/user/logoff":
                return logoff(token);
            case "/api/fw/order/succList":
                return paidOrderList(p);
            case "/api/fw/version/check":
                return versionCheck(p);
            // bilibili
            case "/x/player/playurl":
                return playUrl(p);
            default:
                return null;
        }
    }

    private JsonObject configList(Map<String, String> p) {
        String key = p.get("config_key");
        JsonArray data = new JsonArray();
        for (JsonObject row : configs) {
            if (empty(key) || key.equals(str(row, "configKey"))) {
                data.add(row);
            }
        }
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    /** One ad code: the category it lists (itemsId) and a page of its items (dataList). */
    private JsonObject adCodeList(Map<String, String> p) {
        String code = p.get("code");
        for (JsonObject row : adCodes) {
            if (str(row, "code").equals(code)) {
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement item : row.getAsJsonArray("dataList")) {
                    items.add(item.getAsJsonObject());
                }
                JsonObject data = new JsonObject();
                data.addProperty("code", code);
                data.addProperty("title", str(row, "title"));
                data.addProperty("itemsId", str(row, "itemsId"));
                data.addProperty("total", items.size());
                data.add("dataList", page(items, p, 6));
                JsonObject reply = ok();
                reply.add("data", data);
                return reply;
            }
        }
        return answer("1", "广告位不存在");
    }

    private JsonObject videoList(Map<String, String> p) {
        String category = p.get("category_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : videos) {
            if (str(row, "categoryId").equals(category)) {
                found.add(row);
            }
        }
        return rowsReply(found, p, 20);
    }

    /** Registers a device; a token that names no signed-in user answers "500" (the app then logs out). */
    private JsonObject deviceAdd(Map<String, String> p, String token) {
        if (!token.isEmpty() && !tokens.containsKey(token)) {
            return answer("500", "登录已失效，请重新登录");
        }
        String deviceNo = p.get("device_no");
        if (empty(deviceNo)) {
            return answer("1", "设备号不能为空");
        }
        boolean known = devices.containsKey(deviceNo);
        JsonObject device = new JsonObject();
        device.addProperty("deviceNo", deviceNo);
        device.addProperty("deviceName", p.get("device_name"));
        device.addProperty("channelId", p.get("channel_id"));
        device.addProperty("phone", tokens.get(token));
        device.addProperty("createTime", now());
        devices.put(deviceNo, device);
        return ok(known ? "设备已注册" : "设备注册成功");
    }

    private JsonObject feedbackAdd(Map<String, String> p, String token) {
        if (empty(p.get("feed_back"))) {
            return answer("1", "反馈内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("imei", p.get("imei") == null ? "" : p.get("imei"));
        row.addProperty("phone", p.get("phone_num"));
        row.addProperty("opinion", p.get("feed_back"));
        row.addProperty("reply", "");
        row.addProperty("createTime", now());
        row.addProperty("userId", p.get("user_id"));
        row.addProperty("userPhone", tokens.get(token));
        feedback.add(row);
        return ok("提交成功");
    }

    /** A page of the feedback sent with this imei, newest first, in data. */
    private JsonObject feedbackGet(Map<String, String> p) {
        String imei = p.get("imei") == null ? "" : p.get("imei");
        List<JsonObject> found = new ArrayList<>();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            String stored = str(feedback.get(i), "imei");
            if (imei.equals(stored)) {
                found.add(feedback.get(i));
            }
        }
        JsonObject reply = ok();
        reply.addProperty("total", found.size());
        reply.add("data", page(found, p, 30));
        return reply;
    }

    /** Creates an unpaid order for a signed-in user; nothing ever marks it paid. */
    private JsonObject orderAdd(Map<String, String> p, String token) {
        String phone = tokens.get(token);
        if (phone == null) {
            return answer("500", "请先登录");
        }
        JsonObject product = product(p.get("product_id"));
        if (product == null) {
            return answer("1", "产品不存在");
        }
        String payType = p.get("pay_type");
        if (!"1".equals(payType) && !"2".equals(payType)) {
            return answer("1", "不支持的支付方式");
        }
        String orderNo = "WH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++orderSeq);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("prepayid", orderNo);
        order.addProperty("productId", str(product, "productId"));
        order.addProperty("name", str(product, "name"));
        order.addProperty("amount", str(product, "salePrice"));
        order.addProperty("payType", payType);
        order.addProperty("mobile", p.get("mobile"));
        order.addProperty("channelNumber", p.get("channel_number"));
        order.addProperty("phone", phone);
        order.addProperty("payStatus", "0");
        order.addProperty("createTime", now());
        orders.put(orderNo, order);
        JsonObject reply = ok("下单成功");
        reply.add("data", order);
        return reply;
    }

    /** Asks after an order by its prepayid: orders here are never paid. */
    private JsonObject orderNotify(Map<String, String> p) {
        JsonObject order = orders.get(p.get("prepayid"));
        if (order == null) {
            return answer("1", "订单不存在");
        }
        return answer("1", "订单未支付");
    }

    /** A renewing (signType 1) product can be bought once per mobile: a paid order for it refuses the mobile. */
    private JsonObject checkMobile(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (empty(mobile)) {
            return answer("1", "手机号不能为空");
        }
        JsonObject product = product(p.get("product_id"));
        if (product == null) {
            return answer("1", "产品不存在");
        }
        if (product.get("signType").getAsInt() == 1) {
            for (JsonObject paid : paidOrders) {
                if (mobile.equals(str(paid, "userName")) && str(product, "productId").equals(str(paid, "productId"))) {
                    return answer("1", "该手机号已购买过此产品");
                }
            }
        }
        return ok("可以购买");
    }

    private JsonObject productList(Map<String, String> p) {
        String useType = p.get("use_type");
        JsonArray data = new JsonArray();
        for (JsonObject row : products) {
            if (empty(useType) || useType.equals(str(row, "useType"))) {
                data.add(row);
            }
        }
        JsonObject reply = ok();
        reply.add("data", data);
        return reply;
    }

    private JsonObject userGet(String token) {
        String phone = tokens.get(token);
        if (phone == null) {
            return answer("500", "登录已失效");
        }
        JsonObject reply = ok();
        reply.add("data", users.get(phone));
        return reply;
    }

    /** Logs in by phone number: a new number becomes a new, non-VIP user; every login gives a new token. */
    private JsonObject login(Map<String, String> p) {
        String phone = p.get("phone");
        if (empty(phone)) {
            return answer("1", "请输入手机号");
        }
        if (!users.containsKey(phone)) {
            JsonObject user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("userName", phone);
            user.addProperty("avatar", "");
            user.addProperty("userType", "0");
            user.addProperty("endDate", "");
            users.put(phone, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        JsonObject reply = ok("登录成功");
        reply.addProperty("data", token);
        return reply;
    }

    /** Drops the user and every token of it. */
    private JsonObject logoff(String token) {
        String phone = tokens.get(token);
        if (phone == null) {
            return answer("500", "登录已失效");
        }
        users.remove(phone);
        tokens.values().removeIf(phone::equals);
        return ok();
    }

    private JsonObject couponCheck(Map<String, String> p) {
        String code = p.get("coupon");
        if (empty(code)) {
            return answer("1", "请输入优惠码");
        }
        for (JsonObject row : coupons) {
            if (code.equalsIgnoreCase(str(row, "coupon"))) {
                JsonObject reply = ok("优惠码有效");
                reply.add("data", row);
                return reply;
            }
        }
        return answer("1", "未找到该优惠码");
    }

    private JsonObject adsense(Map<String, String> p) {
        for (JsonObject row : adsense) {
            if (str(row, "adsenseCode").equals(p.get("adsense_code")) && str(row, "adType").equals(p.get("ad_type"))) {
                JsonObject reply = ok();
                reply.add("data", row);
                return reply;
            }
        }
        return answer("1", "no ad");
    }

    private JsonObject paidOrderList(Map<String, String> p) {
        return rowsReply(paidOrders, p, 20);
    }

    private JsonObject versionCheck(Map<String, String> p) {
        for (JsonObject row : versions) {
            if (str(row, "packageName").equals(p.get("package_name"))) {
                JsonObject reply = ok();
                reply.add("data", row);
                return reply;
            }
        }
        return answer("1", "暂无版本信息");
    }

    /** bilibili's own reply shape: numeric code 0 with data.durl[].url, or a negative code with message. */
    private JsonObject playUrl(Map<String, String> p) {
        for (JsonObject row : videos) {
            if ("bilibili".equals(str(row, "author")) && str(row, "videoId").equals(p.get("bvid"))
                    && str(row, "sourceLink").equals(p.get("cid")) && !str(row, "playUrl").isEmpty()) {
                JsonObject durl = new JsonObject();
                durl.addProperty("order", 1);
                durl.addProperty("url", str(row, "playUrl"));
                JsonArray list = new JsonArray();
                list.add(durl);
                JsonObject data = new JsonObject();
                data.add("durl", list);
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 0);
                reply.addProperty("message", "0");
                reply.add("data", data);
                return reply;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", -404);
        reply.addProperty("message", "啥都木有");
        return reply;
    }

    private JsonObject product(String productId) {
        for (JsonObject row : products) {
            if (str(row, "productId").equals(productId)) {
                return row;
            }
        }
        return null;
    }

    /** {code "0", total, rows: the page page_index (1-based) of page_size rows}. */
    private static JsonObject rowsReply(List<JsonObject> all, Map<String, String> p, int defaultSize) {
        JsonObject reply = ok();
        reply.addProperty("total", all.size());
        reply.add("rows", page(all, p, defaultSize));
        return reply;
    }

    private static JsonArray page(List<JsonObject> all, Map<String, String> p, int defaultSize) {
        int index = number(p.get("page_index"), 1);
        int size = number(p.get("page_size"), defaultSize);
        JsonArray page = new JsonArray();
        for (int i = Math.max(index - 1, 0) * size; i < all.size() && i < index * size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject ok() {
        return ok("success");
    }

    private static JsonObject ok(String msg) {
        return answer("0", msg);
    }

    private static JsonObject answer(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static String str(JsonObject row, String name) {
        JsonElement value = row.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Query parameters, then the body's: a form, or the fields of a JSON object. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), p);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        String body = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json") && !body.trim().isEmpty()) {
            for (Map.Entry<String, JsonElement> field : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                if (field.getValue().isJsonPrimitive()) {
                    p.put(field.getKey(), field.getValue().getAsString());
                }
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(body, p);
        }
        return p;
    }

    private static void decodeForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
