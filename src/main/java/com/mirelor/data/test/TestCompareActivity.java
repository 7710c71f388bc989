/*
 * Runs a guessing game around one blood glucose measurement: the user's guess arrives in the
 * launching intent, and device state broadcasts move the screen from a loading dial to the
 * measured result. onCreate reads the guess, converts it, and builds a ModelGuess record.
 * stateReceiver hands each device state to onDeviceStateChanged, whose TEST_FINISH branch needs
 * testData already set; it calls showResultView, then showGuessResult, which scores the relative
 * error against rules from the disk cache or built-in defaults and stores the guess. Advice text
 * comes from a suggestion request after the upload-success broadcast names this reading, or from
 * local advice when offline. testPrefs carries the advice and result text that refreshShareView
 * copies into the share layout.
 */
package com.mirelor.data.test;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.TimePointPopup;
import com.mirelor.common.utils.BloodAdviceHelper;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.IdUtils;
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
import com.mirelor.data.db.bean.ModelGuess;
import com.mirelor.data.db.bean.ScoreRange;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.views.CircleLoadingProgressView;
import com.mirelor.data.views.DataValueView;
import com.mirelor.device.DeviceService;
import com.mirelor.device.DeviceService.DeviceState;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.ApiPaths;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class TestCompareActivity extends BaseActivity {

    // 竞猜测量完成广播
    public static final String GUESS_TEST_COMPLETE = "com.mirelor.guessTestComplete";
    // 精准猜中获得的积分
    public static final String INTEGRAL_100 = "100";
    // 有误差时获得的积分
    public static final String INTEGRAL_10 = "10";
    // 每日获奖次数上限
    private static final int GUESS_COUNT = 8;

    /**
     * Static, so it is shared by every instance; onCreate resets it to false and the
     * TEST_PAPER_INSERTED branch sets it to true when it hands off to a new measurement screen.
     */
    public static boolean COMPARE_FINISH = false;

    // 测量时间点，默认凌晨
    TimePoint timePoint = TimePoint.Time_Dawn;
    // 测试数据
    ModelData testData;

    // 响应传回来的提示语
    String testSuggest;
    // 测试数据值状态：高、低、正常
    DataCommon.DataValueStatus valueStatus;

    /**
     * Holds the advice HTML with its links rebuilt by showHtmlSense; refreshShareView copies the
     * cached advice only when this view's text is non-empty.
     */
    private TextView resultSenseContent;
    /**
     * Hidden once the result is shown; showResultView looks it up again before hiding it.
     */
    private LinearLayout guessSenseLayout;

    // 随机显示的小常识和知识
    private TextView smallSenseText1, smallSenseText2;
    // 竞猜结果显示布局
    private LinearLayout guessResultLayout;
    private LinearLayout testInfoLayout;
    private LinearLayout recordDietSportLayout;
    // 结果按钮栏
    private LinearLayout progressLayoutUnused;
    // 数据时间布局
    private LinearLayout guessDataTimeLayout;
    // 竞猜结果
    private TextView guessResultText;
    /**
     * Shows the points message, the login tip for temporary users, or the daily-limit text;
     * refreshShareView copies whatever text it holds into the share layout.
     */
    private TextView guessGoldText;
    // 数据测量时间显示控件
    private TextView dataTimeText;
    /**
     * Shows the time point label; onCreate attaches TestCompareTimePointClickListener to it, and
     * refreshTimePointViews re-renders it.
     */
    private TextView dataTypeText;
    private LinearLayout resultSenseLayout;

    // 测量等待进度
    private CircleLoadingProgressView progressView;
    /**
     * Explains why a measurement ended without a value (device out, paper out, time out); hidden
     * at TEST_FINISH.
     */
    private TextView testStateText;

    /**
     * Status line above the dials: the waiting text during START_TEST, replaced by the result text
     * at TEST_FINISH.
     */
    private TextView guessRealText;

    // 测量视图
    private DataValueView testValueView;
    // 竞猜视图
    private DataValueView guessValueView;

    private IconTextView iconTextView;
    private View lineView;
    // 分享竞猜值视图
    private DataValueView shareGuessValueView;
    // 分享测量值视图
    private DataValueView shareTestValueView;
    /**
     * Filled at share time from the advice cached in testPrefs under the user's sn, not from the
     * on-screen span.
     */
    private TextView shareResultSenseContent;
    // 分享竞猜结果提示
    private TextView shareGuessResultText;
    // 分享竞猜获得讯币
    private TextView shareGuessGoldText;
    // 分享布局
    private LinearLayout testInfoLayout_share;
    // 分享界面
    ScrollView shareScrollView;
    /**
     * Shows the active user's name, or the temporary-user name when there is no real user.
     */
    private TextView guessNameText;
    private TextView shareDataTimeText;
    private TextView shareDataTypeText;

    /**竞猜结果显示布局**/
    private ScrollView guessScrollView;
    /**
     * onCreate sets its height to three quarters of the screen height, for example 1920 px gives
     * 1440 px; a click runs TestCompareHideClickListener.
     */
    ImageView fireworksView;
    private FrameLayout frameLayout;

    // 换算后的竞猜值
    private float guessValue;
    // 传入的竞猜值
    private double guessValueMmol = 0;

    // 竞猜对象
    private ModelGuess guessRecord;
    /**
     * AppSettings singleton; keeps the advice text per user sn, the last measurement as JSON, and
     * the latest guess result text.
     */
    AppSettings testPrefs;
    /**
     * Range for the reading's time point, taken from userSettings just before advice is built.
     */
    float[] settingRange;
    // 当前用户的设置
    ModelDataSettings userSettings;
    // 用户的sn
    String userSn;
    // 设备服务，保存了当前连接状态
    private DeviceService deviceService;
    // 连接状态
    private DeviceState deviceState = DeviceState.NOT_INSERTED;
    // 测量值等级：高、低、普通
    private String testResultLevel;
    // 判断测量数据是否出来
    private boolean testFinished = false;

    // 竞猜得分
    private String guessScore;
    // 有关竞猜配置缓存
    private String guessConfigCache;

    // 竞猜配置列表
    private ArrayList<ScoreRange> guessRules;
    // 用来解析竞猜配置
    private Gson gson;
    AppContext appContext;
    private DataRecordDao dataDatabase;
    /**竞猜结果类型：1=精准猜中，2=有误差*/
    private int resultType;
    TimePointPopup timePopup;
    private final String tag = "CompareActivity";

    /**
     * 求相对误差
     * @return 相对误差
     */
    private float relativeError(float guess, float test) {
        // Error measured relative to the test value, for example guess 6.0 and test 5.0 give |1.0|
        // / 5.0 = 0.2.
        return Math.abs(guess - test) / test;
    }

    /**
     * 从raw资源中随机读取一行，失败时返回空串
     */
    private static String readRandomLine(Resources resources, int rawRes) {
        // Joins every line of the raw resource with "|" and splits again, so each line becomes one
        // candidate and one is picked at random. An empty resource gives "".split, which is one
        // empty string, so nextInt(1) picks index 0 and the result is "". Any exception leaves
        // stringBuffer empty, so the result is also "".
        InputStream ios = resources.openRawResource(rawRes);

        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuffer inputStr = new StringBuffer("");
        StringBuffer stringBuffer = new StringBuffer("");

        String line;
        try {
            isr = new InputStreamReader(ios, "utf-8");
            br = new BufferedReader(isr);

            while ((line = br.readLine()) != null) {
                // The separator also ends the last line; split drops the trailing empty piece, for
                // example "a|b|c|" gives three entries. A line that itself contains "|" is split
                // into more than one entry.
                inputStr.append(line).append("|");
            }
            // 分割文件中的行
            String[] s = inputStr.toString().split("\\|");
            Random random = new Random();
            // Index is uniform in 0..s.length-1, so every non-empty line has the same chance.
            int index1 = random.nextInt(s.length);
            stringBuffer.append(s[index1]);

        } catch (UnsupportedEncodingException e) {
            Logger.printThrowable(e);
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            // The readers only wrap ios, so closing ios releases the resource.
            try {
                ios.close();
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Re-applies the current timePoint and guessValue to the type label and both dials; call after
     * changing timePoint so the label and the range colours agree.
     */
    final void refreshTimePointViews() {
        dataTypeText.setText(DataCommon.getTypeString(this,timePoint));
        testValueView.setTimePoint(this.timePoint);
        guessValueView.setValue(this.guessValue);
        guessValueView.setTimePoint(this.timePoint);
    }

    /**
     * 初始化竞猜对象，并生成随机数、code、guess_value
     *  @param value
     *            竞猜值
     */
    private void createGuess(float value) {
        // 一个竞猜对象
        guessRecord = new ModelGuess();
        // Uses userSn, but isTempUser later overwrites the uid with the active user's sn each time
        // it runs.
        guessRecord.setModified(true);
        guessRecord.setUid(userSn);

        // 生成随机数, 最大值不能大于1000000
        int random = new Random().nextInt(1000000);
        guessRecord.setRandom(random);

        // code是由随机数得出
        String code = StringUtils.MD5(String.valueOf(random));

        guessRecord.setCode(code);

        // 设置竞猜时间
        guessRecord.setTime(new Date().getTime() / 1000);

        // 竞猜值
        guessRecord.setGuess_value(value);

        // ID
        String id = IdUtils.newIdWithTag("D");
        guessRecord.setDid(id);

    }

    /**
     * 保存测量数据
     * @param context
     *            appContext
     * @param value
     *            测量值
     * @param dataCalendar
     *            测量时间
     */
    void saveTestData(AppContext context, float value, Calendar dataCalendar) {

        // Makes the insert happen at most once per instance; testData restored from saved state
        // also blocks a second insert after recreation.
        if (testData != null) {
            return;
        }

        testData = new ModelData();
        testData.setValue(value);
        if (context.getActiveUser() != null) {
            testData.setUid(context.getActiveUser().getSn());
        }
        testData.setTimePoint(this.timePoint);
        testData.setDataFrom(DataFrom.DATA_FROM_DEVICE);
        // The food type is derived only from the time point set just above, so timePoint must be
        // final before this call.
        testData.setFoodType(DataCommon.getFoodTypeByTimePointHaveExtra(testData.getTimePoint()));
        testData.setDataTime(dataCalendar.getTimeInMillis());
        testData.markModify();

        // A row id above 0 means the insert succeeded; otherwise a failure toast is shown and no
        // sync or advice follows.
        long rowId = DataRecordDao.getInstance(this).insertData(testData, true);
        if (rowId > 0) {
            /* 更新最早纪录时间 */

            ModelDataInfo dataInfo = dataDatabase.queryModelDataInfo(context.getActiveUser().getSn());

            // The stored minimum is in seconds and the data time is in milliseconds, hence the
            // factor 1000: a stored 1,700,000,000 s compares as 1,700,000,000,000 ms. A stored 0
            // means no minimum yet, and an equal or earlier reading replaces it.
            if (dataInfo.getMinDataTime() == 0
                    || testData.getDataTime() <= dataInfo.getMinDataTime() * 1000) {
                dataInfo.setUid(context.getActiveUser().getSn());
                dataInfo.setMinDataTime(testData.getDataTime() / 1000);
                dataDatabase.updateDataInfoMInTime(dataInfo);
            }

            // 重新设置rowid
            testData.setId(rowId);

            // 发送同步事件
            SyncEvents.sendSyncEvent(this, 5012,
                    context.getActiveUser().getSn(), true, false);

            // 如果没有网络，则取本地的提示语
            if (!NetworkUtils.isNetworkConnected(this)){
                settingRange = userSettings.getSettingRangByTimePoint(testData
                        .getTimePoint());
                showSuggestion(testData, testData.getDataTime(), settingRange);
            }

        } else {
            ToastUtils.ToastMessage(this, R.string.data_insert_failed);
        }
    }

    /**
     * 根据血糖范围、测量值获取结果提示
     * @param data
     * 			测量对象
     * @param datatime
     * 			时间戳
     * @param range
     * 			血糖范围
     */
    void showSuggestion(ModelData data, long datatime, float[] range) {
        float value = data.getValue();
        // Advice depends on the reading, its range and appContext; the datatime argument is not
        // read here.
        String text = BloodAdviceHelper.getBloodAdvice(appContext, data, range, value);

        // The text is shown and then cached under userSn, so refreshShareView and a later offline
        // repeat of the same reading reuse it.
        showHtmlSense(text);
        // 保存提示语
        testPrefs.setPredataTestSuggest(userSn, text);
    }

    /**
     * 请求提示语
     * @param data
     * 			测量对象
     * @param datatime
     * 			时间戳
     * @param range
     * 			血糖范围
     * @param dids
     *			map集合
     */
    private void requestSuggest(ModelData data, final long datatime, final float[] range, Map<String, String> dids) {

        Map<String, String> map = new HashMap<String, String>();

        // Sends an empty parameter map; TestCompareSuggestCallback receives this activity, the
        // data, its time and the range to handle the response.
        NetClientProvider.getClient(this).requestJsonDataNew(
                ApiPaths.GET_SUGGEST,
                map,
                true, new TestCompareSuggestCallback(this, data, datatime, range));
    }

    /**
     * 连接状态改变时会回调此函数 比如：插入、拔出设备
     * @param state
     * 			状态类型
     */
    void onDeviceStateChanged(DeviceState state) {
        // Stored first, so the back handlers act on the newest state even if a branch below
        // finishes the activity.
        this.deviceState = state;

        switch (state) {
            case NOT_INSERTED:
                // 试纸出来了则不再显示设备未插入或是拔出
                if (testFinished == false){
                    hideLoading();
                    testValueView.setValue(0);
                    testStateText.setText(R.string.data_test_result_device_out);
                }
                break;

            case START_TEST:
                // Progress runs only in the last ten seconds: (11 - remainSeconds) / 2 in integer
                // math, for example 9 gives 1, 5 gives 3 and 1 gives 5.
                if (deviceService.remainSeconds < 10) {
                    progressView.setProgress((11 - deviceService.remainSeconds) / 2);
                }
                guessRealText.setText(getResources().getString(R.string.data_guess_waiting));
                break;

            case TIME_OUT_DEVICE_SLEEP:
            case TIMEOUT_UPDATE:
                break;

            case TEST_PAPER_REMOVED:
                // 使用了之后又拔出了
                if (testFinished == false){
                    hideLoading();
                    testValueView.setValue(0);
                    testStateText.setText(R.string.data_test_result_paper_out);
                }
                break;

            case TEST_FINISH:
                // Set before the views change, so later removal or timeout states keep the result
                // on screen.
                testFinished = true;

                MobclickAgent.onEvent(getBaseContext(), "c225");

                hideLoading();
                testStateText.setVisibility(View.GONE);
                guessRealText.setText(getResources().getString(R.string.data_guess_result2));
                // Fills and colours the measured dial from testData, which must already be set;
                // showGuessResult then scores the same value.
                showResultView();
                // 显示猜的结果
                showGuessResult();
                // Share and done icons appear only once a result exists.
                setShareIcon();
                setBackIcon();
                break;

            case TEST_PAPER_INSERTED:
                // A fresh paper closes this screen and starts screen 5002 through DataModule,
                // passing "from_guess" and the original unconverted guess so the new measurement
                // keeps the same guess.
                finish();
                COMPARE_FINISH = true;
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_guess", true);
                bundle.putDouble("guess_value", guessValueMmol);
                DataModule.getInstance(getBaseContext()).showActivity(5002, bundle);
                Log.e("UTYUYUIY", "TEST_PAPER_INSERTED");
                break;

            case TEST_TIME_OUT:
                if (testFinished == false){
                    hideLoading();
                    testValueView.setValue(0);
                    testStateText.setText(R.string.data_test_result_time_out);
                }
                break;

            default:
                // 其他状态直接关闭页面
                Log.i("jdoe", "CompareActivity:default,finish");
                finish();
                break;

        }
        // Checks the service's current state, not the state argument: the screen stays on in these
        // eight device states and the flag is cleared in every other state.
        if (deviceService.currentState == DeviceService.DeviceState.COMMUNICATING
                || deviceService.currentState == DeviceService.DeviceState.MIRELOR_INSERTED
                || deviceService.currentState == DeviceService.DeviceState.DEVICE_CHECK_FINISH
                || deviceService.currentState == DeviceService.DeviceState.TEST_PAPER_INSERTED
                || deviceService.currentState == DeviceService.DeviceState.OLD_TEST_PAPER_INSERTED
                || deviceService.currentState == DeviceService.DeviceState.TEST_PAPER_REMOVED
                || deviceService.currentState == DeviceService.DeviceState.START_TEST
                || deviceService.currentState == DeviceService.DeviceState.TEST_FINISH) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * 以HTML显示提示语，并替换其中的链接
     * @param sense
     * 			提示语
     */
    void showHtmlSense(String sense) {

        resultSenseLayout.setVisibility(View.VISIBLE);
        // Cast to Spannable so the link spans and their offsets can be read.
        Spannable spanned = (Spannable) Html.fromHtml(sense);
        resultSenseContent.setText(spanned);
        // 取出文本中的链接
        URLSpan[] url = spanned.getSpans(0, spanned.length(), URLSpan.class);

        SpannableStringBuilder style = new SpannableStringBuilder(spanned);
        // Removes every span, so HTML styling is dropped and only the links rebuilt below remain,
        // at the same start and end offsets.
        style.clearSpans(); // should clear old spans
        for (URLSpan u : url) {
            MyURLSpan span = new MyURLSpan(u.getURL(), this);
            style.setSpan(span, spanned.getSpanStart(u), spanned.getSpanEnd(u),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        resultSenseContent.setText(style);
        // Without LinkMovementMethod the rebuilt MyURLSpan links would not respond to taps.
        resultSenseContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 读取竞猜规则配置
     */
    private void loadGuessRules() {
        guessConfigCache = DiskCacheManager.getInstance(this).readCacheString(
                "get_guess_config");
        if (!TextUtils.isEmpty(guessConfigCache)) {
            // A cached list replaces whatever was in guessRules; JSON that parses to null leaves
            // null, handled just below.
            guessRules = gson.fromJson(
                    guessConfigCache,
                    new TypeToken<ArrayList<ScoreRange>>() {
                    }.getType());
        }
        if (guessRules == null) {
            guessRules = new ArrayList<ScoreRange>();
        }
        // 如果缓存了则直接取，否则使用本地的
        if (guessRules.size() == 0) {
            guessRules.add(new ScoreRange("1", 0f, 0.02f, INTEGRAL_100,
                    getResources().getString(R.string.default_test_rule_1),
                    getResources().getString(R.string.default_test_rule_2)));
            guessRules.add(new ScoreRange("2", 0.02f, 10f, INTEGRAL_10,
                    getResources().getString(R.string.default_test_rule_3),
                    getResources().getString(R.string.default_test_rule_4)));
        }
    }

    /**
     * 显示猜、真实结果
     */
    private void showResultView() {
        // Local copy shadows the field of the same name.
        AppContext appContext = (AppContext) getApplicationContext();
        testValueView.setVisibility(View.VISIBLE);
        guessSenseLayout = (LinearLayout) findViewById(R.id.data_guess_sense);
        guessSenseLayout.setVisibility(View.GONE);
        guessDataTimeLayout.setVisibility(View.VISIBLE);
        testStateText.setVisibility(View.GONE);
        float testValueMMOL = testData.getValue();
        // Device-level high or low readings use fixed colours; any other reading is coloured by
        // the user's range for the time point.
        if (DeviceService.isHighValue(testValueMMOL)
                || DeviceService.isLowValue(testValueMMOL)) {
            if (DeviceService.isLowValue(testValueMMOL)) {
                testValueView.setValueColor(getResources().getColor(R.color.data_low));
            } else {
                testValueView.setValueColor(getResources().getColor(R.color.data_high));
            }
        } else{
            if (userSettings == null) {
                // 用户设置数据
                userSettings = DataRecordDao.getInstance(this)
                        .querySettings(appContext.getActiveUser().getSn());
            }
            int color = DataCommon.getValueColor(this,testValueMMOL, timePoint,
                    userSettings);
            testValueView.setValueColor(color);
        }
        testValueView.setValue(testValueMMOL);
        testValueView.setUnit(DataCommon.getDataUnit(this));
        // The time shown is the moment the result is displayed, formatted numerically or in
        // Chinese style according to NetworkUtils.isNotChinese.
        if(NetworkUtils.isNotChinese(this)){
            dataTimeText.setText(DateUtils
                    .formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        }else {
            dataTimeText.setText(DateUtils
                    .formatDate(System.currentTimeMillis(), "yyyy年M月d日  HH:mm"));
        }
        dataTypeText.setText(DataCommon.getTypeString(this,timePoint));

        User user = appContext.getActiveUser();
        UserDataManager manager = UserDataManager.getInstance(this);
        // Only for real users whose dmType is 5: if their profile percentage is not "100%" and
        // they have at least 4 records, a dialog asks them to complete it.
        if (!user.isTemp()) {
            UserInfo userInfo = manager.getUserInfoBySn(user.getSn());
            if (userInfo != null && userInfo.getDmType() == 5) {
                String number = getResources().getString(R.string.data_user_info_input_per);
                // Locale.US keeps the number formatting fixed, so the "100%" comparison below does
                // not depend on the device locale.
                String per = String.format(Locale.US, number, NetworkUtils.getHealthInfoPercent(appContext));
                if (!per.trim().equals("100%") && DataRecordDao.getInstance(getApplicationContext()).queryData(user.getSn(), false).size() >= 4) {
                    showFamilyTipDialog();
                }
            }
        }
    }

    /**
     * 显示是否编辑个人信息
     */
    private void showFamilyTipDialog() {
        // TestCompareHealthInfoListener receives this activity to handle the dialog buttons.
        NetworkUtils.showTwoButtonDialog(this, getString(R.string.reminder_family_tip3), new TestCompareHealthInfoListener(this));
    }

    /**
     * 显示结果按钮栏
     */
    private void showResultButtons() {
        // Any exception here is swallowed, and the button bar then stays hidden.
        try {
            View buttons = findViewById(R.id.data_test_result_button_bar);
            Animation animIn = AnimationUtils.loadAnimation(this,R.anim.test_result_down_in);
            // fillAfter keeps the bar at the animation's end position.
            animIn.setFillAfter(true);
            buttons.startAnimation(animIn);

            if (buttons != null) {
                buttons.setVisibility(View.VISIBLE);
                TextView goSetting = (TextView) findViewById(R.id.go_setting);
                TextView goAddDiet = (TextView) findViewById(R.id.go_add_doieat);
                TextView goShopping = (TextView) findViewById(R.id.go_shopping);
                TextView lookGold = (TextView) findViewById(R.id.look_gold);
                lookGold.setOnClickListener(new TestCompareScoreClickListener(this));
                goShopping.setOnClickListener(new TestCompareScoreEventListener(this));
                goAddDiet.setOnClickListener(new TestCompareEditDataListener(this));
                goSetting.setOnClickListener(new TestCompareLoginClickListener(this));
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 如果出现了高低数据，则不显示结果 否则查看上面猜和实测值的相对误差，根据判断条件显示结果
     */
    private void showGuessResult() {
        // The buttons appear even when a high or low reading stops scoring below.
        showResultButtons();
        // 测量值等级
        testResultLevel = DataCommon.formatDataValueZero(this,testData.getValue());
        // 高低值不参与竞猜
        if (testResultLevel.equals("LOW") || testResultLevel.equals("HIGH")){
            // Makes refreshShareView leave out the guess result and points for this reading.
            isGuessCorrect = false;
            // 判断是否为临时用户，如果是则提示登陆，否则显示测量出现低血糖或高血糖提示
            if (isTempUser()) {
                guessGoldText.setText(R.string.data_guess_login_tips);
                guessResultText.setVisibility(View.INVISIBLE);
            } else {
                guessGoldText.setVisibility(View.GONE);
                guessResultText.setVisibility(View.VISIBLE);
                guessResultText.setText(R.string.data_guess_error_result);
            }
            // High and low readings are neither scored nor saved as guesses.
            return;
        }
        // 设置测量值
        guessRecord.setTest_value(testData.getValue());
        // The signature is a resource string filled with the guess and test values as text.
        String sign = this.getResources().getString(R.string.data_guess_result_upload_txt,
                String.valueOf(guessRecord.getGuess_value()),
                String.valueOf(guessRecord.getTest_value()));
        guessRecord.setSignature(sign);

        // 计算相对误差，保留三位小数
        float percent = relativeError(guessRecord.getGuess_value(),
                guessRecord.getTest_value());
        // Rounds to three decimals: 0.12345 becomes round(123.45) = 123, which gives 0.123.
        percent = Math.round(percent * 1000) / 1000f;
        // 设置误差
        guessRecord.setPercent(percent);

        // 今天已获奖的次数
        int awardCount = dataDatabase.queryGuessTodayAwardCount(guessRecord.getUid(), 0.02F);

        // 读取竞猜规则
        loadGuessRules();

        // Bands include both ends and the first match wins. With the defaults, an error of 0.015
        // selects band 1 and an error of 0.2 selects band 2; an error above 10 matches no band, so
        // no text is set, but the guess is still saved.
        for (int i = 0; i < guessRules.size(); i++) {
            ScoreRange rule = guessRules.get(i);
            if (percent >= rule.getRange1() && percent <= rule.getRange2()) {
                // Fireworks play unless the matched band ends where the last band ends; with the
                // defaults only the exact band plays them.
                if (rule.getRange2() != guessRules.get(guessRules.size() - 1).getRange2()) {
                    playFireworksAnimation();
                }
                // A band starting at 0 counts as an exact hit and shows its message alone, with no
                // percentage.
                if (rule.getRange1() == 0) {
                    // 精准猜中
                    guessResultText.setText(rule.getMsg1());
                    resultType = 1;
                    testPrefs.setTestResult(rule.getMsg1());

                } else {
                    // For example, 0.2 shows msg1 followed by "20.0 %" in the accent colour; the
                    // HTML is also cached for the share view.
                    String text ="<font color=#656d78>" + rule.getMsg1() + "</font>" + "<font color=#fc6e51>" +
                            String.format("%.1f", percent * 100) + " %</" + "font>";
                    testPrefs.setTestResult(text);

                    guessResultText.setText(Html.fromHtml(text));
                    resultType = 2;
                }
                // 该区间的积分
                guessScore = rule.getScore();
                // 显示竞猜结果
                if (isTempUser()) {
                    guessGoldText.setText(R.string.data_guess_login_tips);
                } else {
                    String text = rule.getMsg2();
                    // 超过每日获奖上限则提示已达上限，否则显示竞猜结果
                    if (awardCount >= GUESS_COUNT) {
                        guessGoldText.setText(getString(R.string.data_guess_result_limit));
                    } else {
                        guessGoldText.setText(text);
                    }
                }
                break;
            }
        }
        // 存储猜以及test结果
        saveGuess();
    }

    /**
     * 焰火动画
     */
    private void playFireworksAnimation() {

        Animation mFireAnimation = AnimationUtils.loadAnimation(this,
                R.anim.guess_success);
        fireworksView.setVisibility(View.VISIBLE);
        fireworksView.startAnimation(mFireAnimation);
        fireworksView.setClickable(false);
        // 为动画设置监听
        mFireAnimation.setAnimationListener(new TestCompareAnimationListener(this));
    }

    /**
     * Starts true and is set false only for high or low readings in showGuessResult.
     */
    private boolean isGuessCorrect = true;


    /**
     * 停止加载动画，显示测量值
     */
    private void hideLoading() {

        // Ends the loading dial and reveals the value dial in its place.
        progressView.stop();
        progressView.setVisibility(View.GONE);
        testValueView.setVisibility(View.VISIBLE);
    }


    /**
     * 右侧设置分享图标
     */
    private void setShareIcon() {
        // TestCompareShareListener receives this activity.
        setRightIcon(R.string.icon_string_share,
                new TestCompareShareListener(this), true);

    }

    /**
     * 隐藏返回按钮，左侧显示完成按钮
     */
    private void setBackIcon() {
        // After a result, the left side shows a done action through TestCompareCloseListener
        // instead of back.
        hiddenBack(true);
        setLeftIcon(R.string.icon_string_wancheng,
                new TestCompareCloseListener(this), true);
    }

    /**
     * 判断是否为临时用户
     * @return true 是  false 不是
     */
    private boolean isTempUser() {

        // Side effect: each call copies the active user's sn into guessRecord, so guessRecord must
        // exist; with no active user the result is false.
        User activeUser = ((AppContext) getApplicationContext()).getActiveUser();
        if (activeUser != null) {
            guessRecord.setUid(activeUser.getSn());
            if (activeUser.isTemp()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存结果
     */
    private void saveGuess() {
        // Temporary users' guesses are still stored locally; only the sync event is skipped for
        // them.
        dataDatabase.insertGuess(guessRecord);
        // 临时用户无需发通知
        if (!isTempUser())
            SyncEvents.sendSyncEvent(this.getBaseContext(),
                    5031, guessRecord.getUid(), true, true);
    }

    /**
     * 分享之前初始化数据
     */
    final void refreshShareView() {
        AppContext appContext = ((AppContext) this.getApplicationContext());

        User user = appContext.getActiveUser();
        if (user != null&&!user.isTemp()){
            guessNameText.setText(user.getName());
        } else {
            guessNameText.setText(getResources().getString(R.string.user_tmep_name));
        }
        // 设置数据类型为测试
        shareTestValueView.setProgressUseType("TYPR_DATA_RESULT");
        shareGuessValueView.setProgressUseType("TYPR_DATA_RESULT");
        shareDataTypeText.setText(DataCommon.getTypeString(this,timePoint));

        // Uses the Chinese-style date format whatever the locale, unlike showResultView.
        shareDataTimeText.setText(DateUtils.formatDate(System.currentTimeMillis(),
                "yyyy年M月d日  HH:mm"));

        // The guess dial gets guessValue and the test dial gets the measured value, each with the
        // same settings and time point.
        shareGuessValueView.setGuessShareValue(guessValue, true);
        shareGuessValueView.setShareUserSettings(userSettings, true);
        shareGuessValueView.setShareTimePoint(timePoint, true);
        shareTestValueView.setGuessShareValue(testData.getValue(), false);
        shareTestValueView.setShareTimePoint(timePoint, false);
        shareTestValueView.setShareUserSettings(userSettings, false);

        // Reads the cache under user.getSn(), so it expects an active user here.
        if (!StringUtils.isEmpty(resultSenseContent.getText().toString())) {
            String content = testPrefs.getPredataTestSuggest(user.getSn());
            Spannable spanned = (Spannable) Html.fromHtml(content);
            shareResultSenseContent.setText(spanned);
        }

        // Left unchanged for high or low readings, because isGuessCorrect is false then.
        if (isGuessCorrect) {
            if (!StringUtils.isEmpty(testPrefs.getTestResult())) {
                shareGuessResultText.setText(Html.fromHtml(testPrefs.getTestResult()));
            }
            shareGuessGoldText.setText(guessGoldText.getText().toString());
        }
    }

    /**
     * 请求血糖建议
     * 若有网络，则发送网络请求
     * 若无网络，则取本地缓存好的建议，同时记录下缓存的那次请求，该方法在血糖上传响应方法中调用
     */
    private void requestSuggestIfNeeded() {
        Log.e(tag, "settings = " + userSettings + " , testData = " + testData);
        // Does nothing until both the settings and the saved measurement exist.
        if (userSettings != null && testData != null) {
            Gson gson = new Gson();
            settingRange = userSettings.getSettingRangByTimePoint(testData.getTimePoint());

            // The previous measurement cached as JSON; null when nothing was stored yet.
            ModelData preData = gson.fromJson(testPrefs.getPreModeldataTest(userSn), ModelData.class);

            // Online: caches this measurement and asks the server for advice.
            if (NetworkUtils.isNetworkConnected(this)) {
                // 缓存这次的测量数据
                String Preempdata = gson.toJson(testData);
                testPrefs.setPreModeldataTest(userSn, Preempdata);
                requestSuggest(testData, testData.getDataTime(), settingRange, null);
            } else {
                // Offline: builds advice locally when there is no cache or the cached reading
                // differs in time or time point; the same reading arriving again reuses the cached
                // text without building it again.
                if(preData == null || (preData.getDataTime() != testData.getDataTime()
                        || preData.getTimePoint().getPointId() != testData.getTimePoint().getPointId())) {
                    // 缓存这次的测量数据
                    String Preempdata = gson.toJson(testData);
                    testPrefs.setPreModeldataTest(userSn, Preempdata);
                    showSuggestion(testData, testData.getDataTime(), settingRange);
                }else {
                    showHtmlSense(testPrefs.getPredataTestSuggest(userSn));
                }
            }
        }
    }

    /**
     * 数据上传广播接收
     */

    @Override
    public void onActionReceive(int sign, Bundle args) {
        super.onActionReceive(sign, args);
        switch (sign) {
            case UIBroadcastReceiver.BROADCAST_ACTION_UPLOAD_DATA_SUCCESS_GET_SUGGEST:
                //请求建议接口取消
                NetClientProvider.getClient(getBaseContext()).cancelRequest(ApiPaths.GET_SUGGEST);
                if (testData == null || args == null) {
                    break;
                }
                // "uploadData" lists the ids that were uploaded; advice is requested only when
                // this reading's did is among them, and only once.
                ArrayList<String> list = args.getStringArrayList("uploadData");
                if (list == null || list.size() == 0) {
                    break;
                }

                for (int i = 0; i < list.size(); i++) {
                    String time = list.get(i);
                    if (time != null && time.equals(testData.getDid())) {
                        requestSuggestIfNeeded();
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * QQ登录返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the shared login client held by AppContext.
        AppContext.mTencent.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 测试过程中是否退出
     */
    @Override
    public void onBackClick() {
        // While a paper is inserted or a test is running, the toolbar back action is ignored.
        if (deviceState == DeviceState.TEST_PAPER_INSERTED || deviceState == DeviceState.START_TEST) {
            // 测量中拦截返回
        } else {
            super.onBackClick();
        }
    }

    /**
     * 测量过程中拦截返回键
     */
    @Override
    public void onBackPressed() {
        // Same rule as onBackClick, for the system back button.
        if (deviceState == DeviceState.TEST_PAPER_INSERTED || deviceState == DeviceState.START_TEST) {
            // 测量中拦截返回
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 初始化视图
     * @param savedInstanceState
     * 			savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Reset on every creation, so a true value left by an earlier instance does not carry
        // over.
        COMPARE_FINISH = false;

        Log.i("jdoe", "CompareActivity:onCreate");

        deviceService = DeviceService.getInstance();
        // 如果空的话 启动服务并关闭页面
        if (deviceService == null) {
            DeviceService.startService(this, true, getString(R.string.main_folder_name));
            Log.i("jdoe", "CompareActivity:finish");
            finish();
            return;
        }
        setNeedBroadcast(true);
        // onSaveInstanceState writes these keys only when testData and valueStatus both exist; a
        // missing "test_val_status" reads as 0, which selects the first enum value.
        if (savedInstanceState != null) {
            // 重新生成，先判断一下是否有数据传过来
            testData = savedInstanceState.getParcelable("test_data");
            // 测量结果是否已出来过
            testFinished = savedInstanceState.getBoolean("test_finish_flag", false);
            // 测量状态
            valueStatus = DataCommon.DataValueStatus.values()[savedInstanceState
                    .getInt("test_val_status")];
            // 测量建议
            testSuggest = savedInstanceState.getString("test_suggest");
        }
        // 刷新状态
        deviceState = deviceService.currentState;

        setTitle(getString(R.string.data_guess_title));
        setContentView(LayoutInflater.from(
                this).inflate(R.layout.data_test_result_compare_activity_layout,
                null));
        appContext = (AppContext) this.getApplicationContext();

        dataDatabase = DataRecordDao.getInstance(this);
        if (appContext.getActiveUser() != null) {
            userSettings = dataDatabase.querySettings(appContext.getActiveUser().getSn());
        }

        // Assumes an active user here, unlike the null check just above.
        userSn = appContext.getActiveUser().getSn();
        Intent currentIntent = this.getIntent();
        if (currentIntent != null) {
            // Defaults: time point id 1 and guess -1 when the extras are missing.
            int type = currentIntent.getIntExtra("type", 1);
            guessValueMmol = currentIntent.getDoubleExtra("guess_value", -1);
            timePoint = TimePoint.getTimePointById(type);
            guessValue = DataCommon.convertToMMOLValue(this, (float) guessValueMmol);
            // 初始化竞猜
            createGuess(guessValue);
        }
        if (testPrefs == null) {
            testPrefs = AppSettings.getInstance(this);
        }
        testPrefs.setIsCanPush(true);
        // Gives the caller RESULT_OK with an empty intent however this screen is later closed.
        setResult(RESULT_OK, new Intent());
        guessRealText = (TextView) findViewById(R.id.guess_real);
        testStateText = (TextView) findViewById(R.id.test_state);
        //竞猜结果显示布局
        guessScrollView = (ScrollView) findViewById(R.id.scroll_guess_result);
        fireworksView = (ImageView) findViewById(R.id.ivFireworks);
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        // 动态设置焰火布局
        ViewGroup.LayoutParams para = fireworksView.getLayoutParams();
        para.height = (getResources().getDisplayMetrics().heightPixels * 3) / 4;
        fireworksView.setLayoutParams(para);
        fireworksView.setOnClickListener(new TestCompareHideClickListener(this));

        resultSenseContent = (TextView) findViewById(R.id.data_result_sense_content);
        guessSenseLayout = (LinearLayout) findViewById(R.id.data_guess_sense);
        smallSenseText1 = (TextView) findViewById(R.id.small_guess_sense_text1);
        smallSenseText2 = (TextView) findViewById(R.id.small_guess_sense_text2);
        guessResultLayout = (LinearLayout) findViewById(R.id.guess_result_layout);
        testInfoLayout = (LinearLayout) findViewById(R.id.test_info_layout);
        recordDietSportLayout = (LinearLayout) findViewById(R.id.record_dieat_sport_layout);
        progressLayoutUnused = (LinearLayout) findViewById(R.id.data_test_result_button_bar);
        guessResultText = (TextView) findViewById(R.id.guess_result);
        guessGoldText = (TextView) findViewById(R.id.guess_gold);
        guessDataTimeLayout = (LinearLayout) findViewById(R.id.guess_data_time);
        dataTimeText = (TextView) findViewById(R.id.data_time);
        dataTypeText = (TextView) findViewById(R.id.data_type);
        Resources resources = getResources();
        // Each tip text gets one random line from its raw resource, or "" if reading fails.
        smallSenseText1.setText(readRandomLine(resources, R.raw.small_sense));
        smallSenseText2.setText(readRandomLine(resources, R.raw.knowledge));
        resultSenseLayout = (LinearLayout) findViewById(R.id.data_result_sense);
        progressView = (CircleLoadingProgressView) findViewById(R.id.data_test_result_compare_progress);
        // Spins until hideLoading stops it on a result or an error state.
        progressView.start();

        testValueView = (DataValueView) findViewById(R.id.data_guess_test_result_value);
        testValueView.setProgressViewWidth((int) NetworkUtils.dip2px(this, 9));
        testValueView.setProgressViewTrackWidth((int) NetworkUtils.dip2px(this, 8));
        testValueView.setProgressUseType("TYPR_DATA_RESULT");
        testValueView.setUserSettings(userSettings);
        testValueView.setTimePoint(timePoint);

        guessValueView = (DataValueView) findViewById(R.id.data_guess_result_value);
        guessValueView.setProgressViewWidth((int) NetworkUtils.dip2px(this, 9));
        guessValueView.setProgressViewTrackWidth((int) NetworkUtils.dip2px(this, 8));
        guessValueView.setProgressUseType("TYPR_DATA_RESULT");
        guessValueView.setUserSettings(userSettings);
        guessValueView.setTimePoint(timePoint);
        guessValue = DataCommon.convertToMMOLValue(this, (float) guessValueMmol);

        guessValueView.setUnit(DataCommon.getDataUnit(this));
        guessValueView.showNewCircle(true);
        testValueView.showNewCircle(true);
        guessValueView.setValue(guessValue);

        // 加入广播监听
        IntentFilter intentFilter = new IntentFilter();
        // Device state changes arrive through this action; onDestroy unregisters the receiver.
        intentFilter.addAction("com.mirelor.onlytest.device.STATE_CHANGED");
        registerReceiver(stateReceiver, intentFilter);
        iconTextView = (IconTextView) findViewById(R.id.icon_text_view);
        iconTextView.setBackgroundResource(R.drawable.record_aim_bg_2);
        lineView = findViewById(R.id.line);
        lineView.setBackgroundColor(getResources().getColor(R.color.RGB_4E9319));
        guessNameText = (TextView) findViewById(R.id.use_guess_name);
        shareDataTimeText = (TextView) findViewById(R.id.share_data_time);
        shareDataTypeText = (TextView) findViewById(R.id.share_data_type);
        shareGuessValueView = (DataValueView) findViewById(R.id.share_guess_result_value);
        shareGuessValueView.setShareGuessImage(R.drawable.share_guess);
        shareTestValueView = (DataValueView) findViewById(R.id.share_test_result_value);
        shareTestValueView.setShareTestImage(R.drawable.share_test);
        shareResultSenseContent = (TextView) findViewById(R.id.share_result_sense_content);
        shareScrollView = (ScrollView) findViewById(R.id.data_test_compare_share_scrolllayout);
        shareGuessValueView.setProgressViewWidth((int) NetworkUtils.dip2px(this, 10));
        shareGuessValueView.setProgressViewTrackWidth((int) NetworkUtils.dip2px(this, 18));
        shareTestValueView.setProgressViewWidth((int) NetworkUtils.dip2px(this, 10));
        shareTestValueView.setProgressViewTrackWidth((int) NetworkUtils.dip2px(this, 18));
        shareGuessResultText = (TextView) findViewById(R.id.share_guess_result);
        shareGuessGoldText = (TextView) findViewById(R.id.share_guess_gold);
        testInfoLayout_share = (LinearLayout) findViewById(R.id.data_test_compare_share_layout);

        Intent intent = new Intent();
        // Sent on every creation, including after recreation.
        intent.setAction(GUESS_TEST_COMPLETE);
        sendBroadcast(intent);

        gson = new Gson();
        // Starts empty, so loadGuessRules falls back to the defaults when nothing is cached.
        guessRules = new ArrayList<ScoreRange>();

        dataTypeText.setOnClickListener(new TestCompareTimePointClickListener(this));
    }

    /**
     * 界面销毁
     */
    @Override
    protected void onDestroy() {
        Log.i("jdoe", "CompareActivity:onDestroy");
        // In a try, because onCreate may have returned before registering when the service was
        // missing, and unregistering then throws.
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
        super.onDestroy();
    }

    /**
     * 广播接收器，接受设备状态发生改变时发送的广播消息
     */
    private BroadcastReceiver stateReceiver = new TestCompareStateReceiver(this);
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes back while measuring, matching onBackPressed and
                // onBackClick.
                if (deviceState == DeviceState.TEST_PAPER_INSERTED
                        || deviceState == DeviceState.START_TEST) {
                    ret = true;
                } else {
                    ret = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * 重回前台
     */
    @Override
    protected void onResume() {
        Log.i("jdoe", "CompareActivity:onResume");
        super.onResume();
    }

    /**
     * 在重建时保持数据
     * @param outState
     * 			outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Nothing is saved until both the measurement and its status exist; the status is stored
        // by ordinal and rebuilt from values() in onCreate.
        if (testData != null && valueStatus != null) {
            // 保存测量数据
            outState.putParcelable("test_data", testData);
            // 保存测量状态
            outState.putBoolean("test_finish_flag", testFinished);
            outState.putInt("test_val_status", valueStatus.ordinal());
            outState.putString("test_suggest", testSuggest);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        Log.i("jdoe", "CompareActivity:onStop");
        super.onStop();
    }

}
