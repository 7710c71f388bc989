/*
 * Tests the launch path: the package's launcher intent must name FlashActivity, which shows a
 * consent dialog until consent is stored and then starts DoctorMainActivity and finishes. launch
 * builds the activity from the real launcher intent and advances the main looper's clock past the
 * fade-in, so anything scheduled after it has run before the assertions. Other tests cover a
 * non-root launch, a signed-in user whose server config must arrive before the main screen opens,
 * and DynamicDisplayActivity showing a cached picture, lowering its stored show count and then
 * opening MainActivity. Singletons are reset after each test.
 */
package com.mirelor.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.stubserver.StubServer;
import com.mirelor.user.db.bean.User;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** The program's start: the launcher intent opens FlashActivity, which asks for consent once and enters route 15000. */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    @After
    public void dropSingletons() {
        // Resets app-wide singletons after each test.
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /** A first run: no consent stored (the settings object lives on between tests in one sandbox). */
    private void firstRun() {
        // Consent is cleared explicitly because the settings singleton survives between tests in
        // one sandbox.
        AppSettings.getInstance(app()).setUserAgreePrivacyPolicy("", false);
    }

    /** Launches the launcher activity the way the phone does and lets the 2 s fade-in run out. */
    private FlashActivity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(FlashActivity.class.getName(), launch.getComponent().getClassName());
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, launch).setup().get();
        // idleFor advances the looper clock by 3 s, past the 2 s fade-in, so delayed work posted
        // by FlashActivity runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return flash;
    }

    private String nextStarted() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Returns null when no activity has been started, which the tests use to show that nothing
        // was opened.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunAsksForConsentAndAgreeEntersTheDoctorMain() {
        firstRun();
        FlashActivity flash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // While the dialog is open, no next screen may have been started.
        assertNull(nextStarted());

        // Agree stores consent and then starts DoctorMainActivity; the idle runs what the click
        // posts.
        dialog.findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppSettings.getInstance(app()).getUserAgreePrivacyPolicy(""));
        assertEquals(DoctorMainActivity.class.getName(), nextStarted());
        assertTrue(flash.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() {
        firstRun();
        FlashActivity flash = launch();
        // Disagree finishes the screen without storing consent or starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(flash.isFinishing());
        assertFalse(AppSettings.getInstance(app()).getUserAgreePrivacyPolicy(""));
        assertNull(nextStarted());
    }

    @Test
    public void aLaunchThatIsNotTheTaskRootFinishesAtOnce() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<FlashActivity> c = Robolectric.buildActivity(FlashActivity.class, launch);
        // The task-root flag is set on the shadow before setup, so the flag is already in place
        // when the lifecycle runs.
        shadowOf(c.get()).setIsTaskRoot(false);
        c.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(c.get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted());
        // Destroys the finished activity so it does not linger in the sandbox.
        c.destroy();
    }

    @Test
    public void aSecondLaunchGoesStraightOn() {
        // Consent already stored, so the dialog is skipped.
        AppSettings.getInstance(app()).setUserAgreePrivacyPolicy("", true);
        FlashActivity flash = launch();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(DoctorMainActivity.class.getName(), nextStarted());
        assertTrue(flash.isFinishing());
    }

    @Test
    public void aSignedInUserFetchesTheServerConfigBeforeTheMainScreen() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            User user = TestUsers.signIn(app(), "doc-sn-1", "token-1", false);
            AppSettings.getInstance(app()).setUserAgreePrivacyPolicy("", true);

            FlashActivity flash = launch();
            String started = null;
            // Polls up to 100 times at 50 ms, about 5 s, because the main screen opens only after
            // the config request answers.
            for (int i = 0; i < 100 && started == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                started = nextStarted();
            }

            assertEquals(DoctorMainActivity.class.getName(), started);
            // the seed's config: can_connect 1, appkey "stub-im-appkey" (the start clears both first)
            assertTrue(AppSettings.getInstance(app()).getShowRongCloudUi());
            assertEquals("stub-im-appkey", AppSettings.getInstance(app()).getRongCloudAppKey());
            assertTrue(flash.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theUnreachedPictureSplashShowsItsPictureCountsItAndOpensTheMainScreen() throws Exception {
        // reached by nothing: started as the start of other versions did, with "path_id" = "picture,,type"
        User user = new User();
        user.setSn("doc-sn-1");
        user.setTemp(false);
        user.setActived(true);
        app().setActiveUser(user);
        // The guard data is stored under the key "doc-sn-10"; its second comma field, 3, is the
        // count the splash lowers.
        AppSettings.getInstance(app()).setGuardShowTypeData("doc-sn-10", "ad,3,20261216,0,x,1");
        File picture = new File(app().getCacheDir(), "guard.png");
        // A 40 by 30 PNG is written to the cache directory, so the splash has a real file to
        // decode.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);

        DynamicDisplayActivity splash = Robolectric.buildActivity(DynamicDisplayActivity.class,
                new Intent(app(), DynamicDisplayActivity.class).putExtra("path_id", picture.getPath() + ",,ad")).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) splash.findViewById(R.id.iv_guard_image)).getDrawable();
        // A width of 40 shows that the written file was decoded, not a placeholder.
        assertEquals(40, shown.getBitmap().getWidth());
        // Only the second field changes, from 3 to 2; the rest of the record stays as stored.
        assertEquals("ad,2,20261216,0,x,1", AppSettings.getInstance(app()).getGuardShowTypeData("doc-sn-10"));

        String started = null;
        // Polls up to 160 times at 50 ms, about 8 s, for the splash to open MainActivity.
        for (int i = 0; i < 160 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = nextStarted();
        }
        assertEquals(MainActivity.class.getName(), started);
        assertTrue(splash.isFinishing());
    }
}
