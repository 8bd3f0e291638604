/*
 * 替身（stand-in）：代替 App 的后台服务器（HttpService 的全部接口及 api/oss/upload）。
 * 只监听 127.0.0.1；状态在内存中（data.json 载入后的 JsonObject），不能支付：
 * 只有测试代码可以直接改 data 把订单标记为已付（orders[].paid = true）。
 */
package com.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Every request goes through handle. An img/ path gets a 32x32 single-colour PNG made from the
 * path, and a files/ path gets the bytes stored by api/oss/upload, or a 404. Any other path is
 * routed while holding the lock on data and wrapped as status, msg and data under HTTP 200: a Fail
 * supplies its own status and message, and any other RuntimeException gives status 500. The SMS
 * code, login and upload paths need no token; every other path finds the user whose tokens contain
 * the token header, or fails with 401. Call start before getPort or stop.
 */
public class StubServer {
    /** 全部内存状态；处理请求时以它为锁。 */
    public final JsonObject data;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> files = new HashMap<>();//上传的文件
    private final Random random = new Random();
    private HttpServer server;
    private ExecutorService executor;

    public StubServer(String dataFile) {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public StubServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** 实际监听的端口（start(0) 时有用）。 */
    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7511;
        String dataFile = args.length > 1 ? args[1] : "stubs/server/data.json";
        StubServer stub = new StubServer(dataFile).start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + stub.getPort() + "/ (data: " + dataFile + ")");
    }

    //失败：status 与 msg
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private static Fail fail(String msg) {
        return new Fail(500, msg);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            host = "http://" + (host == null ? "127.0.0.1:" + getPort() : host);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("img/")) {//生成的小图
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("files/")) {//上传的文件
                byte[] file;
                synchronized (data) {
                    file = files.get(path);
                }
                send(ex, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
                return;
            }
            JsonObject resp = new JsonObject();
            try {
                JsonElement result;
                synchronized (data) {
                    result = route(path, params(ex, body), ex, body, host);
                }
                resp.addProperty("status", 200);
                resp.addProperty("msg", "成功");
                resp.add("data", result);
            } catch (Fail f) {
                resp.addProperty("status", f.status);
                resp.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {
                resp.addProperty("status", 500);
                resp.addProperty("msg", "服务器错误：" + e);
            }
            //data 里以 /img/、/files/ 开头的地址按请求的 Host 补全
            String json = gson.toJson(resp).replace("\"/img/", "\"" + host + "/img/").replace("\"/files/", "\"" + host + "/files/");
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement route(String path, Map<String, String> p, HttpExchange ex, byte[] body, String host) {
        switch (path) {
            case "app/v1/code/sms":
                return sms(p);
            case "app/v1/login":
                return login(p);
            case "api/oss/upload":
                return upload(ex, body, host);
        }
        JsonObject user = userByToken(ex.getRequestHeaders().getFirst("token"));
        switch (path) {
            case "app/user/v1/getcurrusser": {
                JsonObject info = new JsonObject();
                info.add("id", user.get("id"));
                info.add("phone", user.get("phone"));
                info.add("created", user.get("created"));
                return info;
            }
            case "app/sysconfig/v1/select": {
                JsonElement value = data.getAsJsonObject("config").get(p.getOrDefault("key", ""));
                if (value == null) throw fail("配置不存在");
                JsonObject config = new JsonObject();
                config.add("sysVal", value);
                return config;
            }
            case "app/carouse/v1/list":
                return list(filter(data.getAsJsonArray("banners"), "notifyStatus", p.getOrDefault("notifyStatus", "")));
            case "app/carouse/v1/carouse":
                return list(boxes(null));
            case "app/carouse/v1/recommend":
                return list(boxes("hotRecommend"));
            case "app/carouse/v1/phone":
                return list(boxes("mustPhone"));
            case "app/carouse/v1/carouse/product": {
                JsonObject box = find(data.getAsJsonArray("boxes"), p.getOrDefault("blindId", ""));
                return list(box == null ? new JsonArray() : box.getAsJsonArray("products"));
            }
            case "app/carouse/v1/mall":
                return list(data.getAsJsonArray("mallProducts"));
            case "app/carouse/v1/couponUser":
                return list(filter(mine(user, "coupons", p), "mallStatus", p.getOrDefault("mallStatus", "")));
            case "app/carouse/v1/save": {
                JsonObject coupon = find(user.getAsJsonArray("coupons"), p.getOrDefault("id", ""));
                if (coupon == null) throw fail("优惠券不存在");
                coupon.addProperty("mallStatus", p.getOrDefault("mallStatus", ""));
                return coupon;
            }
            case "app/order/v1/create":
                return createOrder(user, p);
            case "app/order/v1/lottery":
                return lottery(user, p);
            case "app/order/v1/list": {
                JsonArray cabinet = new JsonArray();
                for (JsonElement e : mine(user, "orders", p)) {
                    if (!str(e.getAsJsonObject(), "orderStatus").isEmpty()) cabinet.add(e);//未开盒的订单不在柜子里
                }
                return list(filter(cabinet, "orderStatus", p.getOrDefault("orderStatus", "")));
            }
            case "app/order/v1/save": {
                JsonObject order = order(user, p.get("id"));
                if (!"1".equals(str(order, "orderStatus"))) throw fail("当前订单状态不能修改收货地址");
                putFields(order, p, "recipient", "recipientPhone", "recipientArea", "address");
                return order;
            }
            case "app/order/v1/magicNumber":
                return changeToGems(user, p);
            case "app/order/v1/mall/create":
                return confirmRedemption(user, p);
            case "app/order/v1/mall/list":
                return list(mine(user, "ledger", p));
            case "app/order/v1/query": {
                Calendar c = Calendar.getInstance();//兑换倒计时：到明天 0 点
                c.add(Calendar.DATE, 1);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                JsonArray arr = new JsonArray();
                arr.add(num(user.get("stones").getAsDouble()));
                arr.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
                return arr;
            }
            case "address/v1/save": {
                String[] keys = {"recipient", "recipientPhone", "recipientArea", "address"};
                for (String k : keys) {
                    if (p.getOrDefault(k, "").isEmpty()) throw fail("收货信息不完整");
                }
                JsonObject address;
                if (!p.getOrDefault("id", "").isEmpty()) {
                    address = find(user.getAsJsonArray("addresses"), p.get("id"));
                    if (address == null) throw fail("收货地址不存在");
                } else {
                    address = newItem(user, "addresses");
                }
                putFields(address, p, keys);
                return address;
            }
            case "address/v1/del": {
                JsonArray addresses = user.getAsJsonArray("addresses");
                JsonObject address = find(addresses, p.getOrDefault("id", ""));
                if (address == null) throw fail("收货地址不存在");
                addresses.remove(address);
                return new JsonObject();
            }
            case "address/v1/list":
                return list(mine(user, "addresses", p));
            case "feedback/v1/save": {
                if (p.getOrDefault("content", "").isEmpty()) throw fail("反馈内容不能为空");
                checkSmsCode(p);
                JsonObject feedback = newItem(user, "feedbacks");
                putFields(feedback, p, "phone", "name", "content", "contentType", "img");
                return feedback;
            }
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    //================  登录  ====================

    private JsonElement sms(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("\\d{11}")) throw fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        data.getAsJsonObject("smsCodes").addProperty(phone, code);
        return gson.toJsonTree(code);
    }

    //phone 收到的短信验证码须与 verCode 一致，用过即作废
    private void checkSmsCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        JsonObject codes = data.getAsJsonObject("smsCodes");
        if (phone.isEmpty() || !codes.has(phone) || !codes.get(phone).getAsString().equals(p.get("verCode"))) {
            throw fail("验证码错误");
        }
        codes.remove(phone);
    }

    private JsonElement login(Map<String, String> p) {
        checkSmsCode(p);
        String phone = p.getOrDefault("phone", "");
        JsonObject users = data.getAsJsonObject("users");
        JsonObject user = users.getAsJsonObject(phone);
        if (user == null) {//注册
            user = new JsonObject();
            user.addProperty("id", nextId());
            user.addProperty("phone", phone);
            user.addProperty("created", now());
            user.addProperty("stones", 0);
            for (String k : new String[]{"tokens", "coupons", "addresses", "ledger", "exchanges", "feedbacks", "orders"}) {
                user.add(k, new JsonArray());
            }
            users.add(phone, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.getAsJsonArray("tokens").add(token);
        return gson.toJsonTree(token);
    }

    private JsonObject userByToken(String token) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("users").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            if (token != null && user.getAsJsonArray("tokens").contains(gson.toJsonTree(token))) return user;
        }
        throw new Fail(401, "无效的token");
    }

    //================  订单  ====================

    private JsonElement createOrder(JsonObject user, Map<String, String> p) {
        JsonObject box = find(data.getAsJsonArray("boxes"), p.getOrDefault("productId", ""));
        if (box == null) throw fail("盲盒不存在");
        String rule = p.getOrDefault("rule", "");
        if (!rule.equals("1") && !rule.equals("2")) throw fail("购买规则不正确");
        JsonObject order = newItem(user, "orders");
        order.addProperty("paid", false);
        order.addProperty("orderStatus", "");//未开盒
        order.addProperty("productId", str(box, "id"));
        order.addProperty("productName", str(box, "productName"));
        order.addProperty("productLogo", str(box, "productLogo"));
        order.addProperty("price", toDouble(str(box, "price")));
        putFields(order, p, "rule", "isUseCoupon", "isHaveFreight", "amount", "recipient", "recipientPhone",
                "recipientArea", "address", "remark", "payChannel");
        order.addProperty("productListId", "");
        order.addProperty("mallNum", "");
        JsonObject save = new JsonObject();
        save.add("id", order.get("id"));
        JsonObject result = new JsonObject();
        result.addProperty("body", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + str(order, "id")
                + "&total_amount=" + str(order, "amount") + "&subject=" + str(order, "productName"));
        result.add("save", save);
        return result;
    }

    private JsonElement lottery(JsonObject user, Map<String, String> p) {
        JsonObject order = order(user, p.get("orderNo"));
        if (!order.get("paid").getAsBoolean()) throw fail("订单未支付");
        if (!str(order, "orderStatus").isEmpty()) throw fail("该订单已开盒");
        String blindId = p.getOrDefault("blindId", "");
        if (!blindId.isEmpty() && !blindId.equals(str(order, "productId"))) throw fail("盲盒与订单不符");
        JsonArray products = find(data.getAsJsonArray("boxes"), str(order, "productId")).getAsJsonArray("products");
        int count = "2".equals(str(order, "rule")) ? 5 : 1;//1=抽一次，2=抽五次
        JsonArray prizes = new JsonArray();
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            JsonObject product = draw(products);
            JsonObject prize = new JsonObject();
            for (String k : new String[]{"id", "productLogo", "productLevel", "productName", "price"}) {
                prize.add(k, product.get(k));
            }
            prizes.add(prize);
            ids.append(i == 0 ? "" : ",").append(str(product, "id"));
        }
        order.addProperty("productListId", ids.toString());
        order.addProperty("orderStatus", "1");//放进柜子：待发货
        return prizes;
    }

    //按 probability（百分数，可带 %，与 DataUtils 相同的读法）加权抽一个二级商品
    private JsonObject draw(JsonArray products) {
        double total = 0;
        for (JsonElement e : products) total += toDouble(str(e.getAsJsonObject(), "probability").replace("%", ""));
        double r = random.nextDouble() * total;
        for (JsonElement e : products) {
            r -= toDouble(str(e.getAsJsonObject(), "probability").replace("%", ""));
            if (r < 0) return e.getAsJsonObject();
        }
        return products.get(products.size() - 1).getAsJsonObject();
    }

    private JsonElement changeToGems(JsonObject user, Map<String, String> p) {
        JsonObject order = order(user, p.get("orderNo"));
        if (!"1".equals(str(order, "orderStatus"))) throw fail("当前订单状态不能回收");
        //与确认回收页面显示的一致：convert × 物品件数
        int items = str(order, "productListId").isEmpty() ? 0 : str(order, "productListId").split(",").length;
        double stones = toDouble(data.getAsJsonObject("config").get("convert").getAsString()) * items;
        order.addProperty("orderStatus", "4");
        order.addProperty("mallNum", num(stones));
        user.addProperty("stones", user.get("stones").getAsDouble() + stones);
        ledger(user, "1", num(stones), str(order, "productName"));
        return order;
    }

    private JsonElement confirmRedemption(JsonObject user, Map<String, String> p) {
        String mallId = p.getOrDefault("mallId", "");
        if (find(data.getAsJsonArray("mallProducts"), mallId) == null) throw fail("兑换商品不存在");
        double cost = Math.abs(toDouble(p.getOrDefault("mallNum", "")));//以 "-数量" 传入
        if (!(cost > 0)) throw fail("兑换数量不正确");
        double balance = user.get("stones").getAsDouble();
        if (balance < cost) throw fail("魔力石余额不足");
        user.addProperty("stones", balance - cost);
        ledger(user, "2", "-" + num(cost), p.getOrDefault("mallTitle", ""));
        JsonObject exchange = newItem(user, "exchanges");
        exchange.addProperty("mallId", mallId);
        exchange.addProperty("mallNum", "-" + num(cost));
        putFields(exchange, p, "mallTitle", "recipient", "recipientPhone", "recipientArea", "address", "remark");
        return exchange;
    }

    private void ledger(JsonObject user, String distinguish, String mallNum, String mallTitle) {
        JsonObject entry = newItem(user, "ledger");
        entry.addProperty("distinguish", distinguish);//1=获得，2=消耗
        entry.addProperty("mallNum", mallNum);
        entry.addProperty("mallTitle", mallTitle);
    }

    private JsonObject order(JsonObject user, String id) {
        JsonObject order = find(user.getAsJsonArray("orders"), id == null ? "" : id);
        if (order == null) throw fail("订单不存在");
        return order;
    }

    //================  上传与图片  ====================

    private JsonElement upload(HttpExchange ex, byte[] body, String host) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw fail("未收到文件");
        String boundary = "\r\n--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);//一字节一字符，下标与字节一致
        int part = text.indexOf("name=\"multipartFile\"");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf(boundary, start + 4);
        if (end < 0) throw fail("未收到文件");
        String name = "files/" + nextId() + ".png";
        files.put(name, Arrays.copyOfRange(body, start + 4, end));
        return gson.toJsonTree(host + "/" + name);
    }

    //按名字生成一张 32x32 的单色 PNG
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) img.setRGB(x, y, name.hashCode() & 0xffffff);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    //================  工具  ====================

    //查询参数、表单字段、JSON 请求体，一律读成字符串
    private Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("application/x-www-form-urlencoded")) {
            parseQuery(text, p);
        } else if (type.contains("json") && !text.trim().isEmpty()) {
            JsonObject json = gson.fromJson(text, JsonObject.class);
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return p;
    }

    private static void parseQuery(String query, Map<String, String> p) {
        if (query == null || query.isEmpty()) return;
        try {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    private static JsonObject list(JsonArray array) {
        JsonObject o = new JsonObject();
        o.add("list", array);
        return o;
    }

    //value 为空时不过滤
    private static JsonArray filter(JsonArray array, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array) {
            if (value.isEmpty() || value.equals(str(e.getAsJsonObject(), key))) out.add(e);
        }
        return out;
    }

    //当前用户的某个列表；传了别人的 userId 时为空列表
    private static JsonArray mine(JsonObject user, String key, Map<String, String> p) {
        String userId = p.getOrDefault("userId", "");
        return userId.isEmpty() || userId.equals(str(user, "id")) ? user.getAsJsonArray(key) : new JsonArray();
    }

    //一级盲盒（不带二级商品），flag 不为空时只取该标记为 true 的
    private JsonArray boxes(String flag) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("boxes")) {
            JsonObject box = e.getAsJsonObject();
            if (flag != null && !(box.has(flag) && box.get(flag).getAsBoolean())) continue;
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> f : box.entrySet()) {
                if (!f.getKey().equals("products")) copy.add(f.getKey(), f.getValue());
            }
            out.add(copy);
        }
        return out;
    }

    private static JsonObject find(JsonArray array, String id) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    //新建一条带 id、userId、created 的记录并加到用户的列表里
    private JsonObject newItem(JsonObject user, String key) {
        JsonObject item = new JsonObject();
        item.addProperty("id", nextId());
        item.addProperty("userId", str(user, "id"));
        item.addProperty("created", now());
        user.getAsJsonArray(key).add(item);
        return item;
    }

    private static void putFields(JsonObject target, Map<String, String> p, String... keys) {
        for (String k : keys) target.addProperty(k, p.getOrDefault(k, ""));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //整数不带 ".0"
    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private long nextId() {
        long id = data.has("nextId") ? data.get("nextId").getAsLong() : 10000;
        data.addProperty("nextId", id + 1);
        return id;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
