// The stand-in of the app's backend server (which is not part of this project), kept in memory.
// It answers the backend contract (shared/BACKEND.md): events, trends, version and access codes come
// from the data file backend_data.json (a classpath resource); users, enrollments and day passes are
// kept in memory. It also hosts the pictures that the app loads from it: a GET of /images/NAME.png
// answers the bytes of images/NAME.png (a classpath resource), and a path with no file is a 404.
// The app's own URLs are unchanged: the tests point http.proxyHost/http.proxyPort at
// this server, so it answers by the request's path (and its apicall query), whatever the host.
package com.priledor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Backend_Server {
    private static final String BASE = "http://eventhub.example/";

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, JSONObject> users = new LinkedHashMap<>();       // UID -> user
    private final Map<String, List<String>> enrollments = new HashMap<>();     // event id -> UIDs
    private final Map<String, Set<String>> passes = new HashMap<>();           // UID -> pass keys
    private int nextUid = 1001;

    private Backend_Server(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend_Server start() throws IOException {
        try (InputStream in = Backend_Server.class.getResourceAsStream("/backend_data.json")) {
            if (in == null) throw new IOException("backend_data.json not on the classpath");
            return new Backend_Server(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("backend_data.json is not valid JSON", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The data file's values, which a test may change (a newer version, say). */
    public JSONObject data() {
        return data;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.matches("/images/[^/]+\\.png")) {
            try (InputStream in = Backend_Server.class.getResourceAsStream(path)) {
                if (in != null) {
                    send(ex, 200, "image/png", in.readAllBytes());
                    return;
                }
            }
        }
        int status = 200;
        String body;
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JSONObject answer = answer(path, p);
            if (answer == null) {
                status = 404;
                answer = fail("message", "Not found: " + path);
            }
            body = answer.toString();
        } catch (JSONException e) {
            status = 500;
            body = "{\"error\":true,\"message\":\"Server error\"}";
        }
        send(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value.trim());
        }
    }

    /** The answer for a path, or null for an unknown one. */
    private synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/links.php":
                return new JSONObject().put("login", BASE + "login.php").put("sign_up", BASE + "sign_up.php")
                        .put("event_list", BASE + "event_list.php").put("enroll", BASE + "enroll.php")
                        .put("top_events", BASE + "top_events.php").put("dummy", BASE + "dummy.php")
                        .put("version", data.getInt("version")).put("access_code", data.getString("access_code"))
                        .put("veri_code", data.getString("veri_code"));
            case "/verification.php":
                return new JSONObject().put("code", data.getString("access_code"));
            case "/verification_two.php":
                return new JSONObject().put("code", data.getString("veri_code"));
            case "/top_events.php":
                return new JSONObject().put("trends", data.getJSONArray("trends"));
            case "/event_list.php": {
                JSONArray events = new JSONArray();
                JSONArray all = data.getJSONArray("events");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getString("branch").equals(p.get("branch"))) events.put(all.getJSONObject(i));
                }
                return events.length() == 0 ? fail("message", "No events in this branch yet") : ok().put("events", events);
            }
            case "/login.php":
                for (JSONObject u : users.values()) {
                    if (u.getString("email").equals(p.get("email")) && u.getString("password").equals(p.get("password"))) {
                        return ok().put("user", publicUser(u));
                    }
                }
                return fail("message", "Incorrect email or password");
            case "/sign_up.php": {
                String[] fields = {"name", "email", "password", "college", "phone"};
                JSONObject user = new JSONObject();
                for (String f : fields) {
                    String v = p.get(f);
                    if (v == null || v.isEmpty()) return fail("message", "Please fill in all the fields");
                    user.put(f, v);
                }
                if (userByEmail(p.get("email")) != null) return fail("message", "This email is already registered");
                String uid = "EH" + nextUid++;
                users.put(uid, user.put("id", uid));
                return ok().put("message", "Registered successfully. Your UID is " + uid);
            }
            case "/enroll.php": {
                JSONObject event = event(p.get("event_id"));
                if (event == null) return fail("message", "Unknown event");
                String uid = p.get("user_id");
                if (uid == null || !users.containsKey(uid)) return fail("message", "Unknown UID");
                List<String> list = enrollments.computeIfAbsent(event.getString("cp_id"), k -> new ArrayList<>());
                if (list.contains(uid)) return fail("message", "Already registered for this event");
                list.add(uid);
                return ok().put("message", "Enrolled " + uid + " in " + event.getString("cp_name"));
            }
            case "/dummy.php": {
                String uid = p.get("user_id"), key = p.get("key");
                if (uid == null || !users.containsKey(uid)) return fail("message", "Unknown UID");
                if (!passes.computeIfAbsent(uid, k -> new HashSet<>()).add(key)) {
                    return fail("message", "Pass " + key + " already taken for " + uid);
                }
                return ok().put("message", "Pass " + key + " recorded for " + uid);
            }
            case "/Insert_Events.php":
                return apicall(p.get("apicall"), p);
            default:
                return null;
        }
    }

    private JSONObject apicall(String call, Map<String, String> p) throws JSONException {
        if ("get_part_list".equals(call)) {
            JSONArray list = new JSONArray();
            for (String uid : enrollments.getOrDefault(p.get("event_id"), new ArrayList<>())) {
                JSONObject u = users.get(uid);
                list.put(new JSONObject().put("name", u.getString("name")).put("college", u.getString("college"))
                        .put("phone", u.getString("phone")));
            }
            return list.length() == 0 ? fail("error_message", "No participants yet") : ok().put("list", list);
        } else if ("get_uid".equals(call)) {
            JSONObject u = userByEmail(p.get("email"));
            return u == null ? fail("error_message", "No user with this email") : ok().put("uid", u.getString("id"));
        } else if ("get_user".equals(call)) {
            JSONObject u = p.get("user_id") == null ? null : users.get(p.get("user_id"));
            return u == null ? fail("error_message", "Unknown UID") : ok().put("user", publicUser(u));
        } else if ("get_college_list".equals(call)) {
            Set<String> colleges = new TreeSet<>();
            for (List<String> uids : enrollments.values()) {
                for (String uid : uids) colleges.add(users.get(uid).getString("college"));
            }
            JSONArray list = new JSONArray();
            for (String c : colleges) list.put(new JSONObject().put("college", c));
            return list.length() == 0 ? fail("error_message", "No colleges yet") : ok().put("list", list);
        }
        return null;
    }

    private JSONObject event(String id) throws JSONException {
        JSONArray all = data.getJSONArray("events");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("cp_id").equals(id)) return all.getJSONObject(i);
        }
        return null;
    }

    private JSONObject userByEmail(String email) throws JSONException {
        for (JSONObject u : users.values()) {
            if (u.getString("email").equals(email)) return u;
        }
        return null;
    }

    private static JSONObject publicUser(JSONObject u) throws JSONException {
        return new JSONObject().put("id", u.getString("id")).put("name", u.getString("name"))
                .put("email", u.getString("email")).put("college", u.getString("college"));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("error", false);
    }

    private static JSONObject fail(String key, String message) throws JSONException {
        return new JSONObject().put("error", true).put(key, message);
    }
}
