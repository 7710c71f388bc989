/*
 * Drives the blood-test screen from the meter's state broadcasts. onCreate registers a receiver
 * for DeviceService.ACTION_STATE_CHANGED and TestCompareActivity.GUESS_TEST_COMPLETE and starts
 * the DeviceService if it is not running, and onResume replays the service's current state and
 * asks it to wake the meter. Every state passes through onDeviceStateChanged, which sets the two
 * texts and the error button and, on the first START_TEST of a run, calls showResultScreen.
 * showGuessDialog sets fromGuess, and showResultScreen opens the comparison screen only when
 * fromGuess is set and guessValue is above zero. Clicks and touches go to separate listener
 * classes that hold this activity.
 */
package com.mirelor.data.test;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.main.DataUrls;
import com.mirelor.data.module.DataModule;
import com.mirelor.device.DeviceService;
import com.mirelor.device.DeviceService.DeviceState;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.reminder.timepoint.TimePointHelper;

import java.io.File;
import java.util.Timer;

/**
 * 测糖界面 (routes 5002 and 5005): follows the meter in the headset jack through the
 * DeviceService broadcasts, lets the user guess the value first, and opens the result screen
 * (5003) or, after a guess, the comparison screen (5010) once the test starts.
 */
public class TestActivity extends BaseActivity {

    /**
     * Read in onCreate; the source of the glucose unit and of the voice setting that the voice
     * button shows and toggleVoice flips.
     */
    AppSettings appSettings;
    DeviceService deviceService;
    /**
     * The last state taken by onDeviceStateChanged, compared with the next one so that repeated
     * START_TEST broadcasts open the result screen only once; it starts as NOT_INSERTED, so the
     * first START_TEST seen opens it.
     */
    DeviceState deviceState = DeviceState.NOT_INSERTED;
    /**
     * True only while the last state was TIME_OUT_DEVICE_SLEEP; recomputed on every state change
     * except TIMEOUT_UPDATE.
     */
    boolean deviceSleeping = false;
    // 连续高低值的次数
    int exceptionType = 0;
    // 是否已输入猜测值
    boolean fromGuess = false;
    /**
     * Read again each time the guess dialog opens, so a unit changed in the settings after
     * onCreate shows in the dialog.
     */
    GlucoseUnit glucoseUnit;
    Dialog guessDialog;
    View guessLayout;
    TextView guessNumberText;
    /**
     * Zero means no guess; only a value above zero counts, both in onCreate and in
     * showResultScreen.
     */
    float guessValue = 0;
    // 进入调试界面的点击次数
    int pendingCount = 0;
    View rippleBackground;

    private TextView stateText;
    private TextView hintText;
    private Button errorButton;
    private Button voiceButton;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy; the two
     * calls are paired.
     */
    private BroadcastReceiver stateReceiver = new DeviceStateReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_test_activity);
        setTitle(R.string.data_test_title);
        appSettings = AppSettings.getInstance(this);
        glucoseUnit = appSettings.getGlucoseUnit();

        stateText = (TextView) findViewById(R.id.test_state_text);
        hintText = (TextView) findViewById(R.id.test_hint_text);
        errorButton = (Button) findViewById(R.id.test_error_button);
        voiceButton = (Button) findViewById(R.id.test_voice_button);
        guessLayout = findViewById(R.id.test_guess_layout);
        guessNumberText = (TextView) findViewById(R.id.test_guess_number);
        rippleBackground = findViewById(R.id.test_ripple);
        ImageView meterImage = (ImageView) findViewById(R.id.test_meter_image);

        errorButton.setOnClickListener(new TestErrorClickListener(this));
        voiceButton.setOnClickListener(new StartTestClickListener(this));
        findViewById(R.id.test_wakeup_button).setOnClickListener(new WakeupDeviceClickListener(this));
        findViewById(R.id.test_video_button).setOnClickListener(new PullOutPaperClickListener(this));
        guessLayout.setOnClickListener(new ReTestClickListener(this));
        guessNumberText.setOnTouchListener(new ButtonTouchListener(this));
        meterImage.setOnClickListener(new DebugEntryClickListener(this));

        // 从对比界面重新测试时带回猜测值
        Bundle extras = getIntent().getExtras();
        // A relaunch with from_guess set carries the earlier guess; a missing or zero guess_value
        // leaves fromGuess false, so the next test goes to the plain result screen.
        if (extras != null && extras.getBoolean("from_guess", false)) {
            guessValue = (float) extras.getDouble("guess_value", 0);
            fromGuess = guessValue > 0;
            if (fromGuess) {
                guessNumberText.setText(String.valueOf(guessValue));
                // With a guess already shown, the ripple behind the guess number is hidden.
                rippleBackground.setVisibility(View.INVISIBLE);
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(DeviceService.ACTION_STATE_CHANGED);
        filter.addAction(TestCompareActivity.GUESS_TEST_COMPLETE);
        // Registered before the service may be started below, so the states the new service
        // broadcasts reach this screen.
        registerReceiver(stateReceiver, filter);

        // 猜一猜的配置
        NetClientProvider.getClient(this).requestJsonData(DataUrls.GET_GUESS_CONFIG, null,
                new GuessConfigCallback(this));

        // getInstance stays null until the service's own onCreate has run, so it may still be null
        // here; onResume and onDeviceStateChanged fetch it again. The service gets auto_wakeup
        // true and the folder name as its log target.
        deviceService = DeviceService.getInstance();
        if (deviceService == null) {
            DeviceService.startService(this, true, getString(R.string.main_folder_name));
        }
        // Sets the voice button text from the saved setting before any toggle.
        updateVoiceButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up the service started in onCreate once it exists.
        if (deviceService == null) {
            deviceService = DeviceService.getInstance();
        }
        if (deviceService != null) {
            // Replays the service's current state so the screen matches the meter after returning
            // from another screen, then asks it to wake the meter; with no service yet, the
            // not-inserted texts are shown.
            onDeviceStateChanged(deviceService.deviceState);
            deviceService.wakeupDevice();
        } else {
            onDeviceStateChanged(DeviceState.NOT_INSERTED);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(stateReceiver);
        // A guess dialog still open is dismissed so it does not outlive the activity's window.
        if (guessDialog != null && guessDialog.isShowing()) {
            guessDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shows the state of the meter; once the test starts, hands over to the result screen.
     */
    void onDeviceStateChanged(DeviceState state) {
        if (deviceService == null) {
            deviceService = DeviceService.getInstance();
        }
        // A countdown tick, not a new state of the meter.
        if (state == DeviceState.TIMEOUT_UPDATE) {
            return;
        }
        // The countdown repeats START_TEST every second; only the first opens the result screen.
        boolean testRunning = deviceState == DeviceState.START_TEST;
        // Stored before the switch, so the next call compares against this state; TIMEOUT_UPDATE
        // returned above and never reaches here, so countdown ticks do not reset the START_TEST
        // check.
        deviceState = state;
        deviceSleeping = state == DeviceState.TIME_OUT_DEVICE_SLEEP;
        // Hidden for every state here; within this method only TIME_OUT_DEVICE_SLEEP shows it
        // again.
        errorButton.setVisibility(View.GONE);
        switch (state) {
            case NOT_INSERTED:
                stateText.setText(R.string.test_state_not_inserted);
                hintText.setText(R.string.test_hint_insert_device);
                break;
            case COMMUNICATING:
            case MIRELOR_INSERTED:
                stateText.setText(R.string.test_state_connecting);
                hintText.setText("");
                break;
            case DEVICE_CHECK_FINISH:
            case TEST_PAPER_REMOVED:
                stateText.setText(R.string.test_state_insert_paper);
                hintText.setText("");
                break;
            case TEST_PAPER_INSERTED:
            case OLD_TEST_PAPER_INSERTED:
                stateText.setText(R.string.test_state_apply_blood);
                // The old-strip state gets an extra hint; a new strip clears it.
                hintText.setText(state == DeviceState.OLD_TEST_PAPER_INSERTED
                        ? getString(R.string.test_hint_old_paper) : "");
                break;
            case START_TEST:
                stateText.setText(R.string.test_state_testing);
                // Example: START_TEST arriving three times gives testRunning false, true, true, so
                // showResultScreen runs once; a different state in between, such as
                // TEST_PAPER_REMOVED, resets it and the next START_TEST opens the screen again.
                if (!testRunning) {
                    showResultScreen();
                }
                break;
            case TIME_OUT_DEVICE_SLEEP:
                stateText.setText(R.string.test_state_sleep);
                hintText.setText(R.string.test_hint_wakeup);
                errorButton.setVisibility(View.VISIBLE);
                break;
            case TEST_TIME_OUT:
                stateText.setText(R.string.test_state_time_out);
                hintText.setText("");
                break;
            case CREATE_PLAYER_FAIL:
            case CREATE_RECORDER_FAIL:
            case INSERT_CHECK_ERROR:
                stateText.setText(R.string.test_state_device_error);
                hintText.setText("");
                break;
            case VOLTAGE_LOW:
            case TEMPERATURE_HIGH_ERROR:
            case TEMPERATURE_LOW_ERROR:
            case NEED_CALIBRATE:
            case UNKNOW_CAUSE_ERROR:
                stateText.setText(R.string.test_state_device_error);
                hintText.setText(R.string.test_hint_retest);
                break;
            // TEST_FINISH and the info states keep the current texts; the error button has still
            // been hidden and deviceState updated above.
            default:
                break;
        }
    }

    /** Shows the button that explains a device failure (opens 5006). */
    void updateErrorButton(DeviceState state) {
        // Replaces the listener set in onCreate, and the new one stays until replaced again, since
        // onDeviceStateChanged only hides the button. CREATE_PLAYER_FAIL and CREATE_RECORDER_FAIL
        // each get their own listener; every other state gets the third.
        errorButton.setVisibility(View.VISIBLE);
        if (state == DeviceState.CREATE_PLAYER_FAIL) {
            errorButton.setOnClickListener(new ErrorTypeOneClickListener(this));
        } else if (state == DeviceState.CREATE_RECORDER_FAIL) {
            errorButton.setOnClickListener(new ErrorTypeTwoClickListener(this));
        } else {
            errorButton.setOnClickListener(new ErrorTypeThreeClickListener(this));
        }
    }

    private void showResultScreen() {
        // Used when no user is logged in; otherwise TimePointHelper picks the time point for the
        // current time from the active user's sn.
        TimePoint timePoint = TimePoint.Time_Breakfast_Before;
        AppContext appContext = (AppContext) getApplicationContext();
        if (appContext.getActiveUser() != null) {
            timePoint = TimePointHelper.getCurrentTimePoint(this, appContext.getActiveUser().getSn());
        }
        Bundle bundle = new Bundle();
        // Both screens receive the time point id under "type".
        bundle.putInt("type", timePoint.getPointId());
        // The guess path sends guess_value as a double; the plain path sends exceptionType
        // instead, which starts at 0.
        if (fromGuess && guessValue > 0) {
            bundle.putDouble("guess_value", guessValue);
            DataModule.getInstance(this).showActivity(5010, bundle);
        } else {
            bundle.putInt("exception", exceptionType);
            DataModule.getInstance(this).showActivity(5003, bundle);
        }
    }

    /** 测糖视频教程: the local copy when downloaded, else streamed (after a prompt off Wi-Fi). */
    void openVideo() {
        String savePath = DataUrls.TEST_BLOOD_VIDEO;
        File local = new File(AppSettings.SAVE_VIDEO_PATH, savePath);
        Intent intent = new Intent(this, NEVideoPlayerActivity.class);
        // A downloaded copy plays straight from the file, without a network check or prompt.
        if (local.exists()) {
            intent.setDataAndType(Uri.fromFile(local), "video/*");
            startActivity(intent);
            return;
        }
        // The same relative name serves as the local file name and as the tail of the remote
        // address.
        String videoPath = DataUrls.MIRELOR_VIDEO_URL + savePath;
        intent.setDataAndType(Uri.parse(videoPath), "video/*");
        VideoDownloadCallback callback = new VideoDownloadCallback(this, intent, videoPath, savePath);
        // On Wi-Fi the callback's okListener runs at once; otherwise the callback is handed to the
        // tip dialog that warns about playing off Wi-Fi.
        if (NetworkUtils.isWifi(this)) {
            callback.okListener();
        } else {
            DialogUtils.showDialogTips(this, getString(R.string.video_play_not_wifi), callback);
        }
    }

    /** 猜一猜: asks for the value the user expects before the test. */
    void showGuessDialog() {
        // Set as soon as the dialog opens, even if it is cancelled; showResultScreen also needs
        // guessValue above zero, so a cancelled first guess still leads to the plain result
        // screen.
        fromGuess = true;
        guessDialog = new Dialog(this);
        guessDialog.setContentView(R.layout.data_guess_input_dialog);
        EditText input = (EditText) guessDialog.findViewById(R.id.guess_input);
        TextView unitText = (TextView) guessDialog.findViewById(R.id.guess_unit);
        // Read again here because the unit may have changed since onCreate.
        glucoseUnit = appSettings.getGlucoseUnit();
        unitText.setText(glucoseUnit.getResString(this));
        input.addTextChangedListener(new GuessInputWatcher(this, input));
        guessDialog.findViewById(R.id.guess_confirm).setOnClickListener(new GuessConfirmClickListener(this, input));
        guessDialog.findViewById(R.id.guess_cancel).setOnClickListener(new DialogDismissClickListener(this, guessDialog));
        guessDialog.findViewById(R.id.guess_rules).setOnClickListener(new GuessRulesClickListener(this));
        guessDialog.findViewById(R.id.guess_title).setOnClickListener(new AnalyticsOnlyClickListener(this));
        input.setOnClickListener(new AnalyticsClickListener(this));
        guessDialog.show();
        input.requestFocus();
        // The dialog is shown and the input focused first; ShowSoftInputTask then runs 300 ms
        // later on a Timer thread.
        new Timer().schedule(new ShowSoftInputTask(this, input), 300);
    }

    /** Turns the spoken prompts of the meter on or off. */
    void toggleVoice() {
        // Saves the flipped setting and copies it into the running service, which reads
        // testVoiceNotifySetting in setState; a service created later reads the saved value in its
        // own onCreate.
        boolean on = !appSettings.getTestVoiceNotifySetting();
        appSettings.setTestVoiceNotifySetting(on);
        if (deviceService == null) {
            deviceService = DeviceService.getInstance();
        }
        if (deviceService != null) {
            deviceService.testVoiceNotifySetting = on;
        }
        updateVoiceButton();
    }

    private void updateVoiceButton() {
        voiceButton.setText(appSettings.getTestVoiceNotifySetting()
                ? R.string.test_voice_on : R.string.test_voice_off);
    }

    void setGuessTextSize(TextView textView, int size) {
        // The size is taken in scaled pixels, so it follows the user's font size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
