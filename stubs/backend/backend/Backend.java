// Stand-in for the app's backend: a small working HTTP server on this machine (register, login,
// credit) that keeps its users in memory. Its settings are in stubs/backend/backend.properties.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class Backend {
    private static HttpServer server;
    private final Properties settings = new Properties();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();

    private static class User {
        String id, password;
        long balance;
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            Backend backend = new Backend();
            try (FileReader in = new FileReader("stubs/backend/backend.properties")) {
                backend.settings.load(in);
            }
            server = HttpServer.create(new InetSocketAddress("localhost", 8808), 0);
            server.createContext("/", backend::handle);
            server.start();
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        String answer = path.equals("/register") ? register(params.get("mobile_no"), params.get("password"))
                : path.equals("/login") ? login(usersByMobile.get(params.get("mobile_no")), params.get("password"))
                : path.equals("/credit") ? credit(usersByToken.get(params.get("token")), settings.getProperty("credit." + params.get("type"), "0"))
                : answer("false", "Unknown request", null);
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private String register(String mobile, String password) {
        if (usersByMobile.containsKey(mobile)) {
            return answer("false", "Mobile number already registered", null);
        }
        User user = new User();
        user.id = String.valueOf(usersByMobile.size() + 1);
        user.password = password;
        usersByMobile.put(mobile, user);
        return answer("true", "Registration successful", null);
    }

    private String login(User user, String password) {
        if (user == null || !user.password.equals(password)) {
            return answer("false", "Invalid mobile number or password", null);
        }
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        StringBuilder detail = new StringBuilder(String.format(
                "{\"id\":\"%s\",\"balance\":\"%d\",\"impression_sec\":\"%s\",\"g_max_click\":\"%s\",\"f_max_click\":\"%s\",\"referral_code\":\"REF%1$s\"",
                user.id, user.balance, settings.getProperty("impression_sec"), settings.getProperty("g_max_click"), settings.getProperty("f_max_click")));
        for (int i = 1; i <= 17; i++) {
            String tab = i <= 15 ? "tab" + i : i == 16 ? "tabOther" : "tabOther1";
            String adType = settings.getProperty(tab, "");
            String id = adType.isEmpty() ? "" : adType + "-%s-" + tab;
            detail.append(String.format(",\"%s\":{\"ad_type\":\"%s\",\"banner_id\":\"%s\",\"full_id\":\"%s\"}",
                    tab, adType, String.format(id, "banner"), String.format(id, "full")));
        }
        return answer("true", "Login successful", "{\"token\":\"" + token + "\",\"detail\":" + detail + "}}");
    }

    private String credit(User user, String amount) {
        if (user == null) {
            return answer("false", "Invalid token", null);
        }
        user.balance += Long.parseLong(amount);
        return answer("true", "Credit added", "{\"balance\":\"" + user.balance + "\"}");
    }

    private static String answer(String flag, String message, String data) {
        return "{\"flag\":\"" + flag + "\",\"message\":\"" + message + "\"" + (data == null ? "" : ",\"data\":" + data) + "}";
    }
}
