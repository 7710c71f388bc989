package com.mirelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The step device (xing DeviceInfoLoader, "xing/" + DeviceAction name, token[, code]). The known
 * devices are table "xing_devices" (code); a device bound to an account is that account's
 * "xing_code"; its days are table "xing_steps" (code, date in seconds, steps, cal).
 */
class XingArea implements Area {

    @Override
    public void register(StubServer server) {
        // d.bind 1/0 and the bound code
        server.route("xing/check_bind", (req, st) -> {
            String code = ServerState.str(req.user(st), "xing_code");
            JsonObject d = new JsonObject();
            d.addProperty("bind", code.isEmpty() ? 0 : 1);
            d.addProperty("code", code);
            return Reply.ok(d);
        });
        // a known code not bound to another account; replaces the account's previous device
        server.route("xing/device_bind", (req, st) -> {
            JsonObject me = req.user(st);
            String code = req.need("code").trim();
            if (st.first("xing_devices", "code", code) == null) {
                return Reply.error(-1, "xing_code_unknown");
            }
            JsonObject other = st.first("accounts", "xing_code", code);
            if (other != null && other != me) {
                return Reply.error(-1, "xing_code_taken");
            }
            me.addProperty("xing_code", code);
            return Reply.ok(new JsonObject());
        });
        server.route("xing/device_unbind", (req, st) -> {
            req.user(st).remove("xing_code");
            return Reply.ok(new JsonObject());
        });
        // d = the bound device's days, newest first
        server.route("xing/device_steps", (req, st) -> {
            String code = ServerState.str(req.user(st), "xing_code");
            JsonArray d = new JsonArray();
            if (!code.isEmpty()) {
                java.util.List<JsonObject> rows = st.where("xing_steps", "code", code);
                rows.sort((a, b) -> Long.compare(b.get("date").getAsLong(), a.get("date").getAsLong()));
                for (JsonObject r : rows) {
                    JsonObject o = new JsonObject();
                    o.addProperty("date", ServerState.str(r, "date"));
                    o.addProperty("steps", ServerState.str(r, "steps"));
                    o.addProperty("cal", ServerState.str(r, "cal"));
                    d.add(o);
                }
            }
            return Reply.ok(d);
        });
    }
}
