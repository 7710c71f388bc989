/*
 * Shows the result of one blood-glucose measurement and what follows from it. onCreate either
 * takes a finished reading from the intent and renders it at once through onTestFinish, or starts
 * the progress ring and waits for device-state broadcasts, which TestResultStateReceiver passes to
 * onDeviceStateChanged. On TEST_FINISH, onTestFinish fills the value, colour, time and time point,
 * then adds the share, finish and bottom buttons. The fields modelData, timePoint, settings,
 * valueStatus and suggest are shared by every step. saveNewData and refreshData write the reading
 * to DataRecordDao and send a sync event. Advice comes from the server through requestSuggest when
 * online, or from BloodAdviceHelper when offline, and is cached in AppSettings under the user sn.
 */
package com.mirelor.data.test;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.TimePointPopup;
import com.mirelor.common.utils.BloodAdviceHelper;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.MyURLSpan;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.DataFrom;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.glucose.SuggestUtils;
import com.mirelor.data.views.CircleLoadingProgressView;
import com.mirelor.data.views.DataValueView;
import com.mirelor.device.DeviceService;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.reminder.timepoint.TimePointHelper;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.ApiPaths;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 测糖结果界面
 */
public class TestResultActivity extends BaseActivity {
    private static final String TAG = "TestResultActivity";
    // 代表一次血糖数据的实例
    ModelData modelData;
    /**
     * The user's target ranges, loaded from DataRecordDao by the active user's sn. They are used
     * for value status, colour and the per-time-point range, and are re-queried in
     * updateResultView if null.
     */
    ModelDataSettings settings;
    // 血糖时间点
    TimePoint timePoint = TimePoint.Time_Dawn;

    private CircleLoadingProgressView progressView;
    private DataValueView valueView;
    private TextView statusText;
    private TextView hintText;
    private LinearLayout timeLayout;
    private TextView timeText;
    private TextView typeText;
    private LinearLayout suggestLayout;
    private TextView suggestText;
    private TextView senseText;
    private View resultContainer;

    // 总的布局
    private ScrollView scrollView;

    private LinearLayout testInfoLayout;
    private LinearLayout dietSportLayout;
    private LinearLayout shopLayout;
    private IconTextView detailIcon;

    private DataRecordDao dataDb;

    /**
     * Once true, later unplug, paper-removed and timeout events no longer reset the view, so the
     * shown result stays. It is also kept across recreation in onSaveInstanceState.
     */
    private boolean testFinished = false;//是否测糖结束
    /**
     * Starts from the intent extra "exception" and is increased each time updateResultView meets a
     * HI or LO value.
     */
    private int exceptionCount = 0;//误差次数
    /**
     * When true, onCreate takes the reading and advice from the intent and skips waiting for the
     * device.
     */
    private boolean fromCompare = false;//是否修正测糖结果时跳转过来

    //取到测糖仪连接状态变化消息
    private BroadcastReceiver stateReceiver = new TestResultStateReceiver(this);
    /**
     * Saved as its ordinal and restored with values()[ordinal], so reordering the enum constants
     * would change restored states.
     */
    DataCommon.DataValueStatus valueStatus;
    String suggest;
    TimePointPopup titleBar;

    String userSn; // 用户sn
    AppSettings appSettings;
    /**
     * The low/high pair for the current time point, recomputed from settings before each local
     * advice or suggestion request.
     */
    private float[] settingRange;

    AppContext appContext;
    private DeviceService deviceService;

    //分享内容显示的控件。
    ScrollView shareScrollView;//分享的总布局
    private TextView shareTimeText;//分享界测糖时间
    private TextView shareTypeText;//分享界测糖类型
    private DataValueView shareValueView;//分享界测糖结果
    private TextView shareSuggestText;//分享界建议
    private TextView shareHintText;//分享界提示

    /**
     * While the device is in START_TEST the back action does nothing, so a running measurement is
     * not left. Otherwise TestActivity is closed too, so going back skips the test screen.
     */
    @Override
    public void onBackClick() {
        if(deviceService == null || deviceService.deviceState != DeviceService.DeviceState.START_TEST) {
            AppManager.getAppManager().finishActivity(TestActivity.class);
            super.onBackClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as onBackClick, applied to the hardware back key.
        if(deviceService == null || deviceService.deviceState != DeviceService.DeviceState.START_TEST) {
            AppManager.getAppManager().finishActivity(TestActivity.class);
            super.onBackPressed();
        }
    }

    /**
     * @methodsName: onCreate
     * @decription: 重写的onCreate
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // Every later step reads deviceService state. With no running service, the service is
        // started and this screen closes instead.
        deviceService = DeviceService.getInstance();
        if(deviceService == null) {
            DeviceService.startService(this, true, getString(R.string.main_folder_name));
            finish();
            return;
        }
        // The keys exist only if onSaveInstanceState stored them. If they are absent, getInt
        // returns 0, so valueStatus becomes the first enum constant while modelData stays null.
        if(savedInstanceState != null) {
            modelData = savedInstanceState.getParcelable("test_data");
            testFinished = savedInstanceState.getBoolean("test_finish_flag", false);
            valueStatus = DataCommon.DataValueStatus.values()[savedInstanceState.getInt("test_val_status")];
            suggest = savedInstanceState.getString("test_suggest");
        }

    	setNeedBroadcast(true);

    	//获取当前的系统上下文。
    	appContext = (AppContext) getApplicationContext();
    	
    	// A signed-in, non-temporary user's name becomes the title; otherwise a fixed
    	// temporary-user title is shown.
    	if(appContext.getActiveUser()!=null && !appContext.getActiveUser().isTemp())
    	{
    		//标题为用户名。
    		this.setTitle(appContext.getActiveUser().getName());
    	}
    	else
    	{
    		this.setTitle(getString(R.string.user_tmep_name));
    	}

    	if (appSettings == null) {
            appSettings = AppSettings.getInstance(this);
        }

        // 设置可以推送
        appSettings.setIsCanPush(true);

    	//获取当前用户的sn
    	userSn = appContext.getActiveUser().getSn();

        // Kept for the earliest-data-time query and update in saveNewData.
        dataDb = DataRecordDao.getInstance(getBaseContext());

    	View rootView = LayoutInflater.from(this).inflate(R.layout.data_test_result_activity, null);
        setContentView(rootView);

        settings = DataRecordDao.getInstance(this)
                .querySettings(
                        appContext.getActiveUser().getSn());

    	scrollView = (ScrollView) findViewById(R.id.data_test_scroll_view);

    	resultContainer = findViewById(R.id.data_test_result_container);
    	
    	 senseText = (TextView) findViewById(R.id.small_sense_text);
         
         String [] temp = getResources().getStringArray(R.array.test_wait_sense);
         // Picks one of the first 70 entries of test_wait_sense at random, so that array needs at
         // least 70 items or the lookup throws.
         int index = new Random().nextInt(70);
         senseText.setText(temp[index]);
    	
        progressView = (CircleLoadingProgressView) findViewById(R.id.data_test_result_progress);
        valueView = (DataValueView) findViewById(R.id.data_test_result_value);
        valueView.showNewCircle(true);
        valueView.setUserSettings(settings);
        // 进度条颜色宽度等设置
    	valueView.setProgressViewWidth((int) NetworkUtils.dip2px(this, 9.0F));
    	valueView.setProgressViewTrackWidth((int) NetworkUtils.dip2px(this, 8.0F));
    	valueView.setProgressUseType("TYPR_DATA_RESULT");
        statusText = (TextView) findViewById(R.id.data_test_result_status);
        hintText = (TextView) findViewById(R.id.data_test_result_hint);
        timeLayout = (LinearLayout) findViewById(R.id.data_time_layout);
        timeText = (TextView) findViewById(R.id.data_time);
        typeText = (TextView) findViewById(R.id.data_type);
        suggestText = (TextView) findViewById(R.id.data_result_sense_content);
        suggestLayout = (LinearLayout) findViewById(R.id.data_result_sense);
        timePoint = TimePointHelper.getCurrentTimePoint(this, appContext.getActiveUser().getSn());

        detailIcon = (IconTextView) findViewById(R.id.tv_record_detail);
        // Tapping the time-point label opens the time-point picker through
        // TimePointPickerClickListener.
        typeText.setOnClickListener(new TimePointPickerClickListener(this));
        testInfoLayout = (LinearLayout) findViewById(R.id.test_info_layout);
        dietSportLayout = (LinearLayout) findViewById(R.id.record_dieat_sport_layout);
        shopLayout = (LinearLayout) findViewById(R.id.tang_shop_layout);
        
        // These views belong to the separate share layout and are filled by fillShareLayout from
        // the on-screen views.
        shareScrollView = (ScrollView) findViewById(R.id.data_test_scroll_view_sharelayout);
        shareTimeText = (TextView) findViewById(R.id.data_time_share);
        shareTypeText = (TextView) findViewById(R.id.data_type_share);
        shareValueView = (DataValueView) findViewById(R.id.data_test_result_value_share);
        shareSuggestText = (TextView) findViewById(R.id.data_result_sense_content_share);
        shareHintText = (TextView) findViewById(R.id.data_test_result_hint_share);

        // 注册设备状态变化的广播
        IntentFilter filter = new IntentFilter();
        // This action string must match what the device service broadcasts; the receiver is
        // removed again in onDestroy.
        filter.addAction("com.mirelor.onlytest.device.STATE_CHANGED");
        registerReceiver(stateReceiver, filter);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing "type" extra falls back to time point id 1.
            timePoint = TimePoint.getTimePointById(intent.getIntExtra("type", 1));
            exceptionCount = intent.getIntExtra("exception", 0);
            fromCompare = intent.getBooleanExtra("from_compare", false);
            // In the compare path the intent must carry "test_data", or modelData.getValue()
            // throws. The status is recomputed for the intent's time point before rendering.
            if (fromCompare) {
                modelData = intent.getParcelableExtra("test_data");
                suggest = intent.getStringExtra("test_suggest");
                valueStatus = DataCommon.getValueStatus(modelData.getValue(), timePoint, settings);
                onTestFinish();
            } else {
                // Otherwise the ring animates until onDeviceStateChanged gets a result or an error
                // state.
                progressView.start();
            }
        }
    }

    /**
     * @methodsName: onResume
     * @decription: 重写的onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * @methodsName: onDestroy
     * @decription: 重写的onDestroy
     */
    @Override
    protected void onDestroy() {
        // If onCreate returned early because there was no service, the receiver was never
        // registered and unregisterReceiver throws IllegalArgumentException. The exception is only
        // logged here.
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
        super.onDestroy();
    }

    /**
     * Re-applies the current timePoint to the label, the value view and the stored reading. For
     * signed-in users it rebuilds the status and advice, except for time point id 9. It then saves
     * the reading, sends sync event 5012 and, when offline, shows local advice.
     */
    final void refreshData() {

        typeText.setText(DataCommon.getTypeString(this, timePoint));
        valueView.setTimePoint(timePoint);
        showRangeText();
        if (modelData != null) {
            modelData.setTimePoint(timePoint);
            valueStatus = DataCommon.getValueStatus(modelData.getValue(),
                    timePoint, settings);
            if (appContext.getActiveUser() != null && !appContext.getActiveUser().isTemp()) {
                if(timePoint != TimePoint.getTimePointById(9)){
                    suggest = SuggestUtils.testResultSuggest(this, appContext.getActiveUser(), timePoint, modelData.getValue(), valueStatus);
                }
            }

            // Persists the changed time point on the existing record rather than inserting a new
            // one.
            DataRecordDao.getInstance(getBaseContext()).updateData(modelData, true);
            // 同步内容
            SyncEvents.sendSyncEvent(this, 5012, appContext.getActiveUser().getSn(), true, false);

            // Offline no server suggestion will arrive, so local advice is built from the range of
            // the new time point.
            if(!NetworkUtils.isNetworkConnected(TestResultActivity.this)) {
                settingRange = settings.getSettingRangByTimePoint(timePoint);
                showBloodAdvice(modelData, modelData.getDataTime(), settingRange);
            }
        }
    }

    /**
     * 保存新数据
     *
     */
    void saveNewData (AppContext appContext, float value, Calendar calendar) {
        // Runs only while modelData is null, so repeated calls for one test insert one row at
        // most. After a failed insert modelData stays set, so no retry happens here.
        if (modelData == null) {
            modelData = new ModelData();
            modelData.setValue(value);
            if (appContext.getActiveUser() != null) {
                modelData.setUid(appContext
                        .getActiveUser().getSn());
            }
            modelData.setTimePoint(timePoint);
            modelData.setDataFrom(DataFrom.DATA_FROM_DEVICE);
            // The food type follows from the time point that was just set, so setTimePoint must
            // come first.
            modelData.setFoodType(DataCommon.getFoodTypeByTimePointHaveExtra(modelData.getTimePoint()));
            modelData.setDataTime(calendar.getTimeInMillis());
            // Marks the new record as modified so the sync sent below includes it.
            modelData.markModify();

            // insertData returns the new row id, and a value above 0 counts as success. The id is
            // stored on modelData so refreshData's updateData targets the same row.
            long index = DataRecordDao.getInstance(TestResultActivity.this)
                    .insertData(modelData, true);
            if (index > 0) {
                // 更新最早数据时间
                ModelDataInfo dataInfo = dataDb
                        .queryModelDataInfo(
                                appContext.getActiveUser().getSn())
                        ;
                // The earliest time is stored in seconds while getDataTime is in milliseconds,
                // hence the *1000 (long literal) here and /1000 below. Example: a reading at
                // 1,700,000,000,500 ms against a stored 1,700,000,001 s compares with
                // 1,700,000,001,000, is earlier, and stores 1,700,000,000. A stored 0 means no
                // earliest time yet.
                if (dataInfo.getMinDataTime() == 0 || modelData.getDataTime() <= dataInfo.getMinDataTime() * 1000l) {
                    dataInfo.setUid(appContext.getActiveUser().getSn());
                    dataInfo.setMinDataTime(modelData.getDataTime()/1000);
                    dataDb.updateDataInfoMInTime(dataInfo);
                }
                modelData.setId(index);
                // 同步内容
                SyncEvents.sendSyncEvent(this, 5012,
                        appContext.getActiveUser().getSn(), true, false);

                if(!NetworkUtils.isNetworkConnected(TestResultActivity.this)) {
                    settingRange = settings.getSettingRangByTimePoint(timePoint);
                    showBloodAdvice(modelData, modelData.getDataTime(), settingRange);
                }

            } else {
                ToastUtils.ToastMessage(this,
                        R.string.data_insert_failed);
            }
        }
    }

    /**
     * Builds advice locally from the value and range, shows it, and caches it under the user sn.
     * The cache is what reloadSuggest's offline branch and fillShareLayout read back.
     */
    void showBloodAdvice (ModelData modelData, long now, float[] settingRang) {
        float value = modelData.getValue();
        String suggest = BloodAdviceHelper.getBloodAdvice(appContext, modelData, settingRang, value);
        showSuggest(suggest);
        appSettings.setPredataTestSuggest(userSn, suggest);
    }

    /**
     * 请求血糖建议
     *
     * @param modelData     血糖
     * @param measureTime   时间
     * @param range         血糖范围
     */
    private void requestSuggest(ModelData modelData, long measureTime, float[] range, Map<String, String> extraParam) {
        // Sends GET_SUGGEST with an empty parameter map. PredataSuggestCallback receives the
        // reading, its time and its range to handle the response.
        HashMap<String, String> params = new HashMap<String, String>();
        NetClientProvider.getClient(this).requestJsonDataNew(ApiPaths.GET_SUGGEST, params, true,
                new PredataSuggestCallback(this, modelData, measureTime, range));
    }

    /**
     * @methodsName: onDeviceStateChanged
     * @decription: 设备状态改变
     */
    void onDeviceStateChanged(DeviceService.DeviceState state) {

        // Before the test finishes, unplugging, removing the paper or timing out all reset the
        // view to value 0 with a matching message; after testFinished these states are ignored.
        switch (state) {
            case NOT_INSERTED://设备已拔出
                if (!testFinished) {
                    resetProgress();
                    valueView.setValue(0);
                    statusText.setText(R.string.data_test_result_device_out);
                }
                break;
            case TEST_PAPER_REMOVED://试纸已拔出
            	if (!testFinished) {
                    resetProgress();
                    valueView.setValue(0);
                    statusText.setText(R.string.data_test_result_paper_out);
                }
                break;

            case START_TEST:
                // The ring advances only once the countdown is below 10, by (11 - countdown) / 2
                // in integer division. For example, 9 gives 1, 5 gives 3, and both 1 and 0 give 5.
                if(deviceService.testCountdown < 10) {
                    progressView.setProgress((11 - deviceService.testCountdown) / 2);
                }
                break;

            case TEST_FINISH://测试结束
                // Renders the result, then logs analytics event "c225" each time this state
                // arrives.
                onTestFinish();
                MobclickAgent.onEvent(getBaseContext(), "c225");
                break;
            case TEST_TIME_OUT://测试超时
                if (!testFinished) {
                    resetProgress();
                    valueView.setValue(0);
                    statusText.setText(R.string.data_test_result_time_out);
                }
                break;
            // These two states leave the screen unchanged.
            case TIMEOUT_UPDATE:
            case TIME_OUT_DEVICE_SLEEP:
                break;
            default:
                // Any state not listed above closes the screen.
                finish();
                break;
        }

        // 测试过程中保持屏幕常亮
        if(deviceService.deviceState == DeviceService.DeviceState.COMMUNICATING
                || deviceService.deviceState == DeviceService.DeviceState.MIRELOR_INSERTED
                || deviceService.deviceState == DeviceService.DeviceState.DEVICE_CHECK_FINISH
                || deviceService.deviceState == DeviceService.DeviceState.TEST_PAPER_INSERTED
                || deviceService.deviceState == DeviceService.DeviceState.OLD_TEST_PAPER_INSERTED
                || deviceService.deviceState == DeviceService.DeviceState.TEST_PAPER_REMOVED
                || deviceService.deviceState == DeviceService.DeviceState.START_TEST
                || deviceService.deviceState == DeviceService.DeviceState.TEST_FINISH) {
            // The keep-screen-on flag follows deviceService.deviceState, not the state argument.
            // It stays on only in the listed in-test states and is cleared otherwise.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * @methodsName: showSuggest
     * @decription: 显示建议
     * @return: void
     */
    void showSuggest(String suggest) {
        // Parses the advice as HTML and swaps each URLSpan for a MyURLSpan tied to this activity.
        // clearSpans drops all spans, formatting included, so only the links are put back. Their
        // offsets come from sp, which holds the same text as ssp, and LinkMovementMethod makes
        // them tappable.
        suggestLayout.setVisibility(View.VISIBLE);
        Spannable sp = (Spannable) Html.fromHtml(suggest);
        suggestText.setText(sp);
        Log.d("reslut",suggest);
        URLSpan[] spans = sp.getSpans(0, sp.length(), URLSpan.class);
        SpannableStringBuilder ssp = new SpannableStringBuilder(sp);
        ssp.clearSpans();
        for (URLSpan span : spans) {
            // 将新的MyURLSpan替换旧的
            MyURLSpan myURLSpan = new MyURLSpan(span.getURL(), this);
            ssp.setSpan(myURLSpan, sp.getSpanStart(span), sp.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        suggestText.setText(ssp);
        suggestText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Replaces the default back arrow with a "finish" label whose listener closes the activities.
     */
    private void setupBackButton() {
        hiddenBack(true);

        setLeftText(getString(R.string.finish), new FinishActivitiesClickListener(this), true);
    }

    /**
     * @methodsName: onTestFinish
     * @decription: 测试结束
     */
    private void onTestFinish() {

        // testFinished is set first so any device event arriving during rendering no longer resets
        // the view.
        testFinished = true;
        resetProgress();
        statusText.setText(getString(R.string.data_test_finished));
        
        showButtonBar();
    	
        //更新界面
        if(updateResultView()) {
	        
	        //设置分享按钮
	        setupShareButton();
	
	        //设置返回按钮文字
	        setupBackButton();
	        
	        onResultReady();
	
	        User activeUser = appContext.getActiveUser();
	        UserDataManager userDataManager = UserDataManager.getInstance(this);
	        // The health-info reminder appears only for a non-temporary user whose info has dmType
	        // 5. The formatted completion must differ from both literal "100%" strings, and the
	        // user must have at least 4 stored readings.
	        if (!activeUser.isTemp()) {
	            UserInfo userInfo = userDataManager.getUserInfoBySn(activeUser.getSn());
	            if (userInfo != null && userInfo.getDmType() == 5) {
	                String template = getResources().getString(R.string.data_user_info_input_per);
	                float progress = NetworkUtils.getHealthInfoPercent(appContext);
	                // Completion is judged by comparing the formatted template text with two
	                // literal strings, so this check depends on the template's wording in each
	                // language.
	                String content = String.format(Locale.US, template, progress).trim();
	                if (!(content.equals("100%")) && !(content.equals("Complete 100%"))) {
	                    // 血糖记录不足4条不提醒
                        if (DataRecordDao.getInstance(getApplicationContext()).queryData(activeUser.getSn(), false).size() >= 4) {
                            showReminderDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示提醒对话框
     */
    private void showReminderDialog(){
        // Shows a two-button dialog; HealthInfoButtonListener handles the choice.
        String string = getString(R.string.reminder_family_tip3);
        NetworkUtils.showTwoButtonDialog(this,string,new HealthInfoButtonListener(this));
    }

    /**
     * 结果数据界面准备好
     */
    private void onResultReady() {

	}

     /**
      * Hides the waiting views and shows the value. HI and LO values get fixed colours, show the
      * hint and increase exceptionCount. Other values are coloured by DataCommon from the time
      * point and settings, with the hint hidden. The time shown is the current clock, not
      * modelData's data time, and it returns true in every path.
      */
     private boolean updateResultView() {
    	 AppContext appContext = (AppContext) getApplicationContext();
         // This local view shadows the field but is looked up by the same id, so both refer to one
         // view.
         LinearLayout timeLayout = (LinearLayout)findViewById(R.id.data_time_layout);
         timeLayout.setVisibility(View.VISIBLE);
         View resultView = findViewById(R.id.data_result_layout);
         resultView.setVisibility(View.GONE);
         valueView.setVisibility(View.VISIBLE);
         LinearLayout layout = (LinearLayout)findViewById(R.id.data_sense);
         layout.setVisibility(View.GONE);
         senseText.setVisibility(View.GONE);
         statusText.setVisibility(View.GONE);
         float value = modelData.getValue();
         if (DeviceService.isHighValue(value) || DeviceService.isLowValue(value)) {
            if (DeviceService.isLowValue(value)) {
//            	显示LO的绿色
                valueView.setValueColor(getResources().getColor(R.color.data_low));
            } else {
//            	显示HI的红色
                valueView.setValueColor(getResources().getColor(R.color.data_high));
            }
        	exceptionCount++;

            //提示异常
            hintText.setVisibility(View.VISIBLE);
            if (exceptionCount > 1) {
            }
            // 显示时间
            if (NetworkUtils.isNotChinese(TestResultActivity.this)) {
                timeText.setText(DateUtils.formatDate(System.currentTimeMillis(),
                        "yyyy-MM-dd HH:mm"));
            } else {
                timeText.setText(DateUtils.formatDate(System.currentTimeMillis(),
                        "yyyy\u5e74M\u6708d\u65e5  HH:mm"));
            }
            typeText.setText(DataCommon.getTypeString(TestResultActivity.this, timePoint));
        }else {
            // getValueColor needs settings, so they are loaded here if onCreate found none.
            if (settings == null) {
                settings = DataRecordDao.getInstance(this)
                .querySettings(appContext
                        .getActiveUser().getSn());
            }
            int color = DataCommon.getValueColor(TestResultActivity.this, value, timePoint, settings);
            valueView.setValueColor(color);

            hintText.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            // 显示时间
            if (NetworkUtils.isNotChinese(TestResultActivity.this)) {
        		timeText.setText(DateUtils.formatDate(System.currentTimeMillis(),
    					"yyyy-MM-dd HH:mm"));
        	} else {
                timeText.setText(DateUtils.formatDate(System.currentTimeMillis(),
                        "yyyy\u5e74M\u6708d\u65e5  HH:mm"));
        	}
            typeText.setText(DataCommon.getTypeString(TestResultActivity.this, timePoint));

            if(!appContext.getActiveUser().isTemp()) {
            	
            }
        }

        // Shared by both branches: the value, unit and time point are set last, so the view draws
        // with the colour chosen above.
        valueView.setValue(value);
        valueView.setUnit(DataCommon.getDataUnit(TestResultActivity.this));
        valueView.setTimePoint(timePoint);
        return true;
    }
    
    
    /**
     * 设置分享按钮。
     */
    private void setupShareButton() {
        // Adds the share icon on the right; ShareClickListener holds this activity.
        setRightIcon(R.string.icon_string_share, new ShareClickListener(this), true);
    }
    
    /**
     * 填充分享布局。
     */
     final void fillShareLayout() {

    	 // Copies the time and type text straight from the on-screen views, so updateResultView
    	 // must have filled them first. Ring sizes and type match valueView in onCreate.
    	 shareHintText.setVisibility(View.GONE);
    	 shareValueView.showNewCircle(true);
    	 // 进度条颜色宽度等设置
    	 shareValueView.setProgressViewWidth((int) NetworkUtils.dip2px(this, 9.0F));
    	 shareValueView.setProgressViewTrackWidth((int) NetworkUtils.dip2px(this, 8.0F));
    	 shareValueView.setProgressUseType("TYPR_DATA_RESULT");
    	 
    	 shareTimeText.setText(timeText.getText().toString());
    	 shareTypeText.setText(typeText.getText().toString());
         float value = modelData.getValue();

         // Only HI and LO values get an explicit colour on the share view; the hint stays hidden
         // in both branches.
         if (DeviceService.isHighValue(value) || DeviceService.isLowValue(value)) {
            if (DeviceService.isLowValue(value)) {
//            	显示LO的绿色
            	shareValueView.setValueColor(getResources().getColor(R.color.data_low));
            } else {
//            	显示HI的红色
            	shareValueView.setValueColor(getResources().getColor(R.color.data_high));
            }

            shareHintText.setVisibility(View.GONE);
        }else {
            shareHintText.setVisibility(View.GONE);
        }
         
         shareValueView.setUnit(DataCommon.getDataUnit(TestResultActivity.this));
         
         shareValueView.setValue(modelData.getValue());
         shareValueView.setUserSettings(settings);
         shareValueView.setTimePoint(timePoint);
         
         // 血糖建议
         if(!StringUtils.isEmpty(suggestText.getText().toString())) {
             // The shared advice is read from the AppSettings cache for the user sn, not from
             // suggestText. It is copied only when the on-screen advice is non-empty.
             Spannable sp = (Spannable) Html.fromHtml(appSettings.getPredataTestSuggest(appContext.getActiveUser().getSn()));
             shareSuggestText.setText(sp);
         }
    }
	
	/**
	 * 在界面的底部添加按钮
	 */
	private void showButtonBar() {
		// The whole setup sits in one try block, so any exception stops the remaining steps and no
		// buttons are wired. fillAfter keeps the slide-in animation at its end state.
		try {
			View layout = findViewById(R.id.data_test_result_button_bar);
			findViewById(R.id.guess_result_layout).setVisibility(View.GONE);
			findViewById(R.id.record_dieat_sport_layout).setVisibility(View.VISIBLE);

			Animation animation = AnimationUtils.loadAnimation(this, R.anim.test_result_down_in);
			animation.setFillAfter(true);
			layout.startAnimation(animation);
			LinearLayout suggestView=(LinearLayout)findViewById(R.id.data_sense);
	        AppSettings.getInstance(appContext);
	        detailIcon.setVisibility(View.VISIBLE);
	        // The detail icon opens the record editor through EditDataClickListener.
	        findViewById(R.id.tv_record_detail).setOnClickListener(new EditDataClickListener(this));

	        if (layout != null) {
	        	
	        	layout.setVisibility(View.VISIBLE);
				suggestView.setVisibility(View.GONE);

			TextView goShoping = (TextView) findViewById(R.id.go_shopping);
			TextView goSetting = (TextView) findViewById(R.id.go_setting);
			TextView goAddDoieat = (TextView) findViewById(R.id.go_add_doieat);
			// Each bottom button gets its own listener holding this activity.
			goShoping.setOnClickListener(new LoginRequiredClickListener(this));
			goSetting.setOnClickListener(new ActivityRouteClickListener(this));
			goAddDoieat.setOnClickListener(new ModifyDataClickListener(this));
	        }
		} catch (Exception e) {
			// 界面异常时不显示按钮
		}
		
	}
	
    /**
     * @methodsName: showRangeText
     * @decription: 计算TimePoint范围
     */
    private void showRangeText() {
        // Picks the low/high pair for the time point's family: before meals, after meals, night or
        // dawn. Any other time point keeps 0 to 0.
        float start = 0;
        float end = 0;
        if (settings != null) {
            switch (timePoint) {
                case Time_Breakfast_Before:
                case Time_Lunch_Before:
                case Time_Supper_Before:
                    start = settings.getLowBeforeMeal();
                    end = settings.getHighBeforeMeal();
                    break;
                case Time_Breakfast_After:
                case Time_Lunch_After:
                case Time_Supper_After:
                    start = settings.getLowAfterMeal();
                    end = settings.getHighAfterMeal();
                    break;
                case Time_Night:
                    start = settings.getLowNight();
                    end = settings.getHighNight();
                    break;
                case Time_Dawn:
                    start = settings.getLowDawn();
                    end = settings.getHighDawn();
                    break;
                default:
                    break;
            }
            // Both ends are formatted without HI/LO markers and joined as "start~end" using
            // Locale.US.
            String str = DataCommon.formatDataValueNoHL(this, start);
            String str1 = DataCommon.formatDataValueNoHL(this, end);
            String format = String.format(Locale.US, "%s~%s", str, str1);
            if (timePoint == TimePoint.Time_Random) {
            }
        }
    }

    /**
     * @methodsName: resetProgress
     * @decription: 重置进度条
     */
    private void resetProgress() {
        // Stops and hides the ring, shows the result container and value, and sets the add-data
        // title.
        progressView.setVisibility(View.GONE);
        progressView.stop();
        resultContainer.setVisibility(View.VISIBLE);
    	valueView.setVisibility(View.VISIBLE);
        setTitle(getString(R.string.reminder_monitor_data_add));
    }

    /**
     * 重新请求建议或者刷新建议
     */
    private void reloadSuggest() {
        // Needs both settings and modelData. Online, it caches this reading as JSON and asks the
        // server again. Offline, it reuses the cached advice only if the cached reading has the
        // same data time and time-point id; otherwise it caches this reading and builds local
        // advice. For example, a reading whose time point changed after caching has a different
        // id, so the advice is recomputed.
        Log.e(TAG, "settings = " + settings + " , testData = " + modelData);
        if (settings == null || modelData == null) {
            return;
        }
        Gson gson = new Gson();
        settingRange = settings.getSettingRangByTimePoint(modelData.getTimePoint());
        // If nothing is cached, Gson.fromJson on a null string returns null, which the offline
        // check below handles.
        ModelData preData = gson.fromJson(appSettings.getPreModeldataTest(userSn), ModelData.class);

        // 有网络时重新请求建议
        if (NetworkUtils.isNetworkConnected(TestResultActivity.this)) {
            String data = gson.toJson(modelData);
            appSettings.setPreModeldataTest(userSn, data);
            requestSuggest(modelData, modelData.getDataTime(), settingRange, null);
        } else {
            if(preData != null && preData.getDataTime() == modelData.getDataTime()
                    && preData.getTimePoint().getPointId() == modelData.getTimePoint().getPointId()) {
                settingRange = settings.getSettingRangByTimePoint(modelData.getTimePoint());
                // 从缓存中获取建议
                showSuggest(appSettings.getPredataTestSuggest(userSn));
            } else {
                String data = gson.toJson(modelData);
                appSettings.setPreModeldataTest(userSn, data);
                showBloodAdvice(modelData, modelData.getDataTime(), settingRange);
            }
        }
    }

    @Override
    public void onActionReceive(int action, Bundle extras) {
        super.onActionReceive(action, extras);
        // On an upload-success broadcast any pending GET_SUGGEST is cancelled first, even when the
        // upload is unrelated. The advice is reloaded only if the uploaded did list contains this
        // reading's did.
        if (action == UIBroadcastReceiver.BROADCAST_ACTION_UPLOAD_DATA_SUCCESS_GET_SUGGEST) {
            NetClientProvider.getClient(getBaseContext()).cancelRequest(ApiPaths.GET_SUGGEST);
            if (modelData == null || extras == null) {
                return;
            }
            ArrayList<String> dids = extras.getStringArrayList("uploadData");
            if (dids == null || dids.size() == 0) {
                return;
            } else {
                // 判断当前血糖did
                for (int i = 0; i < dids.size(); i++) {
                    String did = dids.get(i);
                    if (did != null && did.equals(modelData.getDid())) {
                        reloadSuggest();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 当Activity异常或者被系统回收的时候保存Activity现场的信息。
     * @param outState 需要保存的数据。
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The four values are saved only together. If the advice is still empty nothing is stored,
        // and onCreate then restores no reading.
        if (modelData != null && valueStatus != null && !StringUtils.isEmpty(suggest)) {
            outState.putParcelable("test_data", modelData);
            outState.putBoolean("test_finish_flag", testFinished);
            outState.putInt("test_val_status", valueStatus.ordinal());
            outState.putString("test_suggest", suggest);
        }
        super.onSaveInstanceState(outState);
    }

}
