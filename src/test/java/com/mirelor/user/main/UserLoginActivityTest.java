package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.stubserver.ServerState;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.UserModule;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.module.UserActivityModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sign-in (route 2201, opened on token expiry) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    @After
    public void reset() {
        Singletons.reset();
    }

    @Test
    public void signingInStoresTheUser() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            UserActivityModule.getInstance(app()).showActivity(2201);
            Intent started = shadowOf(app()).getNextStartedActivity();
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, started).setup().get();
            ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).setText("alice");
            ((EditWithIcon) login.findViewById(R.id.user_login_edit_password)).setText("patient123");
            login.findViewById(R.id.user_login_button).performClick();

            User stored = null;
            for (int i = 0; i < 200 && stored == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                stored = UserDataManager.getInstance(app()).getUserBySn("P2001");
            }
            assertNotNull(stored);
            assertEquals("alice", stored.getName());
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "zh")
    public void aForgottenPasswordIsResetFromSignIn() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            app().getMods().add(0, UserModule.getInstance(app())); // the patient edition
            UserActivityModule.getInstance(app()).showActivity(2201);
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                    shadowOf(app()).getNextStartedActivity()).setup().get();
            ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).setText("13900000001");
            login.findViewById(R.id.user_lost_password).performClick();
            Intent started = shadowOf(app()).getNextStartedActivity();
            UserCheckCodeActivity page = Robolectric.buildActivity(UserCheckCodeActivity.class, started).setup().get();
            assertEquals("13900000001", ((EditWithIcon) page.findViewById(R.id.user_check_code_phone)).getText());

            page.findViewById(R.id.user_check_code_send).performClick();
            JsonObject sms = null;
            for (int i = 0; i < 200 && sms == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                sms = server.state().first("sms_codes", "mobile", "13900000001", "flag", "findpass");
            }
            ((EditWithIcon) page.findViewById(R.id.user_check_code_code)).setText(sms.get("code").getAsString());
            ((EditWithIcon) page.findViewById(R.id.user_check_code_password)).setText("newpass2");
            page.findViewById(R.id.user_check_code_finish).performClick();
            JsonObject account = server.state().account("P2001");
            for (int i = 0; i < 200 && !ServerState.md5("newpass2").equalsIgnoreCase(ServerState.str(account, "pass")); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(ServerState.md5("newpass2").toLowerCase(), ServerState.str(account, "pass").toLowerCase());
        } finally {
            server.stop();
        }
    }
}
