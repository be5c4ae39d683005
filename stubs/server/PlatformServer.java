/*
 * Stand-in for the platform's server (login verify, orders, pay signing, and the
 * anti-addiction (fcm) service), run as its own process for the app's tests and
 * start command; not the real service.
 *
 * Start:  java stubs/server/PlatformServer.java <pkcs12-keystore-path> <password>
 *
 * Serves HTTP on 127.0.0.1:18080 (login verify, orders, pay signing, settings) and
 * HTTPS on 127.0.0.1:443 for host fcm.sdk-vendor.example (the fcm service), using the
 * PKCS12 keystore as key material. If a port is taken it prints a line and exits 0.
 *
 * Settings (system properties, start values; change at run time with POST /settings):
 *   -Dserver.port=18080    HTTP port
 *   -Dserver.age=20        age given to new accounts
 *   -Dserver.limit=90      daily minute limit for players under 18
 *   -Dserver.blocked=      comma-separated server ids under maintenance
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PlatformServer {

    static class Account {
        String userId;
        String osdkUserId;
        int age;
        int minutes;
        long monthTotal;
    }

    // Settings and accounts; every access goes through the class lock.
    static int age = Integer.getInteger("server.age", 20);
    static int limit = Integer.getInteger("server.limit", 90);
    static Set<String> blocked = parseSet(System.getProperty("server.blocked", ""));
    static final Map<String, Account> bySid = new HashMap<>();
    static final Map<String, Account> byUserId = new HashMap<>();
    static final Map<String, Account> byOsdkUserId = new HashMap<>();
    static final AtomicLong orderCounter = new AtomicLong();

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.out.println("usage: java PlatformServer.java <pkcs12-keystore-path> <password>");
            System.exit(2);
        }
        int port = Integer.getInteger("server.port", 18080);
        SSLContext ssl = sslContext(args[0], args[1].toCharArray());
        HttpServer http;
        HttpsServer https;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (IOException e) {
            System.out.println("platform server: cannot bind (" + e.getMessage() + "), another copy may be running; exiting");
            System.exit(0);
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", ex -> handle(ex, false));
        https.createContext("/", ex -> handle(ex, true));
        http.setExecutor(Executors.newFixedThreadPool(4));
        https.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        https.start();
        System.out.println("platform server listening: http://127.0.0.1:" + port + " and https://127.0.0.1:443 (fcm.sdk-vendor.example)");
    }

    static SSLContext sslContext(String path, char[] password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    static void handle(HttpExchange ex, boolean fcm) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String answer;
        try {
            Map<String, String> p = params(ex);
            answer = fcm ? fcmAnswer(path, p) : httpAnswer(path, p);
        } catch (RuntimeException e) {
            answer = "{\"status\":-1,\"msg\":" + str("error: " + e) + "}";
        }
        if (answer == null) {
            code = 404;
            answer = "{\"status\":-1,\"msg\":\"not found\"}";
        }
        System.out.println((fcm ? "https " : "http ") + path + " -> " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static synchronized String httpAnswer(String path, Map<String, String> p) {
        switch (path) {
            case "/settings":
                if (p.containsKey("age")) age = Integer.parseInt(p.get("age").trim());
                if (p.containsKey("limit")) limit = Integer.parseInt(p.get("limit").trim());
                if (p.containsKey("blocked")) blocked = parseSet(p.get("blocked"));
                return "{\"status\":1,\"msg\":\"ok\"}";
            case "/login/verify": {
                String token = decode(p.get("token"));
                String sid = token == null ? null : jsonField(token, "sid");
                if (sid == null || sid.isEmpty()) return "{\"status\":-1,\"msg\":\"token unreadable\"}";
                String serverId = jsonField(token, "serverId");
                if (serverId != null && blocked.contains(serverId)) {
                    return "{\"status\":26,\"msg\":\"server under maintenance\"}";
                }
                Account a = bySid.get(sid);
                if (a == null) {
                    a = new Account();
                    int n = bySid.size() + 1;
                    a.userId = "u" + n;
                    a.osdkUserId = "o" + n;
                    a.age = age;
                    bySid.put(sid, a);
                    byUserId.put(a.userId, a);
                    byOsdkUserId.put(a.osdkUserId, a);
                }
                return "{\"status\":1,\"msg\":\"verify ok\",\"data\":{\"user_id\":" + str(a.userId)
                        + ",\"osdk_user_id\":" + str(a.osdkUserId)
                        + ",\"osdk_ticket\":" + str(UUID.randomUUID().toString())
                        + ",\"age\":" + str(String.valueOf(a.age)) + "}}";
            }
            case "/order": {
                Account a = byUserId.get(p.getOrDefault("user_id", ""));
                long amount = toInt(p.get("amount"));
                if (a == null || amount <= 0) {
                    return "{\"status\":-1,\"msg\":\"order refused: no user or bad amount\"}";
                }
                a.monthTotal += amount;
                String orderId = "ORD" + System.currentTimeMillis() + "-" + orderCounter.incrementAndGet();
                return "{\"status\":1,\"msg\":\"order created\",\"orderId\":" + str(orderId) + "}";
            }
            case "/other": {
                String params = decode(p.get("params"));
                if (params == null) return "{\"status\":-1,\"msg\":\"params unreadable\"}";
                String sign = md5(params + p.getOrDefault("osdk_conf_id", "") + "OTHER_SIGN_SECRET");
                return "{\"status\":1,\"msg\":\"ok\",\"data\":{\"sign\":" + str(sign) + "}}";
            }
            default:
                return null;
        }
    }

    static synchronized String fcmAnswer(String path, Map<String, String> p) {
        String expected;
        switch (path) {
            case "/fcm/record/online-batch":
            case "/fcm/v2/get/info":
                expected = md5("account=" + g(p, "account") + "&app_id=" + g(p, "app_id")
                        + "&device_id=" + g(p, "device_id") + "&game_id=" + g(p, "game_id")
                        + "&timeline=" + g(p, "timeline") + "FCM_SIGN_SECRET");
                break;
            case "/payment/get/info":
                expected = md5("account=" + g(p, "account") + "&age=" + g(p, "age")
                        + "&amount=" + g(p, "amount") + "&app_id=" + g(p, "app_id")
                        + "&game_id=" + g(p, "game_id") + "&timeline=" + g(p, "timeline") + "PAY_SIGN_SECRET");
                break;
            default:
                return null;
        }
        if (!expected.equals(g(p, "sign"))) return "{\"code\":\"40001\",\"msg\":\"sign error\"}";
        Account a = byOsdkUserId.get(g(p, "account"));
        if (a == null) return "{\"code\":\"40004\",\"msg\":\"no such account\"}";
        switch (path) {
            case "/fcm/record/online-batch":
                a.minutes++;
                return "{\"code\":\"30100\",\"msg\":\"ok\"}";
            case "/fcm/v2/get/info": {
                int isFcm = 0, status = 0, warning = 0;
                if (a.age < 18) {
                    if (a.minutes >= limit) {
                        isFcm = 1;
                        status = 3;
                    } else if (limit - a.minutes <= 15) {
                        warning = 1;
                    }
                }
                return "{\"code\":\"30100\",\"msg\":\"ok\",\"data\":[{\"is_fcm\":" + isFcm
                        + ",\"fcm_status\":" + status + ",\"is_warning\":" + warning + "}]}";
            }
            default: {
                long amount = Math.max(0, toInt(p.get("amount")));
                long month = a.monthTotal;
                int status = 0;
                if (a.age < 8) status = 1;
                else if (a.age < 16 && amount > 50) status = 2;
                else if (a.age < 16 && month + amount > 200) status = 3;
                else if (a.age < 18 && amount > 100) status = 4;
                else if (a.age < 18 && month + amount > 400) status = 5;
                return "{\"code\":\"30100\",\"msg\":\"ok\",\"data\":{\"is_forbid\":" + (status > 0 ? 1 : 0)
                        + ",\"forbid_status\":" + status + "}}";
            }
        }
    }

    // Form body (and query string) into a map; later values win.
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), map);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), map);
        return map;
    }

    static void parseForm(String text, Map<String, String> map) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // Base64 text to UTF-8 string, or null if missing or not Base64.
    static String decode(String b64) {
        if (b64 == null || b64.isEmpty()) return null;
        try {
            return new String(Base64.getDecoder().decode(b64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // Reads a string value from flat JSON text, or null.
    static String jsonField(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String g(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    static long toInt(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Set<String> parseSet(String csv) {
        Set<String> set = new HashSet<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) set.add(s.trim());
        }
        return set;
    }
}
