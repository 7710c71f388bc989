/*
 * Signs a local user in, opens the drug plan screen through module route 9002 and fills it in as a
 * user would. The user turns on the every-day switch, a drug is returned from the picker as an
 * activity result, and the plan is saved. Saving finishes the screen and stores one plan, while
 * the alarm is scheduled later on the sync worker and so is polled for. The test then advances the
 * shadow clock to the trigger time and fires the alarm, expecting the alarm tone service to start.
 * A second test checks that the seven-day mask maps to the every-day label.
 */
package com.mirelor.reminder.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.FromType;
import com.mirelor.reminder.alarm.AlarmKlaxonService;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.Weekday;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

/** A drug plan saved on route 9002 schedules its alarm, which fires ReminderReceive when the time comes. */
@RunWith(RobolectricTestRunner.class)
public class ReminderDrugPlanActivityTest {

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    @Test
    public void aSavedPlanSchedulesAnAlarmThatFires() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("R3002");
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);

        ModuleRouter.getInstance(app).showActivity("reminder", 9002);
        Intent started = shadowOf(app).getNextStartedActivity();
        ReminderDrugPlanActivity screen = Robolectric.buildActivity(ReminderDrugPlanActivity.class, started).setup().get();

        // Every day at the current time, one drug from the picker (route 23006).
        screen.findViewById(R.id.reminder_drug_plan_allday).performClick();
        screen.findViewById(R.id.reminder_drug_plan_add_drug).performClick();
        // The picker request is captured so that the result can be delivered back against the same
        // intent.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ModelDrug drug = new ModelDrug();
        drug.setName("Metformin");
        drug.setCount(1);
        drug.setDrugType(DrugType.Hypoglycemic);
        drug.setFromType(FromType.Default);
        ArrayList<ModelDrug> picked = new ArrayList<ModelDrug>();
        picked.add(drug);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("from", "from_add_drug").putParcelableArrayListExtra("add_datas", picked));
        shadowOf(Looper.getMainLooper()).idle();
        // the picked drug shows in the list
        assertTrue(screen.findViewById(R.id.reminder_drug_plan_drug_list).getHeight() > 0);
        screen.findViewById(R.id.reminder_drug_plan_complete).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, ReminderDao.getInstance(app).queryDrugPlan("R3002", false).size());

        // Work 9031 (soonest plan) runs on the sync worker.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The loop polls up to 100 times at 50 ms, about five seconds, before the null check
        // below.
        for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) {
            Thread.sleep(50);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // Today's time has just passed, so the plan next rings tomorrow.
        assertTrue(wait > 23 * 3600 * 1000L && wait <= 24 * 3600 * 1000L);

        // The clock reaches the alarm's time and the alarm manager delivers it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(wait));
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService is null if the receiver started no service, so presence is
        // asserted before the class name.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(AlarmKlaxonService.class.getName(), service.getComponent().getClassName());
    }

    /**
     * The lookup goes by the whole mask rather than single days: 127 must resolve to the entry
     * whose reminder text is the every-day string.
     */
    @Test
    public void aPlanOnAllSevenDaysIsLookedUpAsEveryDay() {
        // Monday 1 up to Sunday 64: the mask 0x7F the plan screens save for every day
        assertEquals(R.string.reminder_drug_plan_all_day, Weekday.getWeekdayById(0x7F).getReminderId());
    }
}
