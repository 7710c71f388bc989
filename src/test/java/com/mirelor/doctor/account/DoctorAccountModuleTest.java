/*
 * Tests DoctorAccountModule against a StubServer. Before each test, signIn starts the server,
 * opens a session for account D1001, stores a matching User in DoctorAccountDao and makes it the
 * active user; stop shuts the server and resets singletons afterwards. A test either hands the
 * module a push JSON through onReceiveMessage or sends work event 2 through SyncEvents, which
 * makes the module check the token with the server. That check runs off the main thread, so await
 * polls a condition while idling the main looper. Where a sign-in screen is expected, openAScreen
 * first puts a settings screen in the foreground.
 */
package com.mirelor.doctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.account.main.DoctorAccountLoginActivity;
import com.mirelor.doctor.account.main.DoctorAccountSettingsActivity;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.stubserver.Reply;
import com.mirelor.stubserver.StubServer;
import com.mirelor.sync.SyncEvents;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** DoctorAccountModule: its tables, the token check and refresh (work 2), and the kick push. */
@RunWith(RobolectricTestRunner.class)
public class DoctorAccountModuleTest {
    private StubServer server;
    private JsonObject account;
    private User user;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        account = server.state().account("D1001");
        // Starting the session here makes the token copied into user the current one, so token
        // checks pass unless a test changes the server state.
        server.state().startSession(account);
        user = new User();
        user.setSn("D1001");
        user.setAccessToken(account.get("token").getAsString());
        user.setRefreshToken(account.get("refresh").getAsString());
        user.setTemp(false);
        user.setActived(true);
        DoctorAccountDao.getInstance(app()).addAccount(user);
        app().setActiveUser(user);
        AppSettings.getInstance(app()).setShowRongCloudUi(false);
    }

    @After
    public void stop() {
        server.stop();
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * Polls up to 400 × 25 ms = 10 s. Each round idles the main looper so that handlers and
     * broadcasts posted by background work run. The final assertTrue fails the test if the
     * condition never held.
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** A screen in the foreground, which receives the account broadcasts (1005, 1006). */
    private void openAScreen() {
        // The registry only starts an intent for this route. Building
        // DoctorAccountSettingsActivity from that intent with setup resumes it as the foreground
        // screen.
        DoctorAccountActivityRegistry.getInstance(app()).showActivity(18209);
        Robolectric.buildActivity(DoctorAccountSettingsActivity.class, shadowOf(app()).getNextStartedActivity())
                .setup();
    }

    private boolean signInOpened() {
        // peek leaves the intent in the queue, so repeated polls keep seeing the same started
        // screen.
        Intent next = shadowOf(app()).peekNextStartedActivity();
        return next != null && DoctorAccountLoginActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void theVerificationPushConfirmsTheDoctorsRow() throws Exception {
        DoctorAccountDao dao = DoctorAccountDao.getInstance(app());
        DoctorAuthenticationInfoBean info = new DoctorAuthenticationInfoBean();
        info.setSn("D1001");
        info.setHospital("City Hospital");
        dao.addDoctorAuthenticationInfo(info);

        JSONObject push = new JSONObject().put("action", "DOCTOR_AUTH");
        // true means the module handled the push. DOCTOR_AUTH marks the stored row as confirmed
        // and keeps its other fields, such as the hospital, as they were.
        assertTrue(DoctorAccountModule.getInstance(app()).onReceiveMessage(app(), "DoctorAccount", push));

        assertTrue(dao.queryDoctorAuthenticationInfoBySn("D1001").isConfirmation());
        assertEquals("City Hospital", dao.queryDoctorAuthenticationInfoBySn("D1001").getHospital());
    }

    @Test
    public void aTokenSignedInElsewhereOpensSignIn() throws Exception {
        openAScreen();
        // A second startSession makes the server's current session differ from the token the app
        // holds, so the work-event check sees that token as no longer current.
        server.state().startSession(account); // the doctor signs in on another phone

        SyncEvents.sendWorkEvent(app(), 2, null, null);

        await(this::signInOpened);
        // After being signed out, the active user is a temporary one.
        assertTrue(app().getActiveUser().isTemp());
    }

    @Test
    public void anExpiredTokenIsRefreshed() throws Exception {
        // Once the token has expired, the module has to use the refresh token. The await passes
        // when the active user's stored refresh token equals the account's refresh value on the
        // server.
        server.state().expireToken(user.getAccessToken());

        SyncEvents.sendWorkEvent(app(), 2, null, null);

        await(() -> account.get("refresh").getAsString()
                .equals(DoctorAccountDao.getInstance(app()).getActiveUser().getRefreshToken()));
    }

    @Test
    public void anExpiredTokenWhoseRefreshIsRefusedOpensSignIn() throws Exception {
        openAScreen();
        server.state().expireToken(user.getAccessToken());
        // The changed refresh token makes the server refuse the refresh. The test then expects
        // UserLoginActivity to open and the token-invalid toast to show.
        user.setRefreshToken("stale");

        SyncEvents.sendWorkEvent(app(), 2, null, null);

        await(() -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && com.mirelor.user.main.UserLoginActivity.class.getName()
                    .equals(next.getComponent().getClassName());
        });
        assertEquals(app().getString(com.mirelor.R.string.user_login_token_invalid),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKickInTheForegroundSavesThePushIdAndOpensSignIn() throws Exception {
        final List<String> saved = new ArrayList<String>();
        // Records each push-save request as sn/push_id/class. It synchronizes on the list because
        // the server thread adds entries while the test thread reads them.
        server.route("system.php?act=doPushSave", (req, st) -> {
            synchronized (saved) {
                saved.add(req.param("sn") + "/" + req.param("push_id") + "/" + req.param("class"));
            }
            return Reply.ok(new JsonObject());
        });
        openAScreen();
        JSONObject kick = new JSONObject().put("action", "KICK").put("sn", "D1001").put("push_id", "77");

        assertTrue(DoctorAccountModule.getInstance(app()).onReceiveMessage(app(), "DoctorAccount", kick));

        // A kick has two effects, awaited one after the other: a sign-in screen opens, and
        // doPushSave is called with sn D1001, push id 77 and class 2.
        await(this::signInOpened);
        await(() -> {
            synchronized (saved) {
                return saved.contains("D1001/77/2");
            }
        });
    }
}
