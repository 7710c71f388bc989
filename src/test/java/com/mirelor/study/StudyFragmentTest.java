package com.mirelor.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.stubserver.StubServer;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The doctor's information tab (StudyFragment) shows one page per article tag of the server. */
@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {

    @Test
    public void theInformationTabShowsTheServersTagPages() throws Exception {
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
            AppSettings.getInstance(app).setShowRongCloudUi(false);

            ModuleRouter.getInstance(app).showActivity(15000);
            Intent started = shadowOf(app).getNextStartedActivity();
            DoctorMainActivity main = Robolectric.buildActivity(DoctorMainActivity.class, started).setup().get();
            ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(DoctorMainActivity.MAIN_TAG_NEW_INFOMATION);
            shadowOf(Looper.getMainLooper()).idle();
            StudyFragment study = (StudyFragment) main.getSupportFragmentManager()
                    .findFragmentByTag(DoctorMainActivity.MAIN_TAG_NEW_INFOMATION);
            for (int i = 0; i < 100 && study.pagerAdapter.getCount() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            // The recommend page, then the seeded tags "Diet" and "Exercise"; the guide tag is left out.
            assertEquals(3, study.pagerAdapter.getCount());
            assertEquals("Recommended", study.pagerAdapter.getPageTitle(0).toString());
            assertEquals("Diet", study.pagerAdapter.getPageTitle(1).toString());
            assertEquals("Exercise", study.pagerAdapter.getPageTitle(2).toString());
        } finally {
            server.stop();
        }
    }
}
