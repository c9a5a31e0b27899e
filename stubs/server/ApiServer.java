package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's own API server (ServerUtils.baseUrl), which cannot be had here. JDK only.
 * Run from the project root: java stubs/server/ApiServer.java PORT [USERS_FILE]
 * and point the app at it with -Dtalrino.server=http://localhost:PORT/
 * The users file holds one "mobile subscribed" line per known number (subscribed: 1 or 0).
 */
public class ApiServer {
    private final Map<String, Boolean> users = new HashMap<>();
    /** The latest code sent to each number. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The latest details posted for each number. */
    public final Map<String, Map<String, String>> saved = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    public ApiServer(int port, Path usersFile) throws IOException {
        for (String line : Files.readAllLines(usersFile)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2 && !fields[0].startsWith("#")) users.put(fields[0], fields[1].equals("1"));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/app_raw/Api/talkmovie/list.php", exchange -> {
            Boolean subscribed = users.get(query(exchange).get("mobile"));
            reply(exchange, subscribed == null ? "{\"type\":\"error\",\"message\":\"unknown mobile\"}"
                    : "{\"type\":\"success\",\"res\":{\"subscribed\":\"" + (subscribed ? 1 : 0) + "\"}}");
        });
        http.createContext("/app_raw/Api/talkmovie/save.php", exchange -> {
            Map<String, String> form = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String mobile = form.get("mobile");
            if (!users.containsKey(mobile)) {
                reply(exchange, "false");
                return;
            }
            saved.put(mobile, form);
            System.out.println("save.php: " + form);
            reply(exchange, "true");
        });
        http.createContext("/verify/Api/otp/send.php", exchange -> {
            String mobile = query(exchange).get("mobile");
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": " + code + " is your verification code.");
            reply(exchange, "true");
        });
        http.createContext("/verify/Api/otp/verify.php", exchange -> {
            Map<String, String> query = query(exchange);
            String code = codes.get(String.valueOf(query.get("mobile")));
            reply(exchange, String.valueOf(code != null && code.equals(query.get("otp"))));
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String raw = exchange.getRequestURI().getRawQuery();
        return decode(raw == null ? "" : raw);
    }

    /** Decodes a query or form body as a PHP server does, so an unencoded '+' reads as a space. */
    private static Map<String, String> decode(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/server/users.txt"));
        System.out.println("API server stand-in on http://localhost:" + server.port() + "/");
    }
}
