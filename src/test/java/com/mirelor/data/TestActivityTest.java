/*
 * Drives the meter test flow under Robolectric: a user is signed in through TestUsers,
 * DeviceService is built as a service, a headset-plug broadcast with state 1 and microphone 1
 * announces the meter, and MeterAudioLink.report injects strip, blood and result events. Screens
 * are opened through route 5002 or built directly, and each next screen is built from the intent
 * Robolectric recorded. idle() drains the main looper after each event so the posted UI changes
 * and started activities can be checked. Only the first test starts a StubServer, and it stops it
 * itself. After each test the meter is marked present again and the test singletons are reset.
 */
package com.mirelor.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelGuess;
import com.mirelor.data.guess.DataGuessRulesActivity;
import com.mirelor.data.guess.GuessActivity;
import com.mirelor.data.main.DataUrls;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.test.NEVideoPlayerActivity;
import com.mirelor.data.test.TestActivity;
import com.mirelor.data.test.TestCompareActivity;
import com.mirelor.data.test.TestDebugSetting;
import com.mirelor.data.test.TestErrorActivity;
import com.mirelor.data.test.TestResultActivity;
import com.mirelor.device.DeviceService;
import com.mirelor.data.views.DataValueView;
import com.mirelor.device.link.MeterAudioLink;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The meter test flow: the test itself (route 5002), the guess made before a test, and the test
 * video.
 */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /**
     * Broadcasts and meter events are handled on the main looper, so this has to run before their
     * results are checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMeterReadingOpensOneResultScreenIsStoredAndGetsTheServersAdvice() throws Exception {
        // Needed because the result is uploaded and the advice comes from the server; the finally
        // stops it even when an assertion fails, since the @After method does not.
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            AppContext app = (AppContext) RuntimeEnvironment.getApplication();
            JsonObject account = server.state().account("P2001");
            server.state().startSession(account);
            User user = TestUsers.signIn(app, "P2001", account.get("token").getAsString(), true);
            DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
            // The service is created first so it is running when this plug broadcast is sent.
            app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
            idle();

            DataModule.getInstance(app).showActivity(5002);
            Intent started = shadowOf(app).getNextStartedActivity();
            Robolectric.buildActivity(TestActivity.class, started).setup();
            idle();
            // The service has finished checking the plugged meter by the time the test screen is
            // set up.
            assertEquals(DeviceService.DeviceState.DEVICE_CHECK_FINISH, service.deviceState);

            // Strip inserted, then blood applied, both with 0 because neither carries a reading,
            // lead to the result screen being started.
            MeterAudioLink.report(MeterAudioLink.Event.STRIP_INSERTED, 0);
            MeterAudioLink.report(MeterAudioLink.Event.BLOOD_APPLIED, 0);
            idle();
            Intent result = shadowOf(app).getNextStartedActivity();
            assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
            TestResultActivity screen = Robolectric.buildActivity(TestResultActivity.class, result).setup().get();
            // the countdown ticks once a second: no second result screen
            Thread.sleep(2500);
            idle();
            // 2.5 s of real time lets the countdown tick at least twice; a null next intent means
            // no tick started another result screen.
            assertNull(shadowOf(app).getNextStartedActivity());

            MeterAudioLink.report(MeterAudioLink.Event.RESULT, 7.8f);
            // uploaded, then data/get_recommend's advice on it
            final TextView advice = (TextView) screen.findViewById(R.id.data_result_sense_content);
            // Polls for about 5 s at most, because the advice naming the reading arrives from the
            // server.
            for (int i = 0; i < 200 && !advice.getText().toString().contains("7.8 mmol/L"); i++) {
                idle();
                Thread.sleep(25);
            }
            ModelData stored = DataRecordDao.getInstance(app).getLatestData("P2001");
            assertEquals(7.8f, stored.getValue(), 0.01f);
            // The message argument shows the text actually shown if the advice never came.
            assertTrue(advice.getText().toString(), advice.getText().toString().contains("7.8 mmol/L"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineTheResultScreenShowsTheLocalAdvice() {
        AppContext app = signedIn();
        // With no active network the screen cannot reach the server and must show advice from the
        // app's own assets.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openTest(app, new Bundle());
        MeterAudioLink.report(MeterAudioLink.Event.STRIP_INSERTED, 0);
        MeterAudioLink.report(MeterAudioLink.Event.BLOOD_APPLIED, 0);
        idle();
        TestResultActivity screen = Robolectric.buildActivity(TestResultActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        MeterAudioLink.report(MeterAudioLink.Event.RESULT, 31f);
        idle();

        // over 30 mmol/L: the first entry of assets/blood_advice.json
        assertTrue(((TextView) screen.findViewById(R.id.data_result_sense_content)).getText().toString()
                .startsWith("Your reading is very high."));
    }

    @Test
    public void theVoiceSwitchReachesTheServiceStartedAfterTheScreen() {
        AppContext app = signedIn();
        DataModule.getInstance(app).showActivity(5002);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the service the screen asked for starts now, before the meter reports anything
        DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
        // The value is read first, so the test does not depend on the setting's default.
        boolean before = service.testVoiceNotifySetting;

        test.findViewById(R.id.test_voice_button).performClick();
        assertEquals(!before, AppSettings.getInstance(app).getTestVoiceNotifySetting());
        assertEquals(!before, service.testVoiceNotifySetting);
    }

    @After
    public void dropSingletons() {
        // Undoes setMeterPresent(false) from the error-help test, so later tests have a meter that
        // answers.
        MeterAudioLink.setMeterPresent(true);
        Singletons.reset();
    }

    /**
     * Signs P2001 in with a plain token and starts no server; the tests that use it run offline.
     */
    private static AppContext signedIn() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = TestUsers.signIn(app, "P2001", "token-1", false);
        return app;
    }

    @Test
    public void aGuessOpensTheTestWithTheGuessedValue() {
        AppContext app = signedIn();
        // Built without an intent, so no value is set yet and the button starts disabled.
        GuessActivity guess = Robolectric.buildActivity(GuessActivity.class).setup().get();
        Button button = (Button) guess.findViewById(R.id.data_guess_button);
        assertFalse(button.isEnabled());

        ((DataValueView) guess.findViewById(R.id.data_guess_datavalueview)).getValueView().setText("7.2");
        assertTrue(button.isEnabled());
        button.performClick();

        Intent test = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(7.2, test.getDoubleExtra("guess_value", 0), 0.01);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        // the test finished: the notification goes and the guess screen closes
        app.sendBroadcast(new Intent(TestCompareActivity.GUESS_TEST_COMPLETE));
        idle();
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(guess.isFinishing());
    }

    @Test
    public void theGuessHelpShowsTheRulesPage() {
        signedIn();
        GuessActivity guess = Robolectric.buildActivity(GuessActivity.class).setup().get();
        // The title bar's first right icon opens the help.
        guess.iconsRightLayout.getChildAt(0).performClick();

        // Read from the guess activity's shadow, because that activity starts the rules screen
        // itself.
        Intent started = shadowOf(guess).getNextStartedActivity();
        assertEquals(DataGuessRulesActivity.class.getName(), started.getComponent().getClassName());
        DataGuessRulesActivity rules = Robolectric.buildActivity(DataGuessRulesActivity.class, started).setup().get();
        WebView web = (WebView) rules.findViewById(R.id.data_guess_rules_webview);
        // the test locale is en-US: the English page
        assertEquals("file:///android_asset/guess_rules_en.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theVideoGuidePlaysUntilTheMeterIsPluggedIn() throws Exception {
        AppContext app = signedIn();
        // The file only has to exist at this path; the player is started with its file URI.
        File video = new File(AppSettings.SAVE_VIDEO_PATH, DataUrls.TEST_BLOOD_VIDEO);
        video.getParentFile().mkdirs();
        video.createNewFile();
        DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
        DataModule.getInstance(app).showActivity(5002);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();

        test.findViewById(R.id.test_video_button).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NEVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.fromFile(video), started.getData());
        NEVideoPlayerActivity player = Robolectric.buildActivity(NEVideoPlayerActivity.class, started).setup().get();
        assertFalse(player.isFinishing());

        // Plugging the meter in while the video plays finishes the player.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        idle();
        assertTrue(player.isFinishing());
    }

    /** Plugs in the meter with the service running and opens the test screen through route 5002. */
    private static TestActivity openTest(AppContext app, Bundle extras) {
        // The service is created before the plug broadcast so it sees the meter, and route 5002
        // passes the extras on to TestActivity.
        Robolectric.buildService(DeviceService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        idle();
        DataModule.getInstance(app).showActivity(5002, extras);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return test;
    }

    @Test
    public void aMeterThatDoesNotAnswerOffersItsErrorHelp() {
        AppContext app = signedIn();
        MeterAudioLink.setMeterPresent(false);
        TestActivity test = openTest(app, new Bundle());
        // idleFor moves the looper clock on by 4 s, so delayed checks run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(DeviceService.DeviceState.INSERT_CHECK_ERROR, DeviceService.getInstance().deviceState);
        assertEquals(app.getString(R.string.test_state_device_error),
                ((TextView) test.findViewById(R.id.test_state_text)).getText().toString());
        View errorButton = test.findViewById(R.id.test_error_button);
        // The device-error text and a visible error button are what the screen offers when the
        // meter does not answer.
        assertEquals(View.VISIBLE, errorButton.getVisibility());
        errorButton.performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TestErrorActivity.class.getName(), started.getComponent().getClassName());
        TestErrorActivity help = Robolectric.buildActivity(TestErrorActivity.class, started).setup().get();
        WebView web = (WebView) help.findViewById(R.id.data_error_solve_web);
        assertEquals("file:///android_asset/error_solve/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tenTapsOnTheMeterOpenItsDebugScreen() {
        AppContext app = signedIn();
        TestActivity test = openTest(app, new Bundle());
        // Ten taps on the meter image finish the test screen and start the debug screen.
        for (int i = 0; i < 10; i++) {
            test.findViewById(R.id.test_meter_image).performClick();
        }
        assertTrue(test.isFinishing());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TestDebugSetting.class.getName(), started.getComponent().getClassName());
        TestDebugSetting debug = Robolectric.buildActivity(TestDebugSetting.class, started).setup().get();
        // The debug screen shows the meter's serial number after "SN:", and ticking keepplaying
        // sets the service's first debug option.
        assertEquals("SN:" + MeterAudioLink.serialNumber, ((TextView) debug.findViewById(R.id.test_sn)).getText().toString());
        ((CheckBox) debug.findViewById(R.id.keepplaying)).performClick();
        assertTrue(DeviceService.getInstance().firstDebugOption);
    }

    @Test
    public void aClearedThresholdBoxLeavesTheFastRowAsItWas() {
        signedIn();
        DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
        // Built without an intent; it edits the running service's thresholds.
        TestDebugSetting debug = Robolectric.buildActivity(TestDebugSetting.class).setup().get();
        // The first row is copied, because the array itself could be changed in place.
        int[] before = service.speedThresholds[0].clone();

        ((EditText) debug.findViewById(R.id.edit_fast_low_min)).setText("150");
        ((EditText) debug.findViewById(R.id.edit_fast_high_min)).setText("");
        // One box is empty, so the confirm must leave the whole fast row unchanged rather than
        // apply only the filled 150.
        debug.findViewById(R.id.btn_fast_min_max_confirm).performClick();
        assertArrayEquals(before, service.speedThresholds[0]);
    }

    @Test
    public void anEmptyVoltageBoxLeavesTheVoltageValuesAsTheyWere() {
        signedIn();
        DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
        TestDebugSetting debug = Robolectric.buildActivity(TestDebugSetting.class).setup().get();
        int before = service.voltageEmpty;

        ((EditText) debug.findViewById(R.id.edit_vol_empty)).setText(String.valueOf(before + 5));
        ((EditText) debug.findViewById(R.id.edit_front_empty)).setText("");
        debug.findViewById(R.id.btn_vol_confirm).performClick();
        assertEquals(before, service.voltageEmpty);
    }

    @Test
    public void aLoneDotTypedAsAGuessInMgIsCleared() {
        AppContext app = signedIn();
        AppSettings.getInstance(app).setGlucoseUnit(1); // mg/dL
        TestActivity test = openTest(app, new Bundle());
        test.findViewById(R.id.test_guess_layout).performClick();
        // Tapping the guess layout opens a dialog, and the input is taken from the latest dialog.
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.guess_input);
        input.setText(".");
        // In mg/dL a lone "." is not kept and the field ends up empty.
        assertEquals("", input.getText().toString());
    }

    /** The test started from a guess of 7.2, with a strip in and blood on it; the compare screen is started next. */
    private void testAfterAGuessOf7Point2(AppContext app) {
        // from_guess true and guess_value 7.2 are the extras a guess passes on; with them the test
        // is followed by the compare screen.
        Bundle extras = new Bundle();
        extras.putBoolean("from_guess", true);
        extras.putDouble("guess_value", 7.2);
        openTest(app, extras);
        MeterAudioLink.report(MeterAudioLink.Event.STRIP_INSERTED, 0);
        MeterAudioLink.report(MeterAudioLink.Event.BLOOD_APPLIED, 0);
        idle();
    }

    @Test
    public void aTimePointPickedBeforeTheReadingIsStoredWithIt() {
        AppContext app = signedIn();
        testAfterAGuessOf7Point2(app);
        TestCompareActivity compare = Robolectric.buildActivity(TestCompareActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // no reading yet: the time point is picked from the popup's first row
        compare.findViewById(R.id.data_type).performClick();
        ListView points = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_simple_listview_id);
        // The item is read from the adapter before the click, so the assertion compares with the
        // same TimePoint that was picked.
        TimePoint picked = (TimePoint) points.getAdapter().getItem(0);
        points.performItemClick(null, 0, 0);
        // The reading arrives after the pick, so the stored record must carry the picked time
        // point.
        MeterAudioLink.report(MeterAudioLink.Event.RESULT, 8.0f);
        idle();

        assertEquals(picked, DataRecordDao.getInstance(app).getLatestData("P2001").getTimePoint());
    }

    @Test
    public void aGuessedTestIsComparedWithTheReading() {
        AppContext app = signedIn();
        testAfterAGuessOf7Point2(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TestCompareActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(TestCompareActivity.class, started).setup();
        MeterAudioLink.report(MeterAudioLink.Event.RESULT, 8.0f);
        idle();

        assertEquals(8.0f, DataRecordDao.getInstance(app).getLatestData("P2001").getValue(), 0.01f);
        List<ModelGuess> guesses = DataRecordDao.getInstance(app).queryGuessInfos("P2001");
        assertEquals(1, guesses.size());
        assertEquals(7.2f, guesses.get(0).getGuess_value(), 0.01f);
        // The expected 0.1 equals (8.0 − 7.2) / 8.0, the gap relative to the reading; relative to
        // the guess it would be about 0.111.
        assertEquals(0.1f, guesses.get(0).getPercent(), 0.001f);
    }
}
