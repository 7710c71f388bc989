package com.mirelor.rankinglist.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.rankinglist.router.RankingRouter;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The doctor's card of a user (RankingRouter 9001) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankingUserTest {

    private StubServer server;
    private AppContext app;

    @Before
    public void signInTheDoctor() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("D1001");
        user.setAccessToken(account.get("token").getAsString());
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);
    }

    @After
    public void stop() {
        server.stop();
        Singletons.reset();
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RankingUser openCard(Bundle bundle) {
        RankingRouter.getInstance(app).showActivity(9001, bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(RankingUser.class, started).setup().get();
    }

    @Test
    public void theCardShowsTheUsersNameFromTheServer() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("uid", "P2003");
        RankingUser card = openCard(bundle);
        ImageWithText name = (ImageWithText) card.findViewById(R.id.ranking_user_name);
        for (int i = 0; i < 200 && !"Carol".equals(name.getRightText()); i++) {
            settle();
        }
        assertEquals("Carol", name.getRightText());
    }

    @Test
    public void addingTheUserAsPatientSendsTheRequestWithItsMessage() throws Exception {
        Bundle bundle = new Bundle(); // as the patient list opens a scanned user who is not yet a patient
        bundle.putString("uid", "P2003");
        bundle.putString("name", "Carol");
        RankingUser card = openCard(bundle);
        View add = card.findViewById(R.id.ranking_user_add);
        for (int i = 0; i < 200 && add.getTag() == null; i++) {
            settle();
        }
        ((EditText) card.findViewById(R.id.message_friend_operation_content)).setText("Dr. Wang here");
        add.performClick();
        for (int i = 0; i < 200 && !card.isFinishing(); i++) {
            settle();
        }
        assertTrue(card.isFinishing());
        JsonObject request = server.state().first("friend_requests", "from", "D1001", "to", "P2003");
        assertEquals("Dr. Wang here", request.get("extra").getAsString());
    }
}
