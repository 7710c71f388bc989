package com.mirelor.settings.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.reminder.alarm.ReminderAlarm;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen (route 1000): the chosen glucose unit is uploaded and stored; signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMainActivityTest {

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    @Test
    public void aChosenGlucoseUnitIsUploadedAndStored() throws Exception {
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
            AppSettings.getInstance(app).setGlucoseUnit(GlucoseUnit.GLUCOSE_UNIT_MOLE.getId());

            ModuleRouter.getInstance(app).showActivity(1000);
            Intent started = shadowOf(app).getNextStartedActivity();
            SettingsMainActivity screen = Robolectric.buildActivity(SettingsMainActivity.class, started).setup().get();
            screen.findViewById(R.id.settings_glucose_unit).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.two_button_dialog_center_button).performClick();
            for (int i = 0; i < 200 && AppSettings.getInstance(app).getGlucoseUnit() != GlucoseUnit.GLUCOSE_UNIT_MG; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }

            assertEquals(GlucoseUnit.GLUCOSE_UNIT_MG, AppSettings.getInstance(app).getGlucoseUnit());
            assertEquals("1", server.state().first("user_config", "sn", "D1001").get("unit").getAsString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void signingOutSwitchesToTheTempUserAndCancelsTheReminder() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        UserDataManager users = UserDataManager.getInstance(app);
        users.genTempUser("DEV-1");
        User user = new User();
        user.setSn("D1001");
        user.setTemp(false);
        user.setActived(true);
        users.addUser(user);
        app.setActiveUser(user);
        ModelDrugPlan plan = new ModelDrugPlan();
        plan.setUid("D1001");
        plan.setHour(8);
        plan.setRepeated(127);
        plan.setEnable(true);
        new ReminderAlarm(app).setAlarm(plan);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        ModuleRouter.getInstance(app).showActivity(1000);
        SettingsMainActivity screen = Robolectric.buildActivity(SettingsMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.user_me_exit_account).performClick();

        assertTrue(screen.isFinishing());
        assertTrue(app.getActiveUser().isTemp());
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
