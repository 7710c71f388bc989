/*
 * Checks behaviour users meet on several user screens. A sign-in that cannot reach a server must
 * report the error rather than offer sign-up. A decimal point typed first in the HbA1c field must
 * become a zero-prefixed number. The voice-code link shown while waiting after an SMS code must
 * send a new code. The helper open starts screens through the user activity module's routes and
 * checks the started class. await polls a condition for up to 400 rounds of 25 ms with a
 * main-looper idle between rounds. type feeds text through an input connection, so the field's
 * filters and watchers see each character.
 */
package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.module.UserActivityModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** User screens as the user meets them after the reviewed mends of the user group. */
@RunWith(RobolectricTestRunner.class)
public class UserMendsTest {

    @After
    public void reset() {
        // Runs after every test, pass or fail, so the next test starts with fresh singletons.
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * The condition is checked once more after the loop, so a change that lands in the last round
     * still passes; otherwise assertTrue fails the test.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Passes the extras to the route, checks that the queued intent targets the expected class,
     * and builds and sets up the activity from that intent.
     */
    private <T extends Activity> T open(int route, Bundle extras, Class<T> type) {
        UserActivityModule.getInstance(app()).showActivity(route, extras);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Types as the keyboard does: each character committed at the cursor. */
    private static void type(EditText field, String text) {
        field.requestFocus();
        field.getText().clear();
        // Committing through an InputConnection, one code point at a time, takes the same editing
        // path as a soft keyboard, unlike setText, which replaces the content at once; iterating
        // by code point keeps characters outside the basic plane whole.
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        text.codePoints().forEach(c -> keyboard.commitText(new String(Character.toChars(c)), 1));
    }

    @Test
    public void aSignInThatCannotReachTheServerShowsTheErrorNotTheSignUpOffer() throws Exception {
        UserLoginActivity login = open(2201, new Bundle(), UserLoginActivity.class); // no server runs
        ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).setText("alice");
        ((EditWithIcon) login.findViewById(R.id.user_login_edit_password)).setText("patient123");

        // With no server listening, the sign-in request must fail.
        login.findViewById(R.id.user_login_button).performClick();

        // The dialog is built on the main looper, so the wait covers both its creation and its
        // title view being present.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString();
        // The title must not be the not-registered tip, which is the sign-up offer.
        assertNotEquals(login.getString(R.string.user_notregister_tips), shown);
        // The dialog title must equal the text of the latest toast.
        assertEquals(ShadowToast.getTextOfLatestToast(), shown);
    }

    @Test
    public void aPointTypedFirstInTheHbA1cFieldKeepsTheDigitsAfterIt() {
        // Signs P2001 in locally with token t and no server; route 2233 opens the page whose
        // number field is checked.
        TestUsers.signIn(app(), "P2001", "t", true);
        AssAssaySheetIconActivity page = open(2233, new Bundle(), AssAssaySheetIconActivity.class);
        EditText number = (EditText) page.findViewById(R.id.user_assay_sheet_icon_number);

        // Typing starts with the point itself, before any digit.
        type(number, ".5");

        // A zero must be placed before the point and the 5 typed after it kept, giving 0.5.
        assertEquals("0.5", number.getText().toString());
    }

    @Test
    public void theVoiceCodeLinkShownDuringTheSmsWaitCallsTheVoiceCode() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            Bundle extras = new Bundle();
            extras.putString("typePage", "typeFindpass");
            extras.putString("phoneNumber", "13900000001");
            // Route 2203 opens the check-code screen in find-password mode for this number.
            UserCheckCodeActivity page = open(2203, extras, UserCheckCodeActivity.class);
            page.findViewById(R.id.user_check_code_send).performClick();
            // Waits until the server holds a code for the number and the page has blocked
            // resending.
            await(() -> server.state().first("sms_codes", "mobile", "13900000001") != null && !page.canSendCode);
            JsonObject smsCode = server.state().first("sms_codes", "mobile", "13900000001");
            page.countdownSeconds = 49; // the link shows from the 11th second of the wait
            // Running the countdown task once by hand applies that second without waiting in real
            // time, so the tips layout must now be visible.
            page.countdownTask.run();
            assertEquals(View.VISIBLE, page.phoneTipsLayout.getVisibility());

            page.findViewById(R.id.user_check_code_voice).performClick();

            // The records are compared by reference, so any record object for the number other
            // than the one seen after the SMS send counts as the new code.
            await(() -> server.state().first("sms_codes", "mobile", "13900000001") != smsCode); // a new code is sent
        } finally {
            server.stop();
        }
    }
}
