/*
 * Shows the evaluation and suggestion screen for the active user. onCreate binds the views and the
 * DAO, then marks the recommended food and sport entries; the food step runs only on the first
 * visit of a calendar day. Each onResume reloads the active user and their settings, shows the
 * loading dialog, starts LoadSuggestTask and rebuilds the suggestion list from SuggestUtils. The
 * list holds an optional after-meal view followed by one clickable SuggestItemView per InfoItem.
 * userSn must be set before showSuggestions runs, because createAfterMealView reads it.
 */
package com.mirelor.data.facade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.ConfigStore;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.data.glucose.SuggestUtils;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.InfoItem;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.views.SuggestHighView;
import com.mirelor.data.views.SuggestItemView;
import com.mirelor.data.views.SuggestTargetView;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.FoodSportDbManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 数据，评估与建议界面
 *
 * @see BaseActivity
 */
public class DataSuggest extends BaseActivity {

    // All suggest show text view
    TextView allSuggestContent;
    // 测试建议显示文本框
    TextView testSuggestContent;
    // 饮食建议显示文本框
    TextView foodSuggestContent;
    // 运动建议显示文本框
    TextView sportSuggestContent;
    // 餐后建议显示文本框
    TextView scoreSuggestContent;

    // Suggests linear layout
    // 建议视图
    private LinearLayout itemsLayout;

    // Database interface instance.
    DataRecordDao dataDb; 
    
    // Context
    Context context;

    /**
     * Read on every onResume to get the currently active user, so switching users is picked up on
     * return to this screen.
     */
    AppContext appContext;

    // current active user's identity number.
    String userSn;

    ModelData rangeLow;
    ModelData rangeHigh;

    // target bar view at the bottom page.
    SuggestTargetView targetBar;

    // Loading dialog
    LoadingDialog loadingDialog;
    // user settings
    ModelDataSettings settings;
    
    ArrayList<ArrayList<String>> suggestLists;
    int suggestCount;
    int maxSuggest;
    int minSuggest;
    // today key
    private final String todayKey = "today_str";
    // Handler
    private Handler handler = new SuggestHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.evaluate_and_suggest));
        // The layout must be set before initViews, since every findViewById there depends on it.
        setContentView(R.layout.data_evaluate_and_suggest_layout);
        context = this;
        appContext = (AppContext) context.getApplicationContext();
        // dataDb has to exist before onResume, which queries settings through it right after
        // onCreate.
        dataDb = DataRecordDao.getInstance(context);
        initViews();
        loadingDialog = LoadingDialog.getInstance();
        // Runs once per activity creation, not per resume, so recommendations are not re-marked
        // each time the screen regains focus.
        prepareRecommendations();
    }

    /**
     * Load data via asynchronous way.
     */
    @Override
    protected void onResume() {
        // Must precede showSuggestions below, because the after-meal check reads userSn.
        userSn = appContext.getActiveUser().getSn();
        settings = dataDb.querySettings(userSn);

        loadingDialog.show(context, getString(R.string.loading));
        // The task runs asynchronously, while the list on the next line is built synchronously and
        // immediately.
        new LoadSuggestTask(this).execute((Void) null);
        showSuggestions(SuggestUtils.getSuggestList(context));
        super.onResume();
    }

    /**
     * initialize the element views.
     */
    private void initViews() {
        // The top show text view at the activity.
        allSuggestContent = (TextView) findViewById(R.id.data_all_suggest_content);
        testSuggestContent = (TextView) findViewById(R.id.data_test_suggest_content);
        foodSuggestContent = (TextView) findViewById(R.id.data_food_suggest_content);
        sportSuggestContent = (TextView) findViewById(R.id.data_sport_suggest_content);
        scoreSuggestContent = (TextView) findViewById(R.id.data_score_suggest_content);

        // the suggest items linear layout
        itemsLayout = (LinearLayout) findViewById(R.id.data_suggest_items);

        // the bottom target bar view.
        targetBar = (SuggestTargetView) findViewById(R.id.data_suggest_target_bar);

        // radio group
        RadioGroup group = (RadioGroup) findViewById(R.id.data_suggest_radio_group);
        group.setOnCheckedChangeListener(new SuggestCheckedListener(this));

    }

    /**
     * Display all suggest items.
     *
     * @param items the SuggestItems.
     */
    private void showSuggestions(ArrayList<InfoItem> items) {
        // Remove all views and add them accordingly.
        itemsLayout.removeAllViews();

        // 显示餐后运动的提示
        View view = createAfterMealView(context);
        // A null view means post-meal values were not high, so no after-meal hint is shown.
        if (view != null) {
            itemsLayout.addView(view);
        }

        // An empty list leaves only the optional after-meal view in the layout.
        for (InfoItem item : items) {
            SuggestItemView itemView = new SuggestItemView(context);
            itemView.setTag(item.getTag());
            itemView.setTitle(item.getTitle());
            itemView.setContent(item.getContent());
            itemView.setInfo(item.getInfo());
            itemsLayout.addView(itemView);
            // Set the click event listener.
            itemView.setOnClickListener(new SuggestItemClickListener(this));
        }
    }

    /**
     * 创建餐后测试建议
     *
     * @param con            Context instance
     * @return 视图
     */
    private View createAfterMealView(Context con) {

        View view = null;
        if (SuggestUtils.afterMealHigh(con, userSn)) {
            boolean[] values = SuggestUtils.lastFoodSportIsUpStandard(con, userSn);
            // values[1] selects a SuggestItemView; when false, SuggestHighView is used instead.
            // For the item view, values[0] false hides the info and shows content3, while true
            // keeps the info and shows content2.
            if (values[1]) {
                SuggestItemView itemView = new SuggestItemView(con);
                if (!values[0]) {
                    itemView.hideInfo(con, true);
                    itemView.setContent(getResources().getString(R.string.data_suggest_after_high_content3));
                } else {
                    itemView.hideInfo(con, false);
                    itemView.setContent(getResources().getString(R.string.data_suggest_after_high_content2));
                }
                view = itemView;
            } else {
                view = new SuggestHighView(context);
            }

        }
        return view;
    }

    /**
     * 为饮食和运动建议标记推荐的条目
     */
    private void prepareRecommendations() {

        FoodSportDbManager manager = FoodSportDbManager.getInstance(context);
        // On the first call of a day checkAndMarkToday returns false, so food is re-marked; on
        // later calls that day food marking is skipped.
        if (!checkAndMarkToday()) {
            manager = FoodSportDbManager.getInstance(context);
            manager.RemarkRecommendFood(1500);
        }
        // Sport marking runs on every call, regardless of the day check.
        manager.markRecommendSportByNumber(4);
    }

    /**
     * 检查当天是否已经记录过日期
     * 如果是，不做任何处理，直接使用已经产生的推荐食物和运动
     * 如果否，记录当天日期，重新获取推荐的食物和运动，用来生成饮食和运动建议
     *
     * @return true, 当天已经记录过，否则未记录
     */
    private boolean checkAndMarkToday() {
        ConfigStore store = ConfigStore.newInstance(this);
        // The day string uses the device's default time zone, so the day boundary follows the
        // local clock.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String date = store.getStringValue(todayKey);
        if (today.equals(date)) {
            return true;
        }
        // Stores today before returning false, so a second call on the same day returns true.
        store.setValue(todayKey, today);
        return false;
    }

}
