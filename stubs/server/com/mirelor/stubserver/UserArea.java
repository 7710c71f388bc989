/*
 * Adds profile, password-reset, e-mail, HbA1c value, points, message-centre, report-photo and
 * family-invitation paths on top of ServerState tables. Most of them resolve the caller's account
 * from its token through req.sn or req.user. Several answers are fixed rather than computed:
 * migrate-state always reports state 1, and get_exp_sum gives constant rankings and 100 points per
 * level. invite_family writes both an invitation row and a message-centre row for the invited
 * account, which the bind-family paths later read and update.
 */
package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The patient's own account and profile paths beyond AccountArea (user/main/ApiPaths): password
 * reset with a code, the e-mail binding, HbA1c values (user_info/*_oxy) and family invitations.
 */
class UserArea implements Area {

    /** The profile fields UserInfo.fromJSON reads. */
    private static final String[] PROFILE_FIELDS = {"name", "gender", "birth", "height", "weight", "diabetes",
            "diagnosis", "complication", "signature", "sports", "code", "method", "hospital", "pic"};

    /** The account's profile record (made on first use). */
    private static JsonObject profile(ServerState st, String sn) {
        JsonObject p = st.first("profiles", "sn", sn);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("sn", sn);
            st.insert("profiles", p);
        }
        return p;
    }

    @Override
    public void register(StubServer server) {
        // UserRequests.findPass, cdata: mobil, pass (MD5), code (sent with flag "find")
        server.route("user/reset_password", (req, st) -> {
            String mobile = req.need("mobil");
            JsonObject a = st.first("accounts", "mobile", mobile);
            if (a == null) {
                throw new ApiError(-201, "findpass_1");
            }
            AccountArea.checkCode(st, mobile, "findpass", req.need("code"), "findpass_2");
            st.delete("sms_codes", "mobile", mobile, "flag", "findpass");
            a.addProperty("pass", req.need("pass"));
            return Reply.ok(new JsonObject());
        });
        // cdata: email; the address is kept unchecked until the mail's link is opened
        server.route("user/modify_email", (req, st) -> {
            JsonObject a = req.user(st);
            String email = req.need("email");
            if (!email.contains("@")) {
                throw new ApiError(-201, "user_check_2");
            }
            a.addProperty("email", email);
            AccountArea.textMessage(email, "check mail");
            return Reply.ok(new JsonObject());
        });
        server.route("user/send_mail_code", (req, st) -> {
            JsonObject a = req.user(st);
            AccountArea.textMessage(ServerState.str(a, "email"), "check mail");
            return Reply.ok(new JsonObject());
        });
        // AssAssaySheetIconActivity, cdata: did, value (%), time (seconds)
        server.route("user_info/add_oxy", (req, st) -> {
            String sn = req.sn(st);
            JsonObject o = new JsonObject();
            o.addProperty("sn", sn);
            o.addProperty("did", req.need("did"));
            o.addProperty("value", req.need("value"));
            o.addProperty("time", req.longParam("time", System.currentTimeMillis() / 1000));
            st.delete("oxy", "sn", sn, "did", o.get("did").getAsString());
            st.insert("oxy", o);
            return Reply.ok(new JsonObject());
        });
        server.route("user_info/del_oxy", (req, st) -> {
            String sn = req.sn(st);
            st.delete("oxy", "sn", sn, "did", req.need("did"));
            return Reply.ok(new JsonObject());
        });
        // AddAssaySheetActivity (AssaySheetListParser), cdata: page, pre; d.list (newest first)
        server.route("user_info/get_oxy", (req, st) -> {
            String sn = req.sn(st);
            JsonArray list = new JsonArray();
            java.util.List<JsonObject> rows = st.where("oxy", "sn", sn);
            for (int i = rows.size() - 1; i >= 0; i--) {
                list.add(rows.get(i));
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return Reply.ok(d);
        });
        // GoldFetchTask: the account's points and their records
        server.route("Score/get_user_score", (req, st) -> {
            String sn = req.sn(st);
            JsonObject d = new JsonObject();
            JsonArray list = new JsonArray();
            int gold = 0;
            for (JsonObject r : st.where("score_records", "sn", sn)) {
                gold += r.get("value").getAsInt();
                list.add(r);
            }
            d.addProperty("gold", gold);
            d.add("list", list);
            return Reply.ok(d);
        });
        // UserInfo.fromJSON: the profile fields last saved by update_user_info
        server.route("user_info/get_user_info", (req, st) -> Reply.ok(profile(st, req.sn(st))));
        // UserRequests.uploadInfo / UserHealthInfo: any of the profile fields
        server.route("User_info/update_user_info", (req, st) -> {
            JsonObject p = profile(st, req.sn(st));
            for (String f : PROFILE_FIELDS) {
                String v = req.param(f);
                if (v != null) {
                    p.addProperty(f, v);
                }
            }
            return Reply.ok(new JsonObject());
        });
        // Experience.fromJSON
        server.route("Score/get_exp_sum", (req, st) -> {
            String sn = req.sn(st);
            int sum = 0;
            for (JsonObject r : st.where("score_records", "sn", sn)) {
                sum += r.get("value").getAsInt();
            }
            JsonObject d = new JsonObject();
            d.addProperty("sum", sum);
            d.addProperty("level", 1 + sum / 100);
            d.addProperty("exp_1", sum % 100);
            d.addProperty("exp_2", 100);
            d.addProperty("ranking_1", 1);
            d.addProperty("ranking_2", 1);
            d.addProperty("rank_lead", 0.5);
            d.addProperty("list", "[]");
            return Reply.ok(d);
        });
        // InviteTask (ApiPaths.MIRELOR_RECOMMEND_URL, token in the query): d.name of the account's
        // inviter (field "inviter", an sn), empty while nobody invited it
        server.route("recommend", (req, st) -> {
            JsonObject inviter = st.account(ServerState.str(req.user(st), "inviter"));
            JsonObject d = new JsonObject();
            d.addProperty("name", inviter == null ? "" : ServerState.str(inviter, "name"));
            return Reply.ok(d);
        });
        // worker 6 posts the behaviour log: uid, channel and d1..d6 (entries joined by "##"); kept
        server.route("user/user_behave_log", (req, st) -> {
            JsonObject r = new JsonObject();
            for (String f : new String[]{"uid", "channel", "d1", "d2", "d3", "d4", "d5", "d6"}) {
                r.addProperty(f, req.param(f, ""));
            }
            st.insert("behave_logs", r);
            return Reply.ok(new JsonObject());
        });
        // every stand-in account is active (state 1)
        server.route("user/migrate-state", (req, st) -> {
            JsonObject d = new JsonObject();
            d.addProperty("state", 1);
            return Reply.ok(d);
        });
        // UserDimensionCode: the address the QR card shows
        server.route("user_info/get_userinfo_short_url", (req, st) ->
                Reply.ok(new com.google.gson.JsonPrimitive(req.baseUrl() + "u/" + req.sn(st))));
        // report photos (GlycosylatedActivity, UserPhysicalReport): one file; d.url is its address
        server.route("user_info/upload_report", (req, st) -> {
            String sn = req.param("token") != null ? req.sn(st) : req.need("sn");
            if (req.files().isEmpty()) {
                throw ApiError.param();
            }
            String did = req.param("did", String.valueOf(st.next("report")));
            st.putFile("report:" + did, req.files().values().iterator().next().content);
            JsonObject d = new JsonObject();
            d.addProperty("url", req.baseUrl() + "user_info/get_report?did=" + did);
            d.addProperty("sn", sn);
            return Reply.ok(d);
        });
        server.route("user_info/get_report", (req, st) -> {
            byte[] photo = st.file("report:" + req.need("did"));
            return Reply.file(photo != null ? photo : AccountArea.plainPhoto(), "image/jpeg");
        });
        // GalleryActivity / GlycosylatedActivity count only d == true as deleted
        server.route("user_info/delete_report", (req, st) -> {
            st.putFile("report:" + req.need("did"), null);
            return Reply.ok(new com.google.gson.JsonPrimitive(true));
        });
        // UserMessageCenterActivity: page (from 1), per; d.list newest first
        server.route("Message_center/get_message_center_list", (req, st) -> {
            java.util.List<JsonObject> rows = st.where("user_messages", "sn", req.sn(st));
            int per = req.intParam("per", 20);
            int page = Math.max(1, req.intParam("page", 1));
            JsonArray list = new JsonArray();
            for (int i = rows.size() - 1 - (page - 1) * per, n = 0; i >= 0 && n < per; i--, n++) {
                list.add(rows.get(i));
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return Reply.ok(d);
        });
        server.route("message_center/set_message_read", (req, st) -> {
            JsonObject m = st.first("user_messages", "sn", req.sn(st), "id", req.need("message_id"));
            if (m != null) {
                m.addProperty("is_read", 1);
            }
            return Reply.ok(new JsonObject());
        });
        // UserInviteFamilyActivity: the invitation's state (0 open, 1 agreed, 2 refused) and end
        server.route("bind-family/get-bind-invite", (req, st) -> {
            JsonObject inv = st.first("family_invites", "id", req.need("invite_id"));
            if (inv == null) {
                throw ApiError.param();
            }
            JsonObject d = new JsonObject();
            d.addProperty("state", inv.get("state").getAsInt());
            d.addProperty("expire_time", inv.get("expire_time").getAsString());
            return Reply.ok(d);
        });
        // action: 1 agree, 2 refuse
        server.route("bind-family/process-bind-family-invited", (req, st) -> {
            JsonObject inv = st.first("family_invites", "id", req.need("invite_id"), "to", req.sn(st));
            if (inv == null) {
                throw ApiError.param();
            }
            inv.addProperty("state", req.intParam("action", 1));
            return Reply.ok(new JsonObject());
        });
        // UserBoundHomeActivity, cdata: mobile of the family member
        server.route("bind-family/invite_family", (req, st) -> {
            JsonObject a = req.user(st);
            JsonObject other = st.first("accounts", "mobile", req.need("mobile"));
            if (other == null) {
                throw new ApiError(-201, "findpass_1");
            }
            long now = System.currentTimeMillis() / 1000;
            JsonObject inv = new JsonObject();
            inv.addProperty("id", String.valueOf(st.next("family_invite")));
            inv.addProperty("from", ServerState.str(a, "sn"));
            inv.addProperty("to", ServerState.str(other, "sn"));
            inv.addProperty("state", 0);
            inv.addProperty("expire_time", String.valueOf(now + 7 * 24 * 3600));
            st.insert("family_invites", inv);
            // the invited user finds it in the message centre
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(st.next("user_message")));
            m.addProperty("sn", ServerState.str(other, "sn"));
            // the message centre opens BINDREQUEST links; the invite screen reads "<name>申请…" and BINDREQUEST:<id>&sn=<sn>
            m.addProperty("content", ServerState.str(a, "user") + "申请与您绑定为亲友");
            m.addProperty("link", "BINDREQUEST:" + inv.get("id").getAsString() + "&sn=" + ServerState.str(a, "sn"));
            m.addProperty("time", String.valueOf(now));
            m.addProperty("is_read", 0);
            m.addProperty("type", 2);
            st.insert("user_messages", m);
            return Reply.ok(new JsonObject());
        });
    }
}
