/*
 * Runs a step-by-step compatibility check of the device through the DeviceService singleton and
 * shows the outcome. onCreate resets the service counters, registers a receiver for the device
 * state broadcast and labels project 0. Each state then goes to onDeviceStateChanged, which
 * updates the status views and, after a finished or failed check, calls evaluateResult.
 * evaluateResult scores the success ratio once five checks are done. It then stores the passing
 * project index and opens a result dialog, moves to the next project through applyTestMode, or,
 * for project 0, starts a headset check that onClick drives step by step through the testStep
 * string.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.ConfigStore;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.TextItemWithHint;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.device.DeviceService;

import java.util.Locale;

public class SettingCompatibilityTest extends BaseActivity implements
        View.OnClickListener {

    /**
     * Set in onStop and cleared in onResume; while true, onDeviceStateChanged drops every state it
     * receives.
     */
    private boolean stopped = false;// 界面是否被隐藏
    /**
     * Set when evaluateResult moves to another project; the service counters are only zeroed on
     * the next NOT_INSERTED state, so the screen shows 0/0 before the service does.
     */
    private boolean resetCounts = false;// 重置
    /**
     * Set only when project 0 fails; the next NOT_INSERTED state then registers the headset
     * receiver.
     */
    private boolean headsetCheckPending = false;// 耳机检测挂起
    /**
     * While true, onDeviceStateChanged returns at once, so device states are ignored for the whole
     * headset check until the final left-button step clears it.
     */
    private boolean headsetReceiverRegistered = false;// 耳机检测广播接收
    /**
     * Indexes projectNames and selects the case in applyTestMode; it starts at 0 and only ever
     * increases.
     */
    private int currentProjectIndex = 0;// 当前项目
    private Context context;

    private TextItemWithHint projectItem;
    private TextItemWithHint countItem;
    TextItemWithHint stateItem;
    private TextItemWithHint phoneMarkerItem;
    private TextItemWithHint phoneVersionItem;
    private TextItemWithHint phoneOsVersionItem;
    private TextItemWithHint phoneAppVersionItem;
    /**
     * Format string filled with two integers, the success count and then the fail count; onCreate
     * loads it before initViews uses it.
     */
    private String successFailFormat;
    private AppContext appContext;
    /**
     * Six labels, one per project index 0 to 5, in the same order as the cases in applyTestMode.
     */
    private String[] projectNames;
    // 音频检测广播
    private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);
    /**
     * Path returned by the last stopRecord call; it stays empty until a recording stops and keeps
     * its old value if stopRecord throws.
     */
    private String recordPath = "";

    private DeviceService deviceService;
    private ConfigStore preferenceStore;

    private Handler handler;
    TextView stateTextView;
    /**
     * Current step of the headset check; onClick compares it with fixed strings to decide what
     * each button does, so any new step must also be matched there.
     */
    String testStep;
    Button leftButton;
    Button centerButton;
    Button rightButton;
    Button endButton;

    private DeviceService.DeviceState deviceState = DeviceService.DeviceState.NOT_INSERTED;// 设备状态
    // 设备状态改变广播接收
    private BroadcastReceiver deviceStateReceiver = new DeviceStateReceiver(this);


    /**
     * Looks up the views and fills the count and phone fields; it needs deviceService,
     * successFailFormat and appContext set first, which is why onCreate calls it after them.
     */
    private void initViews() {
        projectItem = (TextItemWithHint) findViewById(R.id.compatibility_test_project);

        countItem = (TextItemWithHint) findViewById(R.id.compatibility_test_count);
        stateItem = (TextItemWithHint) findViewById(R.id.compatibility_test_state);
        stateTextView = (TextView) findViewById(R.id.compatibility_test_state_text_view);
        phoneMarkerItem = (TextItemWithHint) findViewById(R.id.compatibility_test_phone_marker);
        phoneVersionItem = (TextItemWithHint) findViewById(R.id.compatibility_test_phone_version);
        phoneOsVersionItem = (TextItemWithHint) findViewById(R.id.compatibility_test_phone_os_version);
        phoneAppVersionItem = (TextItemWithHint) findViewById(R.id.compatibility_test_phone_app_version);

        // Shows the service counters as they are at this point, before onCreate zeroes them.
        countItem.setContentText(String.format(Locale.US, successFailFormat,
                deviceService.successCount, deviceService.failCount));
        phoneMarkerItem.setContentText(Build.MANUFACTURER);
        phoneVersionItem.setContentText(Build.MODEL);
        phoneOsVersionItem.setContentText(Build.VERSION.RELEASE);
        PackageInfo pi = appContext.getPackageInfo();
        String vname = pi.versionName;

        phoneAppVersionItem.setContentText(vname);

        centerButton = (Button) findViewById(R.id.button_center);
        leftButton = (Button) findViewById(R.id.button_left);
        rightButton = (Button) findViewById(R.id.button_right);
        endButton = (Button) findViewById(R.id.button_end);


        // All four buttons share this activity as their listener; onClick tells them apart by view
        // id.
        centerButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        endButton.setOnClickListener(this);

    }

    /**
     * Maps a project index to the service's two alternative flags and its test mode: 0 uses
     * neither flag with mode 0, 1 and 2 turn on the first or second flag with mode 0, and 3, 4 and
     * 5 set modes 1, 2 and 3 with both flags off. An index outside 0 to 5 leaves the service
     * unchanged.
     */
    private void applyTestMode(int currentProjectIndex) {
        switch (currentProjectIndex) {
            case 0:
                deviceService.firstAlternativeEnabled = false;
                deviceService.secondAlternativeEnabled = false;
                deviceService.testMode = 0;
                break;
            case 1:
                deviceService.firstAlternativeEnabled = true;
                deviceService.secondAlternativeEnabled = false;
                deviceService.testMode = 0;
                break;
            case 2:
                deviceService.firstAlternativeEnabled = false;
                deviceService.secondAlternativeEnabled = true;
                deviceService.testMode = 0;
                break;
            case 3:
                deviceService.firstAlternativeEnabled = false;
                deviceService.secondAlternativeEnabled = false;
                deviceService.testMode = 1;
                break;
            case 4:
                deviceService.firstAlternativeEnabled = false;
                deviceService.secondAlternativeEnabled = false;
                deviceService.testMode = 2;
                break;
            case 5:
                deviceService.firstAlternativeEnabled = false;
                deviceService.secondAlternativeEnabled = false;
                deviceService.testMode = 3;
                break;
        }
    }

    /**
     * Rates the current project from the passed counters and picks the next step; once the total
     * reaches five it runs again after every further check.
     */
    private void evaluateResult(int successCount, int failCount) {
        // Nothing is judged until at least 5 checks have finished. Example: 4 successes and 1 fail
        // give 0.8, which passes; 3 successes and 2 fails give 0.6, which fails.
        if (successCount + failCount >= 5) {
            float ratio = (successCount * 1.0f) / ((successCount + failCount) * 1.0f);
            // Only an exact ratio of 1.0, meaning no fails at all, takes this branch; it stores
            // the project index and shows dialog type 0.
            if (Float.compare(ratio, 1.0f) == 0) {
                if (currentProjectIndex == 0) {
                    preferenceStore.setValue("device_test_project", 0);
                    showResultDialog(0, 0);// 完美
                } else {
                    preferenceStore
                            .setValue("device_test_project", currentProjectIndex);
                    showResultDialog(0, currentProjectIndex);
                }
            } else if (Float.compare(ratio, 0.8f) >= 0) {
                preferenceStore
                        .setValue("device_test_project", currentProjectIndex);
                showResultDialog(1, currentProjectIndex);// 达标
            } else// 不达标
            {
                // A failure at project 0 does not move on; it asks for the headset and arms the
                // headset check for the next NOT_INSERTED state.
                if (currentProjectIndex == 0) {
                    stateTextView.setText(R.string.default_fail);
                    stateItem.setContentText(getResources().getString(
                            R.string.push_headset));
                    headsetCheckPending = true;
                } else {
                    // Example: failing at project 2 moves to project 3, and the toast shows the
                    // failed index 2; failing at project 5, the last of six, shows dialog type 2
                    // and stores nothing.
                    if (currentProjectIndex < (projectNames.length - 1)) {
                        ToastUtils.ToastMessage(context,
                                String.format(Locale.US, getResources().getString(
                                        R.string.project_failed_next_project),
                                        currentProjectIndex));
                        currentProjectIndex++;
                        applyTestMode(currentProjectIndex);
                        projectItem.setContentText(projectNames[currentProjectIndex]);
                        countItem.setContentText(String.format(Locale.US, successFailFormat,
                                0, 0));
                        // Only the displayed counts are reset here; the service counters are
                        // zeroed on the next NOT_INSERTED state.
                        resetCounts = true;
                    } else {
                        showResultDialog(2, currentProjectIndex);// 失败
                    }
                }
            }
        }
    }

    /**
     * Restores clickability and sets black text; disableButton does not change the color, so a
     * disabled button keeps whatever color it had.
     */
    void enableButton(Button button) {
        button.setClickable(true);
        button.setEnabled(true);
        button.setTextColor(getResources().getColor(R.color.RGB_000000));
    }

    /**
     * Handles one device state: only NOT_INSERTED changes test state, the finished and
     * insert-error states score the counters, and the other states only update the two status
     * views.
     */
    void onDeviceStateChanged(DeviceService.DeviceState newState) {
        if (stopped)
            return;
        // During the headset check every state is ignored, NOT_INSERTED included, so a pending
        // counter reset waits until the check ends.
        if (headsetReceiverRegistered)
            return;
        switch (newState) {
            case NOT_INSERTED:
                // The screen may sleep again once the device is out; COMMUNICATING turns
                // keep-screen-on back on.
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                deviceService.setChoicedType((short) 1);
                // Registers the headset receiver at most once, because headsetReceiverRegistered,
                // set here, makes every later call return early.
                if (headsetCheckPending) {
                    registerHeadsetReceiver();
                    headsetReceiverRegistered = true;
                }
                // Zeroes the counters left over from the failed project so the new project is
                // rated from zero.
                if (resetCounts) {
                    deviceService.successCount = 0;
                    deviceService.failCount = 0;
                    resetCounts = false;
                }
                break;
            case COMMUNICATING:
                stateItem.setContentText(getResources().getString(
                        R.string.communicating));
                stateTextView.setText(getResources().getString(
                        R.string.communicating));
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case DEVICE_CHECK_FINISH:
                stateItem.setContentText(getResources().getString(
                        R.string.check_device_success));
                stateTextView.setText(getResources().getString(
                        R.string.every_project_test_5_count));
                // Shows the counters as the service now holds them, then scores them.
                countItem.setContentText(String.format(Locale.US, successFailFormat,
                        deviceService.successCount, deviceService.failCount));
                if (!stopped) {
                    evaluateResult(deviceService.successCount, deviceService.failCount);
                }
                break;
            case INSERT_CHECK_ERROR:
                stateItem.setContentText(getResources().getString(
                        R.string.check_device_error));
                stateTextView.setText(R.string.create_player_fail);
                // An insert-check error is scored the same way as a finished check, using whatever
                // counters the service holds.
                countItem.setContentText(String.format(Locale.US, successFailFormat,
                        deviceService.successCount, deviceService.failCount));
                if (!stopped) {
                    evaluateResult(deviceService.successCount, deviceService.failCount);
                }
                break;
            case TEMPERATURE_INFO:
                stateItem.setContentText(getResources().getString(
                        R.string.check_device_error));
                // Shows the service's voltage and temperature on two lines, with units appended.
                stateTextView.setText(deviceService.voltage + "v\n"
                        + deviceService.temperature + "℃");
                break;
            case CREATE_PLAYER_FAIL:
                stateItem.setContentText(getResources().getString(
                        R.string.check_device_error));
                stateTextView.setText(R.string.create_player_fail);
                break;
            case CREATE_RECORDER_FAIL:
                stateItem.setContentText(getResources().getString(
                        R.string.check_device_error));
                stateTextView.setText(R.string.create_recorder_fail);
                break;
            case TEST_TIME_OUT:
                stateItem.setContentText(getResources().getString(
                        R.string.check_device_error));
                stateTextView.setText(R.string.test_time_out);
                break;
            case UNKNOW_CAUSE_ERROR:
                stateItem.setContentText(getResources().getString(
                        R.string.check_device_error));
                stateTextView.setText(R.string.unknow_cause_error);
                break;
            case TEMPERATURE_LOW_ERROR:
                stateItem.setContentText(getResources().getString(
                        R.string.check_device_error));
                stateTextView.setText(R.string.temprature_low_error);
                break;
            case TEMPERATURE_HIGH_ERROR:
                stateItem.setContentText(getResources().getString(
                        R.string.check_device_error));
                stateTextView.setText(R.string.temprature_high_error);
                break;
            case VOLTAGE_LOW:
                stateItem.setContentText(getResources().getString(
                        R.string.check_device_error));
                stateTextView.setText(R.string.device_voltage_low);
                break;
            case NEED_CALIBRATE:
                stateItem.setContentText(getResources().getString(
                        R.string.check_device_error));
                stateTextView.setText(R.string.device_need_calibrate);
                break;
        }
    }

    final void showButtons() {
        leftButton.setVisibility(View.VISIBLE);
        centerButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a two-button dialog whose text depends on type and project: for types 0 and 1,
     * project 0 gets a fixed string and other projects are filled into a format string; type 2 has
     * one string for all projects. A type outside 0 to 2 leaves the layout's own text.
     */
    private void showResultDialog(int type, int project) {
        final Dialog dialog = new Dialog(context, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);
        TextView dialogContent = (TextView) dialog
                .findViewById(R.id.two_button_dialog_cotent_id);
        Button dialogLeftButton = (Button) dialog
                .findViewById(R.id.two_button_dialog_left_button_id);
        dialogLeftButton.setText(getResources().getString(R.string.sure));
        Button dialogRightButton = (Button) dialog
                .findViewById(R.id.two_button_dialog_right_button_id);
        dialogRightButton.setText(getResources().getString(
                R.string.complitibility_test_upload_result));
        switch (type) {
            case 0:// 完美
                if (project == 0) {
                    dialogContent.setText(getResources().getString(
                            R.string.device_test_result1));
                } else {
                    dialogContent.setText(getResources().getString(
                            R.string.device_test_result2, project));
                }
                break;
            case 1:// 达标
                if (project == 0) {
                    dialogContent.setText(getResources().getString(
                            R.string.device_test_result_default));
                } else {
                    dialogContent.setText(getResources().getString(
                            R.string.device_test_result3, project));
                }
                break;
            case 2:// 失败
                dialogContent.setText(getResources().getString(
                        R.string.device_test_result4));
                break;
        }
        // 确定
        dialogLeftButton.setOnClickListener(new CompatibilityDialogListener(this, dialog));
        dialogRightButton.setOnClickListener(new CompatibilityDialogCloseListener(this, dialog));
        dialog.show();
    }

    final void disableButton(Button button) {
        button.setClickable(false);
        button.setEnabled(false);
    }

    /**
     * Plays the left test tone, shows a toast on failure, and posts LeftChannelFinishTask 500 ms
     * later whether or not playback succeeded.
     */
    private void playLeftChannelTone() {
        boolean playFinished = deviceService.playTestTone(false);
        if (!playFinished) {
            ToastUtils.ToastMessage(context, "播放失败");
        }
        handler.postDelayed(new LeftChannelFinishTask(this), 500L);
    }

    /**
     * Plays the right test tone, shows a toast on failure, and posts RightChannelFinishTask 500 ms
     * later whether or not playback succeeded.
     */
    private void playRightChannelTone() {
        boolean playFinished = deviceService.playTestTone(true);
        if (!playFinished) {
            ToastUtils.ToastMessage(context, "播放失败");
        }
        handler.postDelayed(new RightChannelFinishTask(this), 500L);
    }

    /**
     * A false return shows a toast, but an exception is only logged, so the step flow in onClick
     * moves on either way.
     */
    private void startRecording() {
        try {
            boolean recorded = deviceService.startRecord();
            if (!recorded) {
                ToastUtils.ToastMessage(context, "录音失败");
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }

    /**
     * If stopRecord throws, recordPath keeps its previous value, so playRecording then plays the
     * older file or the empty path.
     */
    private void stopRecording() {
        try {
            recordPath = deviceService.stopRecord();
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }

    private void playRecording() {
        deviceService.playWavFile(recordPath);
    }

    /**
     * Intent.ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver also gets the current plug
     * state as soon as it is registered.
     */
    private void registerHeadsetReceiver() {
        IntentFilter complianceIntent = new IntentFilter();
        complianceIntent.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, complianceIntent);
    }

    /**
     * Drives the headset check as a state machine: each button's effect depends on testStep, and
     * each branch sets the next step and which buttons are enabled. For example, from
     * play_right_channel_complete, left moves to record_sound, center starts recording
     * (record_complete), center again stops it (play_record), right plays it back (play_complete),
     * and left then ends the check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_center:
                if (testStep.equals("play_left_channel")
                        || testStep.equals("play_left_channel_complete")) {
                    playLeftChannelTone();
                } else if (testStep.equals("play_right_channel")
                        || testStep.equals("play_right_channel_complete")) {
                    playRightChannelTone();
                } else if (testStep.equals("record_sound")) {
                    startRecording();
                    centerButton.setText(R.string.finish);
                    stateItem.setContentText(getResources().getString(
                            R.string.record_play));
                    stateTextView.setText(R.string.record_play);
                    testStep = "record_complete";
                } else if (testStep.equals("record_complete")) {
                    stopRecording();
                    stateItem.setContentText(getResources().getString(
                            R.string.record_complete));
                    stateTextView.setText(R.string.hear_record_sound1);
                    centerButton.setText(R.string.record_cotinue);
                    enableButton(rightButton);
                    testStep = "play_record";
                } else if (testStep.equals("play_record")
                        || testStep.equals("play_complete")) {
                    startRecording();
                    centerButton.setText(R.string.finish);
                    stateItem.setContentText(getResources().getString(
                            R.string.record_play));
                    stateTextView.setText(R.string.record_play);
                    disableButton(rightButton);
                    disableButton(leftButton);
                    disableButton(endButton);
                    testStep = "record_complete";
                }
                break;
            case R.id.button_left:
                if (testStep.equals("play_left_channel_complete")) {
                    stateItem.setContentText(getResources().getString(
                            R.string.headset_pushed));
                    stateTextView.setText(R.string.headset_pushed_state1);
                    centerButton.setText(R.string.play_music);
                    disableButton(leftButton);
                    disableButton(rightButton);
                    testStep = "play_right_channel";
                } else if (testStep.equals("play_right_channel_complete")) {
                    stateItem.setContentText(getResources().getString(
                            R.string.check_record_sound));
                    stateTextView.setText(R.string.check_over_to_record);
                    centerButton.setText(R.string.record_sound);
                    rightButton.setText(R.string.play_record);
                    // The end button first appears here, and stays disabled until a recording has
                    // been played back.
                    endButton.setVisibility(View.VISIBLE);
                    disableButton(leftButton);
                    disableButton(rightButton);
                    disableButton(endButton);
                    testStep = "record_sound";
                } else if (testStep.equals("play_complete")) {
                    stateTextView.setText(R.string.record_complete_result);
                    stateItem.setContentText(getResources().getString(
                            R.string.finish));
                    centerButton.setVisibility(View.GONE);
                    leftButton.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                    endButton.setVisibility(View.GONE);

                    // Ending the check unregisters the headset receiver and clears both headset
                    // flags, so onDeviceStateChanged handles device states again.
                    unregisterReceiver(headsetReceiver);
                    headsetCheckPending = false;
                    headsetReceiverRegistered = false;
                    deviceService.successCount = 0;
                    deviceService.failCount = 0;
                    countItem.setContentText(String.format(Locale.US, successFailFormat,
                            deviceService.successCount, deviceService.failCount));

                    // Moves straight to the next project with the service counters already zeroed,
                    // so resetCounts is not needed on this path.
                    currentProjectIndex++;
                    applyTestMode(currentProjectIndex);
                    projectItem.setContentText(projectNames[currentProjectIndex]);
                }
                break;
            case R.id.button_right:
                // Playback is also allowed from play_complete, so the recording can be heard more
                // than once; in any other step this button only shows a toast.
                if (testStep.equals("play_record")
                        || testStep.equals("play_complete")) {
                    playRecording();
                    stateTextView.setText(R.string.heard_record_sound);
                    stateItem.setContentText(getResources().getString(
                            R.string.play_record_sound));
                    enableButton(leftButton);
                    enableButton(endButton);
                    testStep = "play_complete";
                } else {
                    ToastUtils.ToastMessage(context, getResources().getString(
                            R.string.check_headset_success));
                }
                break;
            case R.id.button_end:
                ToastUtils.ToastMessage(context, getResources().getString(
                        R.string.check_headset_success));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the service singleton there is nothing to test, so the activity closes before
        // any view or receiver is set up.
        deviceService = DeviceService.getInstance();
        if (deviceService == null) {
            finish();
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            final View viewMain =
                    inflater.inflate(
                            R.layout.setting_activity_setting_compatibility_test_layout,
                            null);
            setContentView(viewMain);

            NetworkUtils.setViewMargin(this, viewMain);

            setTitle(getResources().getString(R.string.compatibility_test));
            this.context = this;
            appContext = (AppContext) context.getApplicationContext();
            preferenceStore = ConfigStore.newInstance(context);
            // Must be loaded before initViews, which formats the counts with it.
            successFailFormat = getResources().getString(
                    R.string.compatibility_test_success_fail_count);
            initViews();
            // The counters are zeroed after initViews has shown them, so the count view keeps the
            // old values until the next state updates it.
            deviceService.setChoicedType((short) 1);
            deviceService.failCount = 0;
            deviceService.successCount = 0;

            handler = new Handler();
            // Listens for the device state broadcast by its action string; onDestroy removes this
            // receiver.
            IntentFilter complianceIntent = new IntentFilter();
            complianceIntent.addAction("com.mirelor.onlytest.device.STATE_CHANGED");
            registerReceiver(deviceStateReceiver, complianceIntent);
            // The order must match the cases 0 to 5 in applyTestMode, since both use
            // currentProjectIndex.
            projectNames = new String[]{
                    getResources().getString(
                            R.string.compatibility_test_project_default),
                    getResources().getString(
                            R.string.compatibility_test_project_1),
                    getResources().getString(
                            R.string.compatibility_test_project_2),
                    getResources().getString(
                            R.string.compatibility_test_project_3),
                    getResources().getString(
                            R.string.compatibility_test_project_4),
                    getResources().getString(
                            R.string.compatibility_test_project_5)};

            projectItem.setContentText(projectNames[currentProjectIndex]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both unregister calls share one try: if the device receiver was never registered or the
        // headset receiver was never added, the exception is logged instead of crashing. The
        // device receiver comes first, so it is still removed when only the headset receiver is
        // missing.
        try {
            unregisterReceiver(deviceStateReceiver);
            unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events resume in onResume rather than onStart, so states that arrive between onStart and
        // onResume are still dropped.
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }
}
