package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.stubserver.StubServer;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.module.UserActivityModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in (route 2201, opened on token expiry) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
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
}
