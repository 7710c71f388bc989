package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.stubserver.ServerState;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.module.UserActivityModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * A screen written from its helpers (2208 change password), for a signed-in patient against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    private StubServer server;
    private JsonObject account;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        account = server.state().account("P2001");
        server.state().startSession(account);
        User user = new User();
        user.setSn("P2001");
        user.setName("alice");
        user.setAccessToken(account.get("token").getAsString());
        user.setRefreshToken(account.get("refresh").getAsString());
        user.setTemp(false);
        user.setActived(true);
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
        for (int i = 0; i < 800 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void theNewPasswordIsSetOnTheServer() throws Exception {
        UserActivityModule.getInstance(app()).showActivity(2208);
        UserChangePassword page = Robolectric.buildActivity(UserChangePassword.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        ((EditWithIcon) page.findViewById(R.id.user_reset_password_before_password)).getmEdit().setText("patient123");
        ((EditWithIcon) page.findViewById(R.id.user_reset_password_new_password)).getmEdit().setText("newpass9");
        ((EditWithIcon) page.findViewById(R.id.user_reset_password_new_password_again)).getmEdit().setText("newpass9");

        page.findViewById(R.id.user_reset_username_finish).performClick();

        await(page::isFinishing);
        assertEquals(ServerState.md5("newpass9").toLowerCase(), ServerState.str(account, "pass").toLowerCase());
    }
}
