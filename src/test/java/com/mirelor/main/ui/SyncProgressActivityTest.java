/*
 * Robolectric tests that drive MainActivity against a StubServer started on its default port, with
 * patient P2001 signed in under the token of a session the server has just started. One test
 * follows the sign-in broadcast into SyncProgressActivity and picks merge. It then polls until the
 * temp user's record has moved to the account, both on the server and in the local DAO, and the
 * finish toast has shown. The other tests wait for the ad URL to reach AppSettings and the home
 * card, and check that a tab broadcast leaves the main screen open.
 */
package com.mirelor.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.data.DataModule;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Route 12002 as the patient main screen opens it after a sign-in, and the ad that screen fetches. */
@RunWith(RobolectricTestRunner.class)
public class SyncProgressActivityTest {

    /**
     * A new server is started for each test and stopped in teardown; the tests both seed and query
     * its state().
     */
    private StubServer server;
    private AppContext app;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        app = (AppContext) RuntimeEnvironment.getApplication();
        JsonObject account = server.state().account("P2001");
        // The session is started before sign-in, so the user that TestUsers stores carries the
        // token this server issued.
        server.state().startSession(account);
        User user = TestUsers.signIn(app, "P2001", account.get("token").getAsString(), true);
    }

    @After
    public void stop() {
        server.stop();
        // Runs after the server stops, so the next test starts from new singleton instances
        // instead of ones that hold this test's data.
        Singletons.reset();
    }

    /**
     * Calls done up to 200 times, draining the main looper and sleeping 25 ms each round, so it
     * waits about 5 seconds at most; on timeout it returns quietly and leaves the failing to the
     * caller's asserts.
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void mergeHandsTheTempUsersRecordsToTheAccountAndTheScreenCloses() throws Exception {
        // records made on this phone before signing in, sent up under the temp user (token "TEMP:DEV-1")
        UserDataManager.getInstance(app).genTempUser("DEV-1");
        ModelData local = new ModelData();
        local.setUid("DEV-1");
        local.setDid("r-temp-1");
        local.setValue(7.2f);
        local.setDataTime(1765800000000L);
        // The local record is stored under the temp uid DEV-1, and the merge must later make it
        // findable under P2001.
        DataRecordDao.getInstance(app).insertData(local, false);
        // The server row shares the local record's did, and its time is the local dataTime divided
        // by 1000.
        server.state().insert("records", JsonParser.parseString("{\"sn\":\"DEV-1\",\"did\":\"r-temp-1\",\"time\":1765800000,"
                + "\"point\":1,\"deleted\":0,\"data\":{\"B\":{\"value\":7.2}}}").getAsJsonObject());

        // the main screen is open when the sign-in's broadcast 2 arrives: it opens route 12002
        Robolectric.buildActivity(MainActivity.class).setup();
        UIBroadcastReceiver.sendBroadcast(app, 2, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the intent recorded when MainActivity handled broadcast 2; null here would mean no
        // screen was started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SyncProgressActivity.class.getName(), started.getComponent().getClassName());
        // Built from the captured intent, so the activity gets whatever extras MainActivity put in
        // it.
        SyncProgressActivity sync = Robolectric.buildActivity(SyncProgressActivity.class, started).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_left_button_id).performClick(); // merge

        // Robolectric's SystemClock.sleep returns at once, so the 3-minute timeout closes the screen
        // early with its error toast; "sync finished" is shown only when the sync's end event arrives
        String finished = sync.getString(R.string.sync_finish);
        final DataRecordDao dao = DataRecordDao.getInstance(app);
        // The server side, the local side and the end event each arrive asynchronously, so all of
        // them must hold in the same round before the wait stops.
        await(() -> server.state().where("records", "sn", "DEV-1").isEmpty()
                && !server.state().where("records", "sn", "P2001", "did", "r-temp-1").isEmpty()
                && dao.queryData("P2001", "r-temp-1") != null
                && ShadowToast.showedToast(finished));

        // Checked again after the wait, because await does not fail when it runs out of rounds.
        assertEquals(0, server.state().where("records", "sn", "DEV-1").size());
        assertEquals(1, server.state().where("records", "sn", "P2001", "did", "r-temp-1").size());
        assertNotNull(dao.queryData("P2001", "r-temp-1"));
        // showedToast looks through every toast shown so far, so the upgrade and finish toasts can
        // both be asserted.
        assertTrue(ShadowToast.showedToast(sync.getString(R.string.upgrade_data_finish)));
        assertTrue(ShadowToast.showedToast(finished));
        assertTrue(sync.isFinishing());
    }

    @Test
    public void theMainScreenFetchesTheAdThatTheHomeCardShows() throws Exception {
        // Must equal the askdoctor_ads value in the server's seed, because the wait compares the
        // two with equals.
        final String ad = "http://img.example/ads/ask-a-doctor.png"; // seed: askdoctor_ads
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ad.equals(AppSettings.getInstance(app).getGuessAd()));

        assertEquals(ad, AppSettings.getInstance(app).getGuessAd());
        // The card is built only after the ad is in AppSettings, and its iv_guess_hot image must
        // then be visible.
        View card = DataModule.getInstance(app).getFacadeView(main);
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_guess_hot).getVisibility());
    }

    @Test
    public void aLinksOpenATabBroadcastLeavesTheMainScreenOpen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle tab = new Bundle();
        tab.putInt(MainActivity.FROM, 2); // as MyURLSpan's "openwith?act=KL" link sends it
        // Broadcast 68 carries the FROM extra; idling delivers it, and the main screen must still
        // not be finishing.
        UIBroadcastReceiver.sendBroadcast(app, 68, tab);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
    }
}
