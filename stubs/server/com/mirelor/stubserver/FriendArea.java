package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Friends (message MessageApiUrls, "Friend_relation/..."): the friend lists FriendListManager syncs,
 * deleting a friend, turning down a recommendation, and the search for users to add. A user is
 * "is" 1 when a doctor-patient relation (not a pending request, not deleted) joins them to the
 * caller.
 */
class FriendArea implements Area {

    @Override
    public void register(StubServer server) {
        // key_value in another user's name, user name, mobile or sn; page (from 0), page_size: d [{sn, user, is}]
        server.route("Friend_relation/search_friend", (req, st) -> {
            String me = req.sn(st);
            String key = req.need("key_value").toLowerCase(Locale.ROOT);
            int size = Math.max(1, req.intParam("page_size", 20));
            int page = Math.max(0, req.intParam("page", 0));
            List<JsonObject> hits = new ArrayList<JsonObject>();
            for (JsonObject a : st.where("accounts")) {
                if (me.equals(ServerState.str(a, "sn"))) {
                    continue;
                }
                for (String f : new String[]{"name", "user", "mobile", "sn"}) {
                    if (ServerState.str(a, f).toLowerCase(Locale.ROOT).contains(key)) {
                        hits.add(a);
                        break;
                    }
                }
            }
            JsonArray d = new JsonArray();
            for (int i = page * size; i < hits.size() && i < (page + 1) * size; i++) {
                String sn = ServerState.str(hits.get(i), "sn");
                JsonObject o = new JsonObject();
                o.addProperty("sn", sn);
                o.addProperty("user", ServerState.str(hits.get(i), "name"));
                o.addProperty("is", related(st, me, sn) ? 1 : 0);
                d.add(o);
            }
            return Reply.ok(d);
        });
        // FriendListManager's sync: how many rows of each list changed since the versions sent
        server.route("Friend_relation/get_changed_count", (req, st) -> {
            JsonObject d = new JsonObject();
            d.addProperty("more_request", changed(req, st, "request", "version_request").size());
            d.addProperty("more_friend", changed(req, st, "friend", "version_friend").size());
            d.addProperty("more_doc", changed(req, st, "doc", "version_doc").size());
            return Reply.ok(d);
        });
        server.route("Friend_relation/get_request_list", (req, st) -> page(req, st, "request"));
        server.route("Friend_relation/get_friend_list", (req, st) -> page(req, st, "friend"));
        server.route("Friend_relation/get_doc_list", (req, st) -> page(req, st, "doc"));
        // no recommendations are made: d.list is empty
        server.route("Friend_relation/get_recommend_friend_list", (req, st) -> {
            req.sn(st);
            JsonObject d = new JsonObject();
            d.add("list", new JsonArray());
            return Reply.ok(d);
        });
        // fusn: the friendship with the caller is marked deleted (with the next version)
        server.route("Friend_relation/disagree_friend", (req, st) -> {
            String me = req.sn(st);
            String other = req.need("fusn");
            JsonObject f = st.first("friends", "a", me, "b", other);
            if (f == null) {
                f = st.first("friends", "a", other, "b", me);
            }
            if (f == null) {
                throw ApiError.param();
            }
            f.addProperty("del", "1");
            f.addProperty("version", (int) st.next("friend_version"));
            return Reply.ok(new JsonObject());
        });
        // master_id: a recommended user the caller turned down (with the reason)
        server.route("Friend_relation/refuse_master", (req, st) -> {
            JsonObject r = new JsonObject();
            r.addProperty("sn", req.sn(st));
            r.addProperty("master_id", req.need("master_id"));
            r.addProperty("reason", req.param("reason", ""));
            st.insert("refused_recommendations", r);
            return Reply.ok(new JsonObject());
        });
    }

    /** The caller's rows of one list whose version is above version_x (all of them from version 0). */
    private static List<JsonObject> changed(Req req, ServerState st, String list, String versionKey) throws ApiError {
        String me = req.sn(st);
        int since = req.intParam(versionKey, 0);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : rows(st, me, list)) {
            if (since == 0 || row.get("version").getAsInt() > since) {
                out.add(row);
            }
        }
        return out;
    }

    /**
     * A user's list as ModelFriend rows: "doc" the doctors whose patient they are, "request" the
     * add requests sent to them, "friend" their friends (table "friends": a, b, del).
     */
    private static List<JsonObject> rows(ServerState st, String me, String list) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if ("doc".equals(list)) {
            for (JsonObject r : st.where(DoctorPatientArea.RELATIONS, "patient", me)) {
                if (!DoctorPatientArea.isRequest(r)) {
                    out.add(row(st, ServerState.str(r, "doctor"), r, "doc"));
                }
            }
        } else if ("request".equals(list)) {
            for (JsonObject q : st.where("friend_requests", "to", me)) {
                JsonObject o = row(st, ServerState.str(q, "from"), q, "");
                o.addProperty("request", 1);
                o.addProperty("extra", ServerState.str(q, "extra"));
                out.add(o);
            }
        } else {
            for (JsonObject f : st.where("friends")) {
                String a = ServerState.str(f, "a");
                String b = ServerState.str(f, "b");
                if (me.equals(a) || me.equals(b)) {
                    out.add(row(st, me.equals(a) ? b : a, f, ""));
                }
            }
        }
        return out;
    }

    private static JsonObject row(ServerState st, String sn, JsonObject source, String identity) {
        JsonObject o = new JsonObject();
        o.addProperty("sn", sn);
        o.addProperty("name", ServerState.str(st.account(sn), "name"));
        o.addProperty("version", source.has("version") ? source.get("version").getAsInt() : 0);
        o.addProperty("del", "1".equals(ServerState.str(source, "del")) ? 1 : 0);
        o.addProperty("identity", identity.isEmpty() ? ServerState.str(st.account(sn), "identity") : identity);
        return o;
    }

    /** version, page (from 0), page_size of one list: d [rows]. */
    private static Reply page(Req req, ServerState st, String list) throws ApiError {
        List<JsonObject> all = changed(req, st, list, "version");
        int size = Math.max(1, req.intParam("page_size", 20));
        int page = Math.max(0, req.intParam("page", 0));
        JsonArray d = new JsonArray();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
            d.add(all.get(i));
        }
        return Reply.ok(d);
    }

    private static boolean related(ServerState st, String a, String b) {
        JsonObject r = st.first(DoctorPatientArea.RELATIONS, "doctor", a, "patient", b);
        if (r == null) {
            r = st.first(DoctorPatientArea.RELATIONS, "doctor", b, "patient", a);
        }
        return r != null && !"1".equals(ServerState.str(r, "request")) && !"1".equals(ServerState.str(r, "del"));
    }
}
