// Stand-in for the maker's MTA server: the online config per app key, feedback with its replies,
// events, and the network time (/time, whose Date header is now). Everything is kept in memory;
// tests set config values and add replies through the static methods.
package com.x1.vrd.server;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MtaEndpoints implements StandInServer.Group {

    private static final Gson GSON = new Gson();
    private static final Map<String, Map<String, String>> CONFIGS = new LinkedHashMap<>();
    private static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();
    private static final List<Map<String, String>> EVENTS = new ArrayList<>();

    @Override
    public void register(HttpServer server, String path) {
        // The app's own key is known from the start; setConfig makes others known.
        setConfig(Utils.getApp().getString(R.string.xmb_key), "date_url", StandInServer.baseUrl() + "time");
        server.createContext(path + "mta/config", this::config);
        server.createContext(path + "mta/feedback", this::feedback);
        server.createContext(path + "mta/feedback/query", this::queryFeedback);
        server.createContext(path + "mta/event", this::event);
        server.createContext(path + "time", ex -> StandInServer.send(ex, 200, "text/plain", "ok"));
    }

    /**
     * Plain JSON: 200 with the app key's config as a list of {config_key, config_value}; -1 with
     * "40001" (bad app key) for a key the server does not know.
     */
    private void config(HttpExchange ex) throws IOException {
        String appKey = StandInServer.data(ex).get("app_key");
        String body = StandInServer.result(-1, "40001");
        synchronized (CONFIGS) {
            if (CONFIGS.containsKey(appKey)) {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map.Entry<String, String> e : CONFIGS.get(appKey).entrySet()) {
                    Map<String, String> item = new LinkedHashMap<>();
                    item.put("config_key", e.getKey());
                    item.put("config_value", e.getValue());
                    list.add(item);
                }
                body = StandInServer.result(200, GSON.toJson(list));
            }
        }
        StandInServer.send(ex, 200, "application/json", body);
    }

    private void feedback(HttpExchange ex) throws IOException {
        Map<String, String> data = StandInServer.data(ex);
        add(data.get("app_key"), data.get("contact"), data.get("content"), data.get("type"));
        StandInServer.answer(ex, 200, "ok");
    }

    /** The last {size} messages (the user's and the replies) of the app key, oldest first. */
    private void queryFeedback(HttpExchange ex) throws IOException {
        Map<String, String> data = StandInServer.data(ex);
        int size = Integer.parseInt(data.get("size"));
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (FEEDBACK) {
            for (Map<String, Object> item : FEEDBACK) {
                if (item.get("app_key").equals(String.valueOf(data.get("app_key")))) {
                    list.add(item);
                }
            }
        }
        StandInServer.answer(ex, 200, GSON.toJson(list.subList(Math.max(0, list.size() - size), list.size())));
    }

    private void event(HttpExchange ex) throws IOException {
        Map<String, String> data = StandInServer.data(ex);
        synchronized (EVENTS) {
            EVENTS.add(data);
        }
        StandInServer.answer(ex, 200, "ok");
    }

    /** A message with the next id; its time (ms) is later than that of every earlier one. */
    private static void add(String appKey, String contact, String content, String type) {
        Map<String, Object> item = new LinkedHashMap<>();
        synchronized (FEEDBACK) {
            long time = System.currentTimeMillis();
            if (!FEEDBACK.isEmpty()) {
                time = Math.max(time, (Long) FEEDBACK.get(FEEDBACK.size() - 1).get("time") + 1);
            }
            item.put("id", (long) FEEDBACK.size() + 1);
            item.put("app_key", String.valueOf(appKey));
            item.put("contact", contact);
            item.put("content", content);
            item.put("type", type);
            item.put("time", time);
            FEEDBACK.add(item);
        }
    }

    /** Sets (or, with null, removes) a config value of the app key, which is then known. */
    public static void setConfig(String appKey, String key, String value) {
        synchronized (CONFIGS) {
            if (!CONFIGS.containsKey(appKey)) {
                CONFIGS.put(appKey, new LinkedHashMap<String, String>());
            }
            if (value == null) {
                CONFIGS.get(appKey).remove(key);
            } else {
                CONFIGS.get(appKey).put(key, value);
            }
        }
    }

    /** Adds a reply of the customer service (type "kf") to the app key's messages. */
    public static void reply(String appKey, String content) {
        add(appKey, null, content, "kf");
    }

    /** The stored feedback messages, oldest first. */
    public static List<Map<String, Object>> feedback() {
        synchronized (FEEDBACK) {
            return new ArrayList<>(FEEDBACK);
        }
    }

    /** The stored events as sent, oldest first. */
    public static List<Map<String, String>> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
