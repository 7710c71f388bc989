/*
 * Tests the data module's sync against a StubServer, with a real session so the app's requests
 * carry a token the server accepts. Most tests seed local records through DataRecordDao or rows
 * through ServerState, start a sync with a connectivity broadcast, a SYNC push, the sign-in
 * broadcast or the settings screen's save, and then poll both sides. The sync works off the main
 * thread, so await alternates draining the main looper with short sleeps. await never fails by
 * itself, so the assertions after it are what turn a timeout into a failure. After each test the
 * server is stopped and the test singletons are reset.
 */
package com.mirelor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.DatabaseHelper;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.push.PushDispatcher;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.Statistic.DataSettingsActivity;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataExtra;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelGuess;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.sync.DataSync;
import com.mirelor.data.views.DataValueView;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.stubserver.ServerState;
import com.mirelor.stubserver.StubServer;
import com.mirelor.study.book.db.BookDataManager;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The data module's sync with the server stand-in: upload when the network returns, download on a push. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    /**
     * Created and started in signIn and stopped in stop; tests seed and read its tables through
     * state().
     */
    private StubServer server;
    private AppContext app;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        app = (AppContext) RuntimeEnvironment.getApplication();
        // The account row for P2001 gets a session, and the row's "token" value becomes the user's
        // access token, so the app's requests as this user are accepted.
        JsonObject account = server.state().account("P2001");
        server.state().startSession(account);
        User user = new User();
        user.setSn("P2001");
        user.setName("Alice");
        user.setAccessToken(account.get("token").getAsString());
        user.setTemp(false);
        user.setActived(true);
        // The user is stored and then made active; tests later read the token back through
        // app.getActiveUser().
        UserDataManager.getInstance(app).addUser(user);
        app.setActiveUser(user);
    }

    @After
    public void stop() {
        server.stop();
        // Reset after the server stops, so state held by the test singletons does not reach the
        // next test.
        Singletons.reset();
    }

    /** Runs the main looper while the sync thread works, until the condition holds (about 5 s at most). */
    private void await(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so one that is already true returns at once;
        // when the 200 rounds run out the loop simply ends.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets the background sync progress; what it posts to the main thread runs
            // on the next idle().
            Thread.sleep(25);
        }
    }

    @Test
    public void aRecordAddedOfflineIsUploadedWhenTheNetworkReturns() throws Exception {
        // Route 5001 starts the intent that is then built into DataOperationActivity, where the
        // record is added and saved.
        DataModule.getInstance(app).showActivity(5001);
        Intent started = shadowOf(app).getNextStartedActivity();
        DataOperationActivity add = Robolectric.buildActivity(DataOperationActivity.class, started).setup().get();
        ((DataValueView) add.findViewById(R.id.data_oper_value)).setValue(8.4f);
        add.findViewById(R.id.data_operation_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No connectivity broadcast has been sent yet, so the record exists only locally; its did
        // is used to find it on the server.
        final ModelData saved = DataRecordDao.getInstance(app).getLatestData("P2001");
        assertNotNull(saved);

        // This broadcast starts the upload of locally modified records.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both sides are awaited, since the server row and the cleared local modified flag may
        // appear at different moments.
        await(() -> !server.state().where("records", "sn", "P2001", "did", saved.getDid()).isEmpty()
                && !DataRecordDao.getInstance(app).queryData("P2001", saved.getDid()).isModified());

        List<JsonObject> onServer = server.state().where("records", "sn", "P2001", "did", saved.getDid());
        // Exactly one row for the did shows the record was not sent twice.
        assertEquals(1, onServer.size());
        assertFalse(DataRecordDao.getInstance(app).queryData("P2001", saved.getDid()).isModified());
    }

    @Test
    public void aSyncPushDownloadsARecordSentFromAnotherPhone() throws Exception {
        // the other phone: the app's upload call, without storing the record here
        ModelData other = new ModelData();
        other.setUid("P2001");
        other.setDid("r-other-phone");
        other.setValue(6.1f);
        ArrayList<ModelData> sent = new ArrayList<ModelData>();
        sent.add(other);
        // Uploaded straight through DataSync with the user's token, so the server has the record
        // while this phone's database has none, as the next line checks.
        DataSync.uploadData(app, "P2001", app.getActiveUser().getAccessToken(), sent);
        assertNull(DataRecordDao.getInstance(app).queryData("P2001", "r-other-phone"));
        // and one changed on this phone, not sent yet
        DataRecordDao.getInstance(app).insertData(record("r-this-phone", 7.3f, System.currentTimeMillis()), false);

        // The payload names the data module, action SYNC and sn P2001; the sync it starts must
        // both download the other phone's row and upload this phone's modified one.
        PushDispatcher.getInstance(app).dispatch("{\"mirelor.noti.modname\":\"data\",\"action\":\"SYNC\",\"sn\":\"P2001\"}");
        await(() -> DataRecordDao.getInstance(app).queryData("P2001", "r-other-phone") != null
                && !server.state().where("records", "sn", "P2001", "did", "r-this-phone").isEmpty());

        ModelData downloaded = DataRecordDao.getInstance(app).queryData("P2001", "r-other-phone");
        assertNotNull(downloaded);
        // Compared with a tolerance of 0.01, as the value crossed JSON on its way back.
        assertEquals(6.1f, downloaded.getValue(), 0.01f);
        // 5011 sent this phone's record up
        assertEquals(1, server.state().where("records", "sn", "P2001", "did", "r-this-phone").size());
    }

    @Test
    public void moreThanOnePageOfChangedRecordsIsUploadedInOnePass() throws Exception {
        final DataRecordDao dao = DataRecordDao.getInstance(app);
        // The test takes 25 changed records to be more than one upload page; each is a minute
        // older than the one before, so r-page-3 is 180000 ms older than r-page-0.
        for (int i = 0; i < 25; i++) {
            dao.insertData(record("r-page-" + i, 5.0f, System.currentTimeMillis() - i * 60000L), false);
        }

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The limit of 50 is above 25, so an empty result means none of the 25 records is still
        // marked after the pass started by one broadcast.
        await(() -> dao.queryModifiedData("P2001", 50).isEmpty());

        assertTrue(dao.queryModifiedData("P2001", 50).isEmpty());
        for (int i = 0; i < 25; i++) {
            // One row per did: no record is missing and none was sent twice across pages.
            assertEquals(1, server.state().where("records", "sn", "P2001", "did", "r-page-" + i).size());
        }
    }

    @Test
    public void aFoodWeighedWithoutAUnitKeepsItsWeightWhenItsRecordIsSentBack() throws Exception {
        // a record on the server whose food has unit 0: its num is the weight
        JsonObject rice = new JsonObject();
        rice.addProperty("name", "Rice");
        rice.addProperty("num", 150);
        rice.addProperty("unit", 0);
        rice.addProperty("calorie", 174);
        // The row is built in the server's own shape: point 3, deleted 0, the blood value under B
        // and the food list under F, with the rice object written in through its toString.
        JsonObject record = JsonParser.parseString("{\"did\":\"r-rice\",\"point\":3,\"deleted\":0,"
                + "\"data\":{\"B\":{\"value\":6.1},\"F\":[" + rice + "]}}").getAsJsonObject();
        record.addProperty("sn", "P2001");
        record.addProperty("time", System.currentTimeMillis() / 1000);
        // A fresh _upid from the server's record_version sequence, a time in seconds, and a direct
        // insert that bypasses the upload path.
        record.addProperty("_upid", server.state().next("record_version"));
        server.state().insert("records", record);
        final DataRecordDao dao = DataRecordDao.getInstance(app);
        // A SYNC push downloads the row; the wait is only for the local copy to exist.
        PushDispatcher.getInstance(app).dispatch("{\"mirelor.noti.modname\":\"data\",\"action\":\"SYNC\",\"sn\":\"P2001\"}");
        await(() -> dao.queryData("P2001", "r-rice") != null);

        // changed on this phone, then sent back
        dao.updateDataModify(dao.queryData("P2001", "r-rice").getId(), true);
        // The downloaded record, marked modified by its local id, is sent back by the upload this
        // broadcast starts, so its food entry travels down and up again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !dao.queryData("P2001", "r-rice").isModified());

        assertFalse(dao.queryData("P2001", "r-rice").isModified());
        JsonObject sent = server.state().first("records", "sn", "P2001", "did", "r-rice");
        JsonObject food = sent.getAsJsonObject("data").getAsJsonArray("F").get(0).getAsJsonObject();
        // The same 150 as in the row that was first downloaded.
        assertEquals(150, food.get("num").getAsDouble(), 0.01);
    }

    /**
     * Builds a local record for P2001 with the given did, value and time in milliseconds, marked
     * modified so a sync takes it up for upload.
     */
    private static ModelData record(String did, float value, long time) {
        ModelData data = new ModelData();
        data.setUid("P2001");
        data.setDid(did);
        data.setValue(value);
        data.setDataTime(time);
        data.markModify();
        return data;
    }

    @Test
    public void theFullSyncFetchesTheTargetsAndTheFirstDayAndSendsTheGuesses() throws Exception {
        JsonObject target = new JsonObject();
        target.addProperty("sn", "P2001");
        target.addProperty("lbm", 4.2);
        target.addProperty("hbm", 6.6);
        target.addProperty("um", 1); // set by the user: kept over the defaults
        server.state().insert("targets", target);
        // a record on the server from another phone: the user's first day
        final long firstDay = 1700000000L;
        ArrayList<ModelData> sent = new ArrayList<ModelData>();
        // The record time is in milliseconds, firstDay × 1000, while the data info's min time is
        // compared in seconds, so the assertion expects firstDay itself.
        sent.add(record("r-first", 5.0f, firstDay * 1000L));
        // Sent only to the server, so the first day can reach this phone's data info only through
        // the full sync.
        DataSync.uploadData(app, "P2001", app.getActiveUser().getAccessToken(), sent);
        // a guess made before a test, and a record changed offline
        ModelGuess guess = new ModelGuess();
        guess.setUid("P2001");
        guess.setDid("g-1");
        guess.setGuess_value(7.0f);
        guess.setTest_value(7.5f);
        // Guess times are in seconds, unlike record times.
        guess.setTime(System.currentTimeMillis() / 1000);
        guess.markModify();
        // Marked modified, so queryGuessInfos lists it until it has been sent.
        DataRecordDao.getInstance(app).insertGuess(guess);
        DataRecordDao.getInstance(app).insertData(record("r-offline", 6.0f, System.currentTimeMillis()), false);

        // the network returns: the full sync (flag 1)
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final DataRecordDao dao = DataRecordDao.getInstance(app);
        // Four results of the full sync: the guess on the server, no guess left marked locally,
        // the server's lbm 4.2 as the low before-meal target, and firstDay as the earliest record
        // time.
        await(() -> !server.state().where("guesses", "sn", "P2001", "did", "g-1").isEmpty()
                && dao.queryGuessInfos("P2001").isEmpty()
                && dao.querySettings("P2001").getLowBeforeMeal() == 4.2f
                && dao.queryModelDataInfo("P2001").getMinTime() == firstDay);

        // The guess field is read as a string, so the float 7.0 must arrive as "7.0".
        assertEquals("7.0", server.state().first("guesses", "sn", "P2001", "did", "g-1").get("guess").getAsString());
        assertTrue(dao.queryGuessInfos("P2001").isEmpty()); // sent: no longer marked
        assertEquals(4.2f, dao.querySettings("P2001").getLowBeforeMeal(), 0.001f);
        assertEquals(6.6f, dao.querySettings("P2001").getHighBeforeMeal(), 0.001f);
        assertEquals(firstDay, dao.queryModelDataInfo("P2001").getMinTime());
    }

    @Test
    public void aVersionOneDatabaseIsUpgradedThroughTheProviderAndKeepsItsRecords() {
        DataRecordDao dao = DataRecordDao.getInstance(app);
        dao.querySettings("P2001"); // the provider has set the tables up
        // the data tables as the first release (version 1) made them, with one record
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DatabaseHelper.DB_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // Every current view and table of the data module is dropped and built again from the
        // beans' create SQL.
        for (String view : new String[]{"data_view", "drug_view", "food_view", "sport_view"}) {
            db.execSQL("DROP VIEW " + view);
        }
        for (String table : new String[]{"data_table", "data_extra", "drug_table", "food_table", "sport_table",
                "data_settings", "guess_table", "data_info_table", "interval_table"}) {
            db.execSQL("DROP TABLE " + table);
        }
        for (String sql : new String[]{ModelData.getCreateSql(), ModelData.getCreateViewSql(), ModelDataExtra.getCreateSql(),
                ModelDrug.getCreateSql(), ModelDrug.getCreateViewSql(), ModelFood.getCreateSql(), ModelFood.getCreateViewSql(),
                ModelSport.getCreateSql(), ModelSport.getCreateViewSql(), ModelDataSettings.getCreateSql(),
                ModelGuess.getCreateSql(), ModelDataInfo.getCreateSql()}) {
            db.execSQL(sql);
        }
        // data_time is in milliseconds and modifyTime in seconds; deleted 0 and modified 0 leave
        // an ordinary, unsent row.
        db.execSQL("INSERT INTO data_table (uid, did, value, data_time, deleted, modified, modifyTime)"
                + " VALUES ('P2001', 'r-v1', 5.4, 1700000000000, 0, 0, 1700000000)");
        // Setting the data module's row in module_versions to 1 makes its next open run the
        // upgrade steps from version 1.
        db.execSQL("UPDATE module_versions SET version = 1 WHERE name = 'data'");
        // Closed before the DAO opens the database again through the provider.
        db.close();
        // the next start: the provider finds the data module at version 1 (the list of modules read anew)
        BaseModule data = com.mirelor.data.DataModule.getInstance(app);
        // The module leaves app.getMods() for one DAO call and goes back at the same index, so the
        // list order stays as it was for later calls.
        int at = app.getMods().indexOf(data);
        app.getMods().remove(at);
        dao.getLatestData("P2001");
        app.getMods().add(at, data);

        // The row written under version 1 can still be read after the upgrade.
        assertEquals(5.4f, dao.queryData("P2001", "r-v1").getValue(), 0.01f);
        // columns of later versions (pictures, source, weight) are there
        ModelData later = record("r-v10", 6.0f, System.currentTimeMillis());
        later.setPics("[]");
        later.setSource(2);
        later.setWeight(61.5f);
        // A positive result from insertData, and 61.5 read back as the weight, show the upgraded
        // table takes the pics, source and weight columns.
        assertTrue(dao.insertData(later, false) > 0);
        assertEquals(61.5f, dao.queryData("P2001", "r-v10").getWeight(), 0.01f);
    }

    @Test
    public void theSignInsBroadcastFetchesTheBookShelfAndTheTargets() throws Exception {
        // The first book the server has is put on P2001's shelf, so the sign-in fetch has one
        // shelf entry to bring down.
        final String bookId = ServerState.str(server.state().where("study_books").get(0), "book_id");
        JsonObject shelved = new JsonObject();
        shelved.addProperty("sn", "P2001");
        shelved.addProperty("book_id", bookId);
        server.state().insert("study_shelf", shelved);
        JsonObject target = new JsonObject();
        target.addProperty("sn", "P2001");
        target.addProperty("lbm", 4.3);
        target.addProperty("um", 1); // saved on the targets screen before
        server.state().insert("targets", target);
        // Route 15000 starts the main screen, which is built here so that it is running when the
        // sign-in broadcast arrives.
        ModuleRouter.getInstance(app).showActivity(15000);
        Robolectric.buildActivity(DoctorMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        // sent when the sign-in is done (28): the main screen asks DataSync for the user's shelf,
        // the data module fetches the targets
        UIBroadcastReceiver.sendBroadcast(app, 28, null);
        final DataRecordDao dao = DataRecordDao.getInstance(app);
        // Waits for both effects of the one broadcast: the shelved book stored locally and 4.3 as
        // the low before-meal target.
        await(() -> BookDataManager.getInstance(app).queryBookShelfById("P2001", bookId) != null
                && dao.querySettings("P2001").getLowBeforeMeal() == 4.3f);
        assertNotNull(BookDataManager.getInstance(app).queryBookShelfById("P2001", bookId));
        assertEquals(4.3f, dao.querySettings("P2001").getLowBeforeMeal(), 0.001f);
    }

    @Test
    public void targetsSentAsTheUsersOwnReadBackAsTheUsersOwn() {
        // Checks jsonFormat and getValuesFromJson as a pair with no server: the user-modified flag
        // and the modify time come back unchanged.
        ModelDataSettings sent = DataRecordDao.getInstance(app).querySettings("P2001");
        sent.setUserModify(true);
        sent.markModify();

        // A new settings object gets its fields only from the JSON.
        ModelDataSettings read = new ModelDataSettings(app);
        read.getValuesFromJson(sent.jsonFormat());
        assertTrue(read.isUserModify());
        assertEquals(sent.getModifyTime(), read.getModifyTime());
    }

    @Test
    public void targetsSavedOnTheSettingsScreenReachTheServer() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data_settings", DataRecordDao.getInstance(app).querySettings("P2001"));
        DataModule.getInstance(app).showActivity(5004, bundle);
        DataSettingsActivity screen = Robolectric.buildActivity(DataSettingsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.data_settings_target_eat_before_min)).setText("4.3");
        ((EditText) screen.findViewById(R.id.data_settings_target_eat_before_max)).setText("6.9");
        // The save starts the targets upload; the server row is polled until its lbm is 4.3.
        screen.iconsRightLayout.getChildAt(0).performClick();

        // sync 5021
        await(() -> server.state().first("targets", "sn", "P2001") != null
                && server.state().first("targets", "sn", "P2001").get("lbm").getAsFloat() == 4.3f);
        // hbm is checked only after the wait on lbm, since both are read from the same row.
        JsonObject stored = server.state().first("targets", "sn", "P2001");
        assertEquals(4.3, stored.get("lbm").getAsDouble(), 0.001);
        assertEquals(6.9, stored.get("hbm").getAsDouble(), 0.001);
    }
}
