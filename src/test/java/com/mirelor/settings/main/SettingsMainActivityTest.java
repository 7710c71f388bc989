/*
 * Drives the settings screen opened through route 1000 under Robolectric, one scenario per test:
 * changing the glucose unit against a local StubServer, signing out, the feedback, cache, switch
 * and call rows, and the drug and monitor plan entries. Each test first sets up the active user
 * and any stored data, asks ModuleRouter for route 1000, then builds SettingsMainActivity from the
 * intent the application recorded as started. Screens that the settings screen opens are built the
 * same way from the intents it recorded, and their results are handed back by hand with
 * receiveResult. Work on other threads is awaited by polling, and singletons are reset after every
 * test.
 */
package com.mirelor.settings.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.messager.MessageClient;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.main.DrugPlanActivity;
import com.mirelor.reminder.main.ReDetails;
import com.mirelor.reminder.main.ReminderDetailsActivity;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.reminder.alarm.ReminderAlarm;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The settings screen (route 1000): the chosen glucose unit is uploaded and stored; signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMainActivityTest {

    /**
     * Runs after every test, so the next test starts from reset singletons rather than the router,
     * settings and managers this test filled with its user and data.
     */
    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    @Test
    public void aChosenGlucoseUnitIsUploadedAndStored() throws Exception {
        // The server listens on the fixed DEFAULT_PORT and is stopped in the finally block, so a
        // failing assertion does not leave it running.
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            JsonObject account = server.state().account("D1001");
            // The server's D1001 account gets a live session, and its token is the one the
            // signed-in user sends with the upload.
            server.state().startSession(account);
            AppContext app = (AppContext) RuntimeEnvironment.getApplication();
            User user = TestUsers.signIn(app, "D1001", account.get("token").getAsString(), false);
            // Starting from GLUCOSE_UNIT_MOLE makes the later switch to GLUCOSE_UNIT_MG an
            // observable change in the stored setting.
            AppSettings.getInstance(app).setGlucoseUnit(GlucoseUnit.GLUCOSE_UNIT_MOLE.getId());

            ModuleRouter.getInstance(app).showActivity(1000);
            // showActivity starts the screen through the application, so its intent is read from
            // the application's shadow; setup() then runs create, start and resume.
            Intent started = shadowOf(app).getNextStartedActivity();
            SettingsMainActivity screen = Robolectric.buildActivity(SettingsMainActivity.class, started).setup().get();
            // Tapping the unit row opens a two-button dialog, and its center button is the choice
            // the assertions below expect to yield GLUCOSE_UNIT_MG.
            screen.findViewById(R.id.settings_glucose_unit).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.two_button_dialog_center_button).performClick();
            // Waits for the upload: each round runs what is queued on the main looper and sleeps
            // 25 ms, ending once the stored unit reads mg or after 200 rounds, about 5 s of sleep;
            // on a timeout the assertions below fail.
            for (int i = 0; i < 200 && AppSettings.getInstance(app).getGlucoseUnit() != GlucoseUnit.GLUCOSE_UNIT_MG; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }

            assertEquals(GlucoseUnit.GLUCOSE_UNIT_MG, AppSettings.getInstance(app).getGlucoseUnit());
            // The server's user_config row for D1001 must hold unit "1" once the mg choice has
            // been uploaded.
            assertEquals("1", server.state().first("user_config", "sn", "D1001").get("unit").getAsString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void signingOutSwitchesToTheTempUserAndCancelsTheReminder() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        UserDataManager users = UserDataManager.getInstance(app);
        // A temporary user for the device exists before sign-out, since sign-out is expected to
        // make a temporary user active.
        users.genTempUser("DEV-1");
        User user = new User();
        user.setSn("D1001");
        user.setTemp(false);
        user.setActived(true);
        users.addUser(user);
        // The signed-in user is added to the store and made active directly; no server takes part
        // in this test.
        app.setActiveUser(user);
        ModelDrugPlan plan = new ModelDrugPlan();
        plan.setUid("D1001");
        plan.setHour(8);
        plan.setRepeated(127);
        plan.setEnable(true);
        // Scheduling a real alarm for an enabled plan of the signed-in user gives sign-out an
        // alarm to cancel.
        new ReminderAlarm(app).setAlarm(plan);
        // The shadow is taken before sign-out, and peekNextScheduledAlarm on it must return null
        // afterwards.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        ModuleRouter.getInstance(app).showActivity(1000);
        SettingsMainActivity screen = Robolectric.buildActivity(SettingsMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.user_me_exit_account).performClick();

        assertTrue(screen.isFinishing());
        assertTrue(app.getActiveUser().isTemp());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /**
     * Flips a SlideSwitch the way these tests do: a single ACTION_UP at x 0, y 0 with down and
     * event time 0 goes straight to onTouchEvent with no ACTION_DOWN first, and idling the main
     * looper runs anything the switch queued before the caller checks the setting.
     */
    private static void switchByHand(SlideSwitch view) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackClearCacheTheSwitchesAndTheCallDialogAct() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = TestUsers.signIn(app, "D1001", "token-1", false);
        AppSettings settings = AppSettings.getInstance(app);
        // The message client is initialised and connected for D1001 with a stored token before the
        // screen opens, and the looper is idled so whatever the connect queued on the main thread
        // has run.
        settings.setRongToken("D1001", "rong_token", "rong-token-1");
        MessageClient client = MessageClientProvider.getClient(app);
        client.init();
        client.connect("D1001");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty file in the cache directory lets the test see whether clear cache deletes it.
        File cached = new File(app.getCacheDir(), "page.tmp");
        cached.createNewFile();
        // The current auto-link value is read first, so the test holds whichever value it starts
        // from: flipping the switch must invert it.
        boolean autoLink = settings.getAutoLink();

        ModuleRouter.getInstance(app).showActivity(1000);
        SettingsMainActivity screen = Robolectric.buildActivity(SettingsMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // Feedback opens the customer-service chat of the IM client.
        screen.findViewById(R.id.settings_opinion).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        // The chat intent's data URI carries the feed_back string as its title query parameter.
        assertEquals(screen.getString(R.string.feed_back), chat.getData().getQueryParameter("title"));

        screen.findViewById(R.id.settings_clear_cache).performClick();
        assertFalse(cached.exists());

        switchByHand((SlideSwitch) screen.findViewById(R.id.settings_auto_link_));
        assertEquals(!autoLink, settings.getAutoLink());
        // The second switch is expected to set the isshealthconnect flag to true.
        switchByHand((SlideSwitch) screen.findViewById(R.id.settings_shealth_link));
        assertTrue(settings.getBooleanValue("isshealthconnect"));

        screen.findViewById(R.id.setting_phone).performClick();
        // The phone row asks for confirmation first; the dialog's right button confirms, and the
        // call intent's data must be tel: followed by the number shown in the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_right_button_id).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + ((TextView) screen.findViewById(R.id.setting_phone)).getText(), call.getDataString());
    }

    @Test
    public void thePlanEntriesOpenTheDrugPlansAndTheMonitorPlanWithItsMethodScreen() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("R3004");
        user.setTemp(false);
        user.setActived(true);
        // The user is made active directly; this test reads only what it stores in the reminder
        // database and settings.
        app.setActiveUser(user);
        ReminderDao dao = ReminderDao.getInstance(app);
        // Seeds the default monitor plan for R3004, which the details screen later lists as seven
        // rows.
        dao.insertDefaultMonitorPlan("R3004");
        ModelDrugPlan plan = new ModelDrugPlan();
        plan.setUid("R3004");
        plan.setHour(8);
        plan.setRepeated(127);
        plan.setEnable(true);
        // One enabled drug plan, so the drug plan list must hold exactly one row.
        dao.insertDrugPlan(plan);

        ModuleRouter.getInstance(app).showActivity(1000);
        SettingsMainActivity screen = Robolectric.buildActivity(SettingsMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // Drug plans: the list shows the plan, and its switch turns it off.
        screen.findViewById(R.id.medication_plan).performClick();
        DrugPlanActivity drugs = Robolectric.buildActivity(DrugPlanActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = (ListView) drugs.findViewById(R.id.reminder_drug_plan_list);
        assertEquals(1, list.getAdapter().getCount());
        // Passing null as the convert view makes the adapter build a fresh row for position 0,
        // whose switch can be flipped without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        switchByHand((SlideSwitch) row.findViewById(R.id.reminder_drug_plan_item_switch));
        // The stored plan, read back from the DAO, must now be disabled.
        assertFalse(dao.queryDrugPlan("R3004", false).get(0).isEnable());

        // Monitor plan: 7 weekday rows; its details (route 9001) set the 5-point method on every plan.
        screen.findViewById(R.id.settings_detection_reminder).performClick();
        ReDetails details = Robolectric.buildActivity(ReDetails.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(7, ((ListView) details.findViewById(R.id.reminder_monitor_plan_list)).getAdapter().getCount());
        details.findViewById(R.id.reminder_monitor_details).performClick();
        // startActivityForResult records both intent and request code, which the shadow hands back
        // here.
        ShadowActivity.IntentForResult forMethod = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(9001, forMethod.requestCode);
        ReminderDetailsActivity methods = Robolectric.buildActivity(ReminderDetailsActivity.class,
                forMethod.intent).setup().get();
        // Picking method2 and confirming with enter must finish the method screen with its result
        // set.
        methods.findViewById(R.id.reminder_details_method2).performClick();
        methods.findViewById(R.id.reminder_details_enter).performClick();
        assertTrue(methods.isFinishing());
        // Separately built activities do not pass results to each other here, so the method
        // screen's result code and data are fed to the details screen by hand.
        shadowOf(details).receiveResult(forMethod.intent, shadowOf(methods).getResultCode(),
                shadowOf(methods).getResultIntent());

        // The chosen method is stored per user under the key mpc, as 2.
        assertEquals(2, AppSettings.getInstance(app).getMonitorMethod("R3004", "mpc"));
        // The stored plans must have changed: the night plan ends with no repeat bits and the
        // before-breakfast plan with exactly three.
        assertEquals(0, dao.queryMonitorPlan("R3004", TimePoint.Time_Night).getRepeated());
        assertEquals(3, Integer.bitCount(dao.queryMonitorPlan("R3004", TimePoint.Time_Breakfast_Before).getRepeated()));
    }
}
