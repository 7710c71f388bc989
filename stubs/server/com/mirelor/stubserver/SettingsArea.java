package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Settings and reminders (ReminderUrls, NoticeUrls), synced at start by ReminderModule and
 * SettingsModule. Tables: "monitor_plans" (one a user: mps, dps, mpc, mpi, _up), "drug_plans"
 * (sn, id, repeat, stamp, del, sound, time, drug, _upid), "contacts" (sn, cid, name, value,
 * state, deleted, class, upid), "user_config" (sn, unit).
 */
class SettingsArea implements Area {

    @Override
    public void register(StubServer server) {
        server.route("reminder/save-monitor", SettingsArea::saveMonitor);
        server.route("reminder/get-monitor", SettingsArea::getMonitor);
        server.route("reminder/save-drugs", SettingsArea::saveDrug);
        server.route("reminder/get-drugs", SettingsArea::getDrugs);
        server.route("test_inform/update_contact", SettingsArea::saveContacts);
        server.route("test_inform/get_contact", SettingsArea::getContacts);
        // AppConfigurationActivity (NoticeUrls.URL_UPLOAD_DEVICE_LOG): one database file a request
        // (multipart "file"); d.url is where it can be fetched again.
        server.route("data/upload_user_db", (req, st) -> {
            String sn = req.sn(st);
            Req.Upload file = req.file("file");
            if (file == null) {
                throw ApiError.param();
            }
            String key = sn + "-" + st.next("user_db") + "-" + file.fileName;
            st.putFile("user_db:" + key, file.content);
            JsonObject d = new JsonObject();
            d.addProperty("url", req.baseUrl() + "data/user_db?key=" + key);
            return Reply.ok(d);
        });
        server.route("data/user_db", (req, st) -> {
            byte[] content = st.file("user_db:" + req.need("key"));
            if (content == null) {
                throw ApiError.param();
            }
            return Reply.file(content, "application/octet-stream");
        });
        server.route("Config/get_config_unit", (req, st) -> {
            JsonObject c = st.first("user_config", "sn", req.sn(st));
            JsonObject d = new JsonObject();
            d.addProperty("unit", c == null ? "0" : ServerState.str(c, "unit"));
            return Reply.ok(d);
        });
        server.route("Config/set_config", (req, st) -> {
            String sn = req.sn(st);
            JsonObject c = st.first("user_config", "sn", sn);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("sn", sn);
                st.insert("user_config", c);
            }
            c.addProperty("unit", req.need("unit"));
            return Reply.ok(new JsonObject());
        });
    }

    /** cdata: mps, dps, mpc, mpi (JSON text of time<point>: enable, hour, minute ...). d._up: the new version. */
    static Reply saveMonitor(Req req, ServerState st) throws ApiError {
        String sn = req.sn(st);
        st.delete("monitor_plans", "sn", sn);
        JsonObject p = new JsonObject();
        p.addProperty("sn", sn);
        for (String f : new String[]{"mps", "dps", "mpc", "mpi"}) {
            p.addProperty(f, req.param(f, ""));
        }
        long up = st.next("monitor_version");
        p.addProperty("_up", up);
        st.insert("monitor_plans", p);
        JsonObject d = new JsonObject();
        d.addProperty("_up", up);
        return Reply.ok(d);
    }

    /**
     * ReminderPlanResponseHandler reads an inner {"s": "1", "d": {mps, dps, _up, mpc, mpi}} from
     * d; "s" "0" when the user has no plan stored yet.
     */
    static Reply getMonitor(Req req, ServerState st) throws ApiError {
        JsonObject p = st.first("monitor_plans", "sn", req.sn(st));
        JsonObject inner = new JsonObject();
        if (p == null) {
            inner.addProperty("s", "0");
        } else {
            JsonObject d = new JsonObject();
            d.addProperty("mps", ServerState.str(p, "mps"));
            d.addProperty("dps", ServerState.str(p, "dps"));
            d.addProperty("_up", p.get("_up").getAsLong());
            d.addProperty("mpc", ServerState.str(p, "mpc"));
            d.addProperty("mpi", ServerState.str(p, "mpi"));
            inner.addProperty("s", "1");
            inner.add("d", d);
        }
        return Reply.ok(inner);
    }

    /** One drug plan (cdata: id, repeat, stamp, del, sound, time "HHMM", drug JSON text); d._upid. */
    static Reply saveDrug(Req req, ServerState st) throws ApiError {
        String sn = req.sn(st);
        String id = req.need("id");
        st.delete("drug_plans", "sn", sn, "id", id);
        JsonObject p = new JsonObject();
        p.addProperty("sn", sn);
        p.addProperty("id", id);
        for (String f : new String[]{"repeat", "stamp", "del", "sound", "time", "drug"}) {
            p.addProperty(f, req.param(f, ""));
        }
        long upid = st.next("drug_version");
        p.addProperty("_upid", upid);
        st.insert("drug_plans", p);
        JsonObject d = new JsonObject();
        d.addProperty("_upid", upid);
        return Reply.ok(d);
    }

    /** Plans changed past cdata.upid: d.upid (the latest version, 0: none) and d.l [{id, repeat, sound, isdel, stamp, time, drugs}]. */
    static Reply getDrugs(Req req, ServerState st) throws ApiError {
        long since = req.longParam("upid", 0);
        long latest = 0;
        JsonArray l = new JsonArray();
        for (JsonObject p : st.where("drug_plans", "sn", req.sn(st))) {
            long v = p.get("_upid").getAsLong();
            latest = Math.max(latest, v);
            if (v > since) {
                JsonObject o = new JsonObject();
                o.addProperty("id", ServerState.str(p, "id"));
                o.addProperty("repeat", ServerState.str(p, "repeat"));
                o.addProperty("sound", ServerState.str(p, "sound"));
                o.addProperty("isdel", ServerState.str(p, "del"));
                o.addProperty("stamp", ServerState.str(p, "stamp"));
                o.addProperty("time", ServerState.str(p, "time"));
                o.addProperty("drugs", ServerState.str(p, "drug"));
                l.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("upid", latest);
        d.add("l", l);
        return Reply.ok(d);
    }

    /**
     * cdata.data: the test-notice contacts (ModelSettingNotice.jsonFormat), kept by cid. The app
     * reads this answer without the envelope: {"state": "ok", "upid": the new version}.
     */
    static Reply saveContacts(Req req, ServerState st) throws ApiError {
        String sn = req.sn(st);
        JsonElement data = req.cdata().get("data");
        if (data == null || !data.isJsonArray()) {
            throw ApiError.param();
        }
        long upid = st.next("contact_version");
        for (JsonElement e : data.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject c = e.getAsJsonObject().deepCopy();
            String cid = ServerState.str(c, "cid");
            st.delete("contacts", "sn", sn, "cid", cid);
            c.addProperty("sn", sn);
            c.addProperty("upid", upid);
            st.insert("contacts", c);
        }
        JsonObject body = new JsonObject();
        body.addProperty("state", "ok");
        body.addProperty("upid", upid);
        return Reply.raw(body);
    }

    /** Contacts changed past cdata.upid: d.upid and d.get [{cid, name, value, state, deleted, class}]. */
    static Reply getContacts(Req req, ServerState st) throws ApiError {
        long since = req.longParam("upid", 0);
        long latest = since;
        JsonArray get = new JsonArray();
        for (JsonObject c : st.where("contacts", "sn", req.sn(st))) {
            long v = c.get("upid").getAsLong();
            latest = Math.max(latest, v);
            if (v > since) {
                JsonObject o = c.deepCopy();
                o.remove("sn");
                o.remove("upid");
                o.remove("id");
                get.add(o);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("upid", latest);
        d.add("get", get);
        return Reply.ok(d);
    }
}
