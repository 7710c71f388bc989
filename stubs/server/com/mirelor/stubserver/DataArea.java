package com.mirelor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Glucose records (data/main/DataUrls). Table "records": one record a row, in the shape
 * ModelData.jsonFormat sends and ModelData.dataFromJson reads (did, time in seconds, point,
 * data.B.value in mmol/L, deleted, ...), plus "sn" (whose record) and "version" (raised on every
 * change). Table "targets": sn and the target as ModelDataSettings sends it (les/hes, lbm/hbm ...).
 * Table "guesses": the guesses sent before a test. Config "guess_rules": the guess score ranges
 * (ScoreRange: id, range1, range2, score, msg1, msg2); none, and the app keeps its own.
 * data/get_recommend: advice on the newest record against the target range.
 * A temp user (the app's token "TEMP:" + its sn, no account here) hands its records over to the
 * account it signs in to through data/exchange_data.
 */
class DataArea implements Area {
    static final String RECORDS = "records";
    static final String TARGETS = "targets";
    static final String GUESSES = "guesses";

    @Override
    public void register(StubServer server) {
        for (JsonObject r : server.state().where(RECORDS)) {
            if (!r.has("_upid")) {
                r.addProperty("_upid", server.state().next("record_version"));
            }
        }
        server.route("data/update_data", DataArea::upload);
        server.route("data/get_count", (req, st) -> count(req, st, req.sn(st)));
        server.route("data/get_friend_data_count", (req, st) -> count(req, st, readable(req, st)));
        server.route("data/data_info_v2", (req, st) -> offsetPage(req, st, req.sn(st)));
        server.route("data/friend_data_info_v2", (req, st) -> offsetPage(req, st, readable(req, st)));
        server.route("data/get_user_data_count_v2", (req, st) -> interval(req, st, req.sn(st)));
        server.route("data/get_user_friend_data_count_v2", (req, st) -> interval(req, st, readable(req, st)));
        server.route("data/add_data_time", (req, st) -> minTime(st, req.sn(st)));
        server.route("data/add_data_time_v2", (req, st) -> minTime(st, req.sn(st)));
        server.route("data/friend_add_data_time", (req, st) -> minTime(st, readable(req, st)));
        server.route("data/friend_add_data_time_v2", (req, st) -> minTime(st, readable(req, st)));
        server.route("data/get_target", (req, st) -> target(st, req.sn(st)));
        server.route("data/get_friend_target", (req, st) -> target(st, readable(req, st)));
        server.route("data/update_target", DataArea::updateTarget);
        server.route("data/exchange_data", DataArea::exchange);
        server.route("data/guess_upload", DataArea::guessUpload);
        server.route("data/get_recommend", DataArea::recommend);
        server.route("data/get_guess_config", (req, st) -> {
            JsonElement rules = st.config().get("guess_rules");
            return Reply.ok(rules != null ? rules : new JsonArray());
        });
        // a record's picture (multipart, one file): d.url is its address (served by "picture")
        server.route("data/upload_data_image", (req, st) -> {
            req.sn(st);
            if (req.files().isEmpty()) {
                throw ApiError.param();
            }
            long id = st.next("uploaded_picture");
            st.putFile("picture:" + id, req.files().values().iterator().next().content);
            JsonObject d = new JsonObject();
            d.addProperty("url", req.baseUrl() + "picture?id=" + id);
            return Reply.ok(d);
        });
    }

    /** A guess made before a test (table "guesses"): guess, test, point, time, did, one row a did. */
    static Reply guessUpload(Req req, ServerState st) throws ApiError {
        String sn = req.sn(st);
        String did = req.need("did");
        JsonObject g = new JsonObject();
        g.addProperty("sn", sn);
        g.addProperty("did", did);
        for (String f : new String[]{"guess", "test", "point", "time"}) {
            g.addProperty(f, req.param(f, ""));
        }
        st.delete(GUESSES, "sn", sn, "did", did);
        st.insert(GUESSES, g);
        return Reply.ok(new JsonObject());
    }

    /**
     * cdata.data: the records (ModelData.jsonFormat). Each is stored under the signed-in user by
     * its did (a second upload of a did replaces it) and gets a new _upid. d.state "ok" and
     * d.data [{_id (the app's row id), upid}], as DataModule.uploadDataList reads it.
     */
    static Reply upload(Req req, ServerState st) throws ApiError {
        String sn = req.sn(st);
        JsonElement data = req.cdata().get("data");
        if (data == null || !data.isJsonArray()) {
            throw ApiError.param();
        }
        JsonArray answers = new JsonArray();
        for (JsonElement e : data.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject rec = e.getAsJsonObject().deepCopy();
            String did = ServerState.str(rec, "did");
            if (did.isEmpty()) {
                continue;
            }
            JsonElement localId = rec.remove("_id");
            st.delete(RECORDS, "sn", sn, "did", did);
            rec.addProperty("sn", sn);
            long upid = st.next("record_version");
            rec.addProperty("_upid", upid);
            st.insert(RECORDS, rec);
            JsonObject a = new JsonObject();
            a.add("_id", localId);
            a.addProperty("upid", upid);
            answers.add(a);
        }
        JsonObject d = new JsonObject();
        d.addProperty("state", "ok");
        d.add("data", answers);
        return Reply.ok(d);
    }

    /**
     * cdata.token_from: the temp user's token ("TEMP:" + its sn); cdata.token_to: the token of the
     * account signed in to. The temp user's records move to that account (a did the account has
     * already is replaced), each with a new _upid, so the account's next download finds them.
     */
    static Reply exchange(Req req, ServerState st) throws ApiError {
        String from = ServerState.str(req.cdata(), "token_from");
        String to = st.accountForToken(ServerState.str(req.cdata(), "token_to")).get("sn").getAsString();
        if (!from.startsWith("TEMP:") || from.length() == "TEMP:".length()) {
            throw ApiError.param();
        }
        for (JsonObject rec : st.where(RECORDS, "sn", from.substring("TEMP:".length()))) {
            st.delete(RECORDS, "sn", to, "did", ServerState.str(rec, "did"));
            rec.addProperty("sn", to);
            rec.addProperty("_upid", st.next("record_version"));
        }
        return Reply.ok(new JsonObject());
    }

    /** d.count: records in [start_time, end_time] changed past "version". */
    static Reply count(Req req, ServerState st, String sn) {
        JsonObject d = new JsonObject();
        d.addProperty("count", changed(req, st, sn).size());
        return Reply.ok(d);
    }

    /** d.list: "size" of those records from "offset", in the order they changed. */
    static Reply offsetPage(Req req, ServerState st, String sn) {
        List<JsonObject> rows = changed(req, st, sn);
        int offset = Math.max(0, req.intParam("offset", 0));
        int size = Math.max(1, req.intParam("size", 50));
        JsonArray list = new JsonArray();
        for (int i = offset; i < rows.size() && i < offset + size; i++) {
            list.add(out(rows.get(i)));
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return Reply.ok(d);
    }

    private static List<JsonObject> changed(Req req, ServerState st, String sn) {
        long start = req.longParam("start_time", 0);
        long end = req.longParam("end_time", Long.MAX_VALUE);
        long version = req.longParam("version", 0);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : st.where(RECORDS, "sn", sn)) {
            long t = time(r);
            if (t >= start && t <= end && r.get("_upid").getAsLong() > version) {
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparingLong(r -> r.get("_upid").getAsLong()));
        return rows;
    }

    /**
     * Up to "count" records of [start, end]: option 1 the newest first, going back from end;
     * else the oldest first. d.list and d.stoptime, the time reached (start or end when all came).
     */
    static Reply interval(Req req, ServerState st, String sn) {
        long start = req.longParam("start", 0);
        long end = req.longParam("end", Long.MAX_VALUE);
        int count = Math.max(1, req.intParam("count", 50));
        boolean backwards = req.intParam("option", 0) == 1;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : st.where(RECORDS, "sn", sn)) {
            long t = time(r);
            if (t >= start && t <= end) {
                rows.add(r);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(DataArea::time);
        rows.sort(backwards ? byTime.reversed() : byTime);
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.size() && i < count; i++) {
            list.add(out(rows.get(i)));
        }
        long stop = rows.size() > count ? time(rows.get(count - 1)) : (backwards ? start : end);
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("stoptime", stop);
        return Reply.ok(d);
    }

    /** d.minTime: the time of the user's first record (0 when none). */
    static Reply minTime(ServerState st, String sn) {
        long min = 0;
        for (JsonObject r : liveRecords(st, sn)) {
            if (min == 0 || time(r) < min) {
                min = time(r);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("minTime", min);
        return Reply.ok(d);
    }

    /**
     * d.result: advice (HTML) on the user's newest live record, set against the user's target range
     * (PredataSuggestCallback and TestCompareSuggestCallback read d.result); no record: param_error.
     */
    static Reply recommend(Req req, ServerState st) throws ApiError {
        String sn = req.sn(st);
        JsonObject newest = null;
        for (JsonObject r : liveRecords(st, sn)) {
            if (newest == null || time(r) > time(newest)) {
                newest = r;
            }
        }
        if (newest == null) {
            throw ApiError.param();
        }
        double value = value(newest);
        double[] range = targetRange(st, sn);
        String where = value < range[0] ? "below" : value > range[1] ? "above" : "within";
        JsonObject d = new JsonObject();
        d.addProperty("result", String.format(java.util.Locale.US,
                "Your reading of <b>%.1f mmol/L</b> is %s your target range of %.1f-%.1f mmol/L.",
                value, where, range[0], range[1]));
        return Reply.ok(d);
    }

    /** The user's target as ModelDataSettings.getValuesFromJson reads it (empty when never set). */
    static Reply target(ServerState st, String sn) {
        JsonObject t = st.first(TARGETS, "sn", sn);
        JsonObject d = new JsonObject();
        if (t != null) {
            for (String f : new String[]{"dv", "hbm", "lbm", "ham", "lam", "hn", "ln", "hbd", "lbd", "les", "hes", "um", "mt"}) {
                if (t.has(f)) {
                    d.add(f, t.get(f));
                }
            }
        }
        return Reply.ok(d);
    }

    /** cdata.target (ModelDataSettings.jsonFormat: um, mt, ...). */
    static Reply updateTarget(Req req, ServerState st) throws ApiError {
        String sn = req.sn(st);
        JsonElement sent = req.cdata().get("target");
        if (sent != null && sent.isJsonObject()) {
            JsonObject t = sent.getAsJsonObject().deepCopy();
            t.addProperty("sn", sn);
            st.delete(TARGETS, "sn", sn);
            st.insert(TARGETS, t);
        }
        return Reply.ok(new JsonObject());
    }

    /** The "sn" whose data is asked for: the user's own, or a patient of the signed-in doctor. */
    static String readable(Req req, ServerState st) throws ApiError {
        String me = req.sn(st);
        String sn = req.param("sn", me);
        if (sn.equals(me)) {
            return sn;
        }
        JsonObject r = st.first(DoctorPatientArea.RELATIONS, "doctor", me, "patient", sn);
        if (r == null || DoctorPatientArea.isRequest(r) || "1".equals(ServerState.str(r, "del"))) {
            throw ApiError.param();
        }
        return sn;
    }

    /** A stored record as the app reads it. */
    private static JsonObject out(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("sn");
        o.remove("id");
        return o;
    }

    /** The user's records that are not deleted. */
    static List<JsonObject> liveRecords(ServerState st, String sn) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : st.where(RECORDS, "sn", sn)) {
            if (!deleted(r)) {
                out.add(r);
            }
        }
        return out;
    }

    static boolean deleted(JsonObject r) {
        JsonElement d = r.get("deleted");
        return d != null && !d.isJsonNull() && d.getAsInt() > 0;
    }

    /** The glucose value (data.B.value). */
    static double value(JsonObject r) {
        JsonElement data = r.get("data");
        if (data != null && data.isJsonObject()) {
            JsonElement b = data.getAsJsonObject().get("B");
            if (b != null && b.isJsonObject() && b.getAsJsonObject().has("value")) {
                return b.getAsJsonObject().get("value").getAsDouble();
            }
        }
        return 0;
    }

    static long time(JsonObject r) {
        JsonElement t = r.get("time");
        return t == null || t.isJsonNull() ? 0 : t.getAsLong();
    }

    /** The user's target range {low, high} (table "targets"), else config target_low/target_high. */
    static double[] targetRange(ServerState st, String sn) {
        JsonObject cfg = st.config();
        double low = cfg.has("target_low") ? cfg.get("target_low").getAsDouble() : 4.4;
        double high = cfg.has("target_high") ? cfg.get("target_high").getAsDouble() : 10.0;
        JsonObject t = st.first(TARGETS, "sn", sn);
        if (t != null) {
            double lows = Double.MAX_VALUE;
            double highs = 0;
            for (String f : new String[]{"les", "lbm", "lam", "ln", "lbd"}) {
                if (t.has(f)) {
                    lows = Math.min(lows, t.get(f).getAsDouble());
                }
            }
            for (String f : new String[]{"hes", "hbm", "ham", "hn", "hbd"}) {
                if (t.has(f)) {
                    highs = Math.max(highs, t.get(f).getAsDouble());
                }
            }
            if (lows != Double.MAX_VALUE) {
                low = lows;
            }
            if (highs > 0) {
                high = highs;
            }
        }
        return new double[]{low, high};
    }
}
