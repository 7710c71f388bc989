package com.mirelor.askdoctor.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.bean.CooperationDoctor;
import com.mirelor.askdoctor.router.AskDoctorRouter;
import com.mirelor.stubserver.StubServer;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The expert team (route 10011) lists the doctors the server has (signed get_mirelor_doc_list). */
@RunWith(RobolectricTestRunner.class)
public class ExpertTeamActivityTest {

    @Test
    public void theTeamListsTheServersDoctors() throws Exception {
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

            AskDoctorRouter.getInstance(app).showActivity(10011);
            Intent started = shadowOf(app).getNextStartedActivity();
            ExpertTeamActivity team = Robolectric.buildActivity(ExpertTeamActivity.class, started).setup().get();
            for (int i = 0; i < 200 && team.adapter.getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertEquals(1, team.adapter.getCount());
            assertEquals("Dr. Wang", ((CooperationDoctor) team.adapter.getItem(0)).getDocName());
            assertEquals(1, team.currentPage);
        } finally {
            server.stop();
        }
    }
}
