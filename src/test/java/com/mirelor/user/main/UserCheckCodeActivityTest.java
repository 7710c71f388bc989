/*
 * Drives the find-password flow end to end under Robolectric against a StubServer whose state is
 * seeded from its default seed file. The doctor account registry opens the check-code screen with
 * the find-password page type and a phone number. The test taps send, polls the server state until
 * an SMS code record appears, types that code with a new password and taps finish. It then expects
 * the sign-in screen to start and the account's stored password to change. The server is stopped
 * in the finally block, so the fixed port is free for the next test.
 */
package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.doctor.account.main.DoctorAccountLoginActivity;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.stubserver.ServerState;
import com.mirelor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

/** Find password (doctor route 18229 = 2203): a code is sent, then code and new password reset it. */
@RunWith(RobolectricTestRunner.class)
public class UserCheckCodeActivityTest {

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * Each round sleeps 25 ms so the app's background network work can progress, then runs the
     * tasks queued on the paused main looper; callers loop up to 200 single rounds, about five
     * seconds of sleep in all.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aSentCodeResetsThePasswordAndReturnsToSignIn() throws Exception {
        // The state object is kept so the test can read what the server recorded, such as SMS
        // codes and account passwords, directly instead of through the app.
        ServerState state = ServerState.fromSeed(Paths.get(StubServer.DEFAULT_SEED));
        StubServer server = new StubServer(StubServer.DEFAULT_PORT, state).start();
        try {
            Bundle bundle = new Bundle();
            bundle.putString("typePage", "typeFindpass");
            bundle.putString("phoneNumber", "13800000001");
            // Route 18229 only queues a start intent on the shadow application; the activity is
            // built from that intent on the next lines so that it receives the bundle extras.
            DoctorAccountActivityRegistry.getInstance(app()).showActivity(18229, bundle);
            Intent started = shadowOf(app()).getNextStartedActivity();
            UserCheckCodeActivity page = Robolectric.buildActivity(UserCheckCodeActivity.class, started).setup().get();

            page.findViewById(R.id.user_check_code_send).performClick();
            JsonObject sms = null;
            // Polls for the code record keyed by mobile and flag findpass; if none appears within
            // 200 rounds, sms stays null and the assertion below fails.
            for (int i = 0; i < 200 && sms == null; i++) {
                settle(1);
                sms = state.first("sms_codes", "mobile", "13800000001", "flag", "findpass");
            }
            assertNotNull(sms);
            // By the time the server holds the code, the page must already have cleared
            // canSendCode.
            assertEquals(false, page.canSendCode);

            ((EditWithIcon) page.findViewById(R.id.user_check_code_code)).setText(sms.get("code").getAsString());
            ((EditWithIcon) page.findViewById(R.id.user_check_code_password)).setText("newpass1");
            // Finish sends the typed code and new password.
            page.findViewById(R.id.user_check_code_finish).performClick();
            Intent next = null;
            // Drains the started-activity queue until an intent appears; the first one started
            // after finish is the one checked.
            for (int i = 0; i < 200 && next == null; i++) {
                settle(1);
                next = shadowOf(app()).getNextStartedActivity();
            }
            assertEquals(DoctorAccountLoginActivity.class.getName(), next.getComponent().getClassName());
            // The pass field is compared with the MD5 of the new password, with both sides
            // lower-cased so that hex letter case cannot make them differ; the reset is checked on
            // account D1001.
            assertEquals(ServerState.md5("newpass1").toLowerCase(),
                    ServerState.str(state.first("accounts", "sn", "D1001"), "pass").toLowerCase());
        } finally {
            server.stop();
        }
    }
}
