/*
 * Runs the meter link as a started, sticky service whose single live instance screens reach
 * through getInstance. wakeupDevice, once headsetPlugged is true and the recorder is idle, sets
 * COMMUNICATING, starts the recorder with this object as listener, schedules a state check and
 * plays the wake-up signal. onMeterEvent then turns each decoded event into a DeviceState,
 * restarting testTimer for the wait for blood and for the countdown. Every state goes through
 * setState, which stores it, saves it in the settings, broadcasts it and, with voice prompts on,
 * queues a message for the voice thread. stopCommunication cancels the handler tasks, player,
 * recorder and timer, and runs on sleep and on destroy.
 */
package com.mirelor.device;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.device.link.MeterAudioLink;
import com.mirelor.foodsport.db.model.GlucoseUnit;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Timer;

/**
 * The glucose meter in the headset jack. Wakes the meter with a tone, follows what it reports
 * (strip in, blood applied, result, strip out, errors) and sends each state as the broadcast
 * "com.mirelor.onlytest.device.STATE_CHANGED" (extra "state": the DeviceState ordinal; with
 * TEST_FINISH also "value" in mmol/L and "date").
 */
public class DeviceService extends Service implements MeterAudioLink.Listener {

    public static final String ACTION_STATE_CHANGED = "com.mirelor.onlytest.device.STATE_CHANGED";

    /**
     * Broadcasts, the saved setting and voice messages carry the ordinal, so reordering or
     * inserting constants changes the numbers every receiver reads.
     */
    public enum DeviceState {
        NOT_INSERTED, COMMUNICATING, MIRELOR_INSERTED, DEVICE_CHECK_FINISH, TEST_PAPER_INSERTED,
        OLD_TEST_PAPER_INSERTED, TEST_PAPER_REMOVED, START_TEST, TEST_FINISH, TEST_TIME_OUT,
        TIMEOUT_UPDATE, TIME_OUT_DEVICE_SLEEP, INSERT_CHECK_ERROR, CREATE_PLAYER_FAIL,
        CREATE_RECORDER_FAIL, NEED_CALIBRATE, SN_INFO, SWVER_INFO, VOLTAGE_INFO, VOLTAGE_LOW,
        TEMPERATURE_INFO, TEMPERATURE_HIGH_ERROR, TEMPERATURE_LOW_ERROR, UNKNOW_CAUSE_ERROR
    }

    /** Streams a recorded file to the speaker (compatibility test). */
    static class AudioStreams {
        InputStream input;
        AudioTrack output;
        byte[] buffer = new byte[4096];
    }

    /**
     * Set in onCreate and cleared in onDestroy; getInstance returns null outside that span, which
     * callers such as TestActivity check.
     */
    private static DeviceService sInstance;

    /**
     * Vibrator pattern in milliseconds, alternating off and on: no delay, 300 on, 200 off, 300 on.
     */
    static final long[] vibratePattern = {0, 300, 200, 300};
    /**
     * setState posts to it only when it is not null; onDestroy quits its looper and clears it.
     */
    static Handler voiceHandler;

    // ---- link to the meter ----
    MeterAudioLink.Player player;
    MeterAudioLink.Recorder recorder;
    AudioTrack audioTrack;
    Vibrator vibrator;
    Handler handler;
    Timer testTimer;

    /**
     * Three copies of one state, always written together in setState; onMeterEvent checks state,
     * while screens read the public copies (TestActivity reads deviceState).
     */
    DeviceState state = DeviceState.NOT_INSERTED;
    public DeviceState currentState = DeviceState.NOT_INSERTED;
    public DeviceState deviceState = DeviceState.NOT_INSERTED;

    boolean autoWakeup;
    String logTarget;
    boolean timingMode;
    boolean headsetPlugged;
    long headsetPlugTime;
    /**
     * Counts wakeupDevice calls since the last startCommunication, which resets it to 0.
     */
    int wakeupRequests;
    int testProgress;
    int timeoutCounter;
    /**
     * 18 when the saved unit is mg/dL, else 1; recomputed in setState before each voice message.
     */
    float unitFactor = 1;

    /**
     * Delays in milliseconds for the handler tasks below: retry while the recorder is busy, the
     * periodic debug task, the removal check, and the state check after a wake-up.
     */
    long detectRetryDelay = 500;
    long periodicDelay = 1000;
    long removalCheckDelay = 300;
    long stateCheckDelay = 3000;

    /**
     * Kept as single instances so that handler.removeCallbacks finds the same Runnable that was
     * posted.
     */
    final Runnable detectRetryTask = new DetectRetryTask(this);
    final Runnable periodicTask = new PeriodicTask(this);
    final Runnable removalCheckTask = new RemovalCheckTask(this);
    final Runnable testTimeoutTask = new TestTimeoutTask(this);
    final Runnable stateCheckTask = new StateCheckTask(this);

    private HeadsetReceiver headsetReceiver;
    private long wakeupTime;

    // ---- what the meter reported ----
    public float testValue;
    public String serialNumber = "";
    public int hardwareVersion;
    public int softwareVersion;
    public float voltage;
    public float temperature;
    public long recognizeTime;
    public long deviceCheckTime;
    public int testSeconds;
    /**
     * Both start at 10 and are recomputed as 10 minus testProgress on every broadcast.
     */
    public int remainSeconds = 10;
    public int testCountdown = 10;
    public float testResult;
    public int resultBValue;
    public int resultEValue;

    // ---- settings and counters (debug and compatibility screens) ----
    public boolean testVoiceNotifySetting;
    public int testSpeed;
    public int debugSpeed;
    public int debugDirection;
    public boolean startFromHigh;
    public int okCount;
    public int ngCount;
    public int successCount;
    public int failCount;
    public int[][] speedThresholds = {{0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}};
    public int voltageEmpty;
    public int frontEmpty;
    public int notifyValue;
    public int recordTimeout;
    public int recordCreate;
    public int recordWakeup;
    // keep playing the wake-up tone, move down, move up, logging
    public boolean firstDebugOption;
    public boolean secondDebugOption;
    public boolean thirdDebugOption;
    public boolean fourthDebugOption;
    public boolean firstAlternativeEnabled;
    public boolean secondAlternativeEnabled;
    public int testMode;
    public short choicedType;

    /** The running service, or null when it has not been started. */
    public static DeviceService getInstance() {
        return sInstance;
    }

    /**
     * The extras are read in onStartCommand; calling this again on a running service only updates
     * autoWakeup and logTarget.
     */
    public static void startService(Context context, boolean autoWakeup, String logTarget) {
        Intent intent = new Intent(context, DeviceService.class);
        intent.putExtra("auto_wakeup", autoWakeup);
        intent.putExtra("log_target", logTarget);
        context.startService(intent);
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, DeviceService.class));
    }

    /** Readings under the meter's range (mmol/L). */
    public static boolean isLowValue(float value) {
        // Strictly below 1.1, so 1.1 itself counts as in range.
        return value < 1.1f;
    }

    /** Readings over the meter's range (mmol/L). */
    public static boolean isHighValue(float value) {
        // Strictly above 33.3, so 33.3 itself counts as in range.
        return value > 33.3f;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // All delayed tasks run on the main thread, the same thread that onMeterEvent and the
        // screens use to post and remove them.
        handler = new Handler(Looper.getMainLooper());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        player = new MeterAudioLink.Player();
        recorder = new MeterAudioLink.Recorder();
        testTimer = new Timer();
        // Read once here; TestActivity.toggleVoice keeps the field in step afterwards.
        testVoiceNotifySetting = AppSettings.getInstance(this).getTestVoiceNotifySetting();
        new Thread(new VoiceNotifier(this), "VoiceNotifier").start();
        headsetReceiver = new HeadsetReceiver(this);
        // Headset plug broadcasts go to HeadsetReceiver; the registration is undone first thing in
        // onDestroy.
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null intent, as a START_STICKY restart may deliver, keeps the current values, and
            // a missing extra keeps the previous autoWakeup or logTarget.
            autoWakeup = intent.getBooleanExtra("auto_wakeup", autoWakeup);
            if (intent.getStringExtra("log_target") != null) {
                logTarget = intent.getStringExtra("log_target");
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; screens reach the service through getInstance instead.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(headsetReceiver);
        stopCommunication();
        testTimer.cancel();
        if (voiceHandler != null) {
            voiceHandler.getLooper().quit();
            voiceHandler = null;
        }
        // Cleared last, after the receiver, link, timer and voice looper have been shut down.
        sInstance = null;
        super.onDestroy();
    }

    /** Asks the meter to answer; waits for the recorder to be idle first. */
    public void wakeupDevice() {
        // Counted even when nothing else happens, e.g. with the headset out.
        ++wakeupRequests;
        if (!headsetPlugged) {
            return;
        }
        // A busy recorder is retried through detectRetryTask after detectRetryDelay (500 ms by
        // default) instead of being started twice.
        if (!recorder.isIdle()) {
            handler.postDelayed(detectRetryTask, detectRetryDelay);
        } else {
            startCommunication();
        }
    }

    void startCommunication() {
        // wakeupTime is the start from which recognizeTime and deviceCheckTime are measured on
        // CONNECTED.
        wakeupRequests = 0;
        wakeupTime = System.currentTimeMillis();
        // Set before the recorder starts, because onMeterEvent ignores CONNECTED in any state
        // other than COMMUNICATING.
        setState(DeviceState.COMMUNICATING);
        recorder.start(this);
        // The state check fires after stateCheckDelay (3000 ms by default) unless CONNECTED
        // removes it first.
        handler.postDelayed(stateCheckTask, stateCheckDelay);
        player.playSignal();
    }

    void stopCommunication() {
        handler.removeCallbacks(periodicTask);
        handler.removeCallbacks(stateCheckTask);
        handler.removeCallbacks(detectRetryTask);
        handler.removeCallbacks(testTimeoutTask);
        player.stop();
        recorder.stop();
        // A cancelled java.util.Timer cannot schedule again, so restartTimer swaps in a fresh one
        // for the next test.
        restartTimer();
    }

    private void restartTimer() {
        testTimer.cancel();
        testTimer = new Timer();
    }

    /** The meter's reports, decoded by the recorder. */
    @Override
    public void onMeterEvent(MeterAudioLink.Event event, float value) {
        switch (event) {
            case CONNECTED:
                // A CONNECTED outside COMMUNICATING, such as a late duplicate, changes nothing.
                if (state != DeviceState.COMMUNICATING) {
                    return;
                }
                handler.removeCallbacks(stateCheckTask);
                recognizeTime = System.currentTimeMillis() - wakeupTime;
                // Two broadcasts in a row: MIRELOR_INSERTED, then DEVICE_CHECK_FINISH after the
                // meter's serial, versions, voltage and temperature are copied.
                setState(DeviceState.MIRELOR_INSERTED);
                serialNumber = MeterAudioLink.serialNumber;
                hardwareVersion = MeterAudioLink.hardwareVersion;
                softwareVersion = MeterAudioLink.softwareVersion;
                voltage = MeterAudioLink.voltage;
                temperature = MeterAudioLink.temperature;
                deviceCheckTime = System.currentTimeMillis() - wakeupTime;
                ++successCount;
                setState(DeviceState.DEVICE_CHECK_FINISH);
                if (firstDebugOption) {
                    handler.postDelayed(periodicTask, periodicDelay);
                }
                break;
            case STRIP_INSERTED:
            case OLD_STRIP_INSERTED:
                setState(event == MeterAudioLink.Event.STRIP_INSERTED
                        ? DeviceState.TEST_PAPER_INSERTED : DeviceState.OLD_TEST_PAPER_INSERTED);
                // Waits for blood; the vibrate timer counts down to the timeout.
                restartTimer();
                timeoutCounter = -2;
                // First run after 1 s, then every second on the fresh timer.
                testTimer.schedule(new VibrateTimerTask(this), 1000, 1000);
                break;
            case BLOOD_APPLIED:
                // Blood ends the wait for blood; testProgress goes back to 0, so the START_TEST
                // broadcast reports 10 remaining seconds.
                handler.removeCallbacks(testTimeoutTask);
                restartTimer();
                testProgress = 0;
                setState(DeviceState.START_TEST);
                testTimer.schedule(new TestCountdownTask(this), 1000, 1000);
                break;
            case RESULT:
                handler.removeCallbacks(testTimeoutTask);
                restartTimer();
                // Stored before setState, which reads testValue for the broadcast's value extra
                // and the voice message.
                testValue = value;
                testResult = value;
                ++okCount;
                setState(DeviceState.TEST_FINISH);
                break;
            case STRIP_REMOVED:
                handler.removeCallbacks(testTimeoutTask);
                restartTimer();
                setState(DeviceState.TEST_PAPER_REMOVED);
                break;
            case SLEEP:
                // Stopped first, so no queued task or timer runs after the meter sleeps; the next
                // wakeupDevice starts the link over.
                stopCommunication();
                setState(DeviceState.TIME_OUT_DEVICE_SLEEP);
                break;
            case VOLTAGE_LOW:
                ++ngCount;
                setState(DeviceState.VOLTAGE_LOW);
                break;
            case TEMPERATURE_LOW:
                ++ngCount;
                setState(DeviceState.TEMPERATURE_LOW_ERROR);
                break;
            case TEMPERATURE_HIGH:
                ++ngCount;
                setState(DeviceState.TEMPERATURE_HIGH_ERROR);
                break;
            case NEED_CALIBRATE:
                ++ngCount;
                setState(DeviceState.NEED_CALIBRATE);
                break;
            default:
                // Any event not listed above counts as a failed check and is reported as
                // UNKNOW_CAUSE_ERROR.
                ++ngCount;
                setState(DeviceState.UNKNOW_CAUSE_ERROR);
                break;
        }
    }

    /** Takes the new state, tells the screens and, when set, speaks it. */
    void setState(DeviceState newState) {
        state = newState;
        currentState = newState;
        deviceState = newState;
        if (newState == DeviceState.INSERT_CHECK_ERROR) {
            ++failCount;
        }
        // The ordinal is saved so the last state is kept in the settings.
        AppSettings.getInstance(this).setDeviceState(newState.ordinal());
        Intent intent = new Intent(ACTION_STATE_CHANGED);
        intent.putExtra("state", newState.ordinal());
        if (newState == DeviceState.TEST_FINISH) {
            intent.putExtra("value", testValue);
            // Only TEST_FINISH carries the value in mmol/L and the time it was broadcast.
            intent.putExtra("date", Calendar.getInstance());
        }
        sendBroadcast(intent);
        // The message carries the state ordinal as arg1 and testValue times ten as arg2, cut to an
        // int, e.g. 7.5 becomes 75; digits past the first decimal are dropped.
        if (testVoiceNotifySetting && voiceHandler != null) {
            unitFactor = AppSettings.getInstance(this).getGlucoseUnit() == GlucoseUnit.GLUCOSE_UNIT_MG ? 18f : 1f;
            Message msg = voiceHandler.obtainMessage(0, newState.ordinal(), (int) (testValue * 10));
            voiceHandler.sendMessage(msg);
        }
    }

    /** Keeps the countdown fields in step with the test progress for every state broadcast. */
    @Override
    public void sendBroadcast(Intent intent) {
        // Overrides the Context method, so every broadcast from this service recomputes the
        // countdown fields first: with testProgress 3, testSeconds is 3 and remainSeconds and
        // testCountdown are 7.
        testSeconds = testProgress;
        remainSeconds = 10 - testProgress;
        testCountdown = remainSeconds;
        super.sendBroadcast(intent);
    }

    // ---- compatibility test ----

    public void setChoicedType(short type) {
        choicedType = type;
    }

    public boolean playTestTone(boolean loud) {
        return player.playTone(loud);
    }

    public boolean startRecord() {
        // The recording always goes to the same file in the app's cache folder, replacing any
        // earlier one.
        return recorder.startFile(getCacheDir() + "/record.wav");
    }

    public String stopRecord() {
        return recorder.stopFile();
    }

    public void playWavFile(String path) {
        // A null path, as stopRecord may return, plays nothing.
        if (path == null) {
            return;
        }
        try {
            AudioStreams streams = new AudioStreams();
            streams.input = new FileInputStream(path);
            // 16 kHz mono 16-bit PCM in stream mode, with the minimum buffer the platform reports
            // for that format; the track starts playing before data arrives and AudioCopyTask
            // feeds it on its own thread.
            streams.output = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
            streams.output.play();
            new Thread(new AudioCopyTask(streams)).start();
        } catch (Exception e) {
            // A file that cannot be opened or a track that cannot be created is only logged.
            e.printStackTrace();
        }
    }
}
