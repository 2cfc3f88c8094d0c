/*
 * Stand-in for the game SDK's server, not the real service: a plain HTTP server on the loopback
 * address (com.sun.net.httpserver) that answers every endpoint of XiPuConfigInfo from what it was
 * sent and keeps its state in memory. Register stores an account, login checks the password, token
 * login checks the token; config, policy, upgrade and app config answer a config with the login
 * way, ball, marquee and notices on. Pay orders stay unpaid unless a test's own call markPaid(order)
 * marks one. Every request (path + params) is logged for tests to read.
 * It listens on the port of the system property "xipu.server.url" (default http://localhost:8089/).
 * The operator's settings: the JSON file named by the system property "xipu.server.settings" (none by
 * default), read at each request; each key is an endpoint path, and its value is laid over that
 * endpoint's data, objects merged one level deep.
 */
package com.valtavo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class SdkServer {

    /** One logged request. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private static class Account {
        String username, password, phone, openid, token, type, realName, idCard;
        boolean reported;
    }

    private static class Order {
        String id, openid, amount;
        boolean paid, reported;
    }

    private static HttpServer sServer;
    private static String sBase;
    private static final List<Request> LOG = Collections.synchronizedList(new ArrayList<Request>());
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, Account> TOKENS = new HashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, Order> ORDERS = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static int sSeq;

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() {
        if (sServer != null) return;
        sBase = System.getProperty("xipu.server.url", "http://localhost:8089/");
        try {
            URI uri = URI.create(sBase);
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
            final String prefix = uri.getPath();
            sServer.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) {
                    serve(exchange, prefix);
                }
            });
            sServer.setExecutor(Executors.newCachedThreadPool());
            sServer.start();
        } catch (Exception e) {
            sServer = null;
            throw new IllegalStateException("SdkServer cannot listen on " + sBase, e);
        }
    }

    /** A copy of the request log. */
    public static List<Request> requests() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    /** The test's own payment of an order. */
    public static synchronized void markPaid(String order) {
        Order o = ORDERS.get(order);
        if (o != null) o.paid = true;
    }

    /** The code last sent to a phone (stands in for the text message). */
    public static synchronized String codeFor(String phone) {
        return CODES.get(phone);
    }

    private static void serve(HttpExchange exchange, String prefix) {
        try {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            parse(body.toString("UTF-8"), params);
            String path = exchange.getRequestURI().getPath();
            path = path.startsWith(prefix) ? path.substring(prefix.length()) : path;
            LOG.add(new Request(path, params));
            String type = "application/json; charset=utf-8";
            String reply;
            if (path.startsWith("web/") || path.equals("pay/page")) {
                type = "text/html; charset=utf-8";
                reply = "<html><body><h3>" + path + "</h3><p>" + params + "</p></body></html>";
            } else {
                synchronized (SdkServer.class) {
                    reply = operated(path, answer(path, params)).toJSONString();
                }
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static void parse(String text, Map<String, String> params) throws Exception {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    /** The answer with the operator's settings for path laid over its data. */
    private static JSONObject operated(String path, JSONObject answer) throws Exception {
        String file = System.getProperty("xipu.server.settings", "");
        JSONObject data = answer.getJSONObject("data");
        JSONObject settings = file.isEmpty() || data == null ? null
                : JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")).getJSONObject(path);
        if (settings == null) return answer;
        for (Map.Entry<String, Object> each : settings.entrySet()) {
            Object old = data.get(each.getKey());
            if (old instanceof JSONObject && each.getValue() instanceof JSONObject) {
                ((JSONObject) old).putAll((JSONObject) each.getValue());
            } else {
                data.put(each.getKey(), each.getValue());
            }
        }
        return answer;
    }

    private static JSONObject ok(JSONObject data) {
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("msg", "ok");
        json.put("data", data);
        return json;
    }

    private static JSONObject error(String msg) {
        JSONObject json = new JSONObject();
        json.put("code", 1);
        json.put("msg", msg);
        return json;
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) json.put((String) pairs[i], pairs[i + 1]);
        return json;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static Account newAccount(String username, String password, String phone, String type) throws Exception {
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.phone = phone;
        a.type = type;
        a.openid = md5(type + ":" + username).substring(0, 16);
        ACCOUNTS.put(username, a);
        return a;
    }

    /** The user a login answers with. */
    private static JSONObject user(Account a) throws Exception {
        if (a.token == null) {
            a.token = md5(a.openid + System.nanoTime() + RANDOM.nextInt());
            TOKENS.put(a.token, a);
        }
        String times = String.valueOf(System.currentTimeMillis() / 1000L);
        JSONObject user = obj("openid", a.openid, "type", a.type, "username", a.username, "phone", a.phone,
                "accessToken", a.token, "times", times, "sign", md5("openid=" + a.openid + "&timestamp=" + times),
                "is_report", !a.reported, "is_login_report", true, "need_identity", "0", "need_bind", "0",
                "identity_status", a.idCard == null ? "0" : "1", "show_identity", "0");
        a.reported = true;
        return user;
    }

    private static String code(Map<String, String> p) {
        String code = CODES.get(p.get("phone"));
        if (empty(p.get("code")) || !p.get("code").equals(code)) return "wrong verification code";
        return null;
    }

    private static JSONObject answer(String path, Map<String, String> p) throws Exception {
        // the user: by token (accesstoken, or token), else by openid
        Account me = TOKENS.get(p.get("accesstoken") != null ? p.get("accesstoken") : p.get("token"));
        for (Account each : ACCOUNTS.values()) {
            if (me == null && each.openid.equals(p.get("openid"))) me = each;
        }
        Account a;
        String err;
        switch (path) {
            case "sdk/policy":
                return ok(obj("is_show", 1, "title", "Privacy policy", "url", sBase + "web/policy"));
            case "sdk/config":
                return ok(config());
            case "sdk/upgrade":
                return ok(obj("is_upgrade", 0, "version_code", p.get("app_version_code")));
            case "sdk/media_config":
                return ok(obj("use_ks", true));
            case "sdk/md_config":
                return ok(obj("use_mdmd", false, "txt1", "Save your account to the gallery?", "txt2", "Your account was saved to the gallery."));
            case "sdk/activate":
                return ok(obj("channel", empty(p.get("channel")) ? "demo" : p.get("channel"),
                        "device_id", empty(p.get("device_id")) ? md5("device:" + p.get("android_id") + p.get("kid")) : p.get("device_id")));
            case "sdk/heartbeat":
                return me == null ? error("not logged in") : ok(obj("alert_text", "", "is_quit", 0, "hour", ""));
            case "game/recommend":
                return ok(obj("is_pop", 0, "pop_type", 0, "link", "", "img", "", "name", "", "pop_txt", ""));
            case "role/create":
            case "role/login":
            case "role/upgrade":
                if (me == null) return error("not logged in");
                return empty(p.get("role_id")) ? error("role_id is empty") : ok(obj("role_id", p.get("role_id")));
            case "user/identity_info":
                if (me == null) return error("not logged in");
                return ok(obj("identity_status", me.idCard == null ? 0 : 1, "birth", me.idCard == null ? "" : me.idCard.substring(6, 14)));
            case "user/random_account":
                String name;
                do {
                    name = "xp" + (100000 + RANDOM.nextInt(900000));
                } while (ACCOUNTS.containsKey(name));
                return ok(obj("account", name, "password", Integer.toString(10000000 + RANDOM.nextInt(90000000))));
            case "user/register":
                if (empty(p.get("username")) || empty(p.get("password"))) return error("account and password are required");
                if (ACCOUNTS.containsKey(p.get("username"))) return error("account already exists");
                return ok(user(newAccount(p.get("username"), p.get("password"), null, "xipu")));
            case "user/login":
                a = ACCOUNTS.get(p.get("username"));
                if (a == null) return error("account does not exist");
                return !empty(a.password) && a.password.equals(p.get("password")) ? ok(user(a)) : error("wrong password");
            case "user/token_login":
                a = TOKENS.get(p.get("accesstoken"));
                return a != null && a.openid.equals(p.get("openid")) ? ok(user(a)) : error("login expired, please log in again");
            case "user/third_login":
                String third = p.get("third_openid") != null ? p.get("third_openid") : p.get("openid");
                if (empty(p.get("login_type")) || empty(third)) return error("third-party login data is missing");
                String key = p.get("login_type") + ":" + third;
                a = ACCOUNTS.get(key);
                return ok(user(a != null ? a : newAccount(key, "", null, p.get("login_type"))));
            case "user/phone_code":
                if (p.get("phone") == null || !p.get("phone").matches("1\\d{10}")) return error("wrong phone number");
                CODES.put(p.get("phone"), Integer.toString(100000 + RANDOM.nextInt(900000)));
                System.out.println("SdkServer: code for " + p.get("phone") + " is " + CODES.get(p.get("phone")));
                return ok(obj());
            case "user/phone_login":
                if ((err = code(p)) != null) return error(err);
                CODES.remove(p.get("phone"));
                a = ACCOUNTS.get(p.get("phone"));
                return ok(user(a != null ? a : newAccount(p.get("phone"), "", p.get("phone"), "phone")));
            case "user/reset_password":
                if ((err = code(p)) != null) return error(err);
                a = null;
                for (Account each : ACCOUNTS.values()) if (p.get("phone").equals(each.phone)) a = each;
                if (a == null) return error("no account is bound to this phone");
                if (empty(p.get("password"))) return error("password is empty");
                CODES.remove(p.get("phone"));
                a.password = p.get("password");
                return ok(obj("account", a.username));
            case "user/bind_phone":
                if (me == null) return error("not logged in");
                if ((err = code(p)) != null) return error(err);
                CODES.remove(p.get("phone"));
                me.phone = p.get("phone");
                return ok(obj("phone", me.phone));
            case "user/bind_identity":
                if (me == null) return error("not logged in");
                if (empty(p.get("real_name"))) return error("name is empty");
                if (p.get("id_card") == null || !p.get("id_card").matches("\\d{17}[\\dXx]")) return error("wrong ID card number");
                me.realName = p.get("real_name");
                me.idCard = p.get("id_card");
                return ok(obj());
            case "pay/order":
                if (me == null) return error("not logged in");
                if (empty(p.get("amount")) || !p.get("amount").matches("\\d+(\\.\\d+)?")) return error("wrong amount");
                Order o = new Order();
                o.id = "XP" + System.currentTimeMillis() + (++sSeq);
                o.openid = me.openid;
                o.amount = p.get("amount");
                ORDERS.put(o.id, o);
                return ok(obj("out_trade_no", o.id, "pay_url", sBase + "pay/page?out_trade_no=" + o.id));
            case "pay/query":
                Order q = ORDERS.get(p.get("out_trade_no"));
                if (q == null) return error("order does not exist");
                return q.paid ? ok(obj("out_trade_no", q.id, "status", 1)) : error("order is not paid");
            case "pay/report":
                if (me == null) return error("not logged in");
                JSONArray paid = new JSONArray();
                for (Order each : ORDERS.values()) {
                    if (each.paid && !each.reported && each.openid.equals(me.openid)) {
                        each.reported = true;
                        paid.add(obj("out_trade_no", each.id, "amount", each.amount));
                    }
                }
                return ok(obj("orders", paid));
            case "report/gdt":
            case "report/jpush":
            case "fgsw/report":
                return ok(obj());
            default:
                return error("unknown endpoint " + path);
        }
    }

    private static JSONObject config() {
        LocalDate today = LocalDate.now();
        JSONObject config = obj("identity_url", sBase + "web/identity", "force_identity_url", sBase + "web/identity",
                "community_url", sBase + "web/community", "agreement", sBase + "web/agreement", "policy", sBase + "web/policy",
                "open_carrier_login", false, "open_red_packet", false,
                "login_way", obj("wechat", false, "taptap", false, "qq", false),
                "ball_config", obj("open", true, "open_Url", sBase + "web/ball", "webview_scale", 0.5,
                        // no image: the ball shows its local pictures
                        "images", obj("fold", obj("url", "", "width", 120, "height", 120),
                                "unfold", obj("url", "", "width", 120, "height", 120))));
        JSONArray menu = new JSONArray();
        menu.add(obj("base_url", sBase + "web/usercenter", "is_show", 1));
        return obj("config", config,
                "app_config", obj("SDK_UI", 1),
                "announcement", obj("type", "txt", "title", "Notice", "content", "Welcome to the game.", "can_close", "1", "url", ""),
                "marquee", obj("interval", 1, "start_date", today.toString(), "end_date", today.plusDays(30).toString(),
                        "start_time", "00:00:00", "end_time", "23:59:59", "circle_times", 3, "distance_x", 50, "distance_y", 10,
                        "content", "Welcome to the game.", "link", ""),
                "menu", menu,
                "vip", new JSONArray(),
                "login_way_seq", Collections.singletonList("phone"));
    }
}
