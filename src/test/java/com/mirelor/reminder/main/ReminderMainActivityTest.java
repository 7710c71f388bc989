package com.mirelor.reminder.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.reminder.ReminderModule;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.settings.SettingsModule;
import com.mirelor.settings.db.NoticeManager;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.stubserver.StubServer;
import com.mirelor.sync.SyncEvents;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Route 9000 shows the user's monitor plan (8 time points, 7 weekday rows) and drug plans; sync
 * 9001 exchanges both kinds of plan with the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderMainActivityTest {

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    @Test
    public void route9000ShowsTheMonitorAndDrugPlans() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("R3001");
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);
        ModelDrugPlan plan = new ModelDrugPlan();
        plan.setUid("R3001");
        plan.setHour(8);
        plan.setMinute(15);
        // Repeated 1 is the Monday bit alone, so this stored plan is not an every-day plan.
        plan.setRepeated(1);
        plan.setEnable(true);
        ReminderDao.getInstance(app).insertDrugPlan(plan);

        ModuleRouter.getInstance(app).showActivity("reminder", 9000);
        Intent started = shadowOf(app).getNextStartedActivity();
        ReminderMainActivity screen = Robolectric.buildActivity(ReminderMainActivity.class, started).setup().get();

        // Defaults of the time points: breakfast 06:30, dawn 03:00.
        assertEquals("06:30", ((TextView) screen.findViewById(R.id.reminder_monitor_breakfast_before)).getText().toString());
        assertEquals("03:00", ((TextView) screen.findViewById(R.id.reminder_monitor_dawn)).getText().toString());
        // Whatever the time points, the monitor list has seven rows, one per weekday.
        assertEquals(7, ((ListView) screen.findViewById(R.id.reminder_monitor_plan_list)).getAdapter().getCount());
        ListView drugs = (ListView) screen.findViewById(R.id.reminder_drug_plan_list);
        assertEquals(1, drugs.getAdapter().getCount());
        // The single stored plan is the only drug row, and it keeps its hour of 8.
        assertEquals(8, ((ModelDrugPlan) drugs.getAdapter().getItem(0)).getHour());
    }

    @Test
    public void aMonitorTimeOutsideItsCloseNeighboursIsNotSaved() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("R3005");
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);
        ReminderDao dao = ReminderDao.getInstance(app);
        // The default points are inserted first so that the breakfast and lunch rows exist to be
        // updated.
        dao.insertDefaultMonitorPlan("R3005");
        // Breakfast at 07:00 and lunch at 07:50: the after-breakfast test must fall between them.
        ModelMonitorPlan breakfast = dao.queryMonitorPlan("R3005", TimePoint.Time_Breakfast_Before);
        breakfast.setHour(7);
        breakfast.setMinute(0);
        dao.updateMonitorPlan(breakfast);
        ModelMonitorPlan lunch = dao.queryMonitorPlan("R3005", TimePoint.Time_Lunch_Before);
        lunch.setHour(7);
        lunch.setMinute(50);
        dao.updateMonitorPlan(lunch);
        // The stored after-breakfast time is captured before the screen opens, for comparison at
        // the end.
        String after = dao.queryMonitorPlan("R3005", TimePoint.Time_Breakfast_After).timeStr();

        ModuleRouter.getInstance(app).showActivity("reminder", 9000);
        ReminderMainActivity screen = Robolectric.buildActivity(ReminderMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.reminder_monitor_breakfast_after).performClick();
        // 12:00 is later than lunch at 07:50, so it falls outside the 07:00 to 07:50 window and
        // the stored time must stay unchanged.
        screen.onTimeSet(null, 12, 0);

        assertEquals(after, dao.queryMonitorPlan("R3005", TimePoint.Time_Breakfast_After).timeStr());
    }

    @Test
    public void sync9001ExchangesThePlansWithTheServer() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            JsonObject account = server.state().account("D1001");
            server.state().startSession(account);
            // Plans saved from another phone: a DIY monitor plan (breakfast at 07:05) and a drug plan.
            JsonObject monitor = new JsonObject();
            monitor.addProperty("sn", "D1001");
            monitor.addProperty("mps", "1");
            monitor.addProperty("dps", "1");
            monitor.addProperty("mpc", "0");
            // mpi holds per-point JSON. time1 is repeated and enabled on all seven days (127) at
            // 07:05, which the download must turn into a breakfast minute of 5.
            monitor.addProperty("mpi", "{\"time1\":{\"repeated\":127,\"enable\":127,\"hour\":7,\"minute\":5}}");
            // The row is stamped with the next monitor_version value from the server state's
            // counter.
            monitor.addProperty("_up", server.state().next("monitor_version"));
            server.state().insert("monitor_plans", monitor);
            JsonObject remote = new JsonObject();
            remote.addProperty("sn", "D1001");
            remote.addProperty("id", "RSRV1");
            remote.addProperty("repeat", "127");
            remote.addProperty("del", "0");
            remote.addProperty("sound", "1");
            // The time is written as hhmm, so "0730" must come back as hour 7 and minute 30.
            remote.addProperty("time", "0730");
            remote.addProperty("drug", "[{\"name\":\"Metformin\",\"num\":\"1\",\"category\":1}]");
            remote.addProperty("_upid", server.state().next("drug_version"));
            server.state().insert("drug_plans", remote);

            AppContext app = (AppContext) RuntimeEnvironment.getApplication();
            User user = TestUsers.signIn(app, "D1001", account.get("token").getAsString(), true);
            ReminderDao dao = ReminderDao.getInstance(app);
            dao.insertDefaultMonitorPlan("D1001");
            ModelDrugPlan local = new ModelDrugPlan();
            local.setUid("D1001");
            local.setHour(21);
            local.setMinute(0);
            local.setRepeated(127);
            local.setEnable(true);
            // The local plan is marked modified, and after sync the server must hold a row with
            // its did.
            local.markModify();
            dao.insertDrugPlan(local);

            SyncEvents.sendSyncEvent(app, 9001, "D1001", false, true);
            // The sync ends by scheduling the soonest plan's alarm.
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            for (int i = 0; i < 200 && alarms.peekNextScheduledAlarm() == null; i++) {
                Thread.sleep(25);
            }

            // Both directions are checked: the local plan's upload, then the downloaded drug plan,
            // its drug and the monitor point.
            assertNotNull(server.state().first("drug_plans", "id", local.getDid()));
            ModelDrugPlan downloaded = dao.queryDrugPlan("D1001", "RSRV1");
            assertEquals(7, downloaded.getHour());
            assertEquals(30, downloaded.getMinute());
            assertEquals("Metformin", dao.queryDrug(downloaded, true).get(0).getName());
            assertEquals(5, dao.queryMonitorPlan("D1001", TimePoint.Time_Breakfast_Before).getMinute());
            // next is called once more here, so one less than its result is taken as the version
            // issued to the seeded drug plan, and the app must store that value as its upid.
            assertEquals(server.state().next("drug_version") - 1,
                    AppSettings.getInstance(app).getDrugPlanUpId("D1001", "upid"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void choosingATestPlanSavesTheSwitchAndSetsTheTestAlarm() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            JsonObject account = server.state().account("D1001");
            server.state().startSession(account);
            AppContext app = (AppContext) RuntimeEnvironment.getApplication();
            User user = TestUsers.signIn(app, "D1001", account.get("token").getAsString(), true);

            ModuleRouter.getInstance(app).showActivity("reminder", 9000);
            ActivityController<ReminderMainActivity> controller =
                    Robolectric.buildActivity(ReminderMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            ReminderMainActivity screen = controller.get();
            // the plan button's popup: the 7-point plan
            screen.findViewById(R.id.data_test_type).performClick();
            // Choosing the option in the popup saves the "mps" switch at once, before the screen
            // is left.
            screen.monitorSelectPopup.getContentView().findViewById(R.id.reminder_monitor_type_2).performClick();
            assertTrue(AppSettings.getInstance(app).getMonitorEnable("D1001", "mps"));
            // leaving the screen uploads the plan (9012) and sets the soonest alarm (9031)
            controller.pause();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            for (int i = 0; i < 200 && (alarms.peekNextScheduledAlarm() == null
                    || server.state().first("monitor_plans", "sn", "D1001") == null
                    || !"1".equals(server.state().first("monitor_plans", "sn", "D1001").get("mps").getAsString())); i++) {
                Thread.sleep(25);
            }

            assertEquals("1", server.state().first("monitor_plans", "sn", "D1001").get("mps").getAsString());
            assertNotNull(alarms.peekNextScheduledAlarm());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theModulesMigrateTheOldMonitorProjectAndSmsContacts() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // create(null) gives two empty in-memory databases. The modules read the old one and are
        // handed the fresh one.
        SQLiteDatabase old = SQLiteDatabase.create(null);
        old.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY, uid INTEGER, temp INTEGER)");
        old.execSQL("INSERT INTO users (uid, temp) VALUES (42, 0)");
        // The 7-point project (its old name), breakfast at 07:10 = 430 minutes.
        old.execSQL("CREATE TABLE test_project (_id INTEGER PRIMARY KEY, uid INTEGER, project TEXT,"
                + " before_breakfast_time INTEGER)");
        old.execSQL("INSERT INTO test_project (uid, project, before_breakfast_time)"
                + " VALUES (42, '\u8840\u7cd6\u76d1\u6d4b7\u70b9\u6cd5', 430)");
        old.execSQL("CREATE TABLE view_drug_plan (uid INTEGER, hour INTEGER, minute INTEGER)");
        old.execSQL("CREATE TABLE sms_remind (_id INTEGER PRIMARY KEY, uid INTEGER, sms_reminder_name TEXT,"
                + " sms_reminder_number TEXT, sms_reminder_allow INTEGER, deleted INTEGER, modified INTEGER,"
                + " modify_time INTEGER)");
        // The contact row's modify_time is in milliseconds, and the test expects it in seconds
        // after migration.
        old.execSQL("INSERT INTO sms_remind (uid, sms_reminder_name, sms_reminder_number, sms_reminder_allow,"
                + " deleted, modified, modify_time) VALUES (42, 'Li Na', '13800138000', 1, 0, 1, 1500000000000)");
        // The old uid 42, zero-padded to ten digits and hashed with MD5, is the id the migrated
        // data is stored under.
        String uid = StringUtils.MD5("0000000042");
        SQLiteDatabase fresh = SQLiteDatabase.create(null);

        // Both modules are given version 1 and the same pair of databases, and each must report
        // success.
        assertTrue(ReminderModule.getInstance(app).onMigrate(old, 1, fresh));
        assertTrue(SettingsModule.getInstance(app).onMigrate(old, 1, fresh));

        // After the 7-point project is migrated, the user's "mpc" method must be 1.
        assertEquals(1, AppSettings.getInstance(app).getMonitorMethod(uid, "mpc"));
        ModelMonitorPlan breakfast = ReminderDao.getInstance(app).queryMonitorPlan(uid, TimePoint.Time_Breakfast_Before);
        assertEquals(7, breakfast.getHour());
        assertEquals(10, breakfast.getMinute());
        // The migrated breakfast point must repeat on exactly three weekdays, counted as set bits
        // in repeated.
        assertEquals(3, Integer.bitCount(breakfast.getRepeated()));
        ModelSettingNotice contact = NoticeManager.getInstance(app).queryNotice(uid, "13800138000");
        assertEquals("Li Na", contact.getName());
        // 1500000000000 ms divided by 1000 gives the 1500000000 s stored on the contact.
        assertEquals(1500000000L, contact.getModifyTime());
    }
}
