package com.mirelor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One request as the handlers see it: its path, the fields from the query string and from a
 * form-urlencoded or multipart body, the uploaded files, and the fields of the signed "cdata"
 * JSON text that many callers send, or of a JSON body (a field is looked up in the form first,
 * then in cdata).
 */
public class Req {
    /** An uploaded file of a multipart body. */
    public static class Upload {
        public final String fileName;
        public final byte[] content;

        Upload(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    final String method;
    /** The route key: the path without the leading slash, lower case. */
    final String path;
    final Map<String, String> fields = new LinkedHashMap<String, String>();
    final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
    JsonObject cdata = new JsonObject();
    /** The account of a valid token, set by {@link #user(ServerState)}. */
    private JsonObject user;

    /** host:port the app used, for the addresses the server hands out. */
    final String host;

    Req(String method, String path, String host, String query, String contentType, InputStream body) throws IOException {
        this.method = method;
        this.path = path;
        this.host = host == null ? "127.0.0.1" : host;
        parseUrlEncoded(query);
        byte[] bytes = readAll(body);
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            parseMultipart(bytes, boundaryOf(contentType));
        } else if (type.startsWith("application/json") && bytes.length > 0) {
            fields.put("cdata", new String(bytes, StandardCharsets.UTF_8));
        } else if (bytes.length > 0) {
            parseUrlEncoded(new String(bytes, StandardCharsets.UTF_8));
        }
        String c = fields.get("cdata");
        if (c != null) {
            try {
                JsonElement e = JsonParser.parseString(c);
                if (e.isJsonObject()) {
                    cdata = e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON: stays a plain field
            }
        }
    }

    /** A field from the form or query, else from cdata; null when absent. */
    public String param(String name) {
        String v = fields.get(name);
        if (v == null && cdata.has(name) && !cdata.get(name).isJsonNull()) {
            JsonElement e = cdata.get(name);
            v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return v;
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    /** A field that must be there. */
    public String need(String name) throws ApiError {
        String v = param(name);
        if (v == null || v.isEmpty()) {
            throw ApiError.param();
        }
        return v;
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        if (v == null || v.isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public long longParam(String name, long fallback) {
        String v = param(name);
        if (v == null || v.isEmpty()) {
            return fallback;
        }
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public Upload file(String name) {
        return files.get(name);
    }

    public Map<String, Upload> files() {
        return files;
    }

    public JsonObject cdata() {
        return cdata;
    }

    public String path() {
        return path;
    }

    /** The server's base address as the app reached it, e.g. "http://127.0.0.1:18080/". */
    public String baseUrl() {
        return "http://" + host + "/";
    }

    /** The account whose token this request carries; fails with the token error keys. */
    public JsonObject user(ServerState state) throws ApiError {
        if (user == null) {
            user = state.accountForToken(param("token"));
        }
        return user;
    }

    /** The signed-in account's sn. */
    public String sn(ServerState state) throws ApiError {
        return user(state).get("sn").getAsString();
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundaryOf(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return "";
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary.isEmpty()) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(body, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headEnd = indexOf(body, sep, start);
        int contentStart;
        if (headEnd < 0 || headEnd > end) {
            sep = "\n\n".getBytes(StandardCharsets.ISO_8859_1);
            headEnd = indexOf(body, sep, start);
            if (headEnd < 0 || headEnd > end) {
                return;
            }
        }
        contentStart = headEnd + sep.length;
        String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        for (String line : headers.split("\r?\n")) {
            if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            }
        }
        if (name == null) {
            return;
        }
        byte[] content = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, content, 0, content.length);
        if (fileName != null) {
            files.put(name, new Upload(fileName, content));
        } else {
            fields.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String header, String attr) {
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(attr + "=")) {
                String v = p.substring(attr.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
