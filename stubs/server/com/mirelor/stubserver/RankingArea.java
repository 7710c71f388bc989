package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The leaderboard of control masters (rankinglist RankingUrls.RANKING_LIST, "Master/app_list"):
 * d.data = the users (not doctors) with the most blood-glucose records first, each
 * {uid, name, info (their record count), sn}.
 */
class RankingArea implements Area {

    @Override
    public void register(StubServer server) {
        server.route("Master/app_list", (req, st) -> {
            req.sn(st);
            java.util.List<JsonObject> users = new java.util.ArrayList<JsonObject>();
            for (JsonObject a : st.where("accounts")) {
                if (!"doc".equals(ServerState.str(a, "identity"))) {
                    users.add(a);
                }
            }
            users.sort((a, b) -> records(st, b) - records(st, a));
            JsonArray data = new JsonArray();
            for (JsonObject a : users) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", ServerState.str(a, "sn"));
                o.addProperty("sn", ServerState.str(a, "sn"));
                o.addProperty("name", ServerState.str(a, "name"));
                o.addProperty("info", String.valueOf(records(st, a)));
                data.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("data", data);
            return Reply.ok(d);
        });
    }

    private static int records(ServerState st, JsonObject account) {
        return st.where("records", "sn", ServerState.str(account, "sn"), "deleted", "0").size();
    }
}
