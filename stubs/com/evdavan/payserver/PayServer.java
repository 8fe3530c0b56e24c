/*
 * Stand-in for the pay server of the pay SDK (com.evdavan.paytv, PayDownloadParams.HOST_SECURE; get it
 * with shared() before the SDK loads). Plain HTTP on 127.0.0.1, port chosen at start; apps, users and
 * orders are kept in memory.
 *   POST /m/newCharge/v1   checks appId, sign and token and creates an order (not paid);
 *   GET  /newTv/charge     the charge page of an order; its return link goes to /m/charge/ret with
 *                          code=0 once the order is paid, code=1 while it is not;
 *   POST /m/newApi/myOrder lists the user's orders of that app with their states.
 * The sign is the MD5 of the values sorted by key, then the appKey; the charge page leaves channelId
 * out of it. Nothing is paid unless a test calls pay(appOrder).
 */
package com.evdavan.payserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PayServer {
    private static final int OK = 0;
    private static final int FAIL = 1;
    private static final int APPID_INVALID = 10001;
    private static final int TOKEN_INVALID = 10004;
    private static final int SIGN_INVALID = 10005;
    private static final int ORDER_EXISTS = 10013;

    private final HttpServer mServer;
    private final Map<Integer, String> mAppKeys = new HashMap<>();
    private final Map<Integer, String> mTokens = new HashMap<>();
    private final List<Order> mOrders = new ArrayList<>();
    private long mNextOrderId = 1000;

    private static class Order {
        long orderId;
        int userId;
        int appId;
        String appOrder;
        int amount;
        String description;
        String ext;
        int platform;
        int callType;
        long createTime = System.currentTimeMillis();
        long chargeTime;
        boolean paid;
    }

    private static PayServer sShared;

    /**
     * The one server of this class loader, started on first use. It points evdavan.pay.host.secure
     * at itself, which the SDK reads once, when it loads; so every caller of the SDK in a run shares it.
     */
    public static synchronized PayServer shared() throws IOException {
        if (sShared == null) {
            sShared = new PayServer();
            System.setProperty("evdavan.pay.host.secure", sShared.getHost());
        }
        return sShared;
    }

    private PayServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** http://127.0.0.1:port, the value for evdavan.pay.host.secure. */
    public String getHost() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public synchronized void addApp(int appId, String appKey) {
        mAppKeys.put(appId, appKey);
    }

    public synchronized void addUser(int userId, String token) {
        mTokens.put(userId, token);
    }

    /** The buyer pays the order with this merchant order number (a test's own call). */
    public synchronized void pay(String appOrder) {
        for (Order order : mOrders) {
            if (order.appOrder.equals(appOrder) && !order.paid) {
                order.paid = true;
                order.chargeTime = System.currentTimeMillis();
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        Map<String, String> params = parse(post ? readBody(exchange.getRequestBody()) : exchange.getRequestURI().getRawQuery());
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (this) {
            try {
                if (post && path.equals("/m/newCharge/v1")) {
                    createOrder(params, reply);
                } else if (post && path.equals("/m/newApi/myOrder")) {
                    listOrders(params, reply);
                } else if (!post && path.equals("/newTv/charge")) {
                    chargePage(exchange, params);
                    return;
                } else {
                    send(exchange, 404, "text/plain", "not found");
                    return;
                }
            } catch (RuntimeException e) {
                reply.put("code", FAIL);
                reply.put("msg", "bad request: " + e);
            }
        }
        send(exchange, 200, "application/json", new Gson().toJson(reply));
    }

    private void createOrder(Map<String, String> params, Map<String, Object> reply) {
        if (!check(params, reply, null)) {
            return;
        }
        int appId = Integer.parseInt(params.get("appId"));
        for (Order order : mOrders) {
            if (order.appId == appId && order.appOrder.equals(params.get("appOrder"))) {
                error(reply, ORDER_EXISTS, "order number already exists");
                return;
            }
        }
        Order order = new Order();
        order.orderId = mNextOrderId++;
        order.userId = Integer.parseInt(params.get("userId"));
        order.appId = appId;
        order.appOrder = params.get("appOrder");
        order.amount = Integer.parseInt(params.get("amount"));
        order.description = params.get("desc");
        order.ext = params.get("ext");
        order.platform = Integer.parseInt(params.get("platform"));
        order.callType = Integer.parseInt(params.get("callType"));
        mOrders.add(order);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("orderId", order.orderId);
        success(reply, result);
    }

    private void listOrders(Map<String, String> params, Map<String, Object> reply) {
        if (!check(params, reply, null)) {
            return;
        }
        int appId = Integer.parseInt(params.get("appId"));
        int userId = Integer.parseInt(params.get("userId"));
        List<Map<String, Object>> records = new ArrayList<>();
        for (Order order : mOrders) {
            if (order.appId == appId && order.userId == userId) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("userId", order.userId);
                record.put("appId", order.appId);
                record.put("appOrder", order.appOrder);
                record.put("createTime", order.createTime);
                record.put("chargeTime", order.chargeTime);
                record.put("amount", order.amount);
                record.put("realAmount", order.paid ? order.amount : 0);
                record.put("description", order.description);
                record.put("platform", order.platform);
                record.put("callType", order.callType);
                record.put("payType", order.paid ? 1022 : 0);
                record.put("payStatus", order.paid ? 1 : 0);
                record.put("chargeStatus", order.paid ? 1 : 0);
                record.put("ext", order.ext);
                records.add(record);
            }
        }
        success(reply, records);
    }

    private void chargePage(HttpExchange exchange, Map<String, String> params) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        Order found = null;
        if (check(params, reply, "channelId")) {
            for (Order order : mOrders) {
                if (String.valueOf(order.orderId).equals(params.get("orderId"))
                        && String.valueOf(order.userId).equals(params.get("userId"))) {
                    found = order;
                }
            }
        }
        if (found == null) {
            send(exchange, 403, "text/html", "<html><body><p>" + (reply.isEmpty() ? "no such order" : reply.get("msg"))
                    + "</p></body></html>");
            return;
        }
        String state = found.paid ? "paid" : "unpaid";
        send(exchange, 200, "text/html", "<html><body><section class=\"" + state + "\">"
                + "<p>" + found.description + ": " + found.amount / 100.0 + "</p>"
                + "<a id=\"ret\" href=\"/m/charge/ret?orderId=" + found.orderId + "&code=" + (found.paid ? 0 : 1) + "\">"
                + state + "</a></section></body></html>");
    }

    /** appId known, sign right (unsigned: a sent field left out of the sign), token that of userId. */
    private boolean check(Map<String, String> params, Map<String, Object> reply, String unsigned) {
        String appKey = mAppKeys.get(Integer.parseInt(params.get("appId")));
        if (appKey == null) {
            return error(reply, APPID_INVALID, "appId invalid");
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign") && !entry.getKey().equals(unsigned)) {
                signed.append(entry.getValue());
            }
        }
        if (!md5(signed + appKey).equals(params.get("sign"))) {
            return error(reply, SIGN_INVALID, "sign invalid");
        }
        String token = mTokens.get(Integer.parseInt(params.get("userId")));
        if (token == null || !token.equals(params.get("token"))) {
            return error(reply, TOKEN_INVALID, "token invalid");
        }
        return true;
    }

    private static boolean error(Map<String, Object> reply, int code, String msg) {
        reply.put("code", code);
        reply.put("msg", msg);
        return false;
    }

    private static void success(Map<String, Object> reply, Object result) {
        reply.put("code", OK);
        reply.put("msg", "success");
        reply.put("result", result);
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
