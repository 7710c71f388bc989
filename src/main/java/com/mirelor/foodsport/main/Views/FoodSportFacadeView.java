/*
 * Builds a summary of two cards, one for a meal recommendation and one for an exercise
 * recommendation, and rebuilds both from scratch on each onResume. onResume clears the old cards.
 * loadUserState then puts the active user in one of three states: 0 for a temporary user, 1 for an
 * incomplete profile, and 2 for a complete profile, which also loads the age and the
 * intake/consume pair. determineMealType picks breakfast, lunch or dinner from the current time
 * point. The two build methods read those fields to fill a FoodSportView each. Food names come
 * from meals marked in the food-sport database, which are re-marked on the first load of each day
 * according to a date kept in ConfigStore.
 */
package com.mirelor.foodsport.main.Views;

import android.content.Context;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.ConfigStore;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.FoodSportDbManager;
import com.mirelor.foodsport.db.FoodSportDbManager2;
import com.mirelor.foodsport.db.bean.DefaultFood;
import com.mirelor.foodsport.db.bean.RecommendFoodType;
import com.mirelor.foodsport.db.bean.DefaultSport;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.UserInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：食物和运动推荐门面View布局
 */
public class FoodSportFacadeView extends ModFacadeView {

    /**
     * Application context cast to AppContext; it supplies the active user, whose sn keys the
     * calorie and time-point queries here.
     */
    private AppContext appContext;
    private FoodSportDbManager foodSportDb;
    private UserDataManager userDb;
    /**
     * Holds the last date, under dateKey, on which recommended food was re-marked.
     */
    private ConfigStore keyValueStore;
    Context context;

    /**
     * 获取当前的餐类型（早餐，中餐，晚餐）
     */
    private RecommendFoodType mealType;

    /**
     * 用户状态
     */
    private int userState;
    /**
     * Set only in state 2 and stays 0 otherwise; buildSportView passes it on only in state 2.
     */
    private int userAge;

    /**
     * Index 0 is the recommended intake and index 1 the recommended consumption, as the two build
     * methods read them; loaded only in state 2 and left untouched in the other states.
     */
    private float[] intakeAndConsume;

    private DefaultSport markedSport;
    /**
     * Filled by loadMealList for the current meal type; every food of every inner list is joined
     * into the food card text.
     */
    private ArrayList<ArrayList<DefaultFood>> markedMeals;

    /**
     * ConfigStore key under which isTodayRecorded keeps the last recorded date string.
     */
    private final String dateKey = "today_str";

    /**
     * Only sets defaults and obtains the singletons; no card content exists until onResume runs.
     */
    public FoodSportFacadeView(Context context) {
        super(context);
        mealType = RecommendFoodType.Food_Breakfast_Recommend;
        userState = 0;
        userAge = 0;

        setTitle(R.string.today_food_and_sport);

        this.context = context;
        appContext = (AppContext) this.context.getApplicationContext();
        keyValueStore = ConfigStore.newInstance(this.context);
        foodSportDb = FoodSportDbManager.getInstance(this.context);
        userDb = UserDataManager.getInstance(this.context);

    }

    // 加载推荐食物数据
    private void buildFoodView() {
        // A new card is created on each call; onResume has already cleared the previous ones.
        FoodSportView foodView = new FoodSportView(context);
        if (foodView == null) {
            return;
        }

        // 设置推荐食物标识图标
        foodView.setIconTextView(getResources().getString(R.string.icon_string_food));
        // 设置推荐食物标题：早中晚餐
        foodView.setTitleView(getFoodTitle());

        // States 0 and 1 only show a prompt with a click listener; real data is shown in state 2
        // alone.
        if (userState == 0) {
            // 用户没有登录
            foodView.setContentView(getResources().getString(R.string.user_not_login_recommend));
            foodView.setOnClickListener(new FoodLoginClickListener(this));
        } else if (userState == 1) {
            // 用户没有完善个人资料
            foodView.setContentView(getResources().getString(
                    R.string.set_user_info_for_get_recommend_food));
            foodView.setOnClickListener(new FoodUserInfoClickListener(this));
        } else {

            // With no intake pair, or a recommendation of 0 or less, the card keeps only its icon
            // and title, with no content and no click listener.
            if (intakeAndConsume != null && intakeAndConsume[0] > 0) {
                float recommend = intakeAndConsume[0];
                // Truncated to int before re-marking, e.g. 1850.7 becomes 1850.
                loadMealList((int) recommend);
                StringBuffer names = new StringBuffer();
                for (ArrayList<DefaultFood> items : markedMeals) {
                    for (DefaultFood item : items) {
                        // Each food becomes its name followed directly by its unit and a comma,
                        // e.g. name "Rice" and unit "1 bowl" give "Rice1 bowl,".
                        names.append(item.getName()).append(item.getUnit()).append(",");
                    }
                }

                String foodString = names.toString();
                // Drops the trailing comma; when no food is marked the string is empty and the
                // content text stays unset.
                if (foodString.length() > 0) {
                    foodString = foodString.substring(0, foodString.length() - 1);

                    foodView.setContentView(foodString);
                }
                foodView.setOnClickListener(new FoodRecommendClickListener(this));

                // 设置圆形热量单位
                foodView.setCircleBottomText(getResources().getString(R.string.calorie_unit_large));
                // Sum of the food calories logged by the active user between today's start and end
                // times.
                float totalCalorie = DataRecordDao.getInstance(context).getFoodCalorie(
                        appContext.getActiveUser().getSn(), DateUtils.getTodayStartTime(),
                        DateUtils.getTodayEndTime(), null);

                // With a recommendation of 1800, eating 1200 (or exactly 1800) shows the
                // already-eaten title, while eating 2000 shows the over-eating title; the circle
                // then gets 0, the recommendation and the eaten total.
                if (recommend >= totalCalorie) {
                    foodView.setCircleTopText(getResources().getString(
                            R.string.already_intake_calorie));
                } else {
                    foodView.setCircleTopText(getResources().getString(
                            R.string.food_much_more_title));
                }
                // 设置圆形热量值
                foodView.setCircleValues(new float[] {
                        0f, recommend, totalCalorie
                });

                foodView.setOnCircleClickedListener(new FoodCircleClickListener(this));
            }
        }
        insertView(foodView, null);
    }

    // 加载标记或者推荐的运动数据
    private void loadMarkedSport(int age) {
        // An already marked sport is reused; only when none is marked is one marked by age and
        // then read back.
        markedSport = foodSportDb.getMarkedSport();
        if (markedSport == null) {
            // Age bands: up to 12 gives number 5, 13–30 gives 4, 31–50 gives 3, 51–60 gives 2 and
            // over 60 gives 1, e.g. age 45 marks number 3; every int falls in one band, and 0 or
            // negative ages take the first.
            if (age <= 12) {
                foodSportDb.markRecommendSportByNumber(5);
            } else if (age > 12 && age <= 30) {
                foodSportDb.markRecommendSportByNumber(4);
            } else if (age > 30 && age <= 50) {
                foodSportDb.markRecommendSportByNumber(3);
            } else if (age > 50 && age <= 60) {
                foodSportDb.markRecommendSportByNumber(2);
            } else if (age > 60) {
                foodSportDb.markRecommendSportByNumber(1);
            }
            // Can still be null if marking found nothing; buildSportView checks for that.
            markedSport = foodSportDb.getMarkedSport();
        }
    }

    // 加载推荐运动数据
    private void buildSportView() {
        FoodSportView sportView = new FoodSportView(context);
        if (sportView == null) {
            return;
        }
        // 设置标识图标
        sportView.setIconTextView(getResources().getString(R.string.icon_string_sport));
        // 设置标题
        sportView.setTitleView(getResources().getString(R.string.today_sport_recommend));
        if (userState == 0) {
            // 用户没有登录
            sportView.setContentView(getResources().getString(R.string.user_not_login_recommend));
            sportView.setOnClickListener(new SportLoginClickListener(this));
        } else if (userState == 1) {
            // 用户没有完善个人资料，无法获取评估热量值
            sportView.setContentView(getResources().getString(
                    R.string.set_user_info_for_get_recommend_sport));
            sportView.setOnClickListener(new SportUserInfoClickListener(this));
        } else {
            // Needs a marked sport with a positive number and a loaded intake pair; otherwise the
            // card keeps only its icon and title.
            loadMarkedSport(userAge);
            if (markedSport != null && markedSport.getNumber() > 0) {
                // 有数据
                if (intakeAndConsume != null) {
                    float consume = intakeAndConsume[1];
                    // 设置单位
                    sportView.setCircleBottomText(getResources().getString(
                            R.string.calorie_unit_large));
                    // A negative recommended consumption shows an all-zero circle and the
                    // more-sport text, and adds no click listeners.
                    if (consume < 0) {
                        sportView.setCircleTopText(getResources().getString(
                                R.string.already_consume_calorie));
                        // 设置热量值
                        sportView.setCircleValues(new float[] {
                                0f, 0f, 0f
                        });
                        sportView.setContentView(getResources().getString(
                                R.string.sport_much_more_recommend));
                    } else {
                        float todayCal = DataRecordDao.getInstance(context).getSportCalorie(
                                appContext.getActiveUser().getSn(),
                                DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime(),
                                null);
                        // Calories still to burn today: the recommendation minus the sport
                        // calories logged between today's start and end.
                        float totalCal = consume - todayCal;
                        if (totalCal >= 0) {
                            String title = markedSport.getName();
                            // getCalorie() is used as the burn per 30 minutes: 200 left with 150
                            // per 30 minutes gives 30*200/150 = 40, shown as "40" plus the minute
                            // unit; %.0f rounds it and Locale.US keeps ASCII digits.
                            float time = 30 * totalCal / markedSport.getCalorie();
                            String string = String.format(Locale.US, "%.0f", time);
                            String min = getResources().getString(R.string.sport_min);
                            sportView.setCircleTopText(getResources().getString(
                                    R.string.already_consume_calorie));
                            sportView.setContentView(title + string + min);
                            sportView.setOnClickListener(new SportRecommendClickListener(this));
                        } else {
                            // Today's burn already exceeds the target, so the over-exercise text
                            // and title are shown and the content gets no click listener.
                            sportView.setContentView(getResources().getString(
                                    R.string.sport_much_more_recommend));
                            sportView.setCircleTopText(getResources().getString(
                                    R.string.sport_much_more_title));
                        }

                        // 设置热量值
                        sportView.setCircleValues(new float[] {
                                0f, consume, todayCal
                        });

                        // Set whenever consumption is 0 or more, whether or not the target is
                        // reached.
                        sportView.setOnCircleClickedListener(new SportCircleClickListener(this));
                    }
                }
            }
        }
        insertView(sportView, null);
    }

    // 加载推荐食物数据
    private void loadMealList(int calorie) {
        // isTodayRecorded also stores today's date, so RemarkRecommendFood runs only on the first
        // load of each day and later loads reuse the marks.
        if (!isTodayRecorded()) {
            foodSportDb.RemarkRecommendFood(calorie);
        }
        // Any mealType other than breakfast or lunch reads the dinner list.
        if (mealType == RecommendFoodType.Food_Breakfast_Recommend) {
            // 获取标记过的早餐数据
            markedMeals = foodSportDb
                    .getMarkMealList(RecommendFoodType.Food_Breakfast_Recommend);
        } else if (mealType == RecommendFoodType.Food_Lunch_Recommned) {
            // 获取标记过的午餐数据
            markedMeals = foodSportDb.getMarkMealList(RecommendFoodType.Food_Lunch_Recommned);
        } else {
            // 获取标记过的晚餐数据
            markedMeals = foodSportDb.getMarkMealList(RecommendFoodType.Food_Dinner_Recommend);
        }
    }

    private void loadUserState() {

        // A temporary active user counts as not logged in, and the profile is not read.
        if (appContext.getActiveUser().isTemp()) {// 用户没有登录
            userState = 0;
        } else {
            // 数据库中获取用户数据
            UserInfo userInfo = userDb.getUserInfoBySn(appContext.getActiveUser().getSn());
            if (!userDb.isEnoughUserInfo(userInfo)) {
                // 用户没有完善个人资料
                userState = 1;
            } else {
                userState = 2;
                // The birth value is passed to millis2Age, so it is a time in milliseconds.
                userAge = DateUtils.millis2Age(userInfo.getBirth());

                intakeAndConsume = userDb.getIntakeAndConsume(userInfo);
            }
        }
    }

    /**
     * Dawn and both breakfast points give breakfast, both lunch points give lunch, and every other
     * time point, including null, gives dinner.
     */
    private void determineMealType() {
        // 根据当前时间判断当前餐类型
        FoodSportDbManager2 sportDatabase = FoodSportDbManager2.getInstance(context);
        TimePoint currentTimePoint = sportDatabase.getTimePoint(appContext.getActiveUser().getSn(),
                Calendar.getInstance().getTimeInMillis());
        if (currentTimePoint == TimePoint.Time_Breakfast_Before
                || currentTimePoint == TimePoint.Time_Breakfast_After
                || currentTimePoint == TimePoint.Time_Dawn) {
            mealType = RecommendFoodType.Food_Breakfast_Recommend;
        } else if (currentTimePoint == TimePoint.Time_Lunch_Before
                || currentTimePoint == TimePoint.Time_Lunch_After) {
            mealType = RecommendFoodType.Food_Lunch_Recommned;
        } else {
            mealType = RecommendFoodType.Food_Dinner_Recommend;
        }
    }

    /**
     * Uses the same three-way split as loadMealList, so the title always matches the listed meal.
     */
    private String getFoodTitle() {
        String title = "";
        if (mealType == RecommendFoodType.Food_Breakfast_Recommend) {
            title = getResources().getString(R.string.today_breakfast_food_recommend);
        } else if (mealType == RecommendFoodType.Food_Lunch_Recommned) {
            title = getResources().getString(R.string.today_lunch_food_recommend);
        } else {
            title = getResources().getString(R.string.today_dinner_food_recommend);
        }
        return title;
    }

    /**
     * Compares today's date, formatted yyyy-MM-dd in the default time zone, with the stored value.
     * On a mismatch, including when nothing is stored yet, it stores today and returns false, so
     * the first call of a day returns false and the later calls that day return true.
     */
    private boolean isTodayRecorded() {

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String today_str = format.format(date);

        if (today_str.equals(keyValueStore.getStringValue(dateKey))) {
            return true;
        }

        keyValueStore.setValue(dateKey, today_str);
        return false;
    }

    /**
     * Order matters: both build methods read userState and mealType, which the two calls before
     * them set, and clearing first keeps cards from piling up over repeated resumes; the food card
     * is inserted before the sport card.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 清除所有的View
        clearViews();

        loadUserState();

        determineMealType();
        // 加载食物数据
        buildFoodView();
        // 加载运动数据
        buildSportView();
    }
}
