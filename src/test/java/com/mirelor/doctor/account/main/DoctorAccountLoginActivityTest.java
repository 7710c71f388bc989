/*
 * Exercises DoctorAccountLoginActivity, opened through DoctorAccountActivityRegistry route 18201,
 * and the two registration screens behind it. Each test that talks to the network starts a
 * StubServer on the default port and stops it in finally. Tests fill the EditWithIcon fields and
 * click buttons, then call awaitStarted to let the network replies reach the main looper; the
 * screen it returns shows where the flow went. Success is checked in both app().getActiveUser()
 * and DoctorAccountDao. Failure is checked by no screen starting, the user staying temporary and
 * the error text shown.
 */
package com.mirelor.doctor.account.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in (18201) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DoctorAccountLoginActivityTest {

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * The registry only starts an intent. Building the activity from that intent with setup takes
     * it through create, start and resume, so its views can be found and clicked.
     */
    private DoctorAccountLoginActivity openLogin() {
        DoctorAccountActivityRegistry.getInstance(app()).showActivity(18201);
        Intent started = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(DoctorAccountLoginActivity.class, started).setup().get();
    }

    /** Lets the network threads answer and the main looper deliver, until a screen is started. */
    private Intent awaitStarted() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void signingInStoresTheDoctorAndOpensTheMainScreen() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            DoctorAccountLoginActivity login = openLogin();
            ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).setText("drwang");
            ((EditWithIcon) login.findViewById(R.id.user_login_edit_password)).setText("doctor123");
            login.findViewById(R.id.user_login_button).performClick();

            Intent next = awaitStarted();
            assertEquals(DoctorMainActivity.class.getName(), next.getComponent().getClassName());
            // After signing in as drwang, both the app and the DAO hold D1001 as the active user,
            // and its authentication row with the hospital has been saved.
            assertEquals("D1001", app().getActiveUser().getSn());
            assertEquals("D1001", DoctorAccountDao.getInstance(app()).getActiveUser().getSn());
            assertEquals("City Hospital",
                    DoctorAccountDao.getInstance(app()).queryDoctorAuthenticationInfoBySn("D1001").getHospital());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aWrongPasswordKeepsTheDoctorOnSignIn() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            DoctorAccountLoginActivity login = openLogin();
            ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).setText("drwang");
            ((EditWithIcon) login.findViewById(R.id.user_login_edit_password)).setText("wrong");
            login.findViewById(R.id.user_login_button).performClick();

            // A refused password starts no screen during the whole 5 s wait, so this test lasts at
            // least that long.
            assertNull(awaitStarted());
            assertEquals(true, app().getActiveUser().isTemp());
            // The toast must show the user_login_3 string.
            assertEquals(login.getString(R.string.user_login_3), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirMessages() throws Exception {
        DoctorAccountLoginActivity login = openLogin();
        EditWithIcon name = (EditWithIcon) login.findViewById(R.id.user_login_edit_username);
        EditWithIcon password = (EditWithIcon) login.findViewById(R.id.user_login_edit_password);

        // No server is started, because these checks happen before any request. The first click
        // with both fields empty puts an error on the name field; after a name is entered, the
        // next click puts the error on the password field.
        login.findViewById(R.id.user_login_button).performClick();
        assertEquals(login.getString(R.string.user_name_isEmpty), String.valueOf(name.getmEdit().getError()));
        name.setText("drwang");
        login.findViewById(R.id.user_login_button).performClick();

        assertEquals(login.getString(R.string.user_pasd_isEmpty), String.valueOf(password.getmEdit().getError()));
        // Neither click starts a screen, and the active user stays temporary.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(true, app().getActiveUser().isTemp());
    }

    @Test
    public void registeringWithTheTextedCodeSignsTheNewDoctorIn() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            openLogin().findViewById(R.id.user_register_button).performClick();
            Intent started = shadowOf(app()).getNextStartedActivity();
            DoctorAccountRegisterActivity step1 =
                    Robolectric.buildActivity(DoctorAccountRegisterActivity.class, started).setup().get();
            step1.phoneInput.setText("13800009999");
            step1.getCodeButton.performClick();
            JsonObject sms = null;
            // Reads the code the server stored in its sms_codes table for this number. It polls up
            // to 10 s while idling the main looper so the code request gets delivered.
            for (int i = 0; i < 400 && sms == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                sms = server.state().first("sms_codes", "mobile", "13800009999");
            }
            step1.checkCodeInput.setText(sms.get("code").getAsString());
            // Pressing next with the received code moves on to DoctorAccountRegisterOverActivity,
            // where the name and the password entered twice are filled in.
            step1.findViewById(R.id.doctor_register_next).performClick();

            Intent over = awaitStarted();
            assertEquals(DoctorAccountRegisterOverActivity.class.getName(), over.getComponent().getClassName());
            DoctorAccountRegisterOverActivity step2 =
                    Robolectric.buildActivity(DoctorAccountRegisterOverActivity.class, over).setup().get();
            ((EditWithIcon) step2.findViewById(R.id.register_over_input_name)).setText("drli");
            ((EditWithIcon) step2.findViewById(R.id.register_over_input_pasd)).setText("secret12");
            ((EditWithIcon) step2.findViewById(R.id.register_over_input_pasd_again)).setText("secret12");
            step2.findViewById(R.id.register_over_step_over).performClick();

            Intent next = awaitStarted();
            assertEquals(DoctorAccountAuthenticationActivity.class.getName(), next.getComponent().getClassName());
            // The new account's sn is assigned by the server, so it is read back by login. The
            // active user must then be that account, stored with identity doc.
            String sn = server.state().accountByLogin("drli").get("sn").getAsString();
            assertEquals(sn, app().getActiveUser().getSn());
            assertEquals("doc", server.state().accountByLogin("drli").get("identity").getAsString());
        } finally {
            server.stop();
        }
    }
}
