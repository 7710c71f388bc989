package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Ask-a-doctor paths (askdoctor/main/AskDoctorUrls, cdata-signed) and the user card
 * (rankinglist RankingUrls.RANKING_USER). Doctors are the accounts with identity "doc"; a doctor's
 * extra fields (hospital, title, department, skill, bak) come from the account row; free
 * consultation times from table "free_times" (docid, class, mon..sun as JSON array strings);
 * the step device's voice switch.
 */
class AskDoctorArea implements Area {

    @Override
    public void register(StubServer server) {
        server.route("ask_doctor/get_mirelor_doc_list", AskDoctorArea::doctorList);
        server.route("ask_doctor/get_bind_doc_list", AskDoctorArea::doctorList);
        server.route("ask_doctor/get_doctor_detail", (req, st) -> {
            req.sn(st);
            JsonObject doc = st.account(req.need("docid"));
            if (doc == null) {
                throw ApiError.param();
            }
            JsonObject data = doctor(doc);
            data.addProperty("docSkill", ServerState.str(doc, "skill"));
            data.addProperty("docBak", ServerState.str(doc, "bak"));
            data.addProperty("docFans", st.where(DoctorPatientArea.RELATIONS, "doctor", ServerState.str(doc, "sn")).size());
            JsonObject d = new JsonObject();
            d.add("data", data);
            return Reply.ok(d);
        });
        server.route("ask_doctor/get_free_time", (req, st) -> {
            JsonObject row = st.first("free_times", "docid", req.need("docid"), "class", req.param("class", "1"));
            JsonObject data = new JsonObject();
            for (String day : new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"}) {
                data.addProperty(day, row == null ? "[]" : ServerState.str(row, day));
            }
            JsonObject d = new JsonObject();
            d.add("data", data);
            return Reply.ok(d);
        });
        // the step device's voice switch (xing XingApiUrls): d.voice 1/0, kept on the account
        server.route("xing/get_voice", (req, st) -> {
            JsonObject d = new JsonObject();
            d.addProperty("voice", req.user(st).has("voice") ? req.user(st).get("voice").getAsInt() : 0);
            return Reply.ok(d);
        });
        server.route("xing/change_voice", (req, st) -> {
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
            JsonObject r = st.first(DoctorPatientArea.RELATIONS, "doctor", me, "patient", ServerState.str(a, "sn"));
            boolean patient = r != null && "0".equals(ServerState.str(r, "request")) && !"1".equals(ServerState.str(r, "del"));
            d.addProperty("is_patient", patient ? 1 : 0);
            d.addProperty("is_friend", patient ? 1 : 0);
            d.add("pic", new JsonArray());
            return Reply.ok(d);
        });
    }

    private static JsonObject doctor(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("docId", ServerState.str(a, "sn"));
        o.addProperty("docSn", ServerState.str(a, "sn"));
        o.addProperty("docName", ServerState.str(a, "name"));
        o.addProperty("docHos", ServerState.str(a, "hospital"));
        o.addProperty("docTitle", ServerState.str(a, "title"));
        o.addProperty("depart", ServerState.str(a, "department"));
        o.addProperty("docDepart", ServerState.str(a, "department"));
        return o;
    }

    /** cdata page (from 1), per: d.list of doctors. */
    static Reply doctorList(Req req, ServerState st) throws ApiError {
        req.sn(st);
        int page = Math.max(1, req.intParam("page", 1));
        int per = Math.max(1, req.intParam("per", 20));
        JsonArray list = new JsonArray();
        int i = 0;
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
