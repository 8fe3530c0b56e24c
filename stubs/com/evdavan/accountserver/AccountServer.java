/*
 * Stand-in for the account server of the account SDK com.evdavan.sdktv (DownloadParams.HOST), which
 * cannot be had here: a plain HTTP server on 127.0.0.1 (port chosen at start) that keeps its
 * accounts in memory. It answers the /m/newApi/ calls of DownloadManager in the envelope
 * {"code", "msg", "result"}, checks the sign of every signed call (10005 when wrong) and the token
 * it issued for the user (16 when not), and serves the third-party login and bind pages that the
 * templates of getWebViewUrl point at. The captchas it "sends" stay in one store for the calls with
 * and without login; sentCaptcha(phoneOrEmail) reads them as the phone or mailbox would.
 */
package com.evdavan.accountserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AccountServer {

    private static class User {
        int userId;
        String username, nickname, password, cellphone, email, token, deviceId;
        boolean temp;
        short source;

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("userId", userId);
            json.addProperty("username", username);
            json.addProperty("nickname", nickname);
            json.addProperty("cellphone", cellphone);
            json.addProperty("email", email);
            json.addProperty("isTempUser", temp);
            json.addProperty("token", token);
            json.addProperty("havePwd", password != null);
            json.addProperty("isActive", true);
            json.addProperty("source", source);
            return json;
        }
    }

    private final Map<Integer, String> mAppKeys = new HashMap<>();
    private final Map<Integer, User> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mCaptchas = new HashMap<>();
    private final Set<String> mVerified = new HashSet<>();
    private final SecureRandom mRandom = new SecureRandom();
    private int mNextUserId = 10001;
    private HttpServer mServer;
    private String mUrl;

    /** The one game the server knows: its appId and the appKey it signs with. */
    public AccountServer(int appId, String appKey) {
        mAppKeys.put(appId, appKey);
    }

    /** Starts listening and returns the base URL, e.g. http://127.0.0.1:40123; a restart keeps the port. */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", mUrl == null ? 0 : Integer.parseInt(mUrl.substring(mUrl.lastIndexOf(':') + 1))), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        return mUrl;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The last captcha sent to a phone number or e-mail address, null if none is pending. */
    public synchronized String sentCaptcha(String phoneOrEmail) {
        return mCaptchas.get(phoneOrEmail);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            if (path.startsWith("/third/")) {
                type = "text/html; charset=utf-8";
                body = thirdPage(query);
            } else if (path.startsWith("/m/newThird/") && !path.endsWith("/getWebViewUrl")) {
                exchange.getResponseHeaders().set("Location", thirdReturn(path, query));
                status = 302;
                body = "";
            } else if (path.equals("/m/home")) {
                type = "text/html; charset=utf-8";
                body = "<html><body></body></html>";
            } else {
                JsonObject answer = answer(path, parseForm(readBody(exchange.getRequestBody())));
                if (answer == null) {
                    status = 404;
                    body = "";
                } else {
                    body = answer.toString();
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String path, Map<String, String> p) {
        if (!path.startsWith("/m/newApi/") && !path.equals("/m/newThird/getWebViewUrl")) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals("getWebViewUrl")) {
            return ok("", webViewUrls());
        }
        String appKey = mAppKeys.get(toInt(p.get("appId")));
        if (appKey == null) {
            return error(10001, "appId无效");
        }
        if (!sign(p, appKey).equals(p.get("sign"))) {
            return error(10005, "签名错误");
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - toInt(p.get("t"))) > 600) {
            return error(10003, "请求已过期");
        }
        User user = null;
        if (p.containsKey("token")) {
            user = mUsers.get(toInt(p.get("userId")));
            if (user == null || user.token == null || !user.token.equals(p.get("token"))) {
                return error(16, "token失效");
            }
        }
        switch (name) {
            case "register": {
                if (find(p.get("username")) != null) {
                    return error(10008, "账号已存在");
                }
                user = newUser(p.get("deviceId"), false, (short) 0);
                setName(user, p.get("username"));
                user.nickname = p.get("nickname");
                user.password = p.get("password");
                return ok("注册成功", login(user));
            }
            case "secureLogin": {
                String username = decrypt(p.get("username"), appKey);
                String password = decrypt(p.get("password"), appKey);
                user = username == null ? null : find(username);
                if (user == null || password == null || !password.equals(user.password)) {
                    return error(10011, "账号或密码错误");
                }
                return ok("登录成功", login(user));
            }
            case "tempLogin": {
                for (User u : mUsers.values()) {
                    if (u.temp && u.deviceId != null && u.deviceId.equals(p.get("deviceId"))) {
                        return ok("登录成功", login(u));
                    }
                }
                user = newUser(p.get("deviceId"), true, (short) -1);
                user.nickname = "游客" + user.userId;
                return ok("登录成功", login(user));
            }
            case "sdkValidate":
                return ok("token有效");
            case "getUserInfo":
                return ok("成功", user.toJson());
            case "checkRegisterUsername":
                return find(p.get("username")) != null ? error(10008, "账号已存在") : ok("账号可用");
            case "sendPhoneCaptchaWithOutLogin":
            case "sendPhoneCaptcha":
                return sendCaptcha(p.get("cellphone"));
            case "sendEmailCaptchaWithOutLogin":
            case "sendEmailCaptcha":
                return sendCaptcha(p.get("email"));
            case "checkPhoneCaptchaWithOutLogin":
            case "checkPhoneCaptcha":
                return checkCaptcha(p.get("cellphone"), p.get("captcha")) ? ok("验证成功") : error(1, "验证码错误");
            case "checkEmailCaptchaWithOutLogin":
            case "checkEmailCaptcha":
                return checkCaptcha(p.get("email"), p.get("captcha")) ? ok("验证成功") : error(1, "验证码错误");
            case "checkPhoneCaptchaAndBind": {
                String old = p.get("oldCellphone");
                if (old != null && !old.equals(user.cellphone)) {
                    return error(1, "原手机号不符");
                }
                if (!checkCaptcha(p.get("newCellphone"), p.get("captcha"))) {
                    return error(1, "验证码错误");
                }
                mVerified.remove(p.get("newCellphone"));
                user.cellphone = p.get("newCellphone");
                return ok("绑定成功");
            }
            case "checkEmailCaptchaAndBind": {
                String old = p.get("oldEmail");
                if (old != null && !old.equals(user.email)) {
                    return error(1, "原邮箱不符");
                }
                if (!checkCaptcha(p.get("newEmail"), p.get("captcha"))) {
                    return error(1, "验证码错误");
                }
                mVerified.remove(p.get("newEmail"));
                user.email = p.get("newEmail");
                return ok("绑定成功");
            }
            case "updatePwdByPhone":
            case "updatePwdByEmail": {
                String to = name.equals("updatePwdByPhone") ? p.get("cellphone") : p.get("email");
                user = find(to);
                if (user == null) {
                    return error(10011, "账号不存在");
                }
                if (!mVerified.remove(to)) {
                    return error(1, "请先验证");
                }
                user.password = p.get("newPwd");
                return ok("密码已重置");
            }
            case "completeUserInfo": {
                User other = find(p.get("username"));
                if (other != null && other != user) {
                    return error(10008, "账号已存在");
                }
                setName(user, p.get("username"));
                user.nickname = p.get("nickname");
                user.password = p.get("password");
                user.temp = false;
                user.source = 0;
                return ok("账号已完善");
            }
            case "updatePwd":
                if (user.password == null || !user.password.equals(p.get("oldPwd"))) {
                    return error(10009, "原密码错误");
                }
                user.password = p.get("newPwd");
                return ok("密码已修改");
            case "changeNickName":
                user.nickname = p.get("nickname");
                return ok("昵称已修改");
            default:
                return null;
        }
    }

    private User newUser(String deviceId, boolean temp, short source) {
        User user = new User();
        user.userId = mNextUserId++;
        user.deviceId = deviceId;
        user.temp = temp;
        user.source = source;
        mUsers.put(user.userId, user);
        return user;
    }

    /** A phone number or e-mail address given as the username is bound as well. */
    private void setName(User user, String username) {
        user.username = username;
        if (username != null && username.matches("1\\d{10}")) {
            user.cellphone = username;
        } else if (username != null && username.contains("@")) {
            user.email = username;
        }
    }

    private User find(String name) {
        for (User u : mUsers.values()) {
            if (name != null && (name.equals(u.username) || name.equals(u.cellphone) || name.equals(u.email))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject login(User user) {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        user.token = hex(bytes);
        return user.toJson();
    }

    private JsonObject sendCaptcha(String to) {
        if (to == null || to.isEmpty()) {
            return error(10006, "格式错误");
        }
        mCaptchas.put(to, String.format("%06d", mRandom.nextInt(1000000)));
        return ok("验证码已发送");
    }

    /** A right captcha is used up and marks its phone or e-mail as verified. */
    private boolean checkCaptcha(String to, String captcha) {
        if (to == null || captcha == null || !captcha.equals(mCaptchas.get(to))) {
            return false;
        }
        mCaptchas.remove(to);
        mVerified.add(to);
        return true;
    }

    private JsonObject webViewUrls() {
        JsonObject urls = new JsonObject();
        urls.addProperty("qqUrl", mUrl + "/third/qq?redirect=%s");
        urls.addProperty("sinaUrl", mUrl + "/third/sina?redirect=%s&params=%s");
        urls.addProperty("pwUrl", mUrl + "/third/pw?redirect=%s&params=%s");
        for (String platform : new String[] {"qq", "sina", "pw"}) {
            urls.addProperty(platform + "LoginRedi", mUrl + "/m/newThird/" + platform + "Login");
            urls.addProperty(platform + "CompRedi", mUrl + "/m/newThird/" + platform + "Comp");
            if (!platform.equals("pw")) {
                urls.addProperty(platform + "BindRedi", mUrl + "/m/newThird/" + platform + "Bind");
            }
        }
        return urls;
    }

    /** The third party's consent page: one link back to the return URL with the params. */
    private String thirdPage(String query) {
        Map<String, String> q = parseForm(query);
        String target = q.get("redirect");
        if (q.containsKey("params")) {
            target += "?" + encode(q.get("params"));
        }
        return "<html><body><a id=\"authorize\" href=\"" + target.replace("&", "&amp;").replace("\"", "&quot;")
                + "\">授权</a></body></html>";
    }

    /**
     * The return URL after consent: params are appId,channelId,uniqueId,deviceName,deviceName and,
     * for bind and complete, ,,userId,token. Answers with the /m/home URL the SDK's pages wait for.
     */
    private synchronized String thirdReturn(String path, String query) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        short source = (short) (name.startsWith("qq") ? 1 : name.startsWith("sina") ? 2 : 3);
        String[] params = decode(query == null ? "" : query).split(",", -1);
        if (params.length < 5 || !mAppKeys.containsKey(toInt(params[0]))) {
            return mUrl + "/m/home?success=10001&msg=" + encode("appId无效");
        }
        if (name.endsWith("Login")) {
            User user = null;
            for (User u : mUsers.values()) {
                if (u.source == source && params[2].equals(u.deviceId)) {
                    user = u;
                }
            }
            if (user == null) {
                user = newUser(params[2], false, source);
                user.username = name.substring(0, name.length() - 5) + "_" + user.userId;
                user.nickname = user.username;
            }
            login(user);
            return mUrl + "/m/home?userId=" + user.userId + "&username=" + encode(user.username) + "&nickname="
                    + encode(user.nickname) + "&token=" + user.token + "&flag=" + source + "&isActive=true";
        }
        User user = params.length < 8 ? null : mUsers.get(toInt(params[6]));
        if (user == null || user.token == null || !user.token.equals(params[7])) {
            return mUrl + "/m/home?success=1&msg=" + encode("token失效");
        }
        user.temp = false;
        user.source = source;
        return mUrl + "/m/home?success=0&msg=" + encode("绑定成功") + "&nickname=" + encode(user.nickname) + "&flag=" + source;
    }

    /** md5 of the values sorted by key (sign left out) followed by the appKey. */
    private static String sign(Map<String, String> params, String appKey) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(params.get(key));
        }
        sb.append(appKey);
        try {
            return hex(MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB/PKCS5Padding under the last 16 characters of the appKey; null when it does not decrypt. */
    private static String decrypt(String base64, String appKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            String key = appKey.substring(appKey.length() - 16);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject ok(String msg) {
        return ok(msg, null);
    }

    private static JsonObject ok(String msg, JsonElement result) {
        JsonObject json = error(0, msg);
        if (result != null) {
            json.add("result", result);
        }
        return json;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return json;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}
