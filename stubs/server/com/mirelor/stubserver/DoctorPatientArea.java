package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The doctor's patients (MessageApiUrls Doc_patient_relation/*, Friend_relation/solve_request,
 * PatientUrls). Table "relations": doctor, patient (sns), request (0: a patient of the doctor,
 * 1: the patient's request waiting), care ("1"/"0"), remarks, extra, del (1: ended), version (a
 * counter raised on every change, so the app fetches only what changed since its highest version).
 */
class DoctorPatientArea implements Area {
    static final String RELATIONS = "relations";

    @Override
    public void register(StubServer server) {
        for (JsonObject r : server.state().where(RELATIONS)) {
            if (!r.has("version")) {
                bump(server.state(), r);
            }
        }
        server.route("Doc_patient_relation/get_changed_count", DoctorPatientArea::changedCount);
        server.route("Doc_patient_relation/get_patient_list", (req, st) -> Reply.ok(page(req, st, false)));
        server.route("Doc_patient_relation/get_patient_request_list", (req, st) -> Reply.ok(page(req, st, true)));
        server.route("Friend_relation/solve_request", DoctorPatientArea::solveRequest);
        server.route("Friend_relation/add_request", DoctorPatientArea::addRequest);
        server.route("Doc_patient_relation/disagree_patient", (req, st) -> {
            JsonObject r = relation(req, st, req.need("fusn"));
            r.addProperty("del", 1);
            bump(st, r);
            return Reply.ok(new JsonObject());
        });
        server.route("doc_patient_relation/add_doc_patient_relation", DoctorPatientArea::addRelation);
        server.route("Doc_patient_relation/set_remarks", (req, st) -> {
            JsonObject r = relation(req, st, req.need("fusn"));
            r.addProperty("remarks", req.param("value", ""));
            bump(st, r);
            return Reply.ok(new JsonObject());
        });
        server.route("Doc_patient_relation/set_care", (req, st) -> {
            JsonObject r = relation(req, st, req.need("fusn"));
            // the app sends 1 to start caring and 2 to stop
            r.addProperty("care", "1".equals(req.need("care")) ? "1" : "0");
            bump(st, r);
            return Reply.ok(new JsonObject());
        });
        server.route("Doc_patient_relation/search_patient", DoctorPatientArea::search);
        server.route("Doc_patient_relation/get_patient_near_data", DoctorPatientArea::nearData);
        // a patient's question (16006) on the old index.php base: tables "questions" and
        // "question_comments" (class "1" a user's comment, else a doctor's answer); {"state": 200, ..}
        server.route("index.php?c=askDoctor&m=questionDetail", (req, st) -> {
            req.sn(st);
            JsonObject q = st.first("questions", "id", req.need("qid"));
            if (q == null) {
                throw ApiError.param();
            }
            JsonObject list = new JsonObject();
            for (String f : new String[]{"sn", "subject", "content", "pic"}) {
                list.addProperty(f, ServerState.str(q, f));
            }
            list.addProperty("pdate", q.get("pdate").getAsLong());
            list.addProperty("isInvisible", q.get("invisible").getAsInt());
            list.addProperty("user", "1".equals(ServerState.str(q, "invisible")) ? ""
                    : ServerState.str(st.account(ServerState.str(q, "sn")), "name"));
            List<JsonObject> answers = answers(st, ServerState.str(q, "id"));
            list.addProperty("commentNum", st.where("question_comments", "qid", ServerState.str(q, "id")).size() - answers.size());
            list.addProperty("docRNum", answers.size());
            list.add("docReply", answerPage(st, answers, 1, req.intParam("per", 10)));
            return old("list", list);
        });
        server.route("index.php?c=askDoctor&m=getCommentsList", (req, st) -> {
            req.sn(st);
            return old("data", answerPage(st, answers(st, req.need("qid")), req.intParam("page", 1), req.intParam("per", 10)));
        });
        server.route("index.php?c=askDoctor&m=addComments", (req, st) -> {
            String me = req.sn(st);
            String content = req.param("content", "").trim();
            if (st.first("questions", "id", req.need("qaid")) == null || content.isEmpty()) {
                JsonObject err = new JsonObject();
                err.addProperty("state", "err");
                err.addProperty("info", "empty reply");
                return Reply.raw(err);
            }
            JsonObject c = new JsonObject();
            c.addProperty("qid", req.need("qaid"));
            c.addProperty("user_sn", me);
            c.addProperty("content", content);
            c.addProperty("class", req.param("class", "0"));
            c.addProperty("to_sn", req.param("to", ""));
            c.addProperty("toact", req.param("toact", "1"));
            c.addProperty("pic", req.param("pic", "[]"));
            c.addProperty("pdate", System.currentTimeMillis() / 1000);
            st.insert("question_comments", c);
            return old(null, null);
        });
    }

    /** The doctors' answers to the question qid, oldest first. */
    static List<JsonObject> answers(ServerState st, String qid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : st.where("question_comments", "qid", qid)) {
            if (!"1".equals(ServerState.str(c, "class"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** One page (from 1) of answers as the app's DoctorRelyItem: user_sn, user, content, pic, pdate. */
    static JsonArray answerPage(ServerState st, List<JsonObject> all, int page, int per) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * per); i < all.size() && i < page * per; i++) {
            JsonObject c = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("user_sn", ServerState.str(c, "user_sn"));
            o.addProperty("user", ServerState.str(st.account(ServerState.str(c, "user_sn")), "name"));
            o.addProperty("content", ServerState.str(c, "content"));
            o.addProperty("pic", ServerState.str(c, "pic"));
            o.addProperty("pdate", c.get("pdate").getAsLong());
            out.add(o);
        }
        return out;
    }

    /** An answer of the old index.php paths: {"state": 200, key: value}. */
    static Reply old(String key, com.google.gson.JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("state", 200);
        if (key != null) {
            o.add(key, value);
        }
        return Reply.raw(o);
    }

    /** d.more_request / d.more_friend: changes past the app's request_version / version. */
    static Reply changedCount(Req req, ServerState st) throws ApiError {
        String doc = req.sn(st);
        int version = req.intParam("version", 0);
        int requestVersion = req.intParam("request_version", 0);
        int moreRequest = 0;
        int moreFriend = 0;
        for (JsonObject r : st.where(RELATIONS, "doctor", doc)) {
            int v = r.get("version").getAsInt();
            if (isRequest(r)) {
                if (v > requestVersion) {
                    moreRequest++;
                }
            } else if (v > version) {
                moreFriend++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("more_request", moreRequest);
        d.addProperty("more_friend", moreFriend);
        return Reply.ok(d);
    }

    /** One page (page from 0, page_size) of the relations changed past "version", oldest change first. */
    static JsonArray page(Req req, ServerState st, boolean requests) throws ApiError {
        String doc = req.sn(st);
        int version = req.intParam("version", 0);
        int size = Math.max(1, req.intParam("page_size", 50));
        int page = Math.max(0, req.intParam("page", 0));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : st.where(RELATIONS, "doctor", doc)) {
            if (isRequest(r) == requests && r.get("version").getAsInt() > version) {
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparingInt(r -> r.get("version").getAsInt()));
        JsonArray out = new JsonArray();
        for (int i = page * size; i < rows.size() && i < (page + 1) * size; i++) {
            out.add(patientJson(st, rows.get(i)));
        }
        return out;
    }

    /** A relation as ModelPatient.getValuesFromJson reads it. */
    static JsonObject patientJson(ServerState st, JsonObject r) {
        JsonObject p = st.account(ServerState.str(r, "patient"));
        JsonObject o = new JsonObject();
        o.addProperty("sn", ServerState.str(r, "patient"));
        o.addProperty("name", p == null ? "" : displayName(p));
        o.addProperty("mobile", ServerState.str(p, "mobile"));
        o.addProperty("remarks", ServerState.str(r, "remarks"));
        o.addProperty("amICare", "1".equals(ServerState.str(r, "care")) ? "1" : "0");
        o.addProperty("version", r.get("version").getAsInt());
        o.addProperty("request", isRequest(r) ? 1 : 0);
        o.addProperty("del", "1".equals(ServerState.str(r, "del")) ? 1 : 0);
        o.addProperty("extra", ServerState.str(r, "extra"));
        return o;
    }

    /** Accept (request 1) or refuse (request 2) a patient's request; d.ver is the new version. */
    static Reply solveRequest(Req req, ServerState st) throws ApiError {
        JsonObject r = relation(req, st, req.need("fusn"));
        int answer = req.intParam("request", 0);
        if (answer == 1) {
            if (!isRequest(r)) {
                throw new ApiError(-1108, "already_patient");
            }
            r.addProperty("request", 0);
        } else if (answer == 2) {
            r.addProperty("del", 1);
        } else {
            throw ApiError.param();
        }
        JsonObject d = new JsonObject();
        d.addProperty("ver", bump(st, r));
        return Reply.ok(d);
    }

    /**
     * The signed-in doctor adds the user f_sn as a patient (RankingUser's "add patient"): the
     * user becomes the doctor's patient at once; a waiting request of that user is taken as
     * accepted.
     */
    static Reply addRelation(Req req, ServerState st) throws ApiError {
        String doc = req.sn(st);
        String patient = req.need("f_sn");
        JsonObject p = st.account(patient);
        if (!"doc".equals(ServerState.str(st.account(doc), "identity"))
                || p == null || "doc".equals(ServerState.str(p, "identity"))) {
            throw ApiError.param();
        }
        JsonObject r = st.first(RELATIONS, "doctor", doc, "patient", patient);
        if (r != null && !isRequest(r) && !"1".equals(ServerState.str(r, "del"))) {
            throw new ApiError(-1108, "already_patient");
        }
        if (r == null) {
            r = new JsonObject();
            r.addProperty("doctor", doc);
            r.addProperty("patient", patient);
            r.addProperty("remarks", "");
            st.insert(RELATIONS, r);
        }
        r.addProperty("request", 0);
        r.addProperty("del", 0);
        r.addProperty("care", "0");
        bump(st, r);
        return Reply.ok(new JsonObject());
    }

    /** The doctor asks the patient fusn (mysn: the doctor) to become his patient, with a note. */
    static Reply addRequest(Req req, ServerState st) throws ApiError {
        String doc = req.sn(st);
        String patient = req.need("fusn");
        if (st.account(patient) == null) {
            throw ApiError.param();
        }
        JsonObject row = new JsonObject();
        row.addProperty("from", doc);
        row.addProperty("to", patient);
        row.addProperty("extra", req.param("extra", ""));
        st.insert("friend_requests", row);
        return Reply.ok(new JsonObject(), "Request sent.");
    }

    /** key_value in a patient's name, user name, mobile or sn; d: [{sn, user, is, ismy}]. */
    static Reply search(Req req, ServerState st) throws ApiError {
        String doc = req.sn(st);
        String key = req.param("key_value", "").toLowerCase(Locale.ROOT);
        int size = Math.max(1, req.intParam("page_size", 20));
        int page = Math.max(0, req.intParam("page", 0));
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject a : st.where("accounts")) {
            if ("doc".equals(ServerState.str(a, "identity")) || key.isEmpty()) {
                continue;
            }
            for (String f : new String[]{"name", "user", "mobile", "sn"}) {
                if (ServerState.str(a, f).toLowerCase(Locale.ROOT).contains(key)) {
                    hits.add(a);
                    break;
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int i = page * size; i < hits.size() && i < (page + 1) * size; i++) {
            JsonObject a = hits.get(i);
            String sn = ServerState.str(a, "sn");
            JsonObject r = st.first(RELATIONS, "doctor", doc, "patient", sn);
            boolean mine = r != null && !isRequest(r) && !"1".equals(ServerState.str(r, "del"));
            JsonObject o = new JsonObject();
            o.addProperty("sn", sn);
            o.addProperty("user", displayName(a));
            o.addProperty("is", mine ? 1 : 0);
            o.addProperty("ismy", mine ? 1 : 0);
            out.add(o);
        }
        return Reply.ok(out);
    }

    /**
     * For each patient of the doctor: num (how many glucose records), data.blood (the latest
     * value), data.normal/hig/low (how many records are in, above, below the target range).
     */
    static Reply nearData(Req req, ServerState st) throws ApiError {
        String doc = req.sn(st);
        JsonArray out = new JsonArray();
        for (JsonObject r : st.where(RELATIONS, "doctor", doc)) {
            if (isRequest(r) || "1".equals(ServerState.str(r, "del"))) {
                continue;
            }
            String sn = ServerState.str(r, "patient");
            List<JsonObject> records = DataArea.liveRecords(st, sn);
            double[] range = DataArea.targetRange(st, sn);
            int normal = 0;
            int hig = 0;
            int low = 0;
            JsonObject latest = null;
            for (JsonObject rec : records) {
                double v = DataArea.value(rec);
                if (v > range[1]) {
                    hig++;
                } else if (v < range[0]) {
                    low++;
                } else {
                    normal++;
                }
                if (latest == null || DataArea.time(rec) > DataArea.time(latest)) {
                    latest = rec;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("blood", latest == null ? "" : String.valueOf(DataArea.value(latest)));
            data.addProperty("normal", normal);
            data.addProperty("hig", hig);
            data.addProperty("low", low);
            JsonObject o = new JsonObject();
            o.addProperty("sn", sn);
            o.addProperty("num", records.size());
            o.add("data", data);
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** The signed-in doctor's relation with the patient sn. */
    static JsonObject relation(Req req, ServerState st, String patient) throws ApiError {
        JsonObject r = st.first(RELATIONS, "doctor", req.sn(st), "patient", patient);
        if (r == null) {
            throw ApiError.param();
        }
        return r;
    }

    static boolean isRequest(JsonObject r) {
        return r.has("request") && r.get("request").getAsInt() > 0;
    }

    /** Gives the relation the next version; returns it. */
    static int bump(ServerState st, JsonObject r) {
        int v = (int) st.next("relation_version");
        r.addProperty("version", v);
        return v;
    }

    static String displayName(JsonObject a) {
        String n = ServerState.str(a, "name");
        return n.isEmpty() ? ServerState.str(a, "user") : n;
    }
}
