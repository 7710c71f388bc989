package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's data, in memory: tables of JSON records (accounts, doctor-patient relations,
 * glucose records, articles, reminders, ...), a "config" object, and the sign-in sessions.
 * Seeded from a JSON file whose top-level keys are the table names (arrays of records) plus
 * "config"; an account's "password" in the seed is kept as its MD5 in "pass", as the app sends it.
 */
public class ServerState {
    /** Missing or unknown token. */
    public static final ApiError NO_TOKEN = new ApiError(-205, "token_2");
    /** Token past its lifetime: the app then asks user/refresh_token. */
    public static final ApiError TOKEN_EXPIRED = new ApiError(-207, "token_1");
    /** Token replaced by a later sign-in of the same account: the app shows "signed in elsewhere". */
    public static final ApiError TOKEN_REPLACED = new ApiError(-206, "token_3");

    private static class Session {
        final String sn;
        long expiresAt;
        boolean replaced;

        Session(String sn, long expiresAt) {
            this.sn = sn;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, JsonArray> tables = new LinkedHashMap<String, JsonArray>();
    private JsonObject config = new JsonObject();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Long> counters = new HashMap<String, Long>();
    /** Uploaded files (head photos, pictures) by a key of the handler's choosing. */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    public ServerState() {
    }

    /** Reads a seed file (see the class comment). */
    public static ServerState fromSeed(Path file) throws IOException {
        ServerState st = new ServerState();
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if ("config".equals(e.getKey())) {
                    st.config = e.getValue().getAsJsonObject();
                } else if (e.getValue().isJsonArray()) {
                    JsonArray rows = st.table(e.getKey());
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        st.insert(e.getKey(), row.getAsJsonObject());
                    }
                }
            }
        }
        for (JsonElement a : st.table("accounts")) {
            JsonObject acc = a.getAsJsonObject();
            if (acc.has("password")) {
                acc.addProperty("pass", md5(acc.remove("password").getAsString()));
            }
        }
        return st;
    }

    // ---- tables

    /** The table of this name (created empty when new). */
    public synchronized JsonArray table(String name) {
        JsonArray t = tables.get(name);
        if (t == null) {
            t = new JsonArray();
            tables.put(name, t);
        }
        return t;
    }

    /** Adds a record; gives it the next "id" of its table when it has none (a numeric id given raises the counter). */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId(table));
        } else {
            try {
                long id = Long.parseLong(row.get("id").getAsString());
                Long last = counters.get("id:" + table);
                if (last == null || last < id) {
                    counters.put("id:" + table, id);
                }
            } catch (NumberFormatException | IllegalStateException e) {
                // an id of the app's own (text): kept as it is
            }
        }
        table(table).add(row);
        return row;
    }

    public synchronized long nextId(String table) {
        return next("id:" + table);
    }

    /** A counter that only grows (ids, versions). */
    public synchronized long next(String counter) {
        Long v = counters.get(counter);
        long n = v == null ? 1 : v + 1;
        counters.put(counter, n);
        return n;
    }

    /** The records whose fields have the given values (pairs of name, value; compared as text). */
    public synchronized List<JsonObject> where(String table, String... fieldValues) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (matches(o, fieldValues)) {
                out.add(o);
            }
        }
        return out;
    }

    public synchronized JsonObject first(String table, String... fieldValues) {
        List<JsonObject> l = where(table, fieldValues);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Removes the matching records; returns how many. */
    public synchronized int delete(String table, String... fieldValues) {
        JsonArray t = table(table);
        int n = 0;
        for (int i = t.size() - 1; i >= 0; i--) {
            if (matches(t.get(i).getAsJsonObject(), fieldValues)) {
                t.remove(i);
                n++;
            }
        }
        return n;
    }

    private static boolean matches(JsonObject o, String[] fieldValues) {
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            JsonElement v = o.get(fieldValues[i]);
            if (v == null || v.isJsonNull() || !v.getAsString().equals(fieldValues[i + 1])) {
                return false;
            }
        }
        return true;
    }

    public synchronized JsonObject config() {
        return config;
    }

    public synchronized void putFile(String key, byte[] content) {
        files.put(key, content);
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    // ---- accounts and tokens

    public synchronized JsonObject account(String sn) {
        return first("accounts", "sn", sn);
    }

    /** The account named by its user name, mobile or e-mail. */
    public synchronized JsonObject accountByLogin(String login) {
        for (String field : new String[]{"user", "mobile", "email"}) {
            JsonObject a = first("accounts", field, login);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    /** Signs the account in: a new token and refresh token; an older token of it is replaced. */
    public synchronized void startSession(JsonObject account) {
        String sn = account.get("sn").getAsString();
        for (Session s : sessions.values()) {
            if (s.sn.equals(sn)) {
                s.replaced = true;
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(sn, now() + tokenLifetimeMillis()));
        account.addProperty("token", token);
        account.addProperty("refresh", UUID.randomUUID().toString().replace("-", ""));
    }

    /** The account of a valid token, else the token error the app maps. */
    public synchronized JsonObject accountForToken(String token) throws ApiError {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            throw NO_TOKEN;
        }
        if (s.replaced) {
            throw TOKEN_REPLACED;
        }
        if (s.expiresAt < now()) {
            throw TOKEN_EXPIRED;
        }
        JsonObject a = account(s.sn);
        if (a == null) {
            throw NO_TOKEN;
        }
        return a;
    }

    /**
     * Renews the lifetime of the account's current token when the refresh token matches, and
     * hands out a new refresh token (the app keeps its access token and stores the new refresh).
     */
    public synchronized String refreshSession(String token, String refresh) throws ApiError {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            throw NO_TOKEN;
        }
        if (s.replaced) {
            throw TOKEN_REPLACED;
        }
        JsonObject a = account(s.sn);
        if (a == null || refresh == null || !refresh.equals(str(a, "refresh"))) {
            throw NO_TOKEN;
        }
        s.expiresAt = now() + tokenLifetimeMillis();
        String next = UUID.randomUUID().toString().replace("-", "");
        a.addProperty("refresh", next);
        return next;
    }

    /** Ends a session at once (used to let a token run out). */
    public synchronized void expireToken(String token) {
        Session s = sessions.get(token);
        if (s != null) {
            s.expiresAt = 0;
        }
    }

    private long tokenLifetimeMillis() {
        long seconds = config.has("token_lifetime_seconds")
                ? config.get("token_lifetime_seconds").getAsLong() : 7L * 24 * 3600;
        return seconds * 1000;
    }

    long now() {
        return System.currentTimeMillis();
    }

    // ---- small helpers for handlers

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
