package com.mirelor.user;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.stubserver.StubServer;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UserModule's work 2: the token check asks for a refresh when the token ran out. */
@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {

    @Test
    public void anExpiredTokenIsRefreshed() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            JsonObject account = server.state().account("P2001");
            server.state().startSession(account);
            User user = new User();
            user.setSn("P2001");
            user.setName("alice");
            user.setAccessToken(account.get("token").getAsString());
            user.setRefreshToken(account.get("refresh").getAsString());
            user.setTemp(false);
            user.setActived(true);
            UserDataManager.getInstance(app).addUser(user);
            app.setActiveUser(user);
            server.state().expireToken(user.getAccessToken());

            UserModule.getInstance(app).onDoWorker(2, "P2001", null);

            assertEquals(account.get("refresh").getAsString(),
                    UserDataManager.getInstance(app).getUserBySn("P2001").getRefreshToken());
        } finally {
            server.stop();
        }
    }
}
