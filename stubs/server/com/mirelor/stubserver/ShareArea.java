package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * Shares and the home-page panels: the share record (ApiPaths.SHARE_RECORD, sent by ShareClient
 * when a share completes), the banner (banner.main.views.BannerApi) and the notice board
 * (board.main.BoardApi). Tables: "share_records" (sn, url, kind, time), "banners" (id, img, act,
 * start, end: milliseconds), "banner_actions" (sn, id, s, t, c, evt), "notices" (type, txt, pic,
 * act; in their order).
 */
class ShareArea implements Area {

    @Override
    public void register(StubServer server) {
        // url (the shared address) and kind ("1"); one record a call
        server.route("share_record/add_share", (req, st) -> {
            JsonObject r = new JsonObject();
            r.addProperty("sn", req.sn(st));
            r.addProperty("url", req.need("url"));
            r.addProperty("kind", req.param("kind", ""));
            r.addProperty("time", st.now() / 1000);
            st.insert("share_records", r);
            return Reply.ok(new JsonObject());
        });
        // No sign-in needed: d is the newest banner whose time span holds now ({id, img, act, start, end}),
        // null when there is none.
        server.route("banner/get", (req, st) -> {
            JsonObject shown = null;
            long now = st.now();
            for (JsonObject b : st.where("banners")) {
                if (b.get("start").getAsLong() <= now && now <= b.get("end").getAsLong()) {
                    shown = b;
                }
            }
            return Reply.ok(shown == null ? null : shown.deepCopy());
        });
        // evt and data: a JSON array of {sn, id (the banner), s, t (seconds), c (clicks)}; each kept
        server.route("banner/upload-action", (req, st) -> {
            String evt = req.need("evt");
            JsonArray data;
            try {
                data = JsonParser.parseString(req.need("data")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw ApiError.param();
            }
            for (JsonElement e : data) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("evt", evt);
                st.insert("banner_actions", a);
            }
            return Reply.ok(new JsonObject());
        });
        // No sign-in needed: d = {"code": the list's version, "0": notice, "1": ...}; null when the
        // code sent is the current one (the app keeps what it has).
        server.route("notice/list", (req, st) -> {
            List<JsonObject> notices = st.where("notices");
            String code = ServerState.md5(notices.toString());
            if (code.equals(req.param("code"))) {
                return Reply.ok(null);
            }
            JsonObject d = new JsonObject();
            d.addProperty("code", code);
            for (int i = 0; i < notices.size(); i++) {
                JsonObject n = new JsonObject();
                for (String f : new String[]{"type", "txt", "pic", "act"}) {
                    if (notices.get(i).has(f)) {
                        n.add(f, notices.get(i).get(f));
                    }
                }
                d.add(String.valueOf(i), n);
            }
            return Reply.ok(d);
        });
    }
}
