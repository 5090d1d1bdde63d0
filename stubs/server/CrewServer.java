// Stand-in for the crew app's server, which can't be had here. It answers the app's two calls:
// POST /auth checks the emailed code against the codes it was started with, and
// POST /confirm_notification records the reply to a notification. Each request is printed.
// By hand: java stubs/server/CrewServer.java <port> <email>=<code>...
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrewServer {
    /** The emailed code of each email. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The fields of the last reply to each notification, by notification_id. */
    public final Map<String, Map<String, String>> replies = new ConcurrentHashMap<>();
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        CrewServer server = new CrewServer();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            server.codes.put(pair[0], pair[1]);
        }
        System.out.println("crew server on port " + server.start(Integer.parseInt(args[0])));
    }

    /** Listens on localhost at the given port, or a free one for 0, and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        int code = 200;
        boolean ok = false;
        if (path.equals("/auth")) {
            ok = form.get("otp") != null && form.get("otp").equals(codes.get(form.get("email")));
        } else if (path.equals("/confirm_notification")) {
            ok = form.get("notification_id") != null;
            if (ok) {
                replies.put(form.get("notification_id"), form);
            }
        } else {
            code = 404;
        }
        String answer = "{\"status\":\"" + (ok ? "success" : "failed") + "\"}";
        System.out.println(path + " " + form + " -> " + code + " " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
