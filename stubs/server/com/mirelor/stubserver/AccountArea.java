package com.mirelor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Sign-in and token paths (user/main/ApiPaths, DoctorAccountModule, UserModule) and the account
 * paths the doctor's sign-in calls next (user/safe, User_info/get_doctor_auth_info).
 */
class AccountArea implements Area {

    @Override
    public void register(StubServer server) {
        server.route("user/login", AccountArea::login);
        server.route("user/check_token", (req, st) -> {
            JsonObject a = req.user(st);
            JsonObject d = new JsonObject();
            d.addProperty("sn", ServerState.str(a, "sn"));
            return Reply.ok(d);
        });
        server.route("user/refresh_token", (req, st) -> {
            JsonObject d = new JsonObject();
            d.addProperty("refresh", st.refreshSession(req.param("token"), req.param("refresh")));
            return Reply.ok(d);
        });
        server.route("user/safe", (req, st) -> Reply.ok(safeInfo(req.user(st))));
        server.route("User_info/get_doctor_auth_info", (req, st) -> Reply.ok(doctorInfo(req.user(st))));
        // ApiBase.getBaseHeadUrl(sn): the head photo, or a plain one when none was uploaded
        server.route("user_info/get_avatar", (req, st) -> {
            byte[] photo = st.file("avatar:" + req.need("sn"));
            return Reply.file(photo != null ? photo : plainPhoto(), photo != null ? "image/jpeg" : "image/png");
        });
        // ApiPaths.uploadHeadPhoto (multipart, one file): d.url is the new head photo's address
        server.route("user-info/change-avatar", (req, st) -> {
            String sn = req.sn(st);
            if (req.files().isEmpty()) {
                throw ApiError.param();
            }
            st.putFile("avatar:" + sn, req.files().values().iterator().next().content);
            JsonObject d = new JsonObject();
            d.addProperty("url", req.baseUrl() + "user_info/get_avatar?sn=" + sn);
            return Reply.ok(d);
        });
    }

    private static byte[] plainPhoto;

    /** A 64x64 grey PNG. */
    static synchronized byte[] plainPhoto() {
        if (plainPhoto == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xB0BEC5));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            plainPhoto = out.toByteArray();
        }
        return plainPhoto;
    }

    /**
     * cdata: user (user name, mobile or e-mail), pass (MD5 of the password), identity ("doc" from
     * the doctor edition). Answer: the account as User.fromJSON reads it, with a new token.
     */
    static Reply login(Req req, ServerState st) throws ApiError {
        String login = req.need("user");
        String pass = req.need("pass");
        JsonObject a = st.accountByLogin(login);
        if (a == null) {
            throw new ApiError(-201, "user_login_1");
        }
        if (!pass.equalsIgnoreCase(ServerState.str(a, "pass"))) {
            throw new ApiError(-202, "user_login_2");
        }
        String identity = req.param("identity");
        if ("doc".equals(identity) && !"doc".equals(ServerState.str(a, "identity"))) {
            throw new ApiError(-203, "user_login_4");
        }
        st.startSession(a);
        return Reply.ok(userJson(a));
    }

    /** The account as the app's User.fromJSON reads it. */
    static JsonObject userJson(JsonObject a) {
        JsonObject d = new JsonObject();
        for (String f : new String[]{"sn", "user", "name", "mobile", "email", "identity", "token", "refresh", "signature"}) {
            d.addProperty(f, ServerState.str(a, f));
        }
        // 1: the account needs no migration (user/migrate-state) and is active at once
        d.addProperty("login_v", 1);
        return d;
    }

    /** user/safe as SafeInfo.fromJSON reads it. */
    static JsonObject safeInfo(JsonObject a) {
        JsonObject d = new JsonObject();
        String mobile = ServerState.str(a, "mobile");
        String email = ServerState.str(a, "email");
        d.addProperty("pass_exp", 0);
        d.addProperty("username_exp", 0);
        d.addProperty("email_exp", 0);
        d.addProperty("email_exist", email);
        d.addProperty("email_check", email.isEmpty() ? 0 : 1);
        d.addProperty("mobile_exp", 0);
        d.addProperty("mobile_exist", mobile);
        d.addProperty("mobile_check", mobile.isEmpty() ? 0 : 1);
        JsonElement third = a.get("third");
        JsonObject bound = third != null && third.isJsonObject() ? third.getAsJsonObject() : new JsonObject();
        // the app parses "3user" from JSON text
        d.addProperty("3user", bound.toString());
        d.addProperty("bind_tips", "");
        return d;
    }

    /** User_info/get_doctor_auth_info as DoctorAuthenticationInfoBean.fromJSON reads it. */
    static JsonObject doctorInfo(JsonObject a) {
        JsonElement doc = a.get("doctor");
        JsonObject src = doc != null && doc.isJsonObject() ? doc.getAsJsonObject() : new JsonObject();
        JsonObject d = new JsonObject();
        d.addProperty("sn", ServerState.str(a, "sn"));
        d.addProperty("name", ServerState.str(a, "name"));
        for (String f : new String[]{"city", "hospital", "department", "certificate", "certificatePic",
                "title", "titlePic", "bank", "confirmation", "code"}) {
            d.addProperty(f, ServerState.str(src, f));
        }
        return d;
    }
}
