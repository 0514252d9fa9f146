/*
 * Stand-in for the game's report server (and for the WeChat user-info answer it gives): a small
 * HTTP server on this machine. action=register gives each new device a new pid and a known device
 * its pid again; login and event are recorded; wxinfo answers a user made from the sign-in code.
 * Every form it receives is kept, in order, for a test to read or the start command to print.
 */
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ReportServer {
    public static final String PATH = "/api/";
    private final HttpServer server;
    private final List<Map<String, String>> received = new ArrayList<>();
    private final Map<String, Integer> pids = new HashMap<>();

    /** port 0 takes a free port. */
    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The base that the app's setting rqgame.server takes. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The forms received with this action, oldest first; null gives them all. */
    public synchronized List<Map<String, String>> received(String action) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> form : received) {
            if (action == null || action.equals(form.get("action"))) {
                out.add(form);
            }
        }
        return out;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(read(exchange.getRequestBody()));
        form.put("appId", exchange.getRequestURI().getPath().substring(PATH.length()));
        received.add(form);
        String action = String.valueOf(form.get("action"));
        String body;
        if (action.equals("register")) {
            String device = form.get("imei") + "|" + form.get("mac") + "|" + form.get("oaid") + "|" + form.get("androidid");
            Integer pid = pids.get(device);
            if (pid == null) {
                pid = pids.size() + 1;
                pids.put(device, pid);
            }
            body = "{\"pid\":" + pid + "}";
        } else if (action.equals("wxinfo")) {
            String openId = UUID.nameUUIDFromBytes(String.valueOf(form.get("code")).getBytes(StandardCharsets.UTF_8)).toString();
            body = "{\"openId\":\"" + openId + "\",\"nickname\":\"wx_" + openId.substring(0, 8)
                    + "\",\"iconAddress\":\"http://localhost/wx/" + openId + ".png\"}";
        } else if (action.equals("login") || action.equals("event")) {
            body = "{\"code\":0}";
        } else {
            body = "{\"code\":1,\"msg\":\"unknown action\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
