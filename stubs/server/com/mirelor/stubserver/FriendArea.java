package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Friends (message MessageApiUrls, "Friend_relation/..."): the search for users to add. A user is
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
    }

    private static boolean related(ServerState st, String a, String b) {
        JsonObject r = st.first(DoctorPatientArea.RELATIONS, "doctor", a, "patient", b);
        if (r == null) {
            r = st.first(DoctorPatientArea.RELATIONS, "doctor", b, "patient", a);
        }
        return r != null && !"1".equals(ServerState.str(r, "request")) && !"1".equals(ServerState.str(r, "del"));
    }
}
