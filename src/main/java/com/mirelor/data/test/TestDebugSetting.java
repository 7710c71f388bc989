/*
 * Debug screen that shows and edits the fields of the shared DeviceService instance, and holds the
 * static TEST_DEBUG flag true from the start of onCreate to onDestroy. onCreate fetches that
 * singleton, binds every view, fills buttons, edit boxes and check boxes from the service's
 * current values, registers stateReceiver for one broadcast action and draws the current state
 * once. showDeviceState turns a DeviceService.DeviceState into text on the status, serial,
 * version, voltage, temperature, speed and direction views, reading the figures straight from
 * service fields. onClick writes user input back: the speed and direction buttons step through
 * fixed code cycles, the counter button zeroes the OK/NG counts, and each confirm button parses
 * its group of boxes and stores them only if all parse.
 */
package com.mirelor.data.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.device.DeviceService;
import com.umeng.analytics.MobclickAgent;

public class TestDebugSetting extends BaseActivity implements View.OnClickListener{
    /**
     * Set to true at the start of onCreate and back to false in onDestroy, so it reads true while
     * an instance of this screen is between those two calls.
     */
    public static boolean TEST_DEBUG = false;
    /**
     * Tag for the state log in showDeviceState and the receiver-registration log in onCreate.
     */
    private final String logTag = "MirelorTestDebug";

    /**
     * Singleton taken in onCreate; every view here reads or writes its public fields directly, so
     * an edit lands in the service at once, with no separate save step.
     */
    DeviceService deviceService;

    private TextView  notificationText, snText,hwVersionText;
    private TextView swVersionText,voltageText, temperatureText, speedText, startDirText;
    private EditText fastLowMinEdit,fastLowMaxEdit, fastHighMinEdit, fastHighMaxEdit, fastMinEdit;
    private EditText slowLowMinEdit, slowLowMaxEdit, slowHighMinEdit, slowHighMaxEdit, slowMinEdit;
    private EditText voltageEmptyEdit, frontEmptyEdit, notifyEdit;
    private EditText recTimeoutEdit, recCreateEdit, recWakeupEdit;
    private Button speedButton, dirButton, wakeupButton, testStatButton, fastMinMaxButton, slowMinMaxButton;
    private Button voltageConfirmButton, recConfirmButton;


    /**
     * Bound in order to the service's four boolean debug options: keepPlaying to firstDebugOption,
     * moveDown to secondDebugOption, moveUp to thirdDebugOption, logging to fourthDebugOption.
     */
    private CheckBox keepPlayingCheck, moveDownCheck, moveUpCheck, loggingCheck;

    /**
     * Built at field initialisation with a reference to this activity; registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver stateReceiver = new TestDebugStateReceiver(this);

    /**
     * Each case rewrites only the views it names and leaves the others showing their last text, so
     * the screen keeps values from earlier states. Service fields are read at call time, so they
     * must already hold the figures for the state passed in; onCreate calls this once with the
     * service's current state.
     */
    final void showDeviceState(DeviceService.DeviceState state) {
        Log.d(logTag, "setMirelorState,state=" + state);
        switch (state) {
            case NOT_INSERTED:
                // Only this state puts the phone model and Android release on a second line of the
                // status text.
                notificationText.setText(getString(R.string.wait_device_insert) + "\n" + Build.MODEL + " " + Build.VERSION.RELEASE);
                snText.setText("SN:" + deviceService.serialNumber );
                // %02X prints the hardware version as upper-case hex padded to two digits, e.g. 10
                // becomes "HW V:0A"; %06X pads the software version to six, e.g. 0x10203 becomes
                // "SW V:010203".
                hwVersionText.setText(String.format("HW V:%02X", deviceService.hardwareVersion));
                swVersionText.setText(String.format("SW V:%06X", deviceService.softwareVersion));
                voltageText.setText(deviceService.voltage + "v");
                temperatureText.setText(deviceService.temperature + "℃");
                // testSpeed 0 shows Fast and 1 shows Med; every other value, not just 2, falls
                // through to Slow.
                if(deviceService.testSpeed == 0){
                    speedText.setText("Fast");
                }else if(deviceService.testSpeed == 1){
                    speedText.setText("Med");
                }else{
                    speedText.setText("Slow");
                }
                if(deviceService.startFromHigh) {
                    startDirText.setText("H");
                }else{
                    startDirText.setText("L");
                }
                break;
            case COMMUNICATING:
                notificationText.setText(R.string.communicating);
                // Keeps the display on while this window is visible, from this state onward.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case MIRELOR_INSERTED:
                // recognizeTime is shown in milliseconds on a second line under the recognizing
                // text.
                notificationText.setText(getString(R.string.recognizing) + "\n" + deviceService.recognizeTime + "ms");
                // Same mapping as NOT_INSERTED but with the short labels SF, SM and SS, which are
                // also the labels the speed button uses for debugSpeed 1 to 3.
                if(deviceService.testSpeed == 0){
                    speedText.setText("SF");
                }else if(deviceService.testSpeed == 1){
                    speedText.setText("SM");
                }else{
                    speedText.setText("SS");
                }
                if(deviceService.startFromHigh) {
                    startDirText.setText("H");
                }else{
                    startDirText.setText("L");
                }
                break;
            case DEVICE_CHECK_FINISH:
                // Redraws the counter label, e.g. okCount 12 and ngCount 3 give "OK:12/NG:3".
                testStatButton.setText("OK:"+String.valueOf(deviceService.okCount)+"/NG:"+String.valueOf(deviceService.ngCount));
                snText.setText("SN:" + deviceService.serialNumber );
                hwVersionText.setText(String.format("HW V:%02X", deviceService.hardwareVersion));
                swVersionText.setText(String.format("SW V:%06X", deviceService.softwareVersion));
                voltageText.setText(deviceService.voltage + "v");
                temperatureText.setText(deviceService.temperature + "℃");
                notificationText.setText(getString(R.string.wait_paper_insert)+"\n"+deviceService.deviceCheckTime+"ms");
                break;
            case TEST_PAPER_REMOVED:
                notificationText.setText(getString(R.string.wait_paper_insert));
                break;
            case SN_INFO:
                snText.setText("SN:" + deviceService.serialNumber );
                break;
            case SWVER_INFO:
                swVersionText.setText(String.format("SW V:%06X", deviceService.softwareVersion));
                break;
            case TEST_PAPER_INSERTED:
                notificationText.setText(R.string.wait_take_blood);
                voltageText.setText(deviceService.voltage + "v");
                temperatureText.setText(deviceService.temperature + "℃");
                break;
            case OLD_TEST_PAPER_INSERTED:
                notificationText.setText(R.string.please_inset_new_paper);
                break;
            case START_TEST:
                // Counts down from 10, e.g. testSeconds 3 shows the waiting text followed by " :
                // 7"; a testSeconds above 10 gives a negative number.
                notificationText.setText(getString(R.string.wait_result) + " : " + (10 - deviceService.testSeconds));
                break;
            case TEST_FINISH:
                // Concatenates testResult, " B" with resultBValue and " E" with resultEValue, each
                // in its default string form.
                notificationText.setText(deviceService.testResult + " B"+deviceService.resultBValue+" E"+deviceService.resultEValue);
                break;
            case VOLTAGE_INFO:
                voltageText.setText(deviceService.voltage + "v");
                break;
            case TEMPERATURE_INFO:
                temperatureText.setText(deviceService.temperature + "℃");
                break;
            case CREATE_PLAYER_FAIL:
                notificationText.setText(R.string.create_player_fail);
                break;
            case CREATE_RECORDER_FAIL:
                notificationText.setText(R.string.create_recorder_fail);
                break;
            case INSERT_CHECK_ERROR:
                // Together with DEVICE_CHECK_FINISH, one of the two states here that redraw the
                // OK/NG counter label.
                testStatButton.setText("OK:"+String.valueOf(deviceService.okCount)+"/NG:"+String.valueOf(deviceService.ngCount));
                notificationText.setText(R.string.check_device_error);
                break;
            case TIME_OUT_DEVICE_SLEEP:
                notificationText.setText("Sleep\nPress Wakeup to wakeup device");
                break;
            case TEST_TIME_OUT:
                notificationText.setText(R.string.test_time_out);
                break;
            case UNKNOW_CAUSE_ERROR:
                notificationText.setText(R.string.unknow_cause_error);
                break;
            case TEMPERATURE_LOW_ERROR:
                // The two temperature errors, VOLTAGE_LOW and NEED_CALIBRATE each redraw the whole
                // device-info block before their message, so serial, versions and readings show
                // even if no earlier state filled them.
                snText.setText("SN:" + deviceService.serialNumber );
                hwVersionText.setText(String.format("HW V:%02X", deviceService.hardwareVersion));
                swVersionText.setText(String.format("SW V:%06X", deviceService.softwareVersion));
                voltageText.setText(deviceService.voltage + "v");
                temperatureText.setText(deviceService.temperature + "℃");
                notificationText.setText(R.string.temprature_low_error);
                break;
            case TEMPERATURE_HIGH_ERROR:
                snText.setText("SN:" + deviceService.serialNumber );
                hwVersionText.setText(String.format("HW V:%02X", deviceService.hardwareVersion));
                swVersionText.setText(String.format("SW V:%06X", deviceService.softwareVersion));
                voltageText.setText(deviceService.voltage + "v");
                temperatureText.setText(deviceService.temperature + "℃");
                notificationText.setText(R.string.temprature_high_error);
                break;
            case VOLTAGE_LOW:
                snText.setText("SN:" + deviceService.serialNumber );
                hwVersionText.setText(String.format("HW V:%02X", deviceService.hardwareVersion));
                swVersionText.setText(String.format("SW V:%06X", deviceService.softwareVersion));
                voltageText.setText(deviceService.voltage + "v");
                temperatureText.setText(deviceService.temperature + "℃");
                notificationText.setText(R.string.device_voltage_low);
                break;
            case NEED_CALIBRATE:
                snText.setText("SN:" + deviceService.serialNumber );
                hwVersionText.setText(String.format("HW V:%02X", deviceService.hardwareVersion));
                swVersionText.setText(String.format("SW V:%06X", deviceService.softwareVersion));
                voltageText.setText(deviceService.voltage + "v");
                temperatureText.setText(deviceService.temperature + "℃");
                notificationText.setText(R.string.device_need_calibrate);
                break;
            // Any state not listed above changes nothing on screen.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is logged with the raw view id under a tag other than logTag.
        Log.i("DeviceDebug","Btn clicked!"+v.getId());
        switch(v.getId()){
            // Labels here must match those onCreate picks for the same debugSpeed codes. A
            // debugSpeed outside 0–3 matches no branch, so the click changes neither the value nor
            // the label.
            case R.id.btn_speed:
                // cycle the debug speed mode: SA -> SF -> SM -> SS -> SA
                if(deviceService.debugSpeed == 0){
                    deviceService.debugSpeed = 1;
                    speedButton.setText("SF");
                }else if(deviceService.debugSpeed == 1){
                    deviceService.debugSpeed = 2;
                    speedButton.setText("SM");
                }else if(deviceService.debugSpeed == 2){
                    deviceService.debugSpeed = 3;
                    speedButton.setText("SS");
                }else if(deviceService.debugSpeed == 3){
                    deviceService.debugSpeed = 0;
                    speedButton.setText("SA");
                }
                break;
            // Labels must match those onCreate picks for the same codes; a debugDirection outside
            // 0–2 matches no branch and the click changes nothing.
            case R.id.btn_dir:
                // cycle the debug direction mode: DA -> HF -> LF -> DA
                if(deviceService.debugDirection == 0){
                    deviceService.debugDirection  = 1;
                    dirButton.setText("HF");
                }else if(deviceService.debugDirection == 1){
                    deviceService.debugDirection  = 2;
                    dirButton.setText("LF");
                }else if(deviceService.debugDirection  == 2){
                    deviceService.debugDirection  = 0;
                    dirButton.setText("DA");
                }
                break;
            case R.id.btn_wakeup:
                deviceService.wakeupDevice();
                break;
            case R.id.btn_test_stat:
                // Zeroes both counters on the service, then redraws the label, which then reads
                // "OK:0/NG:0".
                deviceService.ngCount = 0;
                deviceService.okCount = 0;
                testStatButton.setText("OK:"+String.valueOf(deviceService.okCount)+"/NG:"+String.valueOf(deviceService.ngCount));
                break;
            case R.id.btn_fast_min_max_confirm:
                // Row 0 holds the fast values. Columns 0–3 and 6 are edited here, and columns 4
                // and 5 are never shown or written. The row is filled in a copy and written back
                // only when every box parses; Integer.valueOf throws NumberFormatException on
                // empty, non-numeric or out-of-int-range text, and then the row stays as it was.
                try {
                    int[] fastRow = deviceService.speedThresholds[0].clone();
                    fastRow[0] = Integer.valueOf(fastLowMinEdit.getText().toString());
                    fastRow[1] = Integer.valueOf(fastLowMaxEdit.getText().toString());
                    fastRow[2] = Integer.valueOf(fastHighMinEdit.getText().toString());
                    fastRow[3] = Integer.valueOf(fastHighMaxEdit.getText().toString());
                    fastRow[6] = Integer.valueOf(fastMinEdit.getText().toString());
                    // Copies into the existing row array instead of replacing it, so every
                    // reference to speedThresholds[0] sees the new values; columns 4 and 5 come
                    // back unchanged from the clone.
                    System.arraycopy(fastRow, 0, deviceService.speedThresholds[0], 0, fastRow.length);
                } catch (NumberFormatException e) {
                }
                break;

            case R.id.btn_slow_min_max_confirm:
                // Row 1 holds the slow values, with the same column layout and parse rules as row 0.
                try {
                    int[] slowRow = deviceService.speedThresholds[1].clone();
                    slowRow[0] = Integer.valueOf(slowLowMinEdit.getText().toString());
                    slowRow[1] = Integer.valueOf(slowLowMaxEdit.getText().toString());
                    slowRow[2] = Integer.valueOf(slowHighMinEdit.getText().toString());
                    slowRow[3] = Integer.valueOf(slowHighMaxEdit.getText().toString());
                    slowRow[6] = Integer.valueOf(slowMinEdit.getText().toString());
                    // As with row 0, the row array is updated in place, keeping existing
                    // references to it valid.
                    System.arraycopy(slowRow, 0, deviceService.speedThresholds[1], 0, slowRow.length);
                } catch (NumberFormatException e) {
                }
                break;

            case R.id.btn_vol_confirm:
                // The same parse rules apply as for the threshold rows: all three boxes are parsed
                // before any field is written, so one that fails leaves every field as it was.
                try {
                    int voltageEmpty = Integer.valueOf(voltageEmptyEdit.getText().toString());
                    int frontEmpty = Integer.valueOf(frontEmptyEdit.getText().toString());
                    int notifyValue = Integer.valueOf(notifyEdit.getText().toString());
                    deviceService.voltageEmpty = voltageEmpty;
                    deviceService.frontEmpty = frontEmpty;
                    deviceService.notifyValue = notifyValue;
                } catch (NumberFormatException e) {
                }
                break;

            // Same parse-all-then-assign order as the voltage group: the three record values are
            // stored only when all three boxes parse.
            case R.id.btn_rec_confirm:
                try {
                    int recordTimeout = Integer.valueOf(recTimeoutEdit.getText().toString());
                    int recordCreate = Integer.valueOf(recCreateEdit.getText().toString());
                    int recordWakeup = Integer.valueOf(recWakeupEdit.getText().toString());
                    deviceService.recordTimeout = recordTimeout;
                    deviceService.recordCreate = recordCreate;
                    deviceService.recordWakeup = recordWakeup;
                } catch (NumberFormatException e) {
                }
                break;
            default:
                break;
        }
        // Runs after every click, unknown ids included: when an edit box holds focus, focus is
        // cleared and the soft keyboard is closed, so after a confirm the keyboard no longer
        // covers the screen.
        View v2 = TestDebugSetting.this.getCurrentFocus();
        if (v2 != null && v2 instanceof EditText)
        {
            v2.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v2.getWindowToken(),0);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before the null check, so it is true even on the path that
        // closes the activity at once; onDestroy clears it.
        TestDebugSetting.TEST_DEBUG = true;
        super.onCreate(savedInstanceState);
        deviceService = DeviceService.getInstance();
        // With no service instance nothing can be shown or edited, so the activity closes before
        // inflating the layout; on this path no view field is assigned and the receiver is not
        // registered.
        if(deviceService == null ){
            finish();
            return;
        }
        // Inflated without a parent so the root view can be handed both to setContentView and to
        // NetworkUtils.setViewMargin.
        View ret = LayoutInflater.from(this).inflate(R.layout.device_test_debug, null);
        setContentView(ret);
        NetworkUtils.setViewMargin(this,ret);

        // The up arrow this enables is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("test");

        // Each cast assumes the layout declares that id with the matching widget type; a mismatch
        // throws ClassCastException here.
        notificationText = (TextView) findViewById(R.id.notification);
        snText = (TextView) findViewById(R.id.test_sn);
        swVersionText = (TextView) findViewById(R.id.test_swver);
        hwVersionText = (TextView) findViewById(R.id.test_hwver);
        voltageText = (TextView) findViewById(R.id.test_voltage);
        temperatureText = (TextView) findViewById(R.id.test_temperature);
        speedText = (TextView) findViewById(R.id.test_speed);
        startDirText = (TextView) findViewById(R.id.test_start_dir);

        speedButton = (Button)findViewById(R.id.btn_speed);
        dirButton = (Button)findViewById(R.id.btn_dir);
        wakeupButton = (Button)findViewById(R.id.btn_wakeup);
        testStatButton = (Button)findViewById(R.id.btn_test_stat);
        fastMinMaxButton = (Button)findViewById(R.id.btn_fast_min_max_confirm);
        slowMinMaxButton = (Button)findViewById(R.id.btn_slow_min_max_confirm);
        voltageConfirmButton = (Button)findViewById(R.id.btn_vol_confirm);
        recConfirmButton = (Button)findViewById(R.id.btn_rec_confirm);

        // All eight buttons share this activity as listener; onClick tells them apart by view id.
        speedButton.setOnClickListener(this);
        dirButton.setOnClickListener(this);
        wakeupButton.setOnClickListener(this);
        testStatButton.setOnClickListener(this);
        fastMinMaxButton.setOnClickListener(this);
        slowMinMaxButton.setOnClickListener(this);
        voltageConfirmButton.setOnClickListener(this);
        recConfirmButton.setOnClickListener(this);

        fastLowMinEdit = (EditText) findViewById(R.id.edit_fast_low_min);
        fastLowMaxEdit = (EditText) findViewById(R.id.edit_fast_low_max);
        fastHighMinEdit = (EditText) findViewById(R.id.edit_fast_high_min);
        fastHighMaxEdit = (EditText) findViewById(R.id.edit_fast_high_max);
        fastMinEdit = (EditText) findViewById(R.id.edit_fast_min);
        slowLowMinEdit = (EditText) findViewById(R.id.edit_slow_low_min);
        slowLowMaxEdit = (EditText) findViewById(R.id.edit_slow_low_max);
        slowHighMinEdit = (EditText) findViewById(R.id.edit_slow_high_min);
        slowHighMaxEdit = (EditText) findViewById(R.id.edit_slow_high_max);
        slowMinEdit = (EditText) findViewById(R.id.edit_slow_min);

        voltageEmptyEdit = (EditText) findViewById(R.id.edit_vol_empty);
        frontEmptyEdit = (EditText) findViewById(R.id.edit_front_empty);
        notifyEdit = (EditText) findViewById(R.id.edit_notify);

        recTimeoutEdit = (EditText) findViewById(R.id.edit_rec_timeout);
        recCreateEdit = (EditText) findViewById(R.id.edit_rec_create);
        recWakeupEdit = (EditText) findViewById(R.id.edit_rec_wakeup);


        // Moves each box's cursor to the end of its text; these calls run before the service
        // values are written in below, so they act on the text the layout gave each box.
        Selection.setSelection(fastLowMinEdit.getText(), fastLowMinEdit.getText().length());
        Selection.setSelection(fastLowMaxEdit.getText(), fastLowMaxEdit.getText().length());
        Selection.setSelection(fastHighMinEdit.getText(), fastHighMinEdit.getText().length());
        Selection.setSelection(fastHighMaxEdit.getText(), fastHighMaxEdit.getText().length());
        Selection.setSelection(fastMinEdit.getText(), fastMinEdit.getText().length());
        Selection.setSelection(slowLowMinEdit.getText(), slowLowMinEdit.getText().length());
        Selection.setSelection(slowLowMaxEdit.getText(), slowLowMaxEdit.getText().length());
        Selection.setSelection(slowHighMinEdit.getText(), slowHighMinEdit.getText().length());
        Selection.setSelection(slowHighMaxEdit.getText(), slowHighMaxEdit.getText().length());
        Selection.setSelection(slowMinEdit.getText(), slowMinEdit.getText().length());
        Selection.setSelection(voltageEmptyEdit.getText(), voltageEmptyEdit.getText().length());
        Selection.setSelection(frontEmptyEdit.getText(), frontEmptyEdit.getText().length());
        Selection.setSelection(notifyEdit.getText(), notifyEdit.getText().length());
        Selection.setSelection(recTimeoutEdit.getText(), recTimeoutEdit.getText().length());
        Selection.setSelection(recCreateEdit.getText(), recCreateEdit.getText().length());
        Selection.setSelection(recWakeupEdit.getText(), recWakeupEdit.getText().length());

        keepPlayingCheck = (CheckBox) findViewById(R.id.keepplaying);
        moveDownCheck = (CheckBox) findViewById(R.id.movedown);
        moveUpCheck = (CheckBox) findViewById(R.id.moveup);
        loggingCheck = (CheckBox) findViewById(R.id.logging);

        // Mirrors the onClick cycles: debugSpeed 0–3 map to SA, SF, SM, SS and debugDirection 0–2
        // to DA, HF, LF; other values leave the layout's text on the button.
        if(deviceService.debugSpeed == 0){
            speedButton.setText("SA");
        }else if(deviceService.debugSpeed == 1){
            speedButton.setText("SF");
        }else if(deviceService.debugSpeed == 2){
            speedButton.setText("SM");
        }else if(deviceService.debugSpeed == 3){
            speedButton.setText("SS");
        }

        if(deviceService.debugDirection == 0){
            dirButton.setText("DA");
        }else if(deviceService.debugDirection == 1){
            dirButton.setText("HF");
        }else if(deviceService.debugDirection  == 2){
            dirButton.setText("LF");
        }

        testStatButton.setText("OK:"+String.valueOf(deviceService.okCount)+"/NG:"+String.valueOf(deviceService.ngCount));
        // Fills the same columns 0–3 and 6 of rows 0 and 1 that the confirm buttons write back, so
        // a confirm with unedited boxes stores the values already there.
        fastLowMinEdit.setText(String.valueOf(deviceService.speedThresholds[0][0]));
        fastLowMaxEdit.setText(String.valueOf(deviceService.speedThresholds[0][1]));
        fastHighMinEdit.setText(String.valueOf(deviceService.speedThresholds[0][2]));
        fastHighMaxEdit.setText(String.valueOf(deviceService.speedThresholds[0][3]));
        fastMinEdit.setText(String.valueOf(deviceService.speedThresholds[0][6]));
        slowLowMinEdit.setText(String.valueOf(deviceService.speedThresholds[1][0]));
        slowLowMaxEdit.setText(String.valueOf(deviceService.speedThresholds[1][1]));
        slowHighMinEdit.setText(String.valueOf(deviceService.speedThresholds[1][2]));
        slowHighMaxEdit.setText(String.valueOf(deviceService.speedThresholds[1][3]));
        slowMinEdit.setText(String.valueOf(deviceService.speedThresholds[1][6]));

        voltageEmptyEdit.setText(String.valueOf(deviceService.voltageEmpty));
        frontEmptyEdit.setText(String.valueOf(deviceService.frontEmpty));
        notifyEdit.setText(String.valueOf(deviceService.notifyValue));

        recTimeoutEdit.setText(String.valueOf(deviceService.recordTimeout));
        recCreateEdit.setText(String.valueOf(deviceService.recordCreate));
        recWakeupEdit.setText(String.valueOf(deviceService.recordWakeup));

        // Each box is set before its listener is attached; CompoundButton.setChecked calls an
        // attached OnCheckedChangeListener, so this order keeps the initial state from being
        // reported as a change.
        keepPlayingCheck.setChecked(deviceService.firstDebugOption);
        keepPlayingCheck.setOnCheckedChangeListener(new TestDebugFirstOptionListener(this));
        moveDownCheck.setChecked(deviceService.secondDebugOption);
        moveDownCheck.setOnCheckedChangeListener(new TestDebugSecondOptionListener(this));
        moveUpCheck.setChecked(deviceService.thirdDebugOption);
        moveUpCheck.setOnCheckedChangeListener(new TestDebugThirdOptionListener(this));
        loggingCheck.setChecked(deviceService.fourthDebugOption);
        loggingCheck.setOnCheckedChangeListener(new TestDebugFourthOptionListener(this));

        // stateReceiver is registered for this single action string only.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mirelor.onlytest.device.STATE_CHANGED");
        Log.d(logTag, "register DeviceChangeReceiver");
        registerReceiver(stateReceiver, filter);
        // Draws the service's state once now, so the screen is current before any broadcast
        // arrives.
        showDeviceState(deviceService.deviceState);

        // Sets the counter label again after showDeviceState, so it shows the current counts
        // whichever branch ran.
        testStatButton.setText("OK:"+String.valueOf(deviceService.okCount)+"/NG:"+String.valueOf(deviceService.ngCount));
    }

    @Override
    protected void onDestroy() {
        TEST_DEBUG = false;
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, as on the path where onCreate returned early; the catch lets onDestroy still
        // reach super.onDestroy.
        try{
            unregisterReceiver(stateReceiver);
        }catch(Exception e){
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow (home) finishes this activity and reports the item handled; any
        // other item goes to the base class.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);	//统计时长
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause, so the analytics library gets a matching resume and
        // pause for each visit to this screen.
        MobclickAgent.onResume(this);
    }

}
