/*
 * Robolectric tests of the application start, checking the module list and its order, the UI
 * broadcast receiver, the crash handler, the picture folder, the default flags and the user agent.
 * A further test writes a crash report, starts again and checks that the report reaches the
 * StubServer and is then deleted locally. Tests call onCreate again on the application Robolectric
 * already started, which acts as a second start with the stored data in place.
 */
package com.mirelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.doctor.account.DoctorAccountModule;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.information.DoctorInfoPushModule;
import com.mirelor.doctor.main.DoctorMainModule;
import com.mirelor.doctor.message.DoctorMessageModule;
import com.mirelor.doctor.patients.DoctorPatientsModule;
import com.mirelor.main.MainModule;
import com.mirelor.reminder.ReminderModule;
import com.mirelor.settings.SettingsModule;
import com.mirelor.study.book.BookDatabase;
import com.mirelor.study.dao.StudyDatabase;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.treasure.TreasureModule;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The application's start (AppContext.onCreate, as the manifest creates it) and its crash handler. */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    /**
     * Runs after each test. notToast is static and set by the crash test, so it is put back along
     * with the shared singletons to keep one test from changing another.
     */
    @After
    public void dropSingletons() {
        AppException.notToast = false;
        Singletons.reset();
    }

    /**
     * Robolectric creates and starts the manifest's application before each test, so this cast
     * yields the AppContext whose onCreate has already run.
     */
    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    @Test
    public void theStartSetsUpTheDoctorModulesAndANextStartRestoresTheSignedInDoctor() {
        List<Class<?>> mods = new ArrayList<>();
        for (BaseModule m : app().getMods()) {
            mods.add(m.getClass());
        }
        // assertEquals on the lists checks both membership and order: exactly twelve modules, in
        // this sequence.
        assertEquals(Arrays.<Class<?>>asList(DoctorAccountModule.class, DoctorMainModule.class,
                DoctorMessageModule.class, DoctorPatientsModule.class, SettingsModule.class,
                com.mirelor.data.DataModule.class, ReminderModule.class, TreasureModule.class, StudyDatabase.class,
                DoctorInfoPushModule.class, MainModule.class, BookDatabase.class), mods);
        boolean bus = false;
        // Checks every receiver registered on the application for a UIBroadcastReceiver. It only
        // has to be present, and its position is not checked.
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            bus |= r instanceof UIBroadcastReceiver;
        }
        assertTrue(bus);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppException);
        // The start must leave the picture-cut folder on disk, a user agent with the package
        // prefix and WEEK_REPORT on by default.
        assertTrue(new File(AppSettings.SAVE_CUT_PHO_PATH).isDirectory());
        assertTrue(AppContext.USER_AGENT.startsWith("com.mirelor/"));
        assertTrue(AppSettings.getInstance(app()).getBooleanValue("WEEK_REPORT"));

        // Storing an active account and running onCreate again checks that a later start restores
        // that account as the active user.
        User doctor = new User();
        doctor.setSn("D1001");
        doctor.setActived(true);
        DoctorAccountDao.getInstance(app()).addAccount(doctor);
        app().onCreate();
        assertEquals("D1001", app().getActiveUser().getSn());
    }

    @Test
    public void aFlagTheUserTurnedOffStaysOffAtTheNextStart() {
        // The flag is turned off before the second start, so the assertion fails if the start
        // writes the default over a stored value.
        AppSettings.getInstance(app()).saveBooleanValue("WEEK_REPORT", false);

        app().onCreate();

        assertFalse(AppSettings.getInstance(app()).getBooleanValue("WEEK_REPORT"));
    }

    @Test
    public void aCrashReportReachesTheServerAtTheNextStart() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        // The server is stopped in finally, so a failed assertion does not leave its port in use
        // for later tests.
        try {
            // An open screen is registered with AppManager so the crash is handled the way it
            // would be in a running app.
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            AppManager.getAppManager().addActivity(screen);
            // Handling the crash shows no toast while this is set, and the After method resets it.
            AppException.notToast = true;
            // the handler AppContext installs writes the report; its uncaughtException then ends the process
            Method handle = AppException.class.getDeclaredMethod("handleException", Throwable.class);
            handle.setAccessible(true);
            // handleException runs on the handler instance returned by getAppExceptionHandler, and
            // its work is finished before the file count below is taken.
            handle.invoke(AppException.getAppExceptionHandler(), new IllegalStateException("boom"));
            // Exactly one file that CrashReportFilter accepts must now be in the files directory.
            assertEquals(1, app().getFilesDir().list(new CrashReportFilter()).length);

            app().onCreate();
            // The upload finishes after onCreate returns, so this waits up to 200 × 25 ms, about
            // five seconds, for a row in bug_reports.
            for (int i = 0; i < 200 && server.state().table("bug_reports").size() == 0; i++) {
                Thread.sleep(25);
            }

            assertEquals(1, server.state().table("bug_reports").size());
            // The uploaded row's content must hold the exception message.
            String report = server.state().table("bug_reports").get(0).getAsJsonObject().get("content").getAsString();
            assertTrue(report.contains("boom"));
            // The local report is deleted after the upload, so this waits up to 40 × 25 ms, about
            // one second, for the file to go.
            for (int i = 0; i < 40 && app().getFilesDir().list(new CrashReportFilter()).length > 0; i++) {
                Thread.sleep(25);
            }
            assertEquals(0, app().getFilesDir().list(new CrashReportFilter()).length);
        } finally {
            server.stop();
        }
    }
}
