/*
 * Stand-in for the Huan plugin store, from which Download fetches the pay plugin (its address is
 * not in the first commit; Download reads it from the system property tv.huan.sdk.pay2.store). An
 * HTTP server on 127.0.0.1, port chosen at start: GET /appdetail?appid=X answers the detail XML of
 * an app published here (404 for any other), whose fileurl is GET /files/X.apk, the APK's bytes.
 */
package tv.huan.sdk.pay2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PluginStore {
    private final Map<String, String> details = new HashMap<String, String>();
    private final Map<String, byte[]> apks = new HashMap<String, byte[]>();
    private HttpServer server;

    /** Puts an app in the store (names without XML markup). */
    public synchronized void publish(String appid, String title, String versionName, int versionCode, byte[] apk) {
        details.put(appid, "<title>" + title + "</title><apkvername>" + versionName
                + "</apkvername><apkvercode>" + versionCode + "</apkvercode>");
        apks.put(appid, apk);
    }

    /** Starts the server; returns the detail address to give Download. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/appdetail", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                String appid = query != null && query.startsWith("appid=") ? URLDecoder.decode(query.substring(6), "UTF-8") : null;
                String detail;
                synchronized (PluginStore.this) {
                    detail = details.get(appid);
                }
                answer(exchange, detail == null ? null : ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><app><fileurl>"
                        + base + "/files/" + appid + ".apk</fileurl><appid>" + appid + "</appid>" + detail
                        + "</app></response>").getBytes("UTF-8"));
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/files/".length());
                synchronized (PluginStore.this) {
                    answer(exchange, name.endsWith(".apk") ? apks.get(name.substring(0, name.length() - 4)) : null);
                }
            }
        });
        server.start();
        return base + "/appdetail";
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
