package com.ixraro.mgp.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the test channel's account server (a sign-in service): not the real server.
 * https://gateway.sdk.example (and its t/y names) on port 443: userDefinedRegister.json makes an
 * account, login.json signs into one; both answer {uid, token, cn}, or 400 with
 * {request, error_code, sys_message, client_message}. Accounts live as long as the process.
 */
public class AccountStandIn implements HttpHandler {

    static final String PATH = "/gateway/cyou/orangelo/account/";

    /** name -> {password, uid, token} */
    private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<String, String[]>();
    private static final AtomicLong NEXT_UID = new AtomicLong(10001);

    static void register(HttpServer https) {
        https.createContext(PATH, new AccountStandIn());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject request;
        try {
            request = new JSONObject(StandInServer.body(exchange));
        } catch (JSONException e) {
            request = new JSONObject();
        }
        String name = request.optString("account");
        String password = request.optString("password");
        if (name.isEmpty() || password.isEmpty()) {
            error(exchange, path, 1000, "帐号或密码为空");
        } else if (path.endsWith("/userDefinedRegister.json")) {
            String[] account = {password, String.valueOf(NEXT_UID.getAndIncrement()),
                    UUID.randomUUID().toString().replace("-", "")};
            if (ACCOUNTS.putIfAbsent(name, account) != null) {
                error(exchange, path, 1001, "帐号已存在");
            } else {
                send(exchange, 200, "uid", account[1], "token", account[2], "cn", name);
            }
        } else if (path.endsWith("/login.json")) {
            String[] account = ACCOUNTS.get(name);
            if (account == null) {
                error(exchange, path, 1002, "帐号不存在");
            } else if (!account[0].equals(password)) {
                error(exchange, path, 1003, "密码错误");
            } else {
                send(exchange, 200, "uid", account[1], "token", account[2], "cn", name);
            }
        } else {
            StandInServer.send(exchange, 404, "{}");
        }
    }

    private static void error(HttpExchange exchange, String path, int code, String message) throws IOException {
        send(exchange, 400, "request", path, "error_code", code, "sys_message", message, "client_message", message);
    }

    private static void send(HttpExchange exchange, int status, Object... keysAndValues) throws IOException {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StandInServer.send(exchange, status, json.toString());
    }
}
