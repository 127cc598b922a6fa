/*
 * Stand-in for the SDK's backend server (what com.to.base.model.SdkApi and com.to.base.codec.CoinRequester talk to),
 * which can't be had. A small HTTP server on 127.0.0.1 that answers the calls from a JSON data file it is given
 * (read again on every request), keeps coin grants per user per day against the file's "coinDailyCap", and records
 * every event it receives. It does not check request signatures.
 *
 * Requests: POST /sdk/<call> or /coin/<call> with a JSON object. Replies: {"code":0,"msg":"","data":...}; a missing
 * data-file entry gives a reply without data. Data file keys: initInfo, jsonParam, planScene, sysUserInfo,
 * payAppConfig, toastConfig, adConfig (the data of the query calls of those names), coinDailyCap.
 */
package com.to.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendStandIn implements HttpHandler {

    /**
     * One event received: /sdk/event (eventId, param1... and the sender's sourceId) or /coin/reportEvent (action as
     * the id).
     */
    public static class Event {
        public final String eventId;
        public final Map<String, String> params;

        Event(String eventId, Map<String, String> params) {
            this.eventId = eventId;
            this.params = params;
        }

        @Override
        public String toString() {
            return eventId + " " + params;
        }
    }

    private final HttpServer server;
    private final File dataFile;
    private final List<Event> events = new ArrayList<>();
    private final Map<String, Integer> coinsToday = new HashMap<>();
    private final Map<String, String> loginKeys = new HashMap<>();

    /** Starts serving on 127.0.0.1:port. */
    public BackendStandIn(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** A copy of the events received so far, oldest first. */
    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            reply = answer(exchange.getRequestURI().getPath(), request,
                    new JSONObject(read(new FileInputStream(dataFile))));
        } catch (JSONException e) {
            reply = reply(1, e.toString(), null);
        }
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized JSONObject answer(String path, JSONObject request, JSONObject data) throws JSONException {
        switch (path) {
            case "/sdk/queryInitInfo":
                return reply(0, "", data.opt("initInfo"));
            case "/sdk/queryJsonParam":
                return reply(0, "", new JSONObject().putOpt("jsonParam", data.opt("jsonParam")));
            case "/sdk/queryPayPlanScene":
                return reply(0, "", data.opt("planScene"));
            case "/sdk/querySysUserInfo":
                return reply(0, "", data.opt("sysUserInfo"));
            case "/sdk/queryPayAppConfig":
                return reply(0, "", data.opt("payAppConfig"));
            case "/sdk/queryToastConfig":
                return reply(0, "", data.opt("toastConfig"));
            case "/sdk/queryAdConfig":
                return reply(0, "", data.opt("adConfig"));
            case "/sdk/reportCommonUserInfo":
                return reply(0, "", new JSONObject().put("deviceId", request.optString("deviceId")));
            case "/sdk/event":
                return record(request.optString("eventId"), request, "param1", "param2", "param3", "param4",
                        "param5", "param6", "param7", "param8", "param9", "param10", "param11", "sourceId");
            case "/coin/reportEvent":
                return record(request.optString("action"), request, "requestType", "resultCode", "extra");
            case "/sdk/bindUserAccount":
                if (request.optString("platformId").isEmpty() || request.optString("advertisementId").isEmpty()) {
                    return reply(1, "platformId and advertisementId are required", null);
                }
                return reply(0, "", new JSONObject().put("deviceId", request.optString("deviceId"))
                        .put("platformId", request.getString("platformId"))
                        .put("advertisementId", request.getString("advertisementId")));
            case "/coin/login":
                String deviceId = request.optString("deviceId");
                if (!loginKeys.containsKey(deviceId)) {
                    loginKeys.put(deviceId, UUID.randomUUID().toString());
                }
                return reply(0, "", new JSONObject().put("loginKey", loginKeys.get(deviceId)));
            case "/coin/request":
                String user = request.optString("userId") + "@" + LocalDate.now();
                int coins = request.optInt("coinNum");
                int today = (coinsToday.containsKey(user) ? coinsToday.get(user) : 0) + coins;
                if (today > data.optInt("coinDailyCap")) {
                    return reply(-1, "daily coin limit reached", null);
                }
                coinsToday.put(user, today);
                return reply(0, "", new JSONObject().put("coins", coins).put("todayCoins", today));
            default:
                return null;
        }
    }

    private JSONObject record(String eventId, JSONObject request, String... names) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : names) {
            if (request.has(name)) {
                params.put(name, request.optString(name));
            }
        }
        Event event = new Event(eventId, params);
        events.add(event);
        System.out.println("[backend stand-in] event " + event);
        return reply(0, "", new JSONObject());
    }

    private static JSONObject reply(int code, String msg, Object data) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", code).put("msg", msg).putOpt("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
