/*
 * Backend replacement (test scope): stands in for the app's server, which can't be had. An HTTP
 * server on loopback that answers every /app/... path whatever the host, with Backend's state.
 */
package backend;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JDK's HttpServer on 127.0.0.1 and a free port. GET query parameters, url-encoded forms and
 * multipart forms are read; the session comes from the dd_session and dd_uuid headers. Also serves
 * the Sesame authorisation page, its return page and uploaded head images.
 */
public final class BackendServer {

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private final HttpServer server;
    private final Backend backend = new Backend();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port. */
    public static BackendServer start() throws IOException {
        BackendServer backendServer = new BackendServer();
        backendServer.server.start();
        return backendServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value of the app's backend setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code the SMS stand-in last sent to this phone, or null. */
    public String smsCode(String mobile) {
        return backend.smsCode(mobile);
    }

    /** Billing stand-in: only a test's own call pays an order; it credits the balance or deposit. */
    public void markPaid(String outTradeNo) {
        backend.markPaid(outTradeNo);
    }

    /** The out_trade_no of the newest payment order, or null. */
    public String lastOrder() {
        return backend.lastOrder();
    }

    /** The registered user of this phone (live state: balance, deposit, trips, records), or null. */
    public Backend.User user(String mobile) {
        return backend.user(mobile);
    }

    /** Fault and illegal-parking reports received so far, oldest first. */
    public List<Backend.Report> reports() {
        return backend.reports();
    }

    /** Moves the server's clock forward, so reservation expiry and ride cost need no waiting. */
    public void advanceClock(long millis) {
        backend.advanceClock(millis);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                readForm(new String(body, StandardCharsets.ISO_8859_1), params);
            }
            if (path.startsWith("/app/")) {
                Object answer = backend.answer(path.substring(5), params, files,
                        exchange.getRequestHeaders().getFirst("dd_session"),
                        exchange.getRequestHeaders().getFirst("dd_uuid"), url());
                if (answer == null) {
                    send(exchange, 404, "application/json", "{\"success\":1,\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    String json = new GsonBuilder().disableHtmlEscaping().create().toJson(answer);
                    send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/mobile/zmxyAuthorize.html")) {
                // The page the Sesame authorisation opens; agreeing leads to the return page the app
                // watches for.
                send(exchange, 200, "text/html", page("芝麻信用授权", "<a href=\"https://service.example/mobile/Zmxyauth.html?uuid="
                        + params.get("uuid") + "\">同意授权</a>"));
            } else if (path.equals("/mobile/Zmxyauth.html")) {
                send(exchange, 200, "text/html", page("授权完成", "芝麻信用授权已完成"));
            } else if (backend.headImage(path.substring(1)) != null) {
                send(exchange, 200, "image/jpeg", backend.headImage(path.substring(1)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] page(String title, String body) {
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>" + title
                + "</p>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** a=1&b=2, url-encoded in UTF-8. */
    private static void readForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Parts with a filename go to files (their bytes), the others to params (UTF-8 text). */
    private static void readMultipart(byte[] body, String boundary, Map<String, String> params,
                                      Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headerEnd).contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
