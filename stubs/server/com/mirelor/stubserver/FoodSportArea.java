package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Food and sport (foodsport: RecipesUrls, SportUrls, FoodSportUrls). Tables: "recipes" (id,
 * subject, type, date, read, good, field_01 calories, field_02 introduction, content, pic),
 * "recipe_saves" (sn, aid), "walks" (sn, steps, cal, distance, startTime, endTime, date),
 * "storage" and "tips" (the food/drug library and the tips, each row with its "version").
 * The recipe and walking paths answer with bodies of their own (no envelope): recipes with
 * "state"/"err" or "errorno"/"errordes", walking with "state"; a temp user's token is "null".
 * The walking paths carry the token inside "data" and are signed: sign = MD5(opTime + data).
 */
class FoodSportArea implements Area {

    @Override
    public void register(StubServer server) {
        server.route("recipes/home", (req, st) -> {
            String sn = optionalSn(req, st);
            JsonArray all = st.table("recipes");
            if (all.size() == 0) {
                return Reply.raw(new JsonObject());
            }
            return Reply.raw(recipe(st, all.get(all.size() - 1).getAsJsonObject(), sn, false));
        });
        server.route("recipes/list", FoodSportArea::recipeList);
        server.route("recipes/detail", (req, st) -> {
            String sn = optionalSn(req, st);
            JsonObject r = st.first("recipes", "id", req.need("aid"));
            if (r == null) {
                throw ApiError.param();
            }
            r.addProperty("read", r.get("read").getAsInt() + 1);
            return Reply.raw(recipe(st, r, sn, true));
        });
        server.route("recipes/save", (req, st) -> {
            JsonObject answer = new JsonObject();
            String sn;
            try {
                sn = req.sn(st);
            } catch (ApiError e) {
                answer.addProperty("state", "fail");
                answer.addProperty("err", e.key);
                answer.addProperty("errorno", 1);
                answer.addProperty("errordes", e.key);
                return Reply.raw(answer);
            }
            String aid = req.need("aid");
            st.delete("recipe_saves", "sn", sn, "aid", aid);
            if (!"Y".equals(req.param("del"))) {
                JsonObject save = new JsonObject();
                save.addProperty("sn", sn);
                save.addProperty("aid", aid);
                st.insert("recipe_saves", save);
            }
            answer.addProperty("state", "ok");
            answer.addProperty("errorno", 0);
            return Reply.raw(answer);
        });

        server.route("walk/upload", (req, st) -> {
            JsonObject data = signedData(req);
            String sn = st.accountForToken(str(data, "token")).get("sn").getAsString();
            int steps = data.get("steps").getAsInt();
            long start = data.get("sportDate").getAsLong();
            JsonObject walk = new JsonObject();
            walk.addProperty("sn", sn);
            walk.addProperty("steps", steps);
            walk.addProperty("cal", steps * 0.04f);
            walk.addProperty("distance", data.has("distance") ? data.get("distance").getAsDouble() : 0);
            walk.addProperty("startTime", start);
            walk.addProperty("endTime", data.has("endTime") ? data.get("endTime").getAsLong() : start);
            walk.addProperty("date", day(start * 1000));
            st.insert("walks", walk);
            return Reply.raw(state("ok"));
        });
        server.route("walk/home", (req, st) -> {
            String sn = signedSn(req, st);
            JsonArray data = new JsonArray();
            for (JsonObject w : st.where("walks", "sn", sn, "date", day(System.currentTimeMillis()))) {
                JsonObject o = new JsonObject();
                o.add("steps", w.get("steps"));
                o.add("cal", w.get("cal"));
                o.add("startTime", w.get("startTime"));
                data.add(o);
            }
            JsonObject answer = state("ok");
            answer.addProperty("count", data.size());
            answer.add("data", data);
            return Reply.raw(answer);
        });
        server.route("walk/history", (req, st) -> {
            String sn = signedSn(req, st);
            Map<String, JsonObject> days = new LinkedHashMap<String, JsonObject>();
            for (JsonObject w : st.where("walks", "sn", sn)) {
                JsonObject d = days.get(str(w, "date"));
                if (d == null) {
                    d = new JsonObject();
                    d.addProperty("date", str(w, "date"));
                    d.addProperty("steps", 0);
                    d.addProperty("cal", 0f);
                    days.put(str(w, "date"), d);
                }
                d.addProperty("steps", d.get("steps").getAsInt() + w.get("steps").getAsInt());
                d.addProperty("cal", d.get("cal").getAsFloat() + w.get("cal").getAsFloat());
            }
            JsonArray data = new JsonArray();
            for (JsonObject d : days.values()) {
                data.add(d);
            }
            JsonObject answer = state("ok");
            answer.add("data", data);
            return Reply.raw(answer);
        });
        // Today's steps of every walker, most first: the first ten are "top", the rest "down".
        server.route("walk/billboard", (req, st) -> {
            signedSn(req, st);
            Map<String, Integer> steps = new LinkedHashMap<String, Integer>();
            for (JsonObject w : st.where("walks", "date", day(System.currentTimeMillis()))) {
                Integer s = steps.get(str(w, "sn"));
                steps.put(str(w, "sn"), (s == null ? 0 : s) + w.get("steps").getAsInt());
            }
            List<Map.Entry<String, Integer>> ranked = new ArrayList<Map.Entry<String, Integer>>(steps.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            JsonArray top = new JsonArray();
            JsonArray down = new JsonArray();
            for (Map.Entry<String, Integer> e : ranked) {
                JsonObject r = new JsonObject();
                r.addProperty("user_sn", e.getKey());
                JsonObject account = st.account(e.getKey());
                r.addProperty("nickname", account == null ? e.getKey() : str(account, "name"));
                r.addProperty("steps", e.getValue());
                (top.size() < 10 ? top : down).add(r);
            }
            JsonObject answer = state("ok");
            answer.add("top", top);
            answer.add("down", down);
            return Reply.raw(answer);
        });

        // The library and tips versions (FoodSportModule worker 5): how many rows are newer than
        // the app's, then those rows page by page (page from 1, "pre" rows a page).
        server.route("user-update/get-version", (req, st) -> {
            JsonObject d = new JsonObject();
            d.addProperty("storage", newer(st, "storage", req.intParam("storage_version", 0)).size());
            d.addProperty("tips", newer(st, "tips", req.intParam("tips_version", 0)).size());
            return Reply.ok(d);
        });
        server.route("user-update/get-storage-info", (req, st) -> page(req, newer(st, "storage", req.intParam("version", 0))));
        server.route("user-update/get-tips-info", (req, st) -> page(req, newer(st, "tips", req.intParam("version", 0))));
    }

    /** A recipe page: class "favRecipes" lists the user's saved ones (a token is needed), any other the whole list; "key" filters titles. */
    static Reply recipeList(Req req, ServerState st) throws ApiError {
        String sn = optionalSn(req, st);
        boolean fav = "favRecipes".equals(req.param("class"));
        if (fav && sn == null) {
            throw ServerState.NO_TOKEN;
        }
        String key = req.param("key", "");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : st.table("recipes")) {
            JsonObject r = e.getAsJsonObject();
            if ((!fav || st.first("recipe_saves", "sn", sn, "aid", str(r, "id")) != null)
                    && str(r, "subject").toLowerCase().contains(key.toLowerCase())) {
                found.add(r);
            }
        }
        int per = Math.max(1, req.intParam("per", 10));
        int page = Math.max(1, req.intParam("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(found.size(), page * per); i++) {
            data.add(recipe(st, found.get(i), sn, false));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("pages", (found.size() + per - 1) / per);
        answer.addProperty("count", found.size());
        answer.add("data", data);
        return Reply.raw(answer);
    }

    /**
     * A recipe's counts as the article basics give them (article/knowledge-basic: a recipe is an
     * article too; RecipesDetailActivity asks them after the detail): d {read, save, issave}.
     */
    static Reply recipeBasic(Req req, ServerState st, String aid) throws ApiError {
        JsonObject r = st.first("recipes", "id", aid);
        if (r == null) {
            throw ApiError.param();
        }
        JsonObject o = recipe(st, r, optionalSn(req, st), false);
        JsonObject d = new JsonObject();
        for (String f : new String[]{"read", "save", "issave"}) {
            d.add(f, o.get(f));
        }
        return Reply.ok(d);
    }

    private static JsonObject recipe(ServerState st, JsonObject r, String sn, boolean withContent) {
        JsonObject o = new JsonObject();
        o.add("aid", r.get("id"));
        for (String f : new String[]{"subject", "type", "date", "read", "good", "field_01", "field_02", "pic"}) {
            if (r.has(f)) {
                o.add(f, r.get(f));
            }
        }
        o.addProperty("save", st.where("recipe_saves", "aid", str(r, "id")).size());
        o.addProperty("issave", sn != null && st.first("recipe_saves", "sn", sn, "aid", str(r, "id")) != null ? 1 : 0);
        if (withContent) {
            o.add("content", r.get("content"));
        }
        return o;
    }

    /** The signed-in user's sn, or null for a temp user (token "null" or none). */
    private static String optionalSn(Req req, ServerState st) throws ApiError {
        String token = req.param("token");
        return token == null || token.isEmpty() || "null".equals(token) ? null : req.sn(st);
    }

    /** The "data" JSON of a walking request, after its sign is checked. */
    private static JsonObject signedData(Req req) throws ApiError {
        String data = req.need("data");
        if (!ServerState.md5(req.need("opTime") + data).equals(req.need("sign"))) {
            throw ApiError.param();
        }
        return JsonParser.parseString(data).getAsJsonObject();
    }

    private static String signedSn(Req req, ServerState st) throws ApiError {
        return st.accountForToken(str(signedData(req), "token")).get("sn").getAsString();
    }

    private static List<JsonObject> newer(ServerState st, String table, int version) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : st.table(table)) {
            if (e.getAsJsonObject().get("version").getAsInt() > version) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static Reply page(Req req, List<JsonObject> rows) {
        int per = Math.max(1, req.intParam("pre", 50));
        int page = Math.max(1, req.intParam("page", 1));
        JsonArray d = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(rows.size(), page * per); i++) {
            d.add(rows.get(i));
        }
        return Reply.ok(d);
    }

    private static JsonObject state(String state) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        return o;
    }

    private static String day(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static String str(JsonObject o, String field) {
        return ServerState.str(o, field);
    }
}
