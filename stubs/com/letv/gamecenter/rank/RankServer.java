/*
 * Stand-in for the game centre's server (not to be had): it keeps the players' accounts and the
 * tokens it issues for them, and serves the ranking lists over HTTP on 127.0.0.1 (port chosen at
 * start):
 *   GET  /game/rank/{id}?start=&end=&type=&access_token=          read a window of the list
 *   POST /game/rank/{id}/{score}?type=&start=&end=&access_token=  keep the player's best score
 * type 1 asks for the top end entries (start is 1), type 0 for the range start..end. Answers are
 * {"status":1,"msg":"","entity":{"i":..,"start":..,"end":..,"ranks":[..],"rankingListInfo":..}};
 * status 0 for a token it did not issue, 2 for a request it cannot read.
 */
package com.letv.gamecenter.rank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RankServer {
    private static RankServer running;

    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Integer> userIds = new HashMap<String, Integer>();
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    // list id -> user id -> best score, in the order the players first scored
    private final Map<String, Map<Integer, Long>> lists = new HashMap<String, Map<Integer, Long>>();

    /** Starts the server once; later calls return the running one. */
    public static synchronized RankServer start() throws IOException {
        if (running == null) {
            running = new RankServer();
        }
        return running;
    }

    private RankServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game/rank/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /**
     * Signs a player in: the first sign-in of a name opens its account with that password, later
     * ones must give the same password. Returns {"access_token":..,"userId":..}, or null.
     */
    public synchronized JsonObject signIn(String player, String password) {
        if (player == null || player.isEmpty() || password == null || password.isEmpty()) {
            return null;
        }
        if (!passwords.containsKey(player)) {
            passwords.put(player, password);
            userIds.put(player, 1000 + userIds.size());
        } else if (!passwords.get(player).equals(password)) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, userIds.get(player));
        JsonObject entity = new JsonObject();
        entity.addProperty("access_token", token);
        entity.addProperty("userId", userIds.get(player));
        return entity;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getRawPath().substring("/game/rank/".length()).split("/");
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject answer = new JsonObject();
        Integer userId = tokens.get(query.get("access_token"));
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (userId == null) {
            answer.addProperty("status", 0);
            answer.addProperty("msg", "token not valid");
        } else if (path[0].isEmpty() || path.length != (post ? 2 : 1)) {
            answer.addProperty("status", 2);
            answer.addProperty("msg", "no such ranking request");
        } else {
            try {
                Map<Integer, Long> scores = lists.get(path[0]);
                if (scores == null) {
                    scores = new LinkedHashMap<Integer, Long>();
                }
                if (post) {
                    long score = Long.parseLong(URLDecoder.decode(path[1], "UTF-8"));
                    Long best = scores.get(userId);
                    scores.put(userId, best == null ? score : Math.max(best, score));
                    lists.put(path[0], scores);
                }
                int end = Integer.parseInt(query.get("end"));
                int start = "1".equals(query.get("type")) ? 1 : Integer.parseInt(query.get("start"));
                answer.addProperty("status", 1);
                answer.addProperty("msg", "");
                answer.add("entity", window(path[0], scores, userId, start, end));
            } catch (RuntimeException e) {
                answer.addProperty("status", 2);
                answer.addProperty("msg", "bad score or range");
            }
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static JsonObject window(String id, Map<Integer, Long> scores, int userId, int start, int end) {
        List<Map.Entry<Integer, Long>> order = new ArrayList<Map.Entry<Integer, Long>>(scores.entrySet());
        // higher scores first; a tie keeps the order in which the players first scored
        order.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JsonObject entity = new JsonObject();
        JsonArray ranks = new JsonArray();
        for (int rank = 1; rank <= order.size(); rank++) {
            JsonObject info = new JsonObject();
            info.addProperty("userId", order.get(rank - 1).getKey());
            info.addProperty("rank", rank);
            info.addProperty("score", order.get(rank - 1).getValue());
            if (rank >= start && rank <= end) {
                ranks.add(info);
            }
            if (order.get(rank - 1).getKey() == userId) {
                entity.add("i", info);
            }
        }
        JsonObject listInfo = new JsonObject();
        listInfo.addProperty("id", id);
        listInfo.addProperty("total", order.size());
        entity.addProperty("start", start);
        entity.addProperty("end", end);
        entity.add("ranks", ranks);
        entity.add("rankingListInfo", listInfo);
        return entity;
    }
}
