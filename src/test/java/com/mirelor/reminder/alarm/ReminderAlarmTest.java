/*
 * Exercises the reminder alarm chain on Robolectric's shadow alarm manager, window manager, media
 * player and system clock. Plans are written through ReminderDao for a user set active on the app.
 * An alarm is then set in one of two ways: by sending a sync work event, which schedules on a
 * worker thread and so must be polled with awaitAlarm, or by calling ReminderAlarm directly. ring
 * moves the shadow clock to the trigger time, fires the alarm and idles the main looper. After
 * that, the alarm dialog is read as the last view added to the window manager, and its buttons are
 * clicked to check what they schedule or start. Singletons.reset runs after every test.
 */
package com.mirelor.reminder.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.FromType;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.sync.SyncEvents;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** Alarms: ReminderAlarm → AlarmManager → ReminderReceive → AlarmDialog and AlarmKlaxonService. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * The user becomes active without any server call, and its sn is the same id the tests use as
     * the plans' uid.
     */
    private void signIn(String sn) {
        User user = new User();
        user.setSn(sn);
        user.setTemp(false);
        user.setActived(true);
        app().setActiveUser(user);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Work 9031 runs on the sync worker thread; waits until it has scheduled an alarm. */
    private ShadowAlarmManager.ScheduledAlarm awaitAlarm() throws InterruptedException {
        // The loop polls up to 200 times at 25 ms, about five seconds. It returns null if nothing
        // was scheduled, which callers then assert on.
        for (int i = 0; i < 200 && alarms().peekNextScheduledAlarm() == null; i++) {
            Thread.sleep(25);
        }
        return alarms().peekNextScheduledAlarm();
    }

    /** Advances the clock to the alarm's time and lets the alarm manager deliver it. */
    private void ring(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The clock is only moved forward. An alarm already due (wait of zero or less) is fired at
        // the current time.
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        if (wait > 0) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(wait));
        }
        alarms().fireAlarm(alarm);
        // Idling runs the receiver's main-thread work, so the dialog and any started service are
        // visible once ring returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View alarmWindow() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The newest window is the last one in the list. The method returns null when no window is
        // attached, which the delay check uses to see that the dialog closed.
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    @Test
    public void aOneShotDrugPlanRingsOnceAndCanBeDelayed() throws Exception {
        signIn("R4001");
        // The plan keeps only the hour and minute of now plus 30 minutes, so the seconds are
        // dropped. For example, at 10:15:40 the plan is 10:45 and the alarm is 29 min 20 s away,
        // which is why the range check below is used.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 30);
        ModelDrugPlan plan = new ModelDrugPlan();
        plan.setUid("R4001");
        plan.setHour(at.get(Calendar.HOUR_OF_DAY));
        plan.setMinute(at.get(Calendar.MINUTE));
        // With repeated 0, no weekday bit is set, and the test expects such a plan to be switched
        // off once it rings.
        plan.setRepeated(0);
        plan.setEnable(true);
        ModelDrug drug = new ModelDrug();
        drug.setName("Acarbose");
        drug.setCount(2);
        drug.setDrugType(DrugType.Hypoglycemic);
        drug.setFromType(FromType.Default);
        plan.getDrugList().add(drug);
        ReminderDao.getInstance(app()).insertDrugPlan(plan);

        // Work 9031 is queued for this uid. The alarm appears asynchronously, so awaitAlarm polls
        // for it.
        SyncEvents.sendWorkEvent(app(), 9031, "R4001", null);
        ShadowAlarmManager.ScheduledAlarm alarm = awaitAlarm();
        assertNotNull(alarm);
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(wait > 29 * 60 * 1000L && wait <= 30 * 60 * 1000L);

        ring(alarm);

        // The one-shot plan is switched off, the tone starts and the dialog lists the plan's drug.
        assertFalse(ReminderDao.getInstance(app()).queryDrugPlan("R4001", plan.getDid()).isEnable());
        assertEquals(AlarmKlaxonService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        View dialog = alarmWindow();
        ListView drugs = (ListView) dialog.findViewById(R.id.reminder_plan_alarm_content_list);
        assertEquals("Acarbose", ((ModelDrug) drugs.getAdapter().getItem(0)).getName());

        // Delay: the same plan rings again ten minutes later, as a delayed reminder.
        dialog.findViewById(R.id.reminder_plan_alarm_delayed).performClick();
        assertNull(alarmWindow());
        ShadowAlarmManager.ScheduledAlarm delayed = null;
        // Several alarms can be scheduled at once, so the delayed one is picked by its broadcast
        // action rather than by its position.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            if ("com.mirelor.reminder.delayed.alarm".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                delayed = a;
            }
        }
        assertNotNull(delayed);
        // The delay must be 600000 ms from the current shadow clock, within one second.
        assertEquals(10 * 60 * 1000L, delayed.getTriggerAtMs() - System.currentTimeMillis(), 1000L);
        ring(delayed);
        assertEquals("Acarbose", ((ModelDrug) ((ListView) alarmWindow().findViewById(R.id.reminder_plan_alarm_content_list))
                .getAdapter().getItem(0)).getName());
    }

    /** A repeating plan of one drug at hour:minute, stored for uid. */
    private ModelDrugPlan storeDrugPlan(String uid, int hour, int minute, String drugName) {
        // The plan is read back by its did after insert, so callers get the stored row, including
        // the id that the delayed-alarm test passes on.
        ModelDrugPlan plan = new ModelDrugPlan();
        plan.setUid(uid);
        plan.setHour(hour);
        plan.setMinute(minute);
        // 0x7f sets all seven weekday bits: 1+2+4+8+16+32+64 = 127.
        plan.setRepeated(0x7f);
        plan.setEnable(true);
        ModelDrug drug = new ModelDrug();
        drug.setName(drugName);
        drug.setCount(1);
        drug.setDrugType(DrugType.Hypoglycemic);
        drug.setFromType(FromType.Default);
        plan.getDrugList().add(drug);
        ReminderDao.getInstance(app()).insertDrugPlan(plan);
        return ReminderDao.getInstance(app()).queryDrugPlan(uid, plan.getDid());
    }

    @Test
    public void aDrugReminderWakesTheSleepingPhone() throws Exception {
        signIn("R4004");
        storeDrugPlan("R4004", 8, 0, "Metformin");
        SyncEvents.sendWorkEvent(app(), 9031, "R4004", null);
        // The soonest plan must be scheduled as RTC_WAKEUP, the wall-clock type that wakes the
        // device.
        assertEquals(AlarmManager.RTC_WAKEUP, awaitAlarm().getType());
    }

    @Test
    public void aDelayedReminderCanBeDelayedAgain() {
        signIn("R4005");
        ModelDrugPlan plan = storeDrugPlan("R4005", 8, 0, "Acarbose");
        // A delayed alarm ten minutes ahead is set directly, without sync. Clicking delay in the
        // dialog it opens must schedule another ten minutes from the advanced clock.
        new ReminderAlarm(app()).setDelayedAlarm(System.currentTimeMillis() + 10 * 60 * 1000L,
                (int) plan.getId(), plan, "reminder");
        ring(alarms().peekNextScheduledAlarm());

        alarmWindow().findViewById(R.id.reminder_plan_alarm_delayed).performClick();
        long later = 0;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            if ("com.mirelor.reminder.delayed.alarm".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                later = a.getTriggerAtMs() - System.currentTimeMillis();
            }
        }
        // later stays 0 if no delayed alarm is found, so the assertion fails in that case too.
        assertEquals(10 * 60 * 1000L, later, 1000L);
    }

    @Test
    public void aDeletedPlanDoesNotRingWithAnotherPlanAtItsTime() {
        signIn("R4006");
        ReminderDao dao = ReminderDao.getInstance(app());
        // Both plans are at 08:00, and the first is deleted before the second is stored. Ringing
        // the kept plan's alarm must therefore add exactly one window.
        dao.deleteDrugPlan(storeDrugPlan("R4006", 8, 0, "Acarbose"));
        ModelDrugPlan kept = storeDrugPlan("R4006", 8, 0, "Metformin");
        new ReminderAlarm(app()).setAlarm(kept);
        ring(alarms().peekNextScheduledAlarm());

        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        assertEquals(1, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
    }

    @Test
    public void aMonitorAlarmOpensTheTestAndTheAddDataScreens() throws Exception {
        signIn("R4002");
        ReminderDao dao = ReminderDao.getInstance(app());
        // The default points are stored and the "mps" switch is turned on. The breakfast point is
        // enabled and repeated on all days only in memory, and is passed straight to setAlarm.
        dao.insertDefaultMonitorPlan("R4002");
        AppSettings.getInstance(app()).setMonitorEnable("R4002", "mps", true);
        ModelMonitorPlan breakfast = dao.queryMonitorPlan("R4002", TimePoint.Time_Breakfast_Before);
        breakfast.setEnable(0x7f);
        breakfast.setRepeated(0x7f);
        new ReminderAlarm(app()).setAlarm(breakfast);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The broadcast is saved before ringing so that the same alarm can be delivered again
        // later through sendBroadcast.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();

        ring(alarm);
        alarmWindow().findViewById(R.id.reminder_monitor_alarm_test_text).performClick();
        Intent test = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), test.getComponent().getClassName());
        // The test button opens MainActivity with launch_test. The second delivery is then used to
        // check that the data button passes launch_add.
        assertTrue(test.getBooleanExtra("launch_test", false));

        app().sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        alarmWindow().findViewById(R.id.reminder_monitor_alarm_date_text).performClick();
        Intent add = shadowOf(app()).getNextStartedActivity();
        assertTrue(add.getBooleanExtra("launch_add", false));
    }

    @Test
    public void work9051SetsTheLaunchReminderSevenDaysAhead() throws Exception {
        signIn("R4003");
        SyncEvents.sendWorkEvent(app(), 9051, "R4003", null);
        ShadowAlarmManager.ScheduledAlarm alarm = awaitAlarm();
        assertEquals("com.mirelor.reminder.launch", shadowOf(alarm.operation).getSavedIntent().getAction());
        // Seven days is 604800000 ms, checked within a tolerance of 60 s.
        assertEquals(7 * 24 * 3600 * 1000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60 * 1000L);

        ring(alarm);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's content text must equal the launch-reminder string resource.
        assertEquals(app().getString(R.string.reminder_launch_notification),
                shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
    }

    @Test
    public void theToneStopsWhenTheDialogIsAnswered() throws Exception {
        // The default alarm URI is registered with a 20000 ms duration and no preparation delay,
        // so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
        ServiceController<AlarmKlaxonService> service = Robolectric.buildService(AlarmKlaxonService.class,
                new Intent(app(), AlarmKlaxonService.class)).create().startCommand(0, 1);
        // The service keeps the player in a private field, which is read by reflection to inspect
        // its state.
        Field ringer = AlarmKlaxonService.class.getDeclaredField("ringer");
        ringer.setAccessible(true);
        AlarmPlayer player = (AlarmPlayer) ringer.get(service.get());
        assertNotNull(player.mediaPlayer);

        // After the stop broadcast is handled on the main looper, the player's mediaPlayer field
        // must be null.
        app().sendBroadcast(new Intent("com.mirelor.reminder.alarm.stop"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.mediaPlayer);
        service.destroy();
    }

    @Test
    public void aTimeChangeClearsTheDoubleClickGuard() {
        // The first call is not a double click, but an immediate second call is. After
        // ACTION_TIME_CHANGED, a third call is not a double click again.
        assertFalse(NetworkUtils.isDoubleClick());
        assertTrue(NetworkUtils.isDoubleClick());
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NetworkUtils.isDoubleClick());
    }
}
