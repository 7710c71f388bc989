package com.mirelor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Accounts (user/main/ApiPaths): sign-in and token paths (DoctorAccountModule, UserModule), the
 * paths the doctor's sign-in calls next (user/safe, User_info/get_doctor_auth_info), registration
 * and the codes sent by text message, the account's own changes, the head photos, crash reports
 * and the privacy page.
 */
class AccountArea implements Area {

    @Override
    public void register(StubServer server) {
        server.route("user/login", AccountArea::login);
        registerAccountPaths(server);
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

    /** Registration, codes by text message, and the account's own changes (user/main/ApiPaths). */
    private static void registerAccountPaths(StubServer server) {
        server.route("user/send_mobile_code", AccountArea::sendCode);
        server.route("user/check_phone_code", (req, st) -> {
            checkCode(st, req.need("mobile"), req.param("flag", "register"), req.need("code"), "user_check_3");
            return Reply.ok(new JsonObject());
        });
        server.route("user/check_is_valid", (req, st) -> {
            String value = req.need("value");
            if (st.accountByLogin(value) != null) {
                throw new ApiError(-201, "User_Email".equals(req.param("class")) ? "user_check_2" : "mobile_used");
            }
            return Reply.ok(new JsonObject());
        });
        server.route("user/register", AccountArea::register);
        // a new password is made and sent by text message; with mode "User_Email" (value, or user
        // from UserRegisterMoreEmailActivity: the address) it is sent by e-mail, no code asked
        server.route("user/find_password", (req, st) -> {
            if ("User_Email".equals(req.param("mode"))) {
                String email = req.param("user", req.param("value"));
                JsonObject a = email == null ? null : st.first("accounts", "email", email);
                if (a == null) {
                    throw new ApiError(-201, "findpass_1");
                }
                String password = String.valueOf(100000 + RANDOM.nextInt(900000));
                a.addProperty("pass", ServerState.md5(password));
                textMessage(email, "new password " + password);
                return Reply.ok(new JsonObject());
            }
            String mobile = req.need("mobile");
            JsonObject a = st.first("accounts", "mobile", mobile);
            if (a == null) {
                throw new ApiError(-201, "findpass_1");
            }
            checkCode(st, mobile, "findpass", req.need("code"), "findpass_2");
            String password = String.valueOf(100000 + RANDOM.nextInt(900000));
            a.addProperty("pass", ServerState.md5(password));
            textMessage(mobile, "new password " + password);
            return Reply.ok(new JsonObject());
        });
        server.route("user/modify_password", (req, st) -> {
            JsonObject a = req.user(st);
            if (!req.need("oldpass").equalsIgnoreCase(ServerState.str(a, "pass"))) {
                throw new ApiError(-201, "_pass_1");
            }
            a.addProperty("pass", req.need("newpass"));
            return Reply.ok(new JsonObject());
        });
        server.route("user/modify_username", (req, st) -> {
            JsonObject a = req.user(st);
            String name = req.need("username");
            JsonObject other = st.accountByLogin(name);
            if (other != null && other != a) {
                throw new ApiError(-201, "user_reg_1");
            }
            a.addProperty("user", name);
            // user/safe then reports the name as changed (it can be changed once)
            a.addProperty("username_reset", 1);
            return Reply.ok(new JsonObject());
        });
        server.route("user/modify_mobile", (req, st) -> {
            JsonObject a = req.user(st);
            String mobile = req.need("mobile");
            checkCode(st, mobile, "bind", req.need("code"), "user_check_3");
            a.addProperty("mobile", mobile);
            return Reply.ok(new JsonObject());
        });
        server.route("user/unbind_third_account", (req, st) -> {
            JsonObject a = req.user(st);
            JsonElement third = a.get("third");
            if (third != null && third.isJsonObject()) {
                third.getAsJsonObject().remove(req.need("class"));
            }
            return Reply.ok(new JsonObject());
        });
        // UserModule worker 7 (after a KICK push): sn, push_id, class; kept, nothing read back
        server.route("system.php?act=doPushSave", (req, st) -> {
            JsonObject r = new JsonObject();
            for (String f : new String[]{"sn", "push_id", "class"}) {
                r.addProperty(f, req.param(f, ""));
            }
            st.insert("push_saves", r);
            return Reply.ok(new JsonObject());
        });
        // UploadMessageTask (a push shown in the foreground): evt (2), data = [{id, sn, s, t}]; kept, it reads ret
        server.route("system.php?act=userEvent", (req, st) -> {
            JsonObject r = new JsonObject();
            r.addProperty("evt", req.param("evt", ""));
            r.addProperty("data", req.need("data"));
            st.insert("user_events", r);
            JsonObject d = new JsonObject();
            d.addProperty("ret", "1");
            return Reply.raw(d);
        });
        // UserApi.reportBug (crash reports sent at the next start): subject, content; it reads state "ok"
        server.route("system.php?act=reportBug", (req, st) -> {
            JsonObject r = new JsonObject();
            r.addProperty("subject", req.param("subject", ""));
            r.addProperty("content", req.need("content"));
            st.insert("bug_reports", r);
            JsonObject d = new JsonObject();
            d.addProperty("state", "ok");
            return Reply.raw(d);
        });
        // FlashActivity's privacy link (ApiBase.WEB_HOST + "privacy"), shown in the web view: config.privacy_policy
        server.route("privacy", (req, st) -> Reply.file(("<html><body><p>"
                + ServerState.str(st.config(), "privacy_policy") + "</p></body></html>").getBytes(StandardCharsets.UTF_8),
                "text/html; charset=utf-8"));
    }

    private static final Random RANDOM = new Random();

    /** cdata: mobile, flag (register, bind: the number must be free; findpass: it must be known). */
    static Reply sendCode(Req req, ServerState st) throws ApiError {
        String mobile = req.need("mobile");
        String flag = req.param("flag", "register");
        // the patient screens (UserRequests.sendCode) name the purposes "reg" and "find"
        flag = "reg".equals(flag) ? "register" : "find".equals(flag) ? "findpass" : flag;
        boolean known = st.first("accounts", "mobile", mobile) != null;
        if ("findpass".equals(flag) ? !known : known) {
            throw new ApiError(-201, "findpass".equals(flag) ? "findpass_1" : "mobile_used");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        st.delete("sms_codes", "mobile", mobile, "flag", flag);
        JsonObject c = new JsonObject();
        c.addProperty("mobile", mobile);
        c.addProperty("flag", flag);
        c.addProperty("code", code);
        st.insert("sms_codes", c);
        textMessage(mobile, "code " + code);
        return Reply.ok(new JsonObject());
    }

    /** The code last sent to the mobile for this purpose; fails with the given key. */
    static void checkCode(ServerState st, String mobile, String flag, String code, String key) throws ApiError {
        if (st.first("sms_codes", "mobile", mobile, "flag", flag, "code", code) == null) {
            throw new ApiError(-201, key);
        }
    }

    /** The server has no phone line: a text message is printed. */
    static void textMessage(String mobile, String text) {
        System.out.println("stub server: text message to " + mobile + ": " + text);
    }

    /**
     * cdata: user, pass (MD5), value (the mobile, or the e-mail with mode "User_Email": the
     * overseas screens, which send no code), code (sent with flag "register"), identity ("doc"
     * from the doctor edition), referee. Answer: the new account, signed in.
     */
    static Reply register(Req req, ServerState st) throws ApiError {
        String user = req.need("user");
        String mobile = req.need("value");
        boolean byEmail = "User_Email".equals(req.param("mode"));
        if (st.accountByLogin(user) != null) {
            throw new ApiError(-201, "user_reg_1");
        }
        if (st.accountByLogin(mobile) != null) {
            throw new ApiError(-201, byEmail ? "user_check_2" : "mobile_used");
        }
        if (!byEmail) {
            checkCode(st, mobile, "register", req.need("code"), "user_reg_2");
            st.delete("sms_codes", "mobile", mobile, "flag", "register");
        }
        String identity = "doc".equals(req.param("identity")) ? "doc" : "patient";
        JsonObject a = new JsonObject();
        a.addProperty("sn", ("doc".equals(identity) ? "D" : "P") + (5000 + st.next("new_account")));
        a.addProperty("user", user);
        a.addProperty(byEmail ? "email" : "mobile", mobile);
        a.addProperty("pass", req.need("pass"));
        a.addProperty("identity", identity);
        a.addProperty("referee", req.param("referee", ""));
        st.insert("accounts", a);
        st.startSession(a);
        return Reply.ok(userJson(a));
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
        for (String f : new String[]{"sn", "user", "mobile", "email", "identity", "token", "refresh", "signature"}) {
            d.addProperty(f, ServerState.str(a, f));
        }
        // User.getName is the account's user name (user/modify_username changes it)
        d.addProperty("name", ServerState.str(a, "user"));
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
        d.addProperty("username_exp", a.has("username_reset") ? a.get("username_reset").getAsInt() : 0);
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
