package com.mirelor.rankinglist.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.rankinglist.router.RankingRouter;
import com.mirelor.stubserver.StubServer;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The doctor's card of a user (route 9001) shows the name the server gives for that user. */
@RunWith(RobolectricTestRunner.class)
public class RankingUserTest {

    @Test
    public void theCardShowsTheUsersNameFromTheServer() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            JsonObject account = server.state().account("D1001");
            server.state().startSession(account);
            AppContext app = (AppContext) RuntimeEnvironment.getApplication();
            User user = new User();
            user.setSn("D1001");
            user.setAccessToken(account.get("token").getAsString());
            user.setTemp(false);
            user.setActived(true);
            app.setActiveUser(user);

            Bundle bundle = new Bundle();
            bundle.putString("uid", "P2003");
            RankingRouter.getInstance(app).showActivity(9001, bundle);
            Intent started = shadowOf(app).getNextStartedActivity();
            RankingUser card = Robolectric.buildActivity(RankingUser.class, started).setup().get();
            ImageWithText name = (ImageWithText) card.findViewById(R.id.ranking_user_name);
            for (int i = 0; i < 200 && !"Carol".equals(name.getRightText()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals("Carol", name.getRightText());
        } finally {
            server.stop();
        }
    }
}
