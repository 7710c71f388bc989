package com.mirelor.stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

/** Message paths (message/main/MessageApiUrls): the server config the start asks for, the IM token. */
class MessageArea implements Area {

    @Override
    public void register(StubServer server) {
        // FlashActivity and DoctorMessageModule read d.can_connect (> 0: the chat is on) and d.appkey
        server.route("messages/get_config", (req, st) -> {
            JsonObject cfg = st.config();
            JsonObject d = new JsonObject();
            d.addProperty("can_connect", cfg.has("can_connect") ? cfg.get("can_connect").getAsInt() : 0);
            d.addProperty("appkey", ServerState.str(cfg, "appkey"));
            return Reply.ok(d);
        });
        // RongCloudHelper.fetchRongToken sends user_sn and reads d.token (the chat service's token)
        server.route("messages/get_token", (req, st) -> {
            JsonObject a = st.account(req.need("user_sn"));
            if (a == null) {
                throw ApiError.param();
            }
            if (ServerState.str(a, "im_token").isEmpty()) {
                a.addProperty("im_token", UUID.randomUUID().toString().replace("-", ""));
            }
            JsonObject d = new JsonObject();
            d.addProperty("token", ServerState.str(a, "im_token"));
            return Reply.ok(d);
        });
    }
}
