/*
 * Stand-in for WeChat's sign-in service (api.weixin.qq.com): the code-for-token exchange
 * sns/oauth2/access_token that WXEntryActivity calls. It answers over HTTPS (the JDK's
 * com.sun.net.httpserver.HttpsServer) on 127.0.0.1 with the key the build makes for 127.0.0.1
 * (keytool, wechat-stub.p12 on the test class path). The openid and tokens are computed from the
 * code (the same code gives the same openid); a request without a code, or with one that is not of
 * the form WeChat's codes take (32 letters and digits; a cancelled answer's null code arrives as
 * "null"), answers WeChat's error shape. Tests start it in-process; run alone it listens on the port given by the system property
 * wechatauth.port (default 8443) until stopped.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class WeChatAuth {
    /** The key store the build makes (pom.xml, keytool) and its password. */
    public static final String KEY_STORE = "/wechat-stub.p12";
    public static final String KEY_PASS = "stubpass";

    private final HttpsServer https;
    private final SSLContext ssl;

    private WeChatAuth(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = WeChatAuth.class.getResourceAsStream(KEY_STORE)) {
            if (in == null) throw new IllegalStateException(KEY_STORE + " is not on the class path");
            keys.load(in, KEY_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEY_PASS.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/sns/oauth2/access_token", this::token);
    }

    /** Starts the stand-in on loopback; port 0 takes a free port. */
    public static WeChatAuth start(int port) throws Exception {
        WeChatAuth auth = new WeChatAuth(port);
        auth.https.start();
        return auth;
    }

    /** The base the app's setting (ApiConfig.PROPERTY_WECHAT) names for this stand-in. */
    public String baseUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/";
    }

    /** Trusts this stand-in's key (the key store holds its certificate), for a client's HTTPS. */
    public SSLContext ssl() {
        return ssl;
    }

    public void stop() {
        https.stop(0);
    }

    /** The openid WeChat names for the user whose sign-in gave this code. */
    public static String openid(String code) {
        return "o" + hash("openid:" + code).substring(0, 27);
    }

    private void token(HttpExchange ex) throws IOException {
        String code = null;
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("code=")) code = URLDecoder.decode(pair.substring(5), "UTF-8");
        }
        String answer = code == null || code.isEmpty() ? "{\"errcode\":41008,\"errmsg\":\"missing code\"}"
                : !code.matches("[0-9A-Za-z]{32}") ? "{\"errcode\":40029,\"errmsg\":\"invalid code\"}"
                : String.format("{\"access_token\":\"%s\",\"refresh_token\":\"%s\",\"openid\":\"%s\","
                        + "\"scope\":\"snsapi_userinfo\"}", hash("access:" + code), hash("refresh:" + code), openid(code));
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        WeChatAuth auth = start(Integer.getInteger("wechatauth.port", 8443));
        System.out.println("WeChat sign-in stand-in on " + auth.baseUrl() + "sns/oauth2/access_token");
    }
}
