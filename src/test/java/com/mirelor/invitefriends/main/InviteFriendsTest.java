/*
 * Runs the invite page and the referrer entry page against StubServer with a patient whose session
 * is opened on the server first. Before each test, an account is fetched from the server's state,
 * a session is started for it, and a matching User with that account's tokens is stored and made
 * active, so the pages' requests authenticate. Results arrive through an AsyncTask and the main
 * looper, so the invite test polls with await; the referrer test only needs one looper idle after
 * the dialog button.
 */
package com.mirelor.invitefriends.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The invite page and the referrer page (screens nothing opens), for a signed-in patient against the
 * server stand-in.
 * A class of its own: its loader is an android.os.AsyncTask, whose one serial executor other
 * tests' tasks would share.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {
    /**
     * Started fresh per test in signIn and stopped in stop, so each test gets its own server
     * state.
     */
    private StubServer server;
    /**
     * The server-side record for P2001; tests change it before the page asks for it.
     */
    private JsonObject account;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        account = server.state().account("P2001");
        // Without a session on the server, the token copied below would not be accepted.
        server.state().startSession(account);
        User user = new User();
        user.setSn("P2001");
        user.setName("alice");
        user.setAccessToken(account.get("token").getAsString());
        user.setRefreshToken(account.get("refresh").getAsString());
        user.setTemp(false);
        user.setActived(true);
        // The user is both saved through UserDataManager and set active, so lookups by either path
        // find the same user.
        UserDataManager.getInstance(app()).addUser(user);
        app().setActiveUser(user);
    }

    @After
    public void stop() {
        server.stop();
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 800 rounds of 25 ms, about 20 s. The final assertTrue turns a timeout into a
        // test failure instead of a silent pass.
        for (int i = 0; i < 800 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void theInvitePageShowsWhoInvitedAndOpensTheRules() throws Exception {
        // The inviter is set on the server record before the activity is built, so the page's
        // first load already sees it; the page is expected to show the inviter's name, not the
        // serial.
        account.addProperty("inviter", "P2002");
        InviteFriendsMain page = Robolectric.buildActivity(InviteFriendsMain.class).setup().get();
        TextView who = (TextView) page.findViewById(R.id.invitefriends_whoinvite)
                .findViewById(R.id.text_with_icon_sub_text_id);

        await(() -> "Bob".equals(who.getText().toString()));

        // The tenet view opens InviteFriendsRule, read from the application's started-activity
        // queue.
        page.findViewById(R.id.tenet).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(InviteFriendsRule.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aReferrerEnteredAndConfirmedClosesTheScreenWithOk() {
        InviteFriendsWrite page = Robolectric.buildActivity(InviteFriendsWrite.class).setup().get();
        ((EditWithIcon) page.findViewById(R.id.input_invitefriends)).setText("P2002");

        page.findViewById(R.id.confirm).performClick();
        // The confirm click shows a dialog, and its pop_know button completes the flow; idling the
        // looper runs what that click posts.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_know).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Success finishes the page with RESULT_OK for the caller to read.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
