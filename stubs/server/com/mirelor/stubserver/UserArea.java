package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The patient's own account and profile paths beyond AccountArea (user/main/ApiPaths): password
 * reset with a code, the e-mail binding, HbA1c values (user_info/*_oxy) and family invitations.
 */
class UserArea implements Area {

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
        // AddAssaySheetActivity, cdata: page, pre; d: the list (newest first)
        server.route("user_info/get_oxy", (req, st) -> {
            String sn = req.sn(st);
            JsonArray list = new JsonArray();
            java.util.List<JsonObject> rows = st.where("oxy", "sn", sn);
            for (int i = rows.size() - 1; i >= 0; i--) {
                list.add(rows.get(i));
            }
            return Reply.ok(list);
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
        // UserBoundHomeActivity, cdata: mobile of the family member
        server.route("bind-family/invite_family", (req, st) -> {
            JsonObject a = req.user(st);
            JsonObject other = st.first("accounts", "mobile", req.need("mobile"));
            if (other == null) {
                throw new ApiError(-201, "findpass_1");
            }
            JsonObject inv = new JsonObject();
            inv.addProperty("from", ServerState.str(a, "sn"));
            inv.addProperty("to", ServerState.str(other, "sn"));
            inv.addProperty("state", 0);
            st.insert("family_invites", inv);
            return Reply.ok(new JsonObject());
        });
    }
}
