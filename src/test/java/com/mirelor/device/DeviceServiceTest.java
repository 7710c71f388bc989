/*
 * Tests DeviceService under Robolectric. A Speaker shadow of AudioTrack records each short array
 * the service writes, so a test can check which voice tables were played and in what order. Each
 * test builds the service and sends a headset plug broadcast through plugIn. It then either feeds
 * meter events through MeterAudioLink or advances the main looper and checks deviceState. The
 * recorded clips and the meter-present flag are static, so dropSingletons clears them after every
 * test; otherwise clips or an absent meter would carry over into the next test.
 */
package com.mirelor.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Looper;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.device.link.MeterAudioLink;
import com.mirelor.log.LogManager;
import com.mirelor.tables.FilterCoefficients;
import com.mirelor.tables.ShortTable2;
import com.mirelor.tables.ShortTable3;
import com.mirelor.tables.WaveTable;
import com.mirelor.tables.WaveTable2;
import com.mirelor.tables.WaveformTable;
import com.mirelor.tables.WaveformTable3;
import com.mirelor.tables.WaveformTable4;
import com.mirelor.testing.Singletons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The meter's service: it speaks a reading from the voice tables, and logs while the meter is plugged in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceServiceTest.Speaker.class)
public class DeviceServiceTest {

    /** The speaker: keeps each clip written to an AudioTrack (16-bit samples). */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        /**
         * The service's audio thread and the test thread both use this static list, so every read
         * and write synchronizes on the list itself. It keeps the array references, which is what
         * lets the test compare them with assertSame.
         */
        static final List<short[]> clips = new ArrayList<short[]>();

        /**
         * Takes the place of the native write. Returning size makes the caller treat the whole
         * clip as written, with no real audio output.
         */
        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            synchronized (clips) {
                clips.add(data);
            }
            return size;
        }
    }

    @After
    public void dropSingletons() {
        Speaker.clips.clear();
        // Puts back a present meter, because the insert-error test turns it off.
        MeterAudioLink.setMeterPresent(true);
        Singletons.reset();
    }

    /**
     * state 1 with microphone 1 are the headset-plug extras for a plugged device with a
     * microphone. Idling the main looper delivers the broadcast to the service's receiver before
     * this method returns.
     */
    private static void plugIn(AppContext app) {
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1).putExtra("microphone", 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReadingIsSpokenFromTheVoiceTables() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setTestVoiceNotifySetting(true);
        DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
        // Waits up to 200 × 10 ms = 2 s for the service's voice handler to exist, because events
        // reported before that would have nothing to play them.
        for (int i = 0; i < 200 && DeviceService.voiceHandler == null; i++) {
            Thread.sleep(10);
        }
        plugIn(app);
        service.wakeupDevice();
        // Sends the events of one measurement in order: strip inserted, blood applied, then the
        // result 5.6.
        MeterAudioLink.report(MeterAudioLink.Event.STRIP_INSERTED, 0);
        MeterAudioLink.report(MeterAudioLink.Event.BLOOD_APPLIED, 0);
        MeterAudioLink.report(MeterAudioLink.Event.RESULT, 5.6f);
        // ShortTable3.table is the final clip of the announcement. Polling until it is the latest
        // clip waits, again up to 2 s, until the whole sentence has been written.
        for (int i = 0; i < 200 && lastClip() != ShortTable3.table; i++) {
            Thread.sleep(10);
        }

        // the last announcement: "your reading is" five point six "mmol/L"
        short[][] spoken = {WaveformTable.samples, WaveformTable3.samples, FilterCoefficients.coefficients,
                WaveformTable4.samples, WaveTable2.samples, WaveTable.samples, ShortTable2.values, ShortTable3.table};
        synchronized (Speaker.clips) {
            // Only the last eight clips are compared, because clips written earlier in the
            // measurement come before the result. subList throws if fewer than eight were
            // recorded.
            List<short[]> last = Speaker.clips.subList(Speaker.clips.size() - spoken.length, Speaker.clips.size());
            for (int i = 0; i < spoken.length; i++) {
                assertSame("clip " + i, spoken[i], last.get(i));
            }
        }
    }

    /**
     * Returns null while nothing has been written, which keeps the poll loop waiting instead of
     * failing.
     */
    private static short[] lastClip() {
        synchronized (Speaker.clips) {
            return Speaker.clips.isEmpty() ? null : Speaker.clips.get(Speaker.clips.size() - 1);
        }
    }

    @Test
    public void theDebugLoggingSwitchLogsWhileTheMeterIsPluggedIn() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // auto_wakeup lets the started service wake the device by itself. log_target is the name
        // checked below as the directory that ends in mirelor/Log.
        Intent start = new Intent(app, DeviceService.class).putExtra("auto_wakeup", true).putExtra("log_target", "mirelor");
        DeviceService service = Robolectric.buildService(DeviceService.class, start).create().startCommand(0, 1).get();
        service.fourthDebugOption = true; // the debug screen's "logging" check
        plugIn(app);

        // The log file name joins a fixed prefix with the Build.MODEL value that Robolectric
        // reports.
        File log = new File(LogManager.getLogDir(), "Mirelor_" + Build.MODEL + ".log");
        assertTrue(log.getPath(), log.exists());
        assertTrue(LogManager.getLogDir().endsWith("mirelor" + File.separator + "Log"));
        // DEVICE_CHECK_FINISH shows that the plug was handled through to the end while logging was
        // on.
        assertEquals(DeviceService.DeviceState.DEVICE_CHECK_FINISH, service.deviceState);
    }

    @Test
    public void aHeadsetWithoutAMeterIsAnInsertErrorAndUnpluggedNothingIsInserted() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        MeterAudioLink.setMeterPresent(false);
        Intent start = new Intent(app, DeviceService.class).putExtra("auto_wakeup", true);
        DeviceService service = Robolectric.buildService(DeviceService.class, start).create().startCommand(0, 1).get();
        plugIn(app);
        // Right after the plug the service is still communicating. Only after 3 s of looper time
        // does the absent meter become INSERT_CHECK_ERROR.
        assertEquals(DeviceService.DeviceState.COMMUNICATING, service.deviceState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(DeviceService.DeviceState.INSERT_CHECK_ERROR, service.deviceState);

        // An unplug broadcast carries state 0. Within 300 ms of looper time the service must be
        // back at NOT_INSERTED.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(DeviceService.DeviceState.NOT_INSERTED, service.deviceState);
    }
}
