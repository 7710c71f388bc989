package com.mirelor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * An answer. Most paths answer with the app's envelope {"s": -200, "d": data, "m": message}
 * (common/net/client/ResponseHandler); a few old paths answer with a body of their own (raw).
 */
public class Reply {
    final JsonElement body;
    /** For a file answer (an image): its bytes and content type; body is then null. */
    final byte[] bytes;
    final String contentType;

    private Reply(JsonElement body) {
        this.body = body;
        this.bytes = null;
        this.contentType = "application/json; charset=utf-8";
    }

    private Reply(byte[] bytes, String contentType) {
        this.body = null;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    public static Reply ok(JsonElement data) {
        return ok(data, "");
    }

    public static Reply ok(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("s", -200);
        o.add("d", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("m", message);
        return new Reply(o);
    }

    /** "m" is the key's words (ApiError.WORDS) where it has them, else the key. */
    public static Reply error(int status, String key) {
        JsonObject o = new JsonObject();
        o.addProperty("s", status);
        o.add("d", JsonNull.INSTANCE);
        o.addProperty("m", ApiError.WORDS.getOrDefault(key, key));
        return new Reply(o);
    }

    /** A body sent as it is, for paths that do not use the envelope. */
    public static Reply raw(JsonElement body) {
        return new Reply(body);
    }

    /** A file (e.g. an image) sent as it is. */
    public static Reply file(byte[] bytes, String contentType) {
        return new Reply(bytes, contentType);
    }

    public JsonElement body() {
        return body;
    }
}
