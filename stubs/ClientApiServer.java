/*
 * Stand-in for the app's backend (the YAChatManage/clientAPI/ server), which can't be had here.
 * It serves sendSMS, registerUser and findUserPass, keeping users and SMS codes in memory.
 * Instead of an SMS gateway it prints each code on its console.
 * Run on its own: java stubs/ClientApiServer.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ClientApiServer {
    public static final String BASE = "/YAChatManage/clientAPI/";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> codes = new LinkedHashMap<>(); // smsId -> {phone, code}, oldest first
    private final Map<String, Map<String, String>> users = new HashMap<>(); // phone -> user fields
    private long nextUserIdx = 1000;

    public ClientApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code that the last sendSMS to this phone "sent"; read by tests in place of the phone's inbox. */
    public synchronized String lastCode(String phone) {
        String code = null;
        for (String[] sms : codes.values())
            if (sms[0].equals(phone)) code = sms[1];
        return code;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        String reply;
        switch (path) {
            case "sendSMS": reply = sendSMS(form); break;
            case "registerUser": reply = registerUser(form); break;
            case "findUserPass": reply = findUserPass(form); break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String sendSMS(Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        if (phone.isEmpty()) return result("-1", "手机号码不能为空");
        String smsId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(smsId, new String[]{phone, code});
        System.out.println("[SMS] to " + phone + " (sendType " + form.getOrDefault("sendType", "") + "): code " + code);
        return "{\"result\":\"1\",\"msg\":\"验证码已发送\",\"smsId\":\"" + smsId + "\"}";
    }

    /** The code is right when the smsId was sent to this phone with this code; a right code is used up. */
    private boolean takeCode(Map<String, String> form) {
        String[] sms = codes.get(form.getOrDefault("smsId", ""));
        if (sms == null || !sms[0].equals(form.get("phone")) || !sms[1].equals(form.get("code"))) return false;
        codes.remove(form.get("smsId"));
        return true;
    }

    private String registerUser(Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        if (users.containsKey(phone)) return result("-104", "该手机号码已注册");
        if (!takeCode(form)) return result("-1", "验证码不正确");
        Map<String, String> user = new HashMap<>(form);
        user.put("userIdx", "" + nextUserIdx++);
        users.put(phone, user);
        return "{\"result\":\"1\",\"msg\":\"注册成功\",\"userInfo\":{\"userIdx\":" + user.get("userIdx")
                + ",\"userPhone\":" + quote(phone) + ",\"userNickname\":" + quote(user.get("nickname")) + "}}";
    }

    private String findUserPass(Map<String, String> form) {
        Map<String, String> user = users.get(form.getOrDefault("phone", ""));
        if (user == null) return result("-103", "该用户不存在");
        if (!takeCode(form)) return result("-1", "验证码不正确");
        user.put("password", form.get("password"));
        return result("1", "密码修改成功");
    }

    private static String result(String code, String msg) {
        return "{\"result\":\"" + code + "\",\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        new ClientApiServer(port).start();
        System.out.println("clientAPI stand-in on http://127.0.0.1:" + port + BASE);
    }
}
