// Stand-in for the SDK's backend server: answers each request path of LogTags in the shape its handler reads.
package com.zeus.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A small HTTP server on 127.0.0.1. Answers are computed from the form / query parameters; a request
 * lacking a parameter its path needs fails (code 0, or success false). It keeps only what earlier
 * requests told it (real-name ages, submitted questions, init delays) and holds no app key unless a
 * test gives one, so it signs no CD-key answer otherwise.
 */
public class ZeusServer {

    private static final List<String> SUCCESS_STYLE = Arrays.asList("/account/destroy", "/phone/code", "/phone/login", "/login", "/user/refresh", "/user/portrait");
    private static final String[] SENSITIVE_WORDS = {"赌博", "毒品", "fuck"};

    private final HttpServer server;
    private final Map<String, Integer> ages = new HashMap<>();
    private final Map<String, JSONArray> faq = new LinkedHashMap<>();
    private final Map<String, String> delays = new HashMap<>();
    private volatile String appKey;

    private ZeusServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Port 0 takes any free port. */
    public static ZeusServer start(int port) throws IOException {
        return new ZeusServer(port);
    }

    public static void main(String[] args) throws IOException {
        ZeusServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Only tests call this: the key the CD-key answers are signed with. */
    public void setAppKey(String key) {
        appKey = key;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JSONObject answer;
        try {
            answer = answer(path, params(ex), ex.getRemoteAddress().getAddress());
        } catch (Exception e) {
            String msg = e.getMessage();
            answer = SUCCESS_STYLE.contains(path) ? envelope("success", false, "message", msg, null) : envelope("code", 0, "msg", msg, null);
        }
        byte[] body = answer == null ? new byte[0] : answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Null for an unknown path (404). */
    private JSONObject answer(String path, Map<String, String> p, InetAddress from) throws Exception {
        switch (path) {
            case "/account/login":
            case "/account/register":
                need(p, "account", "password");
                return ok(account(p.get("account")));
            case "/login":
                need(p, "account");
                return success(null, account(p.get("account")));
            case "/phone/code":
                need(p, "phone");
                return success("code sent to " + p.get("phone"), null);
            case "/phone/login":
                need(p, "phone", "code");
                return success(null, account(p.get("phone")));
            case "/account/destroy":
                need(p, "userId");
                return success("account " + p.get("userId") + " destroyed", null);
            case "/user/refresh":
            case "/user/portrait":
                need(p, "userId");
                return success(null, new JSONObject(new HashMap<>(p)));
            case "/realname/certification":
                need(p, "userId", "name", "idCard");
                String id = p.get("idCard");
                if (id.length() != 18) {
                    throw new IllegalArgumentException("invalid id card");
                }
                ages.put(p.get("userId"), Period.between(LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears());
                return ok(realName(p.get("userId")));
            case "/realname/report":
                need(p, "userId", "age");
                ages.put(p.get("userId"), Integer.parseInt(p.get("age")));
                return ok(null);
            case "/realname/query":
                need(p, "userId");
                if (!ages.containsKey(p.get("userId"))) {
                    throw new IllegalArgumentException("not certified");
                }
                return ok(realName(p.get("userId")));
            case "/cdkey/use":
                need(p, "cdKey");
                if (appKey == null || appKey.isEmpty()) {
                    throw new IllegalArgumentException("server holds no app key");
                }
                JSONObject data = new JSONObject();
                data.put("cdKey", p.get("cdKey"));
                data.put("product", "product_" + p.get("cdKey"));
                String timestamp = String.valueOf(System.currentTimeMillis());
                Map<String, Object> signed = new TreeMap<>(data);
                signed.put("timestamp", timestamp);
                JSONObject answer = ok(data.toJSONString());
                answer.put("timestamp", timestamp);
                answer.put("sign", sign(signed));
                return answer;
            case "/faq/submit":
                need(p, "question");
                String category = p.containsKey("category") ? p.get("category") : "其他";
                JSONObject question = new JSONObject();
                question.put("question", p.get("question"));
                question.put("answer", "已收到，客服会尽快回复。");
                faq.computeIfAbsent(category, k -> new JSONArray()).add(question);
                return ok(String.valueOf(faq.values().stream().mapToInt(List::size).sum()));
            case "/faq/questions":
                JSONArray categories = new JSONArray();
                for (Map.Entry<String, JSONArray> entry : faq.entrySet()) {
                    JSONObject c = new JSONObject();
                    c.put("categoryId", String.valueOf(categories.size() + 1));
                    c.put("categoryName", entry.getKey());
                    c.put("questions", entry.getValue());
                    categories.add(c);
                }
                return ok(categories);
            case "/sensitive/check":
                need(p, "content");
                for (String word : SENSITIVE_WORDS) {
                    if (p.get("content").contains(word)) {
                        return envelope("code", 36001, "msg", "sensitive word: " + word, null);
                    }
                }
                return ok(null);
            case "/config/init-delay/upload":
                need(p, "gameId", "delay");
                delays.put(p.get("gameId"), p.get("delay"));
                return ok(null);
            case "/config/init-delay":
                need(p, "gameId");
                JSONObject delay = new JSONObject();
                delay.put("gameId", p.get("gameId"));
                delay.put("delay", delays.containsKey(p.get("gameId")) ? delays.get(p.get("gameId")) : "0");
                return ok(delay);
            case "/config/custom-event":
            case "/game/message":
                need(p, "gameId");
                return ok(new JSONObject(new HashMap<>(p)));
            case "/product/info":
                need(p, "productId");
                return ok(new JSONObject(new HashMap<>(p)));
            case "/publisher/extra-params":
                need(p, "publisher");
                return ok(new JSONObject(new HashMap<>(p)));
            case "/version/check":
                need(p, "versionCode");
                return ok(new JSONObject(new HashMap<>(p)));
            case "/order":
                need(p, "userId", "productId");
                JSONObject order = new JSONObject(new HashMap<>(p));
                order.put("orderId", p.get("productId") + "_" + p.get("userId") + "_" + System.currentTimeMillis());
                return ok(order);
            case "/location":
                JSONObject location = new JSONObject();
                location.put("country", "local");
                location.put("province", "local");
                location.put("city", from.getHostAddress());
                location.put("code", String.format("%06d", Math.floorMod(from.hashCode(), 1000000)));
                location.put("occurTime", System.currentTimeMillis());
                return ok(location);
            default:
                return null;
        }
    }

    private JSONObject realName(String userId) {
        JSONObject data = new JSONObject();
        data.put("userId", userId);
        data.put("age", ages.get(userId));
        data.put("adult", ages.get(userId) >= 18);
        return data;
    }

    private static JSONObject account(String account) {
        JSONObject data = new JSONObject();
        data.put("account", account);
        data.put("userId", String.valueOf(account.hashCode() & 0x7fffffff));
        return data;
    }

    private static void need(Map<String, String> p, String... names) {
        for (String name : names) {
            if (p.get(name) == null || p.get(name).isEmpty()) {
                throw new IllegalArgumentException("missing parameter: " + name);
            }
        }
    }

    private static JSONObject ok(Object data) {
        return envelope("code", 1, "msg", "ok", data);
    }

    private static JSONObject success(String message, Object data) {
        return envelope("success", true, "message", message, data);
    }

    private static JSONObject envelope(String statusKey, Object status, String msgKey, String msg, Object data) {
        JSONObject answer = new JSONObject();
        answer.put(statusKey, status);
        answer.put(msgKey, msg);
        answer.put("data", data);
        return answer;
    }

    /** HMAC-SHA256 hex, under the app key, of the sorted k=v&... of non-empty values. */
    private String sign(Map<String, Object> sorted) throws Exception {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            if (entry.getValue() != null && !String.valueOf(entry.getValue()).isEmpty()) {
                content.append(content.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(content.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Query and form body parameters. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + bytes.toString("UTF-8")).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }
}
