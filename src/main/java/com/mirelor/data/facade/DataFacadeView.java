/*
 * Builds the home screen for blood-glucose data: a latest-value panel, a suggestion line, a
 * four-tab trend chart and buttons that open other module screens. refreshData stores the user sn,
 * builds a Gson that skips the drug, food and sport list fields, loads settings and starts a
 * thread that runs loadRecentData. That thread fills dataList from the per-user cache and the
 * database, rewrites the cache and posts LOAD_DATA. DataFacadeHandler then updates the chart and
 * calls selectTab. onResume refreshes for the current user, and display toggles the ask-doctor red
 * point. dataList, lastData and settings are shared between the loading thread and the handler.
 */
package com.mirelor.data.facade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.DataStatistics;
import com.mirelor.data.db.bean.DataTypeBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.glucose.SuggestUtils;
import com.mirelor.data.views.DataFacadeTrendView;
import com.mirelor.data.views.DataValueView;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.user.db.bean.User;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 血糖首页界面。
 */
public class DataFacadeView extends ModFacadeView {
    /**
     * Context from the constructor; the listeners and the handler read it directly.
     */
    Context context;

    private static final String RECENT_DATA = "recent_data";

    public static final String TAB_INDEX = "tab_index";

    private static final String TAG = "DataFacadeView";

    private TextView suggestView;
    private TextView dataInfoView;
    private TextView normalRangeView;// 血糖正常范围

    private DataValueView valueView;

    DataFacadeTrendView trendView;

    DataRecordDao dataDao;

    /**
     * Sn the loaded data belongs to. It is set by refreshData and compared with the active user
     * before any cache read or write.
     */
    String userSn;

    AppContext appContext;

    RadioGroup radioGroup;


    private TextView reminderView; // 显示提醒信息
    TextView askDoctorRedPoint;//问医生红点提醒
    private AppSettings cache;
    /**
     * Set by selectTab: 0 all, 1 fasting, 2 before meal, 3 after meal.
     */
    private int radioIndex;//选项卡下标
    /**
     * Assigned by the handler from the database's latest record and shown by showLastData on every
     * tab.
     */
    ModelData lastData;//最后一条数据
    /**
     * Five date labels, filled oldest to newest by setDateLabels.
     */
    private int[] dateViewIds = {R.id.tv_date1, R.id.tv_date2, R.id.tv_date3,
            R.id.tv_date4, R.id.tv_date5};

    /**
     * 血糖设置
     */
    ModelDataSettings settings;

    /**
     * RadioCheckedListener ignores tab changes while this or settings is null.
     */
    DataStatistics insulinSettings;

    /**
     * 最近数据
     */
    ArrayList<ModelData> dataList;

    /**
     * 86,400,000 ms, which fits in an int. Because the field is long, products such as
     * oneDayMillis * 28 are computed in long.
     */
    private final long oneDayMillis = 24 * 3600 * 1000;
    /**
     * 最近打针数据
     */
    private ArrayList<ModelData> insulinDataList;

    /**
     * The order matters: appContext, dataDao and cache are set before initView, which queries
     * settings through dataDao.
     */
    public DataFacadeView(Context context) {
        super(context);
        this.context = context;

        appContext = (AppContext) this.context.getApplicationContext();
        dataDao = DataRecordDao.getInstance(this.context
                .getApplicationContext());
        cache = AppSettings.getInstance(this.context.getApplicationContext());
        initView(context);
        hideTitle(true);
    }

    /**
     * Sorts ascending by data time; the handler relies on this before taking the last item as the
     * newest.
     */
    Comparator<ModelData> timeComparator = new DataTimeComparator(this);


    // 过滤数据
    private ArrayList<ModelData> filterDataByType(ArrayList<ModelData> dataList, DataTypeBean typeBean) {
        // Returns a new list for fasting (breakfast-before only), before-meal (lunch or supper
        // before) and after-meal (any of the three after points). Any other type, such as
        // DataTypeAll, returns the input list itself, not a copy.
        ArrayList<ModelData> dList = new ArrayList<ModelData>();
        // In the fasting branch a null time point simply fails the equality test, so this branch
        // has no separate null check.
        if (typeBean == DataTypeBean.DataTypeLimosis) {
            for (ModelData data : dataList) {
                TimePoint dataPoint = data.getTimePoint();
                if (dataPoint == TimePoint.Time_Breakfast_Before) {
                    dList.add(data);
                }
            }
        } else if (typeBean == DataTypeBean.DataTypeBefore) {
            for (ModelData data : dataList) {
                TimePoint dataPoint = data.getTimePoint();
                if (dataPoint == null) {
                    continue;
                }
                if (dataPoint == TimePoint.Time_Lunch_Before
                        || dataPoint == TimePoint.Time_Supper_Before) {
                    dList.add(data);
                }
            }
        } else if (typeBean == DataTypeBean.DataTypeAfter) {
            for (ModelData data : dataList) {
                TimePoint dataPoint = data.getTimePoint();
                if (dataPoint == null) {
                    continue;
                }
                if (dataPoint == TimePoint.Time_Breakfast_After
                        || dataPoint == TimePoint.Time_Lunch_After
                        || dataPoint == TimePoint.Time_Supper_After) {
                    dList.add(data);
                }
            }
        } else {
            return dataList;
        }
        return dList;
    }


    /**
     * 加载最近四周的数据
     */
    final void loadRecentData() {
        // This runs on a worker thread and only posts LOAD_DATA, so views change on the handler's
        // thread. The comparison is by value: the cache is read only when userSn equals the
        // active user's sn.
        if (TextUtils.equals(appContext.getActiveUser().getSn(), userSn)) {//先从SP中获取数据
            // Reads the cached JSON for this user. RecentDataTypeToken supplies the
            // ArrayList<ModelData> type that Gson needs to build typed elements.
            String weekData = AppSettings.getInstance(context).getRecentlyData(userSn);
            Type type = new RecentDataTypeToken(this).getType();
            ArrayList<ModelData> cacheData = gson.fromJson(weekData, type);//将sp中保存的数据解析
            if (cacheData != null && cacheData.size() > 0) {
                MobclickAgent.onEvent(context, "c22");//记录最近数据是从缓存中拿出来的
                long last = cacheData.get(cacheData.size() - 1).getDataTime();//最后一条数据时间
                long today = DateUtils.getSomeDayStartTime(-oneDayMillis * 28);
                // The cache is used only if its last entry is at most 28 days old. For example, a
                // newest entry 30 days old skips this block, and dataList keeps its previous value
                // until the database query below.
                if (System.currentTimeMillis() - cacheData.get(cacheData.size() - 1).getDataTime() <= oneDayMillis * 28) {
                    ArrayList<ModelData> remove = new ArrayList<>();
                    for (ModelData data : cacheData) {
                        long tm = data.getDataTime();
                        // Entries more than 29 days before today's end are dropped, a window one
                        // day wider than the 28-day freshness check.
                        if (DateUtils.getTodayEndTime() - tm > oneDayMillis * 29) {
                            remove.add(data);
                        }
                    }
                    cacheData.removeAll(remove);
                    dataList = cacheData;
                }
                // The first post lets the handler draw the cached data before the database query
                // finishes.
                postUpdateMessage();
                // The database result then replaces the cached list, and the handler is notified a
                // second time below.
                dataList = queryRecentData();//从数据库中拿出来后需要重新保存到sp中
                if (dataList != null && dataList.size() > 0) {
                    // Serializes a shallow copy, so the entries written are those present at copy
                    // time.
                    ArrayList<ModelData> list = (ArrayList<ModelData>) dataList.clone();
                    String weekData1 = null;
                    try {
                        weekData1 = gson.toJson(list);
                    } catch (Exception e) {
                        Log.e("weekData", list.toString());
                        Logger.printThrowable(e);
                    }
                    // An empty or failed serialization leaves the previous cache in place.
                    if (!TextUtils.isEmpty(weekData1)) {
                        AppSettings.getInstance(context).setRecentlyData(userSn, weekData1);
                    }
                }
                postUpdateMessage();
            } else {
                // No usable cache: query the database, save the result for next time, and post
                // once.
                dataList = queryRecentData();//直接从数据库拿数据并保存
                if (dataList != null && dataList.size() > 0) {
                    ArrayList<ModelData> list1 = (ArrayList<ModelData>) dataList.clone();
                    String weekData1 = null;
                    try {
                        weekData1 = gson.toJson(list1);
                    } catch (Exception e) {
                        Log.e("weekData", list1.toString());
                        Logger.printThrowable(e);
                    }
                    if (!TextUtils.isEmpty(weekData1)) {
                        AppSettings.getInstance(context).setRecentlyData(userSn, weekData1);
                    }
                }
                postUpdateMessage();
            }
        } else {
            // For a user other than the active one, the cache is neither read nor written.
            dataList = queryRecentData();//直接从数据库拿数据
            postUpdateMessage();
        }
    }

    /**
     * 从数据库中拿出最近四周的数据
     */
    private ArrayList<ModelData> queryRecentData() {
        // Returns an empty list, not null, when the query finds nothing.
        ArrayList<ModelData> cacheData = new ArrayList<ModelData>();
        // Lower bound: the time 28 days before now, passed to getSomeDayStartTime.
        long lastTime = System.currentTimeMillis() - oneDayMillis * 28; // 最后的时间取四周

        long lastTimeMillis = DateUtils.getSomeDayStartTime(lastTime);
        // The upper bound is derived from 28 days ahead of now, so records dated up to that point
        // are included.
        long todayEndTimeMillis = DateUtils
                .getSomeDayStartTime(System.currentTimeMillis() + oneDayMillis * 28);
        ArrayList<ModelData> earlyData = dataDao.getDayDataByPointASC(userSn,
                lastTimeMillis, todayEndTimeMillis);
        if (earlyData != null && earlyData.size() > 0) {
            // Dawn readings are moved to the front, and random-time readings are removed, with k
            // stepped back so the element shifted into slot k is still checked. Example: [a, b,
            // Dawn, c] becomes [Dawn, a, b, c], and the loop continues at c.
            for (int k = 0; k < earlyData.size(); k++) {
                ModelData data = earlyData.get(k);
                if (data.getTimePoint() == TimePoint.Time_Dawn) {
                    earlyData.remove(data);
                    earlyData.add(0, data);
                }
                if (data.getTimePoint() == TimePoint.Time_Random) {
                    earlyData.remove(data);
                    k--;
                }
            }
            cacheData.addAll(earlyData);
        }
        return cacheData;
    }

    /**
     * 设置选项卡
     *
     * @param rid 选项id
     */
    void selectTab(int rid) {
        // The radio buttons are disabled while the panel and chart are rebuilt, and enabled again
        // at the end.
        setRadioEnabled(false);
        valueView.setUserSettings(settings);
        switch (rid) {
            case R.id.data_facade_radio_all: // 全部
                MobclickAgent.onEvent(getContext(), AnalyticsEvents.HOME_ALL_RADIO);
                radioIndex = 0;

                showLastData(lastData);
                // The all tab takes its target range from SuggestUtils. The other tabs use the
                // before-meal or after-meal bounds from settings.
                float[] setRegion = SuggestUtils.getSettingBounds(settings);
                trendView.setTargetValue(setRegion[0],
                        setRegion[1]);
                trendView.setData(filterDataByType(dataList, DataTypeBean.DataTypeAll));
                // Insulin data is drawn only when that list exists, filtered with the same tab
                // type.
                if (insulinDataList != null) {
                    trendView.setInsulinData(filterDataByType(insulinDataList, DataTypeBean.DataTypeAll));
                }
                break;
            case R.id.data_facade_radio_empty: // 空腹
                MobclickAgent.onEvent(getContext(), AnalyticsEvents.HOME_FASTING_RADIO);
                radioIndex = 1;
                valueView.setTimePoint(TimePoint.Time_Breakfast_Before);
                // When lastData exists, showLastData replaces the time point set just above with
                // the record's own time point.
                showLastData(lastData);
                trendView.setTargetValue(settings.getLowBeforeMeal(),
                        settings.getHighBeforeMeal());
                trendView.setData(filterDataByType(dataList, DataTypeBean.DataTypeLimosis));
                if (insulinDataList != null) {
                    trendView.setInsulinData(filterDataByType(insulinDataList, DataTypeBean.DataTypeLimosis));
                }
                break;
            case R.id.data_facade_radio_before: // 餐前
                MobclickAgent.onEvent(getContext(), AnalyticsEvents.HOME_BEFORE_RADIO);
                radioIndex = 2;
                valueView.setTimePoint(TimePoint.Time_Lunch_Before);
                showLastData(lastData);
                trendView.setTargetValue(settings.getLowBeforeMeal(),
                        settings.getHighBeforeMeal());
                trendView.setData(filterDataByType(dataList, DataTypeBean.DataTypeBefore));
                if (insulinDataList != null) {
                    trendView.setInsulinData(filterDataByType(insulinDataList, DataTypeBean.DataTypeBefore));
                }
                break;
            case R.id.data_facade_radio_after: // 餐后
                MobclickAgent.onEvent(getContext(), AnalyticsEvents.HOME_AFTER_RADIO);
                radioIndex = 3;
                valueView.setTimePoint(TimePoint.Time_Lunch_After);
                showLastData(lastData);
                trendView.setTargetValue(settings.getLowAfterMeal(),
                        settings.getHighAfterMeal());
                trendView.setData(filterDataByType(dataList, DataTypeBean.DataTypeAfter));
                if (insulinDataList != null) {
                    trendView.setInsulinData(filterDataByType(insulinDataList, DataTypeBean.DataTypeAfter));
                }
                break;
            default:
                break;
        }
        setRadioEnabled(true);
    }

    /**
     * 初始化界面
     */
    private void initView(Context context) {
        // The button strip is inflated without a parent and handed to insertView; its date labels
        // are filled right after.
        View buttons = LayoutInflater.from(context).inflate(
                R.layout.data_facade_view_buttons, null);
        insertView(buttons, null);

        setDateLabels(buttons);

        suggestView = (TextView) findViewById(R.id.data_facade_suggest_view);
        dataInfoView = (TextView) findViewById(R.id.tv_data_info);
        normalRangeView = (TextView) findViewById(R.id.normal_rang);
        valueView = (DataValueView) this.findViewById(R.id.data_facade_value_view);
        valueView.setEditable(false);

        // The value panel gets the active user's settings here; selectTab later sets them again
        // from the settings field.
        activeUser = ((AppContext) this.context.getApplicationContext()).getActiveUser();
        if (activeUser != null) {
            valueView.setUserSettings(dataDao.querySettings(activeUser.getSn()));
        }
        valueView.setTimePoint(TimePoint.Time_None);
        valueView.showAverageView(true);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Negative margins let the value view reach 5 px past its wrap-content bounds on each
        // side.
        llp.setMargins(-5, -5, -5, -5);
        llp.gravity = Gravity.CENTER;
        valueView.setValueViewLayoutPrama(llp);
        valueView.setOnClickListener(new AddDataClickListener(this));

        radioGroup = (RadioGroup) this.findViewById(R.id.data_facade_radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
        radioGroup.setVisibility(View.GONE);
        View adding = this.findViewById(R.id.data_facade_adding_testing);
        adding.setOnClickListener(new AddTestingClickListener(this, context));

        Button guess = (Button) this.findViewById(R.id.data_facade_guess);
        ImageView iv_guess_hot = (ImageView) findViewById(R.id.iv_guess_hot);
        // The hot badge is shown only when a guess ad image URL is stored, with
        // R.drawable.guesshot given for both drawable arguments of loadImage.
        String url = AppSettings.getInstance(context).getGuessAd();
        if (TextUtils.isEmpty(url)) {
            iv_guess_hot.setVisibility(View.GONE);
        } else {
            iv_guess_hot.setVisibility(View.VISIBLE);
            NetClientProvider.getClient(this.context).loadImage(iv_guess_hot, url, R.drawable.guesshot, R.drawable.guesshot);
        }

        guess.setOnClickListener(new GuessClickListener(this, context));
        Button askDoctor = (Button) this.findViewById(R.id.data_facade_ask_doctor);
        askDoctor.setOnClickListener(new AskDoctorClickListener(this, context));
        //显示数据
        trendView = (DataFacadeTrendView) this.findViewById(R.id.data_facade_trend_view);

        reminderView = (TextView) this.findViewById(R.id.data_facade_reminder_message);
        askDoctorRedPoint = (TextView) findViewById(R.id.tv_ask_doctor_red_point);
    }

    /**
     * 显示日期
     */
    private void setDateLabels(View buttons) {
        long endTime = DateUtils.getTodayEndTime();
        // Labels run one week apart, ending at today's end. k=0 is 28 days earlier and k=4 is
        // today, each formatted as MM-dd.
        for (int k = 0; k < 5; k++) {
            TextView textView = (TextView) buttons.findViewById(dateViewIds[k]);
            // The 1000L literal makes the whole product long.
            long time = endTime - (4 - k) * 1000L * 60 * 60 * 24 * 7;
            textView.setText(DateUtils.formatDate(time, "MM-dd"));
        }
    }

    /**
     * 显示离当前时间最近的一条数据,并显示建议文字
     */
    private void showLastData(ModelData data) {
        // With no record: blank texts, a zero value and the no-data suggestion.
        if (data == null) {
            dataInfoView.setText("");
            normalRangeView.setText("");
            valueView.setValue(0f);
            suggestView.setText(context.getResources().getString(R.string.last_time_none));
        } else {
            long time = data.getDataTime();
            valueView.setValue(data.getValue());
            valueView.setTimePoint(data.getTimePoint());

            String timeString = DateUtils.formatDate(time, "yyyy-MM-dd");

            dataInfoView.setText(timeString + "  " + data.getTimePoint().getResString(context));

            // Settings are loaded on demand for currentUserSn if nothing has set them yet.
            if (settings == null) {
                settings = dataDao.querySettings(currentUserSn);
            }
            // setRegion[0] is the low bound and setRegion[1] the high bound for the record's time
            // point.
            float[] setRegion = settings.getSettingRangByTimePoint(data.getTimePoint());

            StringBuilder normalRangStr = new StringBuilder(context.getResources().getString(R.string.normal_rang));
            normalRangStr.append(DataCommon.formatDataValueNoHL(context, setRegion[0]))
                    .append("~").append(DataCommon.formatDataValueNoHL(context, setRegion[1]));
            normalRangeView.setText(normalRangStr);
            // Whole days since the record, rounded down. A record 6.5 days old gives 6, which
            // exceeds 5, so the stale message shows 6 instead of a low, high or normal judgement.
            long dayBefor = (System.currentTimeMillis() - time) / (1000 * 60 * 60 * 24);
            if (dayBefor > 5) {
                String str = context.getResources().getString(R.string.last_time_by_5_day_befor);
                suggestView.setText(String.format(Locale.US, str, dayBefor));
            } else {
                // Otherwise the suggestion is low below setRegion[0], high above setRegion[1], and
                // normal at or between the bounds.
                int suggest = R.string.last_time_normal;
                if (data.getValue() < setRegion[0]) {
                    suggest = R.string.last_time_low;
                }
                if (data.getValue() > setRegion[1]) {
                    suggest = R.string.last_time_high;
                }
                suggestView.setText(context.getResources().getString(suggest));
            }
        }
    }

    /**
     * 设置单选按钮是否可用
     */
    private void setRadioEnabled(boolean enabled) {
        this.findViewById(R.id.data_facade_radio_all).setEnabled(enabled);
        this.findViewById(R.id.data_facade_radio_empty).setEnabled(enabled);
        this.findViewById(R.id.data_facade_radio_before).setEnabled(enabled);
        this.findViewById(R.id.data_facade_radio_after).setEnabled(enabled);
    }

    /**
     * 处理数据更新
     */
    public final static int LOAD_DATA = 1;
    /**
     * Built during construction, so it handles messages on the constructing thread's looper, while
     * loadRecentData posts to it from the worker thread.
     */
    private Handler refreshHandler = new DataFacadeHandler(this);

    private void postUpdateMessage() {
        // obtainMessage takes a Message from the framework pool; it is sent with no delay.
        Message newServerMsg = refreshHandler.obtainMessage();
        newServerMsg.what = LOAD_DATA;
        refreshHandler.sendMessage(newServerMsg);
    }

    /**
     * Shows the red point when the message time, in seconds, is at or after the last stored click
     * for that sn. With nothing stored, the default of -2 means any non-negative message time
     * shows it.
     */
    public void display(String sn, long msgtime) {
        long lastClickAskDoctorTime = AppSettings.getInstance(context).getClickAskDoctorTime(sn, -2L);
        Log.i("DataFacadeView", "time:" + new Date(msgtime * 1000).toLocaleString() + " , lastClickAskDoctorTime:" + new Date(lastClickAskDoctorTime * 1000).toLocaleString());
        if (msgtime >= lastClickAskDoctorTime) {
            askDoctorRedPoint.setVisibility(View.VISIBLE);
        } else {
            askDoctorRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads settings for the current sn when a user is active, then refreshes. With no active
     * user, the previously stored currentUserSn, possibly null, is passed on.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppContext context = (AppContext) this.context.getApplicationContext();
        if (context.getActiveUser() != null) {
            currentUserSn = context.getCurrentUserSn();
            settings = dataDao.querySettings(currentUserSn);
        }
        refreshData(currentUserSn);
    }

    Gson gson;
    /**
     * 当前登录用户
     */
    private User activeUser;
    /**
     * 当前登录用户sn
     */
    private String currentUserSn;

    /**
     * Gson is rebuilt on each refresh and assigned before the thread starts, so loadRecentData and
     * the handler find it set.
     */
    public void refreshData(String userSn) {
        this.userSn = userSn;

        String[] excludedFields = {"drugList", "foodList", "sportList"};
        Gson gb =
                new GsonBuilder().setExclusionStrategies(new ExcludeFieldsStrategy(excludedFields)).create();
        gson = gb;
        AppContext context = (AppContext) this.context.getApplicationContext();
        // A non-null argument is replaced by the app's current sn. A null argument keeps userSn
        // null and skips loading settings.
        if (this.userSn != null) {
            this.userSn = context.getCurrentUserSn();
            settings = dataDao.querySettings(this.userSn);
        }
        // Loading runs off the UI thread, and each call starts a new thread.
        new Thread(new RefreshDataRunnable(this)).start();
    }

    /**
     * Skips any field, in any class, whose name matches one of the given names; classes themselves
     * are never skipped.
     */
    public class ExcludeFieldsStrategy implements ExclusionStrategy {
        String[] excludedFieldNames = null;

        public ExcludeFieldsStrategy(String[] excludedFieldName) {
            excludedFieldNames = excludedFieldName;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            boolean shoud = false;
            for (String fieldName : excludedFieldNames) {
                if (fieldName.equals(fieldAttributes.getName())) {
                    shoud = true;
                    break;
                }
            }
            return shoud;
        }

    }
}
