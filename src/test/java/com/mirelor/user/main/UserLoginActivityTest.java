/*
 * Exercises the sign-in screen against a StubServer on the default port. It covers typed
 * credentials, the forgotten-password jump to the check-code screen, a saved account that signs in
 * with its stored hash, and a token the server will not refresh, which must bring up sign-in. Each
 * test starts its own server and stops it in finally. The After hook resets the singletons, so
 * stored users, modules and the active user start fresh. Asynchronous work is awaited by sleeping
 * 25 ms and idling the main looper up to 200 times while polling a condition.
 */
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
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.main.DoctorAccountSettingsActivity;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.stubserver.ServerState;
import com.mirelor.stubserver.StubServer;
import com.mirelor.sync.SyncEvents;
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
        // Runs after every test, pass or fail, so the next test starts with fresh singletons.
        Singletons.reset();
    }

    @Test
    public void signingInStoresTheUser() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            // Route 2201 is the sign-in screen; showActivity only queues an intent on the shadow
            // application, which is built into a live activity on the next lines.
            UserActivityModule.getInstance(app()).showActivity(2201);
            Intent started = shadowOf(app()).getNextStartedActivity();
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, started).setup().get();
            ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).setText("alice");
            ((EditWithIcon) login.findViewById(R.id.user_login_edit_password)).setText("patient123");
            login.findViewById(R.id.user_login_button).performClick();

            User stored = null;
            // The user row for P2001 appears in local storage only after the app has handled the
            // server's sign-in reply, so the loop polls for it.
            for (int i = 0; i < 200 && stored == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                stored = UserDataManager.getInstance(app()).getUserBySn("P2001");
            }
            assertNotNull(stored);
            // The stored name must match the name that was typed.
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
            // Putting the user module first in the app's module list makes the sign-in screen
            // behave as it does in that edition.
            app().getMods().add(0, UserModule.getInstance(app())); // the patient edition
            UserActivityModule.getInstance(app()).showActivity(2201);
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                    shadowOf(app()).getNextStartedActivity()).setup().get();
            ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).setText("13900000001");
            // The lost-password link starts the check-code screen, and the number typed as the
            // user name must arrive there as its phone field.
            login.findViewById(R.id.user_lost_password).performClick();
            Intent started = shadowOf(app()).getNextStartedActivity();
            UserCheckCodeActivity page = Robolectric.buildActivity(UserCheckCodeActivity.class, started).setup().get();
            assertEquals("13900000001", ((EditWithIcon) page.findViewById(R.id.user_check_code_phone)).getText());

            page.findViewById(R.id.user_check_code_send).performClick();
            JsonObject sms = null;
            for (int i = 0; i < 200 && sms == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                // Reads server.state() each round; the find-password code record for this number
                // supplies the code typed next.
                sms = server.state().first("sms_codes", "mobile", "13900000001", "flag", "findpass");
            }
            ((EditWithIcon) page.findViewById(R.id.user_check_code_code)).setText(sms.get("code").getAsString());
            ((EditWithIcon) page.findViewById(R.id.user_check_code_password)).setText("newpass2");
            // Finish sends the typed code and new password.
            page.findViewById(R.id.user_check_code_finish).performClick();
            // The same account object is re-read each round, so the loop relies on the reset
            // changing that object in place.
            JsonObject account = server.state().account("P2001");
            // Stops as soon as the stored pass equals the MD5 of the new password in either letter
            // case; after 200 rounds, the assertion below reports any mismatch.
            for (int i = 0; i < 200 && !ServerState.md5("newpass2").equalsIgnoreCase(ServerState.str(account, "pass")); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(ServerState.md5("newpass2").toLowerCase(), ServerState.str(account, "pass").toLowerCase());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSavedAccountIsFilledInAndSignsInWithItsStoredPassword() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            // A saved, non-temporary, not yet active user with an MD5 password is stored before
            // the screen opens, so sign-in can prefill its name and use the stored hash.
            User bob = new User();
            bob.setSn("P2002");
            bob.setName("bob");
            bob.setPassword(ServerState.md5("patient123"));
            bob.setTemp(false);
            bob.setActived(false);
            UserDataManager.getInstance(app()).addUser(bob);
            UserActivityModule.getInstance(app()).showActivity(2201);
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                    shadowOf(app()).getNextStartedActivity()).setup().get();
            assertEquals("bob", ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).getText());

            // No password is typed, so the stored hash is what must sign the user in.
            login.findViewById(R.id.user_login_button).performClick();

            User stored = null;
            // Each round reads a fresh copy and waits until it has a token and is marked active,
            // since a successful sign-in must do both.
            for (int i = 0; i < 200 && (stored == null || stored.getAccessToken() == null || !stored.isActived()); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                stored = UserDataManager.getInstance(app()).getUserBySn("P2002");
            }
            // The local token must equal the token the server issued to P2002.
            assertEquals(ServerState.str(server.state().account("P2002"), "token"), stored.getAccessToken());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTokenThatCannotBeRefreshedOpensSignIn() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            // startSession gives the account a valid token, which the local doctor record copies,
            // while the refresh token is one the server never issued, so a refresh must fail.
            JsonObject account = server.state().account("D1001");
            server.state().startSession(account);
            User doctor = new User();
            doctor.setSn("D1001");
            doctor.setAccessToken(account.get("token").getAsString());
            doctor.setRefreshToken("stale");
            doctor.setTemp(false);
            doctor.setActived(true);
            // The doctor is saved in the doctor account store and made the app's active user.
            DoctorAccountDao.getInstance(app()).addAccount(doctor);
            app().setActiveUser(doctor);
            // A doctor settings screen is built so that an activity is in the foreground when
            // sign-in has to be opened.
            DoctorAccountActivityRegistry.getInstance(app()).showActivity(18209); // a screen in the foreground
            Robolectric.buildActivity(DoctorAccountSettingsActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
            // The token is expired on the server only now, so the coming token check fails and has
            // to fall back to the refresh token.
            server.state().expireToken(doctor.getAccessToken());

            SyncEvents.sendWorkEvent(app(), 2, null, null); // the doctor edition's token check

            Intent next = null;
            // Other activities may start first, so the loop keeps draining the queue until it
            // takes the sign-in screen's intent; if next is still null after 200 rounds, the test
            // fails.
            for (int i = 0; i < 200 && (next == null || !UserLoginActivity.class.getName().equals(next.getComponent().getClassName())); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app()).getNextStartedActivity();
            }
            assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
