/*
 * Stand-in backend (stubs/server): a small HTTP server (the JDK's com.sun.net.httpserver) that
 * stands in for the app's remote backend on loopback. It reads the app's requests (bean bodies
 * encrypted the way StringCryptoUtils encrypts them, or plain form fields, or a multipart upload;
 * headers USERID/SESSIONKEY/DEVICEID), hands them to Backend, and answers with the JSON envelope
 * encrypted the way GsonResponseBodyConverter decrypts it. GET /files/<name> serves the pictures
 * and zips that Assets makes; GET /update the update check's plain JSON. Tests start it
 * in-process; run alone it listens on the port given by the system property stubserver.port
 * (default 8080, the port ApiConfig names without a setting) until stopped.
 */
package stubserver;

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
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PetServer {
    /** The path under which the app's base URL points (as ServerConfig's addresses do). */
    public static final String BASE_PATH = "/pet/client/";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Backend backend;
    private final Assets assets;
    private final Catalogue catalogue;

    private PetServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String host = "http://127.0.0.1:" + http.getAddress().getPort();
        catalogue = new Catalogue(host);
        assets = new Assets(catalogue);
        backend = new Backend(catalogue, assets);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
    }

    /** Starts a server on loopback; port 0 takes a free port. */
    public static PetServer start(int port) throws IOException {
        PetServer server = new PetServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's base URL for this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE_PATH;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** A test's own call that the order was paid. */
    public void markPaid(String orderid) {
        backend.markPaid(orderid);
    }

    /** What the server recorded for a user (feedback texts, uploads, shares...), for tests. */
    public java.util.List<String> log(long userid) {
        return backend.log(userid);
    }

    /** A test's own call that gives the user chips of a pet. */
    public void giveChips(long userid, String petid, int num) {
        backend.giveChips(userid, petid, num);
    }

    /** A test's own call that time has passed, as the time box's waits and the sign-in's days count it. */
    public void passTime(long seconds) {
        backend.passTime(seconds);
    }

    public java.util.List<String> orderIds() {
        return backend.orderIds();
    }

    /** What the app reported to the backend, e.g. "closepet:{petid=101, ...}". */
    public java.util.List<String> reports() {
        return backend.reports();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file = assets.get(path.substring("/files/".length()));
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.endsWith("/update")) {
                // the update check (NetConfig.UPDATE_URL) reads plain JSON, not the app's envelope
                send(ex, 200, catalogue.obj("update").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/policy/")) {
                // the policy pages PrivacyWebActivity shows: a plain page each
                String title = path.contains("useragree") ? "用户协议" : "隐私政策";
                String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                        + title + "</h3><p>stand-in</p></body></html>";
                send(ex, 200, page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toUpperCase(Locale.ROOT), h.getValue().get(0));
            }
            String last = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = readAll(ex.getRequestBody());
            String type = headers.getOrDefault("CONTENT-TYPE", "");
            Object answer;
            if (type.startsWith("multipart/")) {
                answer = upload(type, body, headers);
            } else {
                answer = backend.handle(last, form(new String(body, StandardCharsets.UTF_8)), headers);
            }
            send(ex, 200, Crypto.encryptResponse(answer.toString()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0]);
        }
    }

    /** The "myfile" part of a multipart body is stored. */
    private Object upload(String type, byte[] body, Map<String, String> headers) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.contains("name=\"myfile\"")) continue;
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String content = part.substring(split + 4, part.length() - 2);
            return backend.upload(new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                    content.getBytes(StandardCharsets.ISO_8859_1), headers);
        }
        return backend.handle("upload", new HashMap<>(), headers);
    }

    /** Fields of a body: decrypted when it is encrypted, else read as plain form text. */
    static Map<String, String> form(String body) {
        String plain = body.isEmpty() ? null : Crypto.decryptRequest(body);
        String text = plain != null ? plain : body;
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        PetServer server = start(Integer.getInteger("stubserver.port", 8080));
        System.out.println("stand-in backend on " + server.baseUrl());
    }
}
