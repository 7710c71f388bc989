package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.List;
import java.util.TreeMap;

/**
 * The doctor's account (doctor/account/api/DoctorAccountUrls, and ApiPaths.UPLOAD_QRCODE_CONTENT
 * for the scanner): the doctor's own details (introduction, gesture, bank card, verification form),
 * the income list, the referees offered at registration, the picture uploads of the verification
 * form, the consult price and free times, the attended meetings and the scanned contents.
 * The details live in the account's "doctor" object (the one User_info/get_doctor_auth_info reads).
 */
class DoctorAccountArea implements Area {

    private static final String[] DOCTOR_INFO_FIELDS = {"gesture", "bank", "academic", "introduction", "field",
            "signature"};
    private static final String[] AUTH_FIELDS = {"city", "hospital", "department", "title", "titlePic",
            "certificate", "certificatePic"};

    @Override
    public void register(StubServer server) {
        server.route("User_info/get_doctor_info", (req, st) -> {
            JsonObject a = req.user(st);
            JsonObject doc = doctor(a);
            JsonObject d = new JsonObject();
            for (String f : new String[]{"academic", "introduction", "field", "signature", "code"}) {
                d.addProperty(f, ServerState.str(doc, f));
            }
            d.addProperty("sn", ServerState.str(a, "sn"));
            return Reply.ok(d);
        });
        // gesture, bank card and introduction: each request sends the fields it changes
        server.route("User_info/update_doctor_info", (req, st) -> {
            JsonObject a = req.user(st);
            JsonObject doc = doctor(a);
            for (String f : DOCTOR_INFO_FIELDS) {
                String v = req.param(f);
                if (v != null) {
                    doc.addProperty(f, v.trim());
                }
            }
            if (req.param("signature") != null) {
                a.addProperty("signature", req.param("signature").trim());
            }
            return Reply.ok(code(doc));
        });
        // the verification form; a changed form waits for the check again
        server.route("User_info/update_doctor_auth_info", (req, st) -> {
            JsonObject a = req.user(st);
            JsonObject doc = doctor(a);
            String name = req.param("name");
            if (name != null && !name.isEmpty()) {
                a.addProperty("name", name);
            }
            for (String f : AUTH_FIELDS) {
                String v = req.param(f);
                if (v != null && !v.isEmpty()) {
                    doc.addProperty(f, v);
                }
            }
            doc.addProperty("confirmation", "0");
            return Reply.ok(code(doc));
        });
        server.route("User_info/get_doctor_moneylist", (req, st) -> Reply.ok(incomes(st, req.sn(st))));
        // the doctors a new doctor can name as referee
        server.route("doctor-controller/get_referee_list", (req, st) -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : st.where("accounts", "identity", "doc")) {
                JsonObject p = new JsonObject();
                p.addProperty("rid", ServerState.str(a, "sn"));
                p.addProperty("name", ServerState.str(a, "name"));
                list.add(p);
            }
            return Reply.ok(list);
        });
        // a picture of the verification form (multipart): d is its address
        server.route("ask_doctor/upload_qusetion_img", (req, st) -> {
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
        server.route("picture", (req, st) -> {
            byte[] p = st.file("picture:" + req.need("id"));
            if (p == null) {
                throw new ApiError(-404, "not_found");
            }
            return Reply.file(p, "image/jpeg");
        });
        server.route("index.php?c=doctorController&m=setDocTelPrice", (req, st) -> {
            doctor(req.user(st)).addProperty("tel_price", req.need("price"));
            return old(200, null, null);
        });
        // free times of the picture (class 1) or hospital (class 2) consults: mon ... sun, each an array
        server.route("index.php?c=doctorController&m=setMyFreeTime", (req, st) -> {
            String sn = req.sn(st);
            String cls = req.need("class");
            JsonElement data = JsonParser.parseString(req.need("data"));
            if (!data.isJsonObject()) {
                throw ApiError.param();
            }
            st.delete("doctor_free_times", "sn", sn, "class", cls);
            JsonObject row = new JsonObject();
            row.addProperty("sn", sn);
            row.addProperty("class", cls);
            row.add("data", data);
            st.insert("doctor_free_times", row);
            return old(200, null, null);
        });
        server.route("index.php?c=doctorController&m=getMyFreeTime", (req, st) -> {
            JsonObject row = st.first("doctor_free_times", "sn", req.sn(st), "class", req.need("class"));
            JsonObject data = new JsonObject();
            for (String day : new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"}) {
                JsonElement v = row == null ? null : row.getAsJsonObject("data").get(day);
                data.add(day, v != null && v.isJsonArray() ? v : new JsonArray());
            }
            return old(200, "data", data);
        });
        // the meetings the doctor attended (table attended_meetings: sn plus the meeting's fields), by pages
        server.route("index.php?c=doctorController&m=getMyAttended", (req, st) -> {
            List<JsonObject> rows = st.where("attended_meetings", "sn", req.sn(st));
            int num = Math.max(1, req.intParam("num", 10));
            int from = (Math.max(1, req.intParam("page", 1)) - 1) * num;
            JsonObject body = new JsonObject();
            body.addProperty("status", 200);
            if (from >= rows.size()) {
                body.addProperty("list", "[]");
                return Reply.raw(body);
            }
            JsonArray page = new JsonArray();
            for (JsonObject m : rows.subList(from, Math.min(rows.size(), from + num))) {
                JsonObject copy = m.deepCopy();
                copy.remove("sn");
                page.add(copy);
            }
            JsonObject list = new JsonObject();
            list.add("list", page);
            list.add("carousel", new JsonArray());
            list.addProperty("flag", 0);
            list.addProperty("maxVersion", "0");
            body.add("list", list);
            return Reply.raw(body);
        });
        // a scanned code that is no address of this server: kept, and handed back as an action
        // (ActionJumper) that opens it as a web page
        server.route("short_url/upload_qrcode_content", (req, st) -> {
            String content = req.need("content");
            JsonObject row = new JsonObject();
            row.addProperty("content", content);
            row.addProperty("token", req.param("token", ""));
            st.insert("scanned_contents", row);
            return Reply.ok(new JsonPrimitive("URL:" + content));
        });
    }

    /** The account's "doctor" object, made when missing. */
    static JsonObject doctor(JsonObject account) {
        JsonElement doc = account.get("doctor");
        if (doc == null || !doc.isJsonObject()) {
            doc = new JsonObject();
            account.add("doctor", doc);
        }
        return doc.getAsJsonObject();
    }

    private static JsonObject code(JsonObject doc) {
        JsonObject d = new JsonObject();
        d.addProperty("code", ServerState.str(doc, "code"));
        return d;
    }

    /** An answer of the old index.php paths: {"state": .., "status": .., key: value}. */
    private static Reply old(int state, String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("status", state);
        if (key != null) {
            o.add(key, value);
        }
        return Reply.raw(o);
    }

    /**
     * From the table doctor_incomes (sn, date "yyyy-MM-dd", amount): today's, this month's and the
     * total income, the sums by month ("yyyy-MM") and, as JSON text, by week (key: the week's Sunday).
     */
    static JsonObject incomes(ServerState st, String sn) {
        LocalDate today = LocalDate.now();
        String month = today.toString().substring(0, 7);
        double day = 0;
        double tomonth = 0;
        double total = 0;
        TreeMap<String, Double> months = new TreeMap<String, Double>();
        TreeMap<String, Double> weeks = new TreeMap<String, Double>();
        for (JsonObject r : st.where("doctor_incomes", "sn", sn)) {
            LocalDate date = LocalDate.parse(ServerState.str(r, "date"));
            double amount = r.get("amount").getAsDouble();
            total += amount;
            if (date.equals(today)) {
                day += amount;
            }
            if (date.toString().startsWith(month)) {
                tomonth += amount;
            }
            months.merge(date.toString().substring(0, 7), amount, Double::sum);
            weeks.merge(date.minusDays(date.getDayOfWeek().getValue() % 7).toString(), amount, Double::sum);
        }
        JsonObject d = new JsonObject();
        d.addProperty("today", day);
        d.addProperty("tomonth", tomonth);
        d.addProperty("total", total);
        JsonObject byMonth = new JsonObject();
        months.forEach(byMonth::addProperty);
        d.add("month", byMonth);
        JsonObject byWeek = new JsonObject();
        weeks.forEach(byWeek::addProperty);
        d.addProperty("week", byWeek.toString());
        return d;
    }
}
