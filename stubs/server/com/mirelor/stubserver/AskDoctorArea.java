/*
 * Wires ask-a-doctor paths to handlers that read request fields through Req, read and change rows
 * in ServerState tables, and answer with Reply.ok around a JSON object. Doctor rows are shaped by
 * doctor and doctorField, so the list, detail and card paths show the same doctor fields. A
 * question's comments go through comments, which splits users' comments from doctors' answers, and
 * then page, which slices and shapes them. questionList filters, sorts and pages questions.
 * Unknown ids, blank content and deletions by someone other than the owner end in ApiError.param.
 */
package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Ask-a-doctor paths (askdoctor/main/AskDoctorUrls, cdata-signed) and the user card
 * (rankinglist RankingUrls.RANKING_USER). Doctors are the accounts with identity "doc"; a doctor's
 * extra fields (hospital, title, department, skill, bak) come from the account's "doctor" object
 * or the account row; questions and their comments are tables "questions" and
 * "question_comments"; free
 * consultation times from table "free_times" (docid, class, mon..sun as JSON array strings);
 * the step device's voice switch; the user card: name, whether the asking doctor has the user as
 * patient, and the user's profile fields (table "profiles"); the ask-doctor ad (table "askdoctor_ads").
 */
class AskDoctorArea implements Area {

    @Override
    public void register(StubServer server) {
        // Both list paths share one handler, so each gives every doctor account; nothing here ties
        // a doctor to the caller.
        server.route("ask_doctor/get_mirelor_doc_list", AskDoctorArea::doctorList);
        server.route("ask_doctor/get_bind_doc_list", AskDoctorArea::doctorList);
        server.route("ask_doctor/get_doctor_detail", (req, st) -> {
            req.sn(st);
            JsonObject doc = st.account(req.need("docid"));
            if (doc == null) {
                throw ApiError.param();
            }
            JsonObject data = doctor(doc);
            data.addProperty("docSkill", doctorField(doc, "skill"));
            data.addProperty("docBak", doctorField(doc, "bak"));
            // docFans counts every relation row naming this doctor, whatever its request or del
            // fields hold, unlike the user card below, which checks both.
            data.addProperty("docFans", st.where(DoctorPatientArea.RELATIONS, "doctor", ServerState.str(doc, "sn")).size());
            JsonObject d = new JsonObject();
            d.add("data", data);
            return Reply.ok(d);
        });
        server.route("ask_doctor/get_free_time", (req, st) -> {
            // class defaults to "1"; with no row, or an empty day, that day is sent as the JSON
            // text "[]", so all seven day keys are always present.
            JsonObject row = st.first("free_times", "docid", req.need("docid"), "class", req.param("class", "1"));
            JsonObject data = new JsonObject();
            for (String day : new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"}) {
                data.addProperty(day, row == null || ServerState.str(row, day).isEmpty() ? "[]" : ServerState.str(row, day));
            }
            JsonObject d = new JsonObject();
            d.add("data", data);
            return Reply.ok(d);
        });
        // questions (table "questions") and their comments (table "question_comments", class "1" a
        // user's comment, else a doctor's answer or a reply under the answers)
        server.route("ask_doctor/get_question_list", (req, st) -> questionList(req, st, null));
        // A keyword is required here; get_question_list passes null, which turns the text filter
        // off.
        server.route("ask_doctor/search_question_list", (req, st) -> questionList(req, st, req.need("keyword")));
        server.route("ask_doctor/ask_doctor_question", (req, st) -> {
            JsonObject q = new JsonObject();
            q.addProperty("sn", req.sn(st));
            q.addProperty("subject", req.need("subject"));
            q.addProperty("content", req.param("content", ""));
            q.addProperty("invisible", req.param("invisible", "0"));
            q.addProperty("docId", req.param("docId", ""));
            q.addProperty("pic", req.param("pic", "[]"));
            // pdate is in seconds since the epoch, as is every pdate this file writes.
            q.addProperty("pdate", System.currentTimeMillis() / 1000);
            q.addProperty("readNum", 0);
            q.addProperty("isTop", 0);
            st.insert("questions", q);
            JsonObject d = new JsonObject();
            // qaid is read from q after insert, so this relies on insert putting the new row's id
            // into the same object.
            d.addProperty("qaid", q.get("id").getAsLong());
            return Reply.ok(d);
        });
        server.route("ask_doctor/question_detail", (req, st) -> {
            req.sn(st);
            // The id is taken from qaid, or from qid when qaid is missing; question turns a
            // missing or unknown id into ApiError.param.
            JsonObject q = question(st, req.param("qaid", req.param("qid")));
            // Each detail request adds one to readNum on the object st.first returned, before the
            // answer is built.
            q.addProperty("readNum", q.get("readNum").getAsInt() + 1);
            String qid = ServerState.str(q, "id");
            JsonObject d = new JsonObject();
            d.addProperty("subject", ServerState.str(q, "subject"));
            d.addProperty("content", ServerState.str(q, "content"));
            d.addProperty("pic", ServerState.str(q, "pic"));
            d.addProperty("pdate", q.get("pdate").getAsLong());
            d.addProperty("sn", ServerState.str(q, "sn"));
            d.addProperty("isInvisible", q.get("invisible").getAsInt());
            // For an invisible question ("1") the user name is empty, though sn is still sent.
            d.addProperty("user", "1".equals(ServerState.str(q, "invisible")) ? "" : name(st, ServerState.str(q, "sn")));
            d.addProperty("commentNum", comments(st, qid, true).size());
            d.addProperty("docRNum", comments(st, qid, false).size());
            // docReply is one page of doctors' answers, using the request's page and per (15 by
            // default), while docRNum counts all of them.
            d.add("docReply", page(comments(st, qid, false), req, st));
            return Reply.ok(d);
        });
        server.route("ask_doctor/get_comments_list", (req, st) -> {
            req.sn(st);
            String qid = ServerState.str(question(st, req.need("qid")), "id");
            // class "1", the default, pages users' comments; any other value pages doctors'
            // answers and the replies under them.
            List<JsonObject> all = comments(st, qid, "1".equals(req.param("class", "1")));
            JsonArray data = page(all, req, st);
            JsonObject d = new JsonObject();
            d.add("data", data);
            d.addProperty("num", all.size());
            // more uses the raw page and per: with 20 comments, page 1 and per 15, 20 > 15 gives
            // 1; page 2 gives 20 > 30, so 0.
            d.addProperty("more", all.size() > req.intParam("page", 1) * req.intParam("per", 15) ? 1 : 0);
            return Reply.ok(d);
        });
        server.route("ask_doctor/add_comments", (req, st) -> {
            String me = req.sn(st);
            JsonObject q = question(st, req.need("qaid"));
            // Content is trimmed first, so content made only of spaces is rejected.
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                throw ApiError.param();
            }
            JsonObject c = new JsonObject();
            c.addProperty("qid", ServerState.str(q, "id"));
            c.addProperty("user_sn", me);
            c.addProperty("content", content);
            // class, to and toact are stored as sent; to becomes to_sn, whose account name page
            // later sends as to_user.
            c.addProperty("class", req.param("class", "1"));
            c.addProperty("to_sn", req.param("to", ""));
            c.addProperty("toact", req.param("toact", "1"));
            c.addProperty("pic", req.param("pic", "[]"));
            c.addProperty("pdate", System.currentTimeMillis() / 1000);
            st.insert("question_comments", c);
            return Reply.ok(new JsonObject());
        });
        server.route("ask_doctor/del_question", (req, st) -> {
            String me = req.sn(st);
            JsonObject q = question(st, req.need("qaid"));
            // Only the question's author may delete it; its comments are removed first, then the
            // question row, both matched by the question's id.
            if (!me.equals(ServerState.str(q, "sn"))) {
                throw ApiError.param();
            }
            st.delete("question_comments", "qid", ServerState.str(q, "id"));
            st.delete("questions", "id", ServerState.str(q, "id"));
            return Reply.ok(new JsonObject());
        });
        server.route("ask_doctor/del_my_comment", (req, st) -> {
            String me = req.sn(st);
            // Matching on both id and user_sn means a user can delete only their own comment; a
            // count of 0 means no such comment of theirs exists.
            if (st.delete("question_comments", "id", req.need("reid"), "user_sn", me) == 0) {
                throw ApiError.param();
            }
            return Reply.ok(new JsonObject());
        });
        // the step device's voice switch (xing XingApiUrls): d.voice 1/0, kept on the account
        server.route("xing/get_voice", (req, st) -> {
            JsonObject d = new JsonObject();
            // An account that never set the switch reads as 0.
            d.addProperty("voice", req.user(st).has("voice") ? req.user(st).get("voice").getAsInt() : 0);
            return Reply.ok(d);
        });
        server.route("xing/change_voice", (req, st) -> {
            // Any value other than "1" stores 0.
            req.user(st).addProperty("voice", "1".equals(req.need("voice")) ? 1 : 0);
            return Reply.ok(new JsonObject());
        });
        // RankingUser: d = the user's card (ModelFriend.getDetailsValuesFromJson keys)
        server.route("User_info/get_friend_info", (req, st) -> {
            String me = req.sn(st);
            JsonObject a = st.account(req.need("sn"));
            if (a == null) {
                throw ApiError.param();
            }
            JsonObject d = new JsonObject();
            d.addProperty("name", ServerState.str(a, "name"));
            // The flags come from a relation where the caller is the doctor and the card's user
            // the patient; it counts only when request is "0" and del is not "1", and is_friend
            // repeats is_patient.
            JsonObject r = st.first(DoctorPatientArea.RELATIONS, "doctor", me, "patient", ServerState.str(a, "sn"));
            boolean patient = r != null && "0".equals(ServerState.str(r, "request")) && !"1".equals(ServerState.str(r, "del"));
            d.addProperty("is_patient", patient ? 1 : 0);
            d.addProperty("is_friend", patient ? 1 : 0);
            JsonObject profile = st.first("profiles", "sn", ServerState.str(a, "sn")); // the user's own profile (UserArea)
            for (String field : new String[]{"gender", "birth", "height", "weight", "diabetes", "diagnosis",
                    "complication", "signature", "sports", "method", "hospital"}) {
                // Only fields the profile holds are copied, as their stored JSON values; missing
                // ones are left out rather than sent empty.
                if (profile != null && profile.has(field)) {
                    d.add(field, profile.get(field));
                }
            }
            d.add("pic", new JsonArray());
            return Reply.ok(d);
        });
        // the ask-doctor ad of the home card (main MainActivity, DataUrls.GUESS_AD_URL), no sign-in
        // needed: d.pic, the image of the last row of table "askdoctor_ads"; d = {} when there is none
        server.route("notice/get_askdoctor_ad", (req, st) -> {
            List<JsonObject> ads = st.where("askdoctor_ads");
            JsonObject d = new JsonObject();
            if (!ads.isEmpty()) {
                // With several ads, the last row of the table is the one shown.
                d.addProperty("pic", ServerState.str(ads.get(ads.size() - 1), "pic"));
            }
            return Reply.ok(d);
        });
    }

    /**
     * docId and docSn both carry the account's sn, and depart and docDepart both carry the
     * department, so either key the app reads finds the value.
     */
    private static JsonObject doctor(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("docId", ServerState.str(a, "sn"));
        o.addProperty("docSn", ServerState.str(a, "sn"));
        o.addProperty("docName", ServerState.str(a, "name"));
        o.addProperty("docHos", doctorField(a, "hospital"));
        o.addProperty("docTitle", doctorField(a, "title"));
        o.addProperty("depart", doctorField(a, "department"));
        o.addProperty("docDepart", doctorField(a, "department"));
        return o;
    }

    /** A doctor's field from the account's "doctor" object (its certification data), else from the account. */
    private static String doctorField(JsonObject a, String field) {
        // A missing or non-object "doctor" gives null here; the fallback then relies on
        // ServerState.str answering an empty string for a null object, so the account's own field
        // is used.
        JsonObject doc = a.has("doctor") && a.get("doctor").isJsonObject() ? a.getAsJsonObject("doctor") : null;
        String v = ServerState.str(doc, field);
        return v.isEmpty() ? ServerState.str(a, field) : v;
    }

    private static JsonObject question(ServerState st, String id) throws ApiError {
        // A null id (neither qaid nor qid sent) and an unknown id both end in ApiError.param.
        JsonObject q = id == null ? null : st.first("questions", "id", id);
        if (q == null) {
            throw ApiError.param();
        }
        return q;
    }

    private static String name(ServerState st, String sn) {
        // page also calls this with an empty to_sn, for comments addressed to no one.
        return ServerState.str(st.account(sn), "name");
    }

    /** A question's user comments (users) or its doctors' answers and the replies under them, oldest first. */
    private static List<JsonObject> comments(ServerState st, String qid, boolean users) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : st.where("question_comments", "qid", qid)) {
            // class "1" is a user's comment; any other class, or none, falls on the doctors' side.
            // Rows keep the table's order, which page's slice depends on.
            if ("1".equals(ServerState.str(c, "class")) == users) {
                out.add(c);
            }
        }
        return out;
    }

    /** page (from 1) and per of the comments, as UserCommentItem rows. */
    private static JsonArray page(List<JsonObject> all, Req req, ServerState st) {
        // page and per below 1 are raised to 1; page 2 with per 15 covers indices 15 to 29, and a
        // page past the end gives an empty array.
        int page = Math.max(1, req.intParam("page", 1));
        int per = Math.max(1, req.intParam("per", 15));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * per; i < all.size() && i < page * per; i++) {
            JsonObject c = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", ServerState.str(c, "id"));
            o.addProperty("user_sn", ServerState.str(c, "user_sn"));
            o.addProperty("user", name(st, ServerState.str(c, "user_sn")));
            o.addProperty("content", ServerState.str(c, "content"));
            o.addProperty("pic", ServerState.str(c, "pic"));
            // pdate and toact are read as numbers; add_comments stores toact as text such as "1",
            // which the number read accepts.
            o.addProperty("pdate", c.get("pdate").getAsLong());
            o.addProperty("toact", c.get("toact").getAsInt());
            o.addProperty("to_sn", ServerState.str(c, "to_sn"));
            o.addProperty("to_user", name(st, ServerState.str(c, "to_sn")));
            out.add(o);
        }
        return out;
    }

    /**
     * page (from 1) of 15 questions, newest first: type 0 all, 1 mine, 2 those I commented; with a
     * keyword, those whose subject or content holds it. d {list, more, last, myQuestionLT, myCommentLT}.
     */
    static Reply questionList(Req req, ServerState st, String keyword) throws ApiError {
        String me = req.sn(st);
        // type 0, the default, keeps every question; per is fixed at 15, whatever the request
        // sends.
        int type = req.intParam("type", 0);
        int page = Math.max(1, req.intParam("page", 1));
        int per = 15;
        List<JsonObject> hits = new ArrayList<JsonObject>();
        for (JsonObject q : st.where("questions")) {
            String id = ServerState.str(q, "id");
            // && binds tighter than ||, so each line is one reason to skip: not mine for type 1,
            // no comment of mine for type 2, or the keyword missing, case-insensitively, from
            // subject and content joined by a space.
            if (type == 1 && !me.equals(ServerState.str(q, "sn"))
                    || type == 2 && st.first("question_comments", "qid", id, "user_sn", me) == null
                    || keyword != null && !(ServerState.str(q, "subject") + " " + ServerState.str(q, "content"))
                    .toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                continue;
            }
            hits.add(q);
        }
        // Newest pdate first; List.sort is stable, so questions with the same pdate keep their
        // table order.
        hits.sort((a, b) -> Long.compare(b.get("pdate").getAsLong(), a.get("pdate").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * per; i < hits.size() && i < page * per; i++) {
            JsonObject q = hits.get(i);
            String content = ServerState.str(q, "content");
            JsonObject o = new JsonObject();
            o.addProperty("id", q.get("id").getAsLong());
            o.addProperty("sn", ServerState.str(q, "sn"));
            o.addProperty("readNum", q.get("readNum").getAsInt());
            o.addProperty("isTop", q.get("isTop").getAsInt());
            o.addProperty("subject", ServerState.str(q, "subject"));
            o.addProperty("pic", ServerState.str(q, "pic"));
            o.addProperty("pdate", q.get("pdate").getAsLong());
            o.addProperty("comments", comments(st, ServerState.str(q, "id"), true).size());
            // brief is content cut to its first 60 characters; a 100-character content becomes its
            // first 60.
            o.addProperty("brief", content.length() > 60 ? content.substring(0, 60) : content);
            o.addProperty("userName", "1".equals(ServerState.str(q, "invisible")) ? "" : name(st, ServerState.str(q, "sn")));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("more", hits.size() > page * per ? 1 : 0);
        // last is the newest pdate among all hits, not only this page's, and 0 when nothing
        // matched.
        d.addProperty("last", hits.isEmpty() ? 0 : hits.get(0).get("pdate").getAsLong());
        // Both are always sent as 0.
        d.addProperty("myQuestionLT", 0);
        d.addProperty("myCommentLT", 0);
        return Reply.ok(d);
    }

    /** cdata page (from 1), per: d.list of doctors. */
    static Reply doctorList(Req req, ServerState st) throws ApiError {
        req.sn(st);
        int page = Math.max(1, req.intParam("page", 1));
        int per = Math.max(1, req.intParam("per", 20));
        JsonArray list = new JsonArray();
        int i = 0;
        // i counts doctors across the whole table, so page 2 with per 20 takes the 21st to the
        // 40th doctor in table order.
        for (JsonObject a : st.where("accounts", "identity", "doc")) {
            if (i >= (page - 1) * per && i < page * per) {
                list.add(doctor(a));
            }
            i++;
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return Reply.ok(d);
    }
}
