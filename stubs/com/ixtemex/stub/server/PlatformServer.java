// Stand-in for the game platform's server (not rebuilt): a small in-memory HTTP server on 127.0.0.1 that answers
// the POST paths HttpLink builds under /sdk.php/ in the form HttpAnalyze, NoticeRequest and PayDiscount read.
// Settings: port (0 = free port) and the sign key (must equal the sign the game gives IxteMexSDK.setParams).
// Run: java com.ixtemex.stub.server.PlatformServer <port> <key>  (or -Dplatform.port=.. -Dplatform.key=..)
package com.ixtemex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class PlatformServer {

    /** One platform account. type: "0" guest, "1" account, "2" phone, "3" e-mail (user_info register_type). */
    private static class Acc {
        String id, account, password, type, token = "", phone = "", email = "", nickname = "", realName = "", idcard = "";
        BigDecimal balance = BigDecimal.ZERO, bindBalance = BigDecimal.ZERO;
        final Set<String> gifts = new HashSet<>();
    }

    /** One order. code: "0" buys platform coins, "1" game order. way: pay_way of the record list. */
    private static class Order {
        String no, userId, price, code, way;
        boolean paid;
        long time;
    }

    /** Gift data: id, name, description, start time, end time ("0" = never expires), code prefix. */
    private static final String[][] GIFTS = {
            {"1", "新手礼包", "金币x1000，体力x50", "0", "0", "XSLB"},
            {"2", "每日礼包", "钻石x20", "0", "0", "MRLB"},
            {"3", "限时礼包", "限时称号x1", "2024-01-01", "2099-12-31", "XSHD"}};

    private final int port;
    private final String key;
    private HttpServer server;
    private final Map<String, Acc> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 10001;
    private String lastOrder;
    private int discountType, zfbGame = 1, wxGame = 1;
    private String discount = "10", orderKey;
    private boolean giftsOffered = true;
    private String[][] notices = {{"系统公告", "欢迎来到游戏！"}};

    public PlatformServer(int port, String key) {
        this.port = port;
        this.key = key;
    }

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getProperty("platform.port", "0");
        String key = args.length > 1 ? args[1] : System.getProperty("platform.key", "");
        if (key.isEmpty()) {
            System.err.println("usage: PlatformServer <port, 0 = free> <sign key>");
            System.exit(2);
        }
        PlatformServer s = new PlatformServer(Integer.parseInt(port), key);
        s.start();
        System.out.println(s.getAddress());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give setParams: http://127.0.0.1:port/sdk.php/ */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk.php/";
    }

    /** The last verification code "sent" to this phone number or e-mail address, or null. */
    public synchronized String lastCode(String phoneOrEmail) {
        return codes.get(phoneOrEmail);
    }

    /** For tests: an account with this password; a verified one has a bound phone and a real name. */
    public synchronized void addAccount(String account, String password, boolean verified) {
        Acc a = create(account, "1");
        a.password = password;
        if (verified) {
            a.phone = "13800000000";
            a.realName = "张三";
            a.idcard = "110101199001011234";
        }
    }

    /** For tests: an account registered by e-mail (no phone, no real name) with this password. */
    public synchronized void addMailAccount(String email, String password) {
        Acc a = create(email, "3");
        a.password = password;
        a.email = email;
    }

    /** Sets the ordinary and the bound platform-coin balance of an account; false if there is no such account. */
    public synchronized boolean setCoins(String account, double balance, double bindBalance) {
        Acc a = find(account);
        if (a == null) return false;
        a.balance = BigDecimal.valueOf(balance);
        a.bindBalance = BigDecimal.valueOf(bindBalance);
        return true;
    }

    /** {balance, bind_balance} of an account, or null. */
    public synchronized double[] getCoins(String account) {
        Acc a = find(account);
        return a == null ? null : new double[]{a.balance.doubleValue(), a.bindBalance.doubleValue()};
    }

    /** Order number of the last WeChat or Alipay order made. */
    public synchronized String lastOrder() {
        return lastOrder;
    }

    /** For tests: the pay screen's discount (type, on a scale of ten) and whether Alipay and WeChat are offered (1/0). */
    public synchronized void setPayOffer(int discountType, String discount, int zfbGame, int wxGame) {
        this.discountType = discountType;
        this.discount = discount;
        this.zfbGame = zfbGame;
        this.wxGame = wxGame;
    }

    /** For tests: signs Alipay orders with this key instead of the sign key, as a server set to another key would. */
    public synchronized void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    /** For tests: whether the gift list offers its gifts (false: an empty list). */
    public synchronized void setGiftsOffered(boolean offered) {
        giftsOffered = offered;
    }

    /** For tests: today's notices, each {title, content} (none: no notices). */
    public synchronized void setNotices(String[]... notices) {
        this.notices = notices;
    }

    /** Marks a WeChat or Alipay order paid (a coin purchase credits the ordinary balance); false if unknown. */
    public synchronized boolean markPaid(String orderno) {
        Order o = orders.get(orderno);
        if (o == null) return false;
        if (!o.paid && "0".equals(o.code) && users.containsKey(o.userId)) {
            Acc a = users.get(o.userId);
            a.balance = a.balance.add(new BigDecimal(o.price));
        }
        o.paid = true;
        o.time = System.currentTimeMillis() / 1000;
        return true;
    }

    /** The role uploads received, each the request's parameters. */
    public synchronized List<Map<String, String>> getRoles() {
        return new ArrayList<>(roles);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        int code = 200;
        String type = "text/plain; charset=utf-8";
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            // A plain page for the browser views (agreement page, WeChat pay page).
            out = "<html><body>stand-in platform server (no payment is made here)</body></html>".getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (!path.toLowerCase().startsWith("/sdk.php/")) {
            out = new byte[0];
            code = 404;
        } else {
            String route = path.substring("/sdk.php/".length()).toLowerCase();
            JsonObject res;
            synchronized (this) {
                try {
                    Map<String, String> p = decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    res = p == null ? fail("签名错误") : answer(route, p);
                } catch (RuntimeException e) {
                    res = fail("参数错误");
                }
            }
            if (res == null) {
                out = new byte[0];
                code = 404;
            } else {
                out = Base64.getEncoder().encode(res.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Base64 JSON body to its parameters; null when md5_sign does not match. */
    private Map<String, String> decode(String body) {
        JsonObject o = JsonParser.parseString(new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, String> p = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().equals("md5_sign") && !e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().getAsString());
        }
        StringBuilder sb = new StringBuilder();
        for (String v : p.values()) sb.append(v);
        return o.has("md5_sign") && md5(sb + key).equalsIgnoreCase(o.get("md5_sign").getAsString()) ? p : null;
    }

    /** The answer for one path; null for an unknown path. */
    private JsonObject answer(String route, Map<String, String> p) {
        Acc a = user(p);
        switch (route) {
            case "user/send_sms":
                return send(p.get("phone"));
            case "user/send_email":
                return send(p.get("email"));
            case "user/verify_sms":
                return checkCode(p.get("phone"), p.get("code")) ? ok("return_msg", "验证成功") : fail("验证码错误");
            case "user/verify_email":
                return checkCode(p.get("email"), p.get("code")) ? ok("return_msg", "验证成功") : fail("验证码错误");
            case "user/user_phone_register":
            case "user/user_email_register":
                if (!checkCode(p.get("account"), p.get("code"))) return fail("验证码错误");
                // fall through
            case "user/user_register": {
                String name = p.get("account"), pwd = p.get("password");
                if (empty(name) || empty(pwd)) return fail("账号或密码不能为空");
                if (find(name) != null) return fail("账号已存在");
                Acc n = create(name, route.contains("phone") ? "2" : route.contains("email") ? "3" : "1");
                n.password = pwd;
                if (n.type.equals("2")) n.phone = name;
                if (n.type.equals("3")) n.email = name;
                return ok("return_msg", "注册成功");
            }
            case "user/user_login": {
                Acc l = find(p.get("account"));
                if (l == null || l.password == null || !l.password.equals(p.get("password"))) return fail("账号或密码错误");
                return login(l, "登录成功");
            }
            case "user/oauth_login": {
                Acc g = find(p.get("account"));
                if (g == null || !g.type.equals("0")) g = create(null, "0");
                return login(g, "游客登录成功");
            }
            case "user/thirdparty":
                return ok("return_msg", "");
            case "user/forget_password": {
                Acc f = a != null ? a : find(p.get("phone"));
                if (f == null) return fail("用户不存在");
                if (!checkCode(p.get("phone"), p.get("code"))) return fail("验证码错误");
                if (empty(p.get("password"))) return fail("密码不能为空");
                f.password = p.get("password");
                return ok("return_msg", "密码已重置", "account", f.account, "user_id", f.id);
            }
            case "user/user_info":
                if (a == null) return fail("用户不存在");
                return ok("account", a.account, "user_id", a.id, "nickname", a.nickname, "phone", a.phone,
                        "email", a.email, "real_name", a.realName, "idcard", a.idcard, "age_status", a.idcard.isEmpty() ? "0" : "2",
                        "register_type", a.type, "balance", money(a.balance), "bind_balance", money(a.bindBalance));
            case "user/user_update_data":
                return a == null ? fail("用户不存在") : update(a, p);
            case "user/user_phone_unbind":
                if (a == null) return fail("用户不存在");
                if (a.phone.isEmpty() || !a.phone.equals(p.get("phone"))) return fail("未绑定该手机号");
                if (!checkCode(a.phone, p.get("code"))) return fail("验证码错误");
                a.phone = "";
                return userFields(a, "解绑成功");
            case "user/idcard_change":
                if (a == null) return fail("用户不存在");
                if (empty(p.get("real_name")) || empty(p.get("idcard"))) return fail("姓名或身份证号不能为空");
                a.realName = p.get("real_name");
                a.idcard = p.get("idcard");
                return userFields(a, "实名认证成功");
            case "user/user_platform_coin":
                if (a == null) return fail("用户不存在");
                return ok("balance", a.balance, "bind_balance", a.bindBalance);
            case "pay/platform_coin_pay": {
                if (a == null) return fail("用户不存在");
                BigDecimal price = gamePrice(p.get("price"));
                boolean bind = "1".equals(p.get("code"));
                BigDecimal have = bind ? a.bindBalance : a.balance;
                if (have.compareTo(price) < 0) return fail(bind ? "绑定平台币不足" : "平台币不足");
                if (bind) a.bindBalance = have.subtract(price);
                else a.balance = have.subtract(price);
                Order o = order(a, p, "PTB", "0");
                o.paid = true;
                return ok("out_trade_no", o.no, "return_code", "success", "return_msg", "支付成功");
            }
            case "wappay/weixin_pay": {
                if (a == null) return fail("用户不存在");
                Order o = order(a, p, "WX", "3");
                String base = getAddress().substring(0, getAddress().indexOf("sdk.php/"));
                return ok("orderno", o.no, "url", base + "wap_pay.html?orderno=" + o.no, "cal_url", base, "paytype", "wx");
            }
            case "pay/alipay_pay": {
                if (a == null) return fail("用户不存在");
                Order o = order(a, p, "ZFB", "1");
                String info = "out_trade_no=\"" + o.no + "\"&subject=\"" + p.get("title") + "\"&body=\"" + p.get("body")
                        + "\"&total_fee=\"" + o.price + "\"";
                String b64 = Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8));
                return ok("orderInfo", b64, "md5_sign", md5(b64 + (orderKey != null ? orderKey : key)), "out_trade_no", o.no);
            }
            case "wappay/get_orderno_restart": {
                Order o = orders.get(p.get("orderno"));
                if (o == null) return fail("订单不存在");
                return o.paid ? ok("out_trade_no", o.no, "return_msg", "支付成功") : fail("订单未支付");
            }
            case "user/user_deposit_record": {
                List<Order> paid = new ArrayList<>();
                for (Order o : orders.values()) if (o.paid && a != null && o.userId.equals(a.id)) paid.add(0, o);
                int from = (Integer.parseInt(p.getOrDefault("index", "1")) - 1) * 10;
                JsonArray data = new JsonArray();
                for (int i = Math.max(from, 0); i < Math.min(from + 10, paid.size()); i++) {
                    Order o = paid.get(i);
                    data.add(json("create_time", String.valueOf(o.time), "pay_amount", o.price, "pay_way", o.way));
                }
                return data.size() == 0 ? fail("没有更多记录了") : ok("data", data, "total", String.valueOf(paid.size()));
            }
            case "user/get_pay_server":
                return ok("zfb_game", zfbGame, "wx_game", wxGame, "jby_game", 0, "jft_game", 0);
            case "user/get_user_discount":
                return ok("discount_type", discountType, "discount", discount);
            case "game/get_game_ccustom_service_qq":
                return ok("ccustom_service_qq", "800012345");
            case "game/get_suspend":
                return ok("ball_status", 1, "sites_ball_logo", "");
            case "user/save_user_play_info":
                roles.add(new TreeMap<>(p));
                return ok("return_msg", "上传成功");
            case "gamegift/gift_list": {
                JsonArray list = new JsonArray();
                for (String[] g : giftsOffered ? GIFTS : new String[0][]) {
                    list.add(json("id", g[0], "giftbag_name", g[1], "desribe", g[2], "start_time", g[3], "end_time", g[4],
                            "icon", "", "game_name", p.get("game_name"), "now_time", (int) (System.currentTimeMillis() / 1000),
                            "received", a != null && a.gifts.contains(g[0]) ? 1 : 0));
                }
                return ok("list", list);
            }
            case "gamegift/receive_gift":
                if (a == null) return fail("用户不存在");
                for (String[] g : GIFTS) {
                    if (!g[0].equals(p.get("gift_id"))) continue;
                    if (!a.gifts.add(g[0])) return fail("您已领取过该礼包");
                    return ok("novice", g[5] + a.id, "receive_status", 1, "return_msg", "领取成功");
                }
                return fail("礼包不存在");
            case "notice/today_notice": {
                JsonArray data = new JsonArray();
                for (String[] n : notices) data.add(json("title", n[0], "content", n[1]));
                return json("code", 200, "data", data, "msg", "ok");
            }
            default:
                return null;
        }
    }

    /** User/user_update_data, told apart by code. */
    private JsonObject update(Acc a, Map<String, String> p) {
        switch (String.valueOf(p.get("code"))) {
            case "nickname":
                if (empty(p.get("nickname"))) return fail("昵称不能为空");
                a.nickname = p.get("nickname");
                return userFields(a, "修改成功");
            case "pwd":
                if (a.password == null || !a.password.equals(p.get("old_password"))) return fail("原密码错误");
                if (empty(p.get("password"))) return fail("密码不能为空");
                a.password = p.get("password");
                a.token = UUID.randomUUID().toString().replace("-", "");
                return userFields(a, "修改成功");
            case "account":
                if (!a.type.equals("0")) return fail("已绑定账号");
                if (empty(p.get("account")) || empty(p.get("password"))) return fail("账号或密码不能为空");
                if (find(p.get("account")) != null) return fail("账号已存在");
                a.account = p.get("account");
                a.password = p.get("password");
                a.type = "1";
                return userFields(a, "绑定成功");
            case "phone":
                if (empty(p.get("phone")) || !checkCode(p.get("phone"), p.get("sms_code"))) return fail("验证码错误");
                a.phone = p.get("phone");
                if (!empty(p.get("password"))) a.password = p.get("password");
                if (!empty(p.get("real_name")) && !empty(p.get("idcard"))) {
                    a.realName = p.get("real_name");
                    a.idcard = p.get("idcard");
                }
                return userFields(a, "绑定成功");
            default:
                return fail("未知操作");
        }
    }

    private JsonObject send(String to) {
        if (empty(to)) return fail("请输入手机号或邮箱");
        // No SMS or e-mail goes out in this stub: the six-digit code is stored for checkCode,
        // printed to standard output and readable through lastCode, and a new code for the same
        // number or address replaces the old one.
        String c = String.format("%06d", random.nextInt(1000000));
        codes.put(to, c);
        System.out.println("[PlatformServer] verification code for " + to + ": " + c);
        return ok("return_msg", "验证码已发送");
    }

    private boolean checkCode(String to, String code) {
        return to != null && code != null && code.equals(codes.get(to));
    }

    private JsonObject login(Acc a, String msg) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return userFields(a, msg);
    }

    /** The AccountUserLoginBean / YKLoginBean fields. */
    private JsonObject userFields(Acc a, String msg) {
        return ok("return_msg", msg, "message", msg, "account", a.account, "user_id", a.id, "token", a.token,
                "is_bind", a.phone.isEmpty() ? 0 : 1, "age_status", a.idcard.isEmpty() ? 0 : 1);
    }

    private Acc create(String name, String type) {
        Acc a = new Acc();
        a.id = String.valueOf(nextId++);
        a.account = name != null ? name : "yk" + a.id;
        a.type = type;
        users.put(a.id, a);
        return a;
    }

    private Order order(Acc a, Map<String, String> p, String prefix, String way) {
        Order o = new Order();
        o.no = prefix + System.currentTimeMillis() + orders.size();
        o.userId = a.id;
        // A game purchase (coins, or an order of code "1") costs the price at the player's discount.
        o.price = (prefix.equals("PTB") || "1".equals(p.get("code")) ? gamePrice(p.get("price"))
                : new BigDecimal(p.get("price"))).toPlainString();
        o.code = p.get("code");
        o.way = way;
        o.time = System.currentTimeMillis() / 1000;
        orders.put(o.no, o);
        if (!prefix.equals("PTB")) lastOrder = o.no;
        return o;
    }

    /** The price at the discount get_user_discount gives: type 0 or a discount of 10 means none. */
    private BigDecimal gamePrice(String price) {
        BigDecimal full = new BigDecimal(price), d = new BigDecimal(discount);
        if (discountType == 0 || d.compareTo(BigDecimal.TEN) == 0) return full;
        return full.multiply(d).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
    }

    /** The account named by user_id (an id or, as CheckAccount sends it, an account name). */
    private Acc user(Map<String, String> p) {
        String id = p.get("user_id");
        return id == null ? null : users.containsKey(id) ? users.get(id) : find(id);
    }

    private Acc find(String account) {
        for (Acc a : users.values()) if (a.account.equals(account)) return a;
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = json(kv);
        o.addProperty("status", 1);
        return o;
    }

    private static JsonObject fail(String msg) {
        return json("status", 0, "return_msg", msg);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
