/*
 * Robolectric tests of UserModule against a stub server: work 2 refreshes an expired token, sync 1
 * pulls the profile, experience and glucose unit, work 6 uploads recorded behaviours, a KICK push
 * signs out, plus the recommended intake without a profile and the tables the module creates.
 * signIn stores alice (P2001) with the access and refresh tokens of a session opened on the
 * server, makes her the active user and puts UserModule first in the module list. Events sent
 * through SyncEvents or PushDispatcher are handled off the test thread, so those tests poll with
 * await, which fails the test if the condition never holds.
 */
package com.mirelor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.common.database.DatabaseHelper;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.push.PushDispatcher;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.foodsport.db.FoodSportDbManager2;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.stubserver.ServerState;
import com.mirelor.stubserver.StubServer;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.UserDbContract;
import com.mirelor.sync.SyncEvents;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.bean.Experience;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserBehavior;
import com.mirelor.user.main.UserInfoSetting;
import com.mirelor.user.module.UserActivityModule;

import org.json.JSONObject;
import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** UserModule's work 2 (token check and refresh), work 6 (behaviour upload), sync 1 and the KICK push. */
@RunWith(RobolectricTestRunner.class)
public class UserModuleTest {

    @Test
    public void anExpiredTokenIsRefreshed() throws Exception {
        // Signs alice in by hand without adding the module to the module list, since the work is
        // called on the module directly below.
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
            // Expiring the access token on the server is what makes work 2 go on to the refresh.
            server.state().expireToken(user.getAccessToken());

            // Called directly on the test thread; the assertion right after expects the refresh to
            // be finished when it returns.
            UserModule.getInstance(app).onDoWorker(2, "P2001", null);

            // After the refresh, the stored user must carry the refresh token the server keeps for
            // the account.
            assertEquals(account.get("refresh").getAsString(),
                    UserDataManager.getInstance(app).getUserBySn("P2001").getRefreshToken());
        } finally {
            server.stop();
        }
    }

    @After
    public void reset() {
        // Runs after every test so that no singleton state passes to the next one.
        Singletons.reset();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 400 times, 25 ms apart (about 10 s), idling the main looper each pass, then
        // asserts the condition.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** alice (P2001) signed in, the user module loaded as in the patient edition. */
    private static AppContext signIn(StubServer server) {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // Inserted at index 0 so UserModule is the first module that events and pushes reach.
        app.getMods().add(0, UserModule.getInstance(app));
        JsonObject account = server.state().account("P2001");
        server.state().startSession(account);
        User user = new User();
        user.setSn("P2001");
        user.setName("alice");
        user.setAccessToken(account.get("token").getAsString());
        user.setRefreshToken(account.get("refresh").getAsString());
        user.setTemp(false);
        user.setActived(true);
        // Stored in the user database first, then made active, so the module finds the user by sn.
        UserDataManager.getInstance(app).addUser(user);
        app.setActiveUser(user);
        return app;
    }

    @Test
    public void syncOneFetchesTheProfileTheExperienceAndTheGlucoseUnit() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            AppContext app = signIn(server);
            // the patient edition's user module made the experience table at start; here the
            // doctor edition's account module made "users" first, so its own setup stopped there
            SQLiteDatabase db = app.openOrCreateDatabase("mirelor2.db", 0, null);
            db.execSQL(Experience.getCreateSQL());
            // The rank column is added after the table exists, so experience rows can be written
            // with it.
            db.execSQL(Experience.addRankLeadColumnSql());
            JsonObject profile = new JsonObject();
            profile.addProperty("sn", "P2001");
            profile.addProperty("height", "171");
            // Server data for P2001: height 171, 250 points in score_records and glucose unit "1".
            server.state().insert("profiles", profile);
            JsonObject points = new JsonObject();
            points.addProperty("sn", "P2001");
            points.addProperty("value", 250);
            server.state().insert("score_records", points);
            JsonObject unit = new JsonObject();
            unit.addProperty("sn", "P2001");
            unit.addProperty("unit", "1");
            server.state().insert("user_config", unit);
            // The local unit starts at 0, so a change to unit id 1 can only come from the sync.
            AppSettings.getInstance(app).setGlucoseUnit(0);

            SyncEvents.sendSyncEvent(app, 1, "P2001", false, false);

            UserDataManager users = UserDataManager.getInstance(app);
            // Done when the height 171, an experience row and the glucose unit for id 1 are all
            // stored locally.
            await(() -> users.getUserInfoBySn("P2001") != null && users.getUserInfoBySn("P2001").getHeight() == 171
                    && users.queryUserExperienceBySn("P2001") != null
                    && AppSettings.getInstance(app).getGlucoseUnit() == GlucoseUnit.getGlucoseUnitById(1));
            // The 250 points on the server are expected to come back as level 3.
            assertEquals(3, users.queryUserExperienceBySn("P2001").getLevel());
        } finally {
            server.stop();
        }
    }

    @Test
    public void workSixUploadsTheBehavioursRecordedBeforeTodayAndDropsThemAfterTheAnswer() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            AppContext app = signIn(server);
            // the user module's own setup stopped at "users" (see the sync 1 test): the behaviour table is made here
            SQLiteDatabase db = app.openOrCreateDatabase("mirelor2.db", 0, null);
            db.execSQL(UserBehavior.getCreateSql());
            db.execSQL(UserBehavior.addTitleIDColumn());
            UserDataManager users = UserDataManager.getInstance(app);
            // Records a behaviour "d1" and keeps its row id for the update and the final check.
            long id = users.insertUserBehavior("d1");
            // The server log is expected to hold the behaviour's start time, formatted to the
            // second, followed by "$$".
            String expected = DateUtils.formatDate(users.queryBehavior(id).getStartTime(), "yyyy-MM-dd HH:mm:ss") + "$$";
            ContentValues yesterday = new ContentValues();
            // Moves the modify time back by 86,400 s (one day), so the row counts as recorded
            // before today and is picked up by work 6.
            yesterday.put("modifyTime", System.currentTimeMillis() / 1000 - 24 * 3600);
            // Updated through the content resolver, matched by the row's _id.
            app.getContentResolver().update(UserDbContract.UserBehaviorContract.AUTHORITY_URI, yesterday, "_id = " + id, null);

            SyncEvents.sendWorkEvent(app, 6, "P2001", null);

            // Done only when the server holds the log for P2001 with "d1" and the expected text,
            // and the local row has been deleted after the answer.
            await(() -> server.state().first("behave_logs", "uid", "P2001", "d1", expected) != null
                    && users.queryBehavior(id) == null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aKickForTheSignedInUserSavesThePushAndSignsOut() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            AppContext app = signIn(server);
            UserActivityModule.getInstance(app).showActivity(2228); // a screen in the foreground
            // Sets up the screen showActivity started, so the KICK arrives while a screen is in
            // the foreground.
            Robolectric.buildActivity(UserInfoSetting.class, shadowOf(app).getNextStartedActivity()).setup();
            // A KICK for the user module, addressed to the signed-in P2001, with push id "77" as a
            // string.
            JSONObject push = new JSONObject();
            push.put("mirelor.noti.modname", "user");
            push.put("action", "KICK");
            push.put("sn", "P2001");
            push.put("push_id", "77");

            PushDispatcher.getInstance(app).dispatch(push.toString());

            // Signed out means no active user, or a temporary one in its place.
            await(() -> server.state().first("push_saves", "sn", "P2001", "push_id", "77") != null
                    && (app.getActiveUser() == null || app.getActiveUser().isTemp()));
            // The push saved on the server is expected under class "2".
            assertEquals("2", ServerState.str(server.state().first("push_saves", "sn", "P2001"), "class"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutAProfileTheRecommendedIntakeIsThatOfAManOf170cmAnd65kg() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();

        // P2009 has no profile, so defaults apply; 1.7 × 1.7 × 22 = 63.58 kg standard weight,
        // times 20 kcal gives 1271.6 for index 0, the intake.
        float[] intakeAndConsume = FoodSportDbManager2.getInstance(app).getRecommendCalorie("P2009");

        // normal BMI and little sport: 20 kcal for each of the 1.7 * 1.7 * 22 kg standard weight
        assertEquals(1271.6f, intakeAndConsume[0], 0.1f);
    }

    @Test
    public void thePatientEditionsDatabaseGetsTheUserTables() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // create(null) gives an in-memory database, so only what setUpModules makes is in it.
        SQLiteDatabase db = SQLiteDatabase.create(null);

        // Set up with UserModule as the only module, as in the patient edition.
        new DatabaseHelper(app).setUpModules(db, new ArrayList<BaseModule>(Arrays.asList(UserModule.getInstance(app))));

        ArrayList<String> tables = new ArrayList<String>();
        // sqlite_master lists every table in the database by name.
        android.database.Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        // containsAll lets other tables exist; the table list is printed when one of the eight is
        // missing.
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("users", "user_info", "safe_info", "experience",
                "third_login_info", "pic_info", "glyco_info", "behavior")));
    }
}
