package com.mirelor.reminder.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route 9000 shows the user's monitor plan (8 time points, 7 weekday rows) and drug plans. */
@RunWith(RobolectricTestRunner.class)
public class ReminderMainActivityTest {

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
        plan.setRepeated(1);
        plan.setEnable(true);
        ReminderDao.getInstance(app).insertDrugPlan(plan);

        ModuleRouter.getInstance(app).showActivity("reminder", 9000);
        Intent started = shadowOf(app).getNextStartedActivity();
        ReminderMainActivity screen = Robolectric.buildActivity(ReminderMainActivity.class, started).setup().get();

        // Defaults of the time points: breakfast 06:30, dawn 03:00.
        assertEquals("06:30", ((TextView) screen.findViewById(R.id.reminder_monitor_breakfast_before)).getText().toString());
        assertEquals("03:00", ((TextView) screen.findViewById(R.id.reminder_monitor_dawn)).getText().toString());
        assertEquals(7, ((ListView) screen.findViewById(R.id.reminder_monitor_plan_list)).getAdapter().getCount());
        ListView drugs = (ListView) screen.findViewById(R.id.reminder_drug_plan_list);
        assertEquals(1, drugs.getAdapter().getCount());
        assertEquals(8, ((ModelDrugPlan) drugs.getAdapter().getItem(0)).getHour());
    }
}
