/*
 * Turns a user's stored glucose readings, range settings, profile and food and sport calorie
 * records into advice: suggestion cards tagged with fixed numbers, weekly report sentences, a
 * weekly score between 60 and 100, a per-reading advice string and a guessed value for a time
 * point. Every method is static and no fields are kept, so nothing is shared between calls. Each
 * public entry point fetches what it needs from the record, user, reminder, notice and settings
 * singletons, keyed by the user's sn. Most time windows are built with Calendar and passed to the
 * record store as seconds since the epoch. Some windows start at midnight four days back, covering
 * today plus four days; others reach back a rolling n days from now. Private helpers supply random
 * jitter, the weekday index that turns weekly counts into per-day rates, calorie targets and a
 * random food-or-sport recommendation line.
 */
package com.mirelor.data.glucose;

import android.content.Context;
import android.content.res.Resources;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.DataStatistics;
import com.mirelor.data.db.bean.InfoItem;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.foodsport.db.FoodSportDbManager;
import com.mirelor.foodsport.db.FoodSportDbManager2;
import com.mirelor.foodsport.db.bean.DefaultSport;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.model.FoodType;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.settings.db.NoticeManager;
import com.mirelor.settings.db.bean.NoticeType;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 数据建议相关的工具类，该类中的方法都是静态方法，其中部分方法会访问数据库
 */
public class SuggestUtils {

    /**
     * 根据浮动值返回相应的随机偏移量，先在浮动值的10倍范围内取随机整数，再除以10
     * @param floatVal 浮动值
     * @return 返回浮动值范围内的随机值
     */
    private static float randomFluctuation(float floatVal){
        // A new Random is created on every call. The draw r lies in 0..99 and selects one of
        // 2*offset evenly spaced steps around zero.
        Random random = new Random();
        int r = random.nextInt(100);
        // floatVal*10 is truncated to an int, so any part beyond the first decimal is dropped. A
        // floatVal below 0.1 gives an offset of 0, and the method then always returns 0.
        int offset = (int) (floatVal * 10);
        // All of this is int arithmetic, so r*(2*offset)/100 truncates to 0..2*offset-1 before
        // offset is subtracted. For floatVal 0.5 the offset is 5 and r*10/100 is 0..9; subtracting
        // 5 gives -5..4, so the method returns -0.5..0.4 in steps of 0.1. For 0.3 the result is
        // -0.3..0.2, and for 1.0 it is -1.0..0.9. The positive end always stops one step below
        // floatVal.
        float result = ((r*(2*offset) / 100 - offset ));

        // Dividing by 10.0f turns the integer step count back into tenths of a unit.
        return result / 10.0f;
    }
    /**
     * 得到星期的索引值，星期一为1，星期日为7
     * @return 返回值为 1~7 的int值
     */
    private static int getWeekDayIndex() {
        // Calendar.DAY_OF_WEEK numbers Sunday as 1 through Saturday as 7.
        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Shifts the numbering so the week starts on Monday: Sunday (1) becomes 7, Monday (2)
        // becomes 1 and Saturday (7) becomes 6. The weekly score and the week report divide weekly
        // counts by this value, using it as the number of days elapsed in the current Monday-based
        // week, so the divisor is never zero.
        return weekDay == 1 ? 7 : weekDay - 1;
    }

    /**
     * 从res资源中读取知识tip文件，并且随机取一句作为返回
     * @param res res资源指针
     * @return 返回Res中的知识Tip中的某一句话
     */
    private static String getRandomKnowledgeTip(Resources res){
        // Stays empty when anything below fails, so the caller gets an empty tip rather than an
        // exception.
        String mResult = "";
        // Opens the raw knowledge resource here; the finally block below closes it whatever
        // happens.
        InputStream is = res.openRawResource(R.raw.knowledge);
        try {
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            String mLine;
            StringBuffer buffer = new StringBuffer("");
            // Each line gets a trailing '|' so the split below can separate the lines again. As a
            // result, a '|' inside a line also cuts it into two tips, and an empty line becomes an
            // empty tip that can be picked.
            while ((mLine = br.readLine()) != null) {
                buffer.append(mLine);
                buffer.append("|");
            }
            // split drops trailing empty strings, so the final separator adds no extra entry. An
            // empty resource yields the single element "", which keeps the bound passed to nextInt
            // above zero and makes the result an empty tip.
            String[] tips = buffer.toString().split("\\|");
            // Makes a uniform pick over all tips; with three lines, any index from 0 to 2 is
            // equally likely.
            int pos = new Random().nextInt(tips.length);
            mResult = tips[pos];
        } catch (UnsupportedEncodingException e1) {
            Logger.printThrowable(e1);
        } catch (Exception e) {
            // Any other failure, such as a read error, is logged and leaves the empty result in
            // place.
            Logger.printThrowable(e);
        } finally {
            // Closing in its own try means a close failure is only logged and does not discard the
            // tip already chosen.
            try {
                is.close();
            } catch (IOException e2) {
                Logger.printThrowable(e2);
            }
        }
        return mResult;
    }

    /**
     * The marked sport. Without one, a fallback of 30 minutes and 300 calories with the default
     * name.
     */
    private static DefaultSport getMarkedSportOrDefault(Resources res, FoodSportDbManager fsm) {
        // A sport the store reports as marked is always used as returned. The fallback object is
        // built only when nothing is marked, and a new one is created on each such call.
        DefaultSport sport = fsm.getMarkedSport();
        if (sport == null) {
            sport = new DefaultSport();
            // The fallback name comes from resources, so it follows the device language.
            // After-meal advice divides by the 300 calories set here when it converts surplus food
            // calories into minutes of this sport.
            sport.setName(res.getString(R.string.default_sport_name));
            sport.setCalorie(300);
            sport.setDuration(30);
        }
        return sport;
    }

    /**
     * 返回一个随机的推荐文字，文字是两种，一个知识，一种是运动
     * @param res Resource
     * @param fsm 用来获取标记运动的FoodSportDbManager
     * @return 返回建议的String
     */
    private static String getRecommendText(Resources res, FoodSportDbManager fsm){
        String result;
        // The current time is cast to int and its parity chosen as a cheap coin toss. An even
        // value gives the sport line; any other remainder, including a negative one, gives the
        // knowledge tip.
        if((int) System.currentTimeMillis() % 2 == 0){
            // Takes name, duration and calories for the sentence from the marked sport, or from
            // the 30-minute, 300-calorie fallback.
            DefaultSport defaultSport = getMarkedSportOrDefault(res, fsm);
            StringBuilder sb = new StringBuilder();
            // The pieces are concatenated without separators, so any spacing between them has to
            // come from the string resources themselves.
            sb.append(res.getString(R.string.recommend_user_sport));
            sb.append(defaultSport.getName());
            // %d needs an integral duration, otherwise Formatter throws an
            // IllegalFormatConversionException. Locale.US keeps the digits ASCII whatever the
            // device language.
            sb.append(String.format(Locale.US, "%d", defaultSport.getDuration()));
            sb.append(res.getString(R.string.sport_min));
            sb.append(res.getString(R.string.consume));
            // %.0f needs a floating calorie value and rounds it to a whole number, so 299.6 prints
            // as 300.
            sb.append(String.format(Locale.US, "%.0f", defaultSport.getCalorie()));
            sb.append(res.getString(R.string.calorie_name));
            result = sb.toString();
        }else{
            // The tip is appended directly after the prefix; when reading the resource failed,
            // only the prefix text remains.
            result = res.getString(R.string.recommend_user_food) + getRandomKnowledgeTip(res);
        }
        return result;
    }

    /**
     * 获取某个用户在某个餐段中指定时间范围内的总摄入热量和总消耗热量
     * @param mContext Context
     * @param sn 用户SN
     * @param tp 指定的餐段（早餐后，午餐后，晚餐后 这三个才是合法的）
     * @return 浮点数组，浮点0位是摄入总热量，浮点1位是消耗总热量，数据库不可用时返回null
     */
    private static float[] getFoodAndSportCalories(Context mContext, String sn, TimePoint tp,long start,long end){
        float foodCalories = 0;
        float sportCalories = 0;

        // A null store means the record database is unavailable; callers then receive null instead
        // of the two-element array.
        DataRecordDao dd = DataRecordDao.getInstance(mContext);
        if(dd == null){
            return null;
        }

        FoodType ft = null;
        // Maps the after-meal time point to the food category whose calories are summed.
        // Breakfast-after maps to breakfast and lunch-after to lunch; every other point, not only
        // supper-after, maps to supper.
        int tpid = tp.getPointId();
        if (tpid == TimePoint.Time_Breakfast_After.getPointId()){
            ft = FoodType.FOOD_TYPE_BREAKFAST;
        }else if(tpid == TimePoint.Time_Lunch_After.getPointId()){
            ft = FoodType.FOOD_TYPE_LUNCH;
        }else{
            ft = FoodType.FOOD_TYPE_SUPPER;
        }
        // Food calories are summed by food category, while sport calories are summed by the time
        // point itself. Both use the caller's start..end range as given.
        foodCalories = dd.getFoodCalorie(sn, start, end, ft);
        sportCalories = dd.getSportCalorie(sn, start,end,tp);

        // Index 0 holds intake and index 1 holds expenditure. testResultSuggest reads them in that
        // order and treats negative, zero and positive values as separate cases.
        float[] values = new float[2];
        values[0] = foodCalories;
        values[1] = sportCalories;
        return values;
    }

    /**
     * 获取某个用户的推荐的摄入和消耗值，如果资料不全，则使用系统默认的参数去获取
     * @param udm UserDataManager
     * @param userinfo UserInfo
     * @return 浮点数组，浮点0位是摄入，浮点1位是消耗
     */
    private static float[] getIntakeAndConsumeOrDefault(UserDataManager udm, UserInfo userinfo){
        float[] intakeAndConsume;
        // With a complete profile, the recommended intake and expenditure come from the user's own
        // data. Otherwise, the fixed arguments below stand in for the missing profile, so advice
        // can still be built for incomplete accounts.
        if(udm.isEnoughUserInfo(userinfo)){
            intakeAndConsume = udm.getIntakeAndConsume(userinfo);
        }else{
            // These five fixed arguments produce the same default targets for every user whose
            // profile is incomplete.
            intakeAndConsume = udm.getIntakeAndConsume(45,170, 65, 1, 1);
        }
        return intakeAndConsume;
    }

    /**
     * 根据用户的设置判断餐后是否有不达标的数据 <br/>
     * 此方法查找的是之前4天+今天到现在，总共五天的数据
     * @param mContext Content
     * @param sn 需要计算的用户对象
     * @return 如果有不达标则true
     */
    public static boolean afterMealHigh(Context mContext, String sn){
        // 判断用户的餐后是否有不达标的。
        Calendar c = Calendar.getInstance();
        // The window ends now, expressed in seconds.
        long end = c.getTimeInMillis() / 1000;

        // Clearing the time of day before stepping back four days makes the window start at a
        // midnight. Run at 15:00 on a Friday, the window starts Monday 00:00 and covers Monday
        // through Friday up to now.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -4);
        long start = c.getTimeInMillis() / 1000;

        // If the store is unavailable, the method answers false, the same answer as when no
        // readings are found.
        DataRecordDao dd = DataRecordDao.getInstance(mContext
                .getApplicationContext());

        if (dd != null) {
            // Fetches the user's range settings once and shares them among the three queries.
            ModelDataSettings mds = dd.querySettings(sn);
            // Each query returns readings for one after-meal time point in the window, with the
            // last argument false. getAfterMealHighSuggest makes the same three calls, while
            // getSuggestList passes true for its low-reading counts.
            ArrayList<ModelData> breakfastDatas = dd.getTimePointDataState(
                    sn, TimePoint.Time_Breakfast_After, start, end, mds,
                    false);
            ArrayList<ModelData> lunchDatas = dd.getTimePointDataState(sn,
                    TimePoint.Time_Lunch_After, start, end, mds, false);
            ArrayList<ModelData> supperDatas = dd.getTimePointDataState(
                    sn, TimePoint.Time_Supper_After, start, end, mds, false);

            // A single reading at any of the three points is enough to return true. size() is
            // called directly, so the store must return non-null lists.
            if (breakfastDatas.size() + lunchDatas.size() + supperDatas.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否能够猜测指定时间点的值
     * @param context Context
     * @param sn 要猜测的用户SN
     * @param target 要猜测的时间点
     * @return 1表示可以，-1表示没夜间和黎明的数据，-2表示没其它时间点的数据，-3表示数据库访问错误
     */
    public static int canGuessGlucose(Context context,String sn ,TimePoint target){
        // Starts at 1; only the failing branches below overwrite it.
        int can = 1;

        Calendar c = Calendar.getInstance();
        long end = c.getTimeInMillis() / 1000;
        // Uses a rolling 48-hour window back from now, not aligned to midnight. At 10:00 on
        // Wednesday, the window starts at 10:00 on Monday.
        c.add(Calendar.DAY_OF_MONTH, -2);
        long start = c.getTimeInMillis() / 1000;

        DataRecordDao dd = DataRecordDao.getInstance(context
                .getApplicationContext());
        if (dd == null){
            // -3 is set only when the store is missing, and no counts are queried in that case.
            can = -3;
        }else{
            //如果是黎明前，需要检查夜间和黎明前是否至少有一个，两个都为空，就显示不能猜测
            if(target == TimePoint.Time_Dawn){
                // Dawn readings are counted first; the night count is queried only when dawn has
                // none in the window.
                long dawncount = dd.getUserDataCountAtTimePoint(sn, target, start, end);
                if(dawncount == 0){
                    long nightcount = dd.getUserDataCountAtTimePoint(sn, TimePoint.Time_Night, start, end);
                    // Both dawn and night counts are zero, so the result becomes -1. A nonzero
                    // night count leaves the initial 1 in place.
                    if(nightcount == 0){
                        //夜间和黎明都为空，就不能显示
                        can = -1;
                    }
                }
            }else{
                //不是黎明情况下，其它时间点只要有数据就可以猜测
                can = dd.getUserDataCountOtherTimes(sn,start,end) == 0 ? -2 : 1;
            }
        }
        // The result is 1, -1 (dawn target only), -2 (non-dawn target only) or -3. The -2 comes
        // from getUserDataCountOtherTimes reporting zero readings in the window; which points that
        // query counts is decided by the store.
        return can;
    }

    /**
     * 获取餐后高的建议列表，根据最近五天的餐后数据以及今天的饮食和运动热量给出建议
     * @param mContext Context
     * @return 建议列表，没有当前用户时返回null
     */
    public static ArrayList<InfoItem> getAfterMealHighSuggest(Context mContext){
        // The list is created before any check. A user with no after-meal readings in the window
        // therefore gets an empty list, while a missing active user gets null.
        ArrayList<InfoItem> suggests = new ArrayList<InfoItem>();
        AppContext appContext = ((AppContext) mContext
                .getApplicationContext());
        // The active user on the application context decides whose data is read; the cast requires
        // the application object to be an AppContext.
        User user = appContext.getActiveUser();
        if(user == null){
            return null;
        }
        String sn = user.getSn();
        // The store's methods are called directly without a null check, so the record database
        // must be available when this runs.
        DataRecordDao dd = DataRecordDao.getInstance(mContext);
        UserDataManager udm = UserDataManager.getInstance(mContext);
        ModelDataSettings mds = dd.querySettings(sn);

        // Builds the same window as afterMealHigh: from midnight four days back until now, in
        // seconds.
        Calendar c = Calendar.getInstance();
        long end = c.getTimeInMillis() / 1000;
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -4);
        long start = c.getTimeInMillis() / 1000;
        // Takes the start of today from DateUtils. Below, it is paired with Calendar's current
        // time in milliseconds as the end of today's calorie range.
        long todayStart = DateUtils.getTodayStartTime();

        // Both candidate cards are built up front and added only on the paths that need them. Tag
        // 14 marks the diet card, tag 15 the sport card and tag 16 the card created further down.
        InfoItem dietSuggest = new InfoItem();
        dietSuggest.setTitle(mContext
                .getString(R.string.data_suggest_after_high_title));
        dietSuggest.setContent(mContext
                .getString(R.string.data_suggest_after_high_content2));
        dietSuggest.setInfo(mContext
                .getString(R.string.data_suggest_fat_info));
        dietSuggest.setTag(14);

        InfoItem sportSuggest = new InfoItem();
        sportSuggest.setTitle(mContext
                .getString(R.string.data_suggest_after_high_title));
        sportSuggest.setContent(mContext
                .getString(R.string.data_suggest_after_high_content1));
        sportSuggest.setInfo(mContext
                .getString(R.string.data_suggest_sport_recommend));
        sportSuggest.setTag(15);

        // Uses the same points, window and flag as afterMealHigh, so both methods agree on whether
        // after-meal readings exist.
        ArrayList<ModelData> breakfastDatas = dd.getTimePointDataState(
                sn, TimePoint.Time_Breakfast_After, start, end, mds, false);
        ArrayList<ModelData> lunchDatas = dd.getTimePointDataState(
                sn, TimePoint.Time_Lunch_After, start, end, mds, false);
        ArrayList<ModelData> supperDatas = dd.getTimePointDataState(
                sn, TimePoint.Time_Supper_After, start, end, mds, false);

        // With after-meal readings present, the cards are chosen as follows. An incomplete profile
        // gives diet plus sport. Sport above today's target with food below target gives only tag
        // 16. Sport above target with food at or above target gives only diet. Sport at or below
        // target gives diet plus sport.
        if (breakfastDatas.size() + lunchDatas.size() + supperDatas.size() > 0) {
            // Looks up the profile by the active user's sn again, which is the same sn used for
            // the queries above.
            UserInfo userInfo = udm.getUserInfoBySn(appContext.getActiveUser().getSn());
            if (udm.isEnoughUserInfo(userInfo)) {
                float[] intakeAndConsume = udm.getIntakeAndConsume(userInfo);
                // Compares today's sport calories with the recommended expenditure at index 1 of
                // the targets. For example, a target of 500 with 620 burned takes the inner
                // branch, while 480 burned adds both the diet and sport cards.
                if (dd.getSportCalorie(sn, todayStart, Calendar.getInstance().getTimeInMillis(), null) > intakeAndConsume[1]) {
                    // Next, today's food calories are compared with the recommended intake at
                    // index 0. An intake target of 1800 with 1500 eaten adds only the tag-16 card;
                    // 1900 eaten adds only the diet card.
                    if (dd.getFoodCalorie(sn, todayStart, Calendar.getInstance().getTimeInMillis(), null) < intakeAndConsume[0]) {
                        //今天运动超出消耗标准，饮食低于摄入标准
                        InfoItem consumeSuggest = new InfoItem();
                        consumeSuggest.setTitle(mContext
                                .getString(R.string.data_suggest_after_high_title));
                        consumeSuggest.setContent(mContext
                                .getString(R.string.data_suggest_after_high_content3));
                        // Sets an empty info string explicitly instead of leaving it unset.
                        consumeSuggest.setInfo("");
                        consumeSuggest.setTag(16);
                        suggests.add(consumeSuggest);
                    } else {
                        suggests.add(dietSuggest);
                    }
                } else {
                    suggests.add(dietSuggest);
                    suggests.add(sportSuggest);
                }
            } else {
                suggests.add(dietSuggest);
                suggests.add(sportSuggest);
            }
        }
        return suggests;
    }

    /**
     * 获取用户最后一次同步数据的时间
     * @param context Context
     * @param sn 要查询的用户的sn
     * @return 返回最后一次同步数据的日期，如果没数据则返回""
     */
    public static String getLastSyncTime(Context context,String sn){
        // The empty string is returned both when the store is missing and when no positive sync
        // time is stored.
        String lastSyncDate = "";
        DataRecordDao dnd = DataRecordDao.getInstance(context
                    .getApplicationContext());
        if (dnd != null) {
            long time = dnd.getLastSyncTime(sn);
            // A zero or negative stored time is treated as no sync recorded.
            if(time > 0){
                // Date treats the stored value as milliseconds. %tF prints it as year-month-day
                // joined with dashes and zero-padded, in the device's time zone.
                lastSyncDate = String.format(Locale.US, "%tF",new Date(time));
            }
        }
        return lastSyncDate;
    }

    /**
     * 获取设置界面中的最大，最小值
     * @param settings 设置类的对象
     * @return 浮点类型最小值和最大值的数组
     */
    public static float[] getSettingBounds(ModelDataSettings settings){
        // The result holds the minimum at index 0 and the maximum at index 1.
        float[] values = new float[2];
        // Collects the low and high bound of each of the four ranges: before meal, after meal,
        // night and dawn.
        float options[] = new float[8];

        options[0] = settings.getLowBeforeMeal();
        options[1] = settings.getHighBeforeMeal();
        options[2] = settings.getLowAfterMeal();
        options[3] = settings.getHighAfterMeal();

        options[4] = settings.getLowNight();
        options[5] = settings.getHighNight();

        options[6] = settings.getLowDawn();
        options[7] = settings.getHighDawn();

        // Seeding both min and max with the first option means the loop only ever widens them.
        // Lows of 3.9, 4.4, 4.0 and 4.2 with highs of 6.1, 7.8, 7.0 and 6.5 give {3.9, 7.8}.
        float max = options[0];
        float min = options[0];
        for(int i=0;i<options.length;i++){
            if(min > options[i]){
                min = options[i];
            }
            if(max < options[i]){
                max = options[i];
            }
        }
        values[0] = min;
        values[1] = max;

        return values;
    }

    /**
     * 获取建议的列表，检测用户的信息，目标， 连续高，连续低，家庭码，计划，数据监控等
     * @param mContext Content
     * @return 建议列表，没有当前用户时返回null
     */
    public static ArrayList<InfoItem> getSuggestList(Context mContext){
        // The cast requires the application object to be an AppContext; any other type throws
        // ClassCastException.
        AppContext appContext = ((AppContext) mContext
                .getApplicationContext());

        // Cards are appended in a fixed order: tag 1, or tags 2 or 3, then 4, 5, 6, 8, 9, 10, 11,
        // 7 and 12, each only when its condition holds. A registered user can end up with an empty
        // list.
        ArrayList<InfoItem> suggests = new ArrayList<InfoItem>();

        User user = appContext.getActiveUser();
        if(user == null){
            return null;
        }
        String sn = user.getSn();

        // A temporary account gets only the register card; none of the profile or data checks
        // below run for it.
        if (user == null || user.isTemp()) {
            //未注册登录的弹出登录
            InfoItem defaultSuggest = new InfoItem();
            defaultSuggest
                    .setTitle(mContext
                            .getString(R.string.data_suggest_register_title));
            defaultSuggest
                    .setContent(mContext
                            .getString(R.string.data_suggest_register_content));
            defaultSuggest
                    .setInfo(mContext
                            .getString(R.string.data_suggest_register_info));
            defaultSuggest
                    .setTag(1);
            suggests.add(defaultSuggest);
        } else {
            UserDataManager udm = UserDataManager
                    .getInstance(mContext);
            // An incomplete profile adds tag 2; a complete one is checked for BMI instead, so at
            // most one of tags 2 and 3 appears.
            UserInfo userInfo = udm.getUserInfoBySn(sn);
            if (!udm.isEnoughUserInfo(userInfo)) {
                //用户信息不全 提示完善信息
                InfoItem defaultSuggest = new InfoItem();
                defaultSuggest
                        .setTitle(mContext
                                .getString(R.string.data_suggest_user_info_title));
                defaultSuggest
                        .setContent(mContext
                                .getString(R.string.data_suggest_user_info_content));
                defaultSuggest
                        .setInfo(mContext
                                .getString(R.string.data_suggest_user_info_info));
                defaultSuggest
                        .setTag(2);
                suggests.add(defaultSuggest);
            }else{
                int weight = userInfo.getWeight();
                int height = userInfo.getHeight();
                // BMI is weight divided by the square of height in metres. 80 kg at 175 cm gives
                // 80 / 1.75² ≈ 26.1, which is above 24, so tag 3 is added; 65 kg at 175 cm gives
                // about 21.2 and no card.
                float hd1 = height / (float) 100;
                float bmi = weight / (hd1 * hd1);
                if (bmi > 24f) {
                    //BMI大于24
                    InfoItem defaultSuggest = new InfoItem();
                    defaultSuggest.setTitle(mContext
                            .getString(R.string.data_suggest_fat_title));
                    defaultSuggest.setContent(mContext
                            .getString(R.string.data_suggest_fat_content));
                    defaultSuggest.setInfo(mContext
                            .getString(R.string.data_suggest_fat_info));
                    defaultSuggest.setTag(3);
                    suggests.add(defaultSuggest);
                }
            }

            // Tag 4 is added when the user has no test reminder.
            ReminderDao rd = ReminderDao.getInstance(mContext);

            if (!rd.haveTestReminder(sn)) {
                //没有设置测量计划
                InfoItem defaultSuggest = new InfoItem();
                defaultSuggest
                        .setTitle(mContext
                                .getString(R.string.data_suggest_plan_title));
                defaultSuggest
                        .setContent(mContext
                                .getString(R.string.data_suggest_plan_content));
                defaultSuggest
                        .setInfo(mContext
                                .getString(R.string.data_suggest_plan_info));
                defaultSuggest
                        .setTag(4);
                suggests.add(defaultSuggest);
            }

            NoticeManager nd = NoticeManager.getInstance(mContext);
            // Tag 5 is added when no CONTACTS notice exists for this user.
            if (nd.queryNoticeByNoticeType(sn, NoticeType.CONTACTS).size() == 0) {
                //没有添加过家庭码或者邀请码
                InfoItem defaultSuggest = new InfoItem();
                defaultSuggest
                        .setTitle(mContext
                                .getString(R.string.data_suggest_family_title));
                defaultSuggest
                        .setContent(mContext
                                .getString(R.string.data_suggest_family_content));
                defaultSuggest
                        .setInfo(mContext
                                .getString(R.string.data_suggest_family_info));
                defaultSuggest
                        .setTag(5);
                suggests.add(defaultSuggest);
            }


            AppSettings appSetting = AppSettings
                    .getInstance(mContext);

            // Tag 6 is added while the per-user target flag in app settings is unset.
            if (!appSetting.getIsSetTarget(sn)) {
                //没有设置目标
                InfoItem defaultSuggest = new InfoItem();
                defaultSuggest
                        .setTitle(mContext
                                .getString(R.string.data_suggest_target_title));
                defaultSuggest
                        .setContent(mContext
                                .getString(R.string.data_suggest_target_content));
                defaultSuggest
                        .setInfo(mContext
                                .getString(R.string.data_suggest_target_info));
                defaultSuggest
                        .setTag(6);
                suggests.add(defaultSuggest);
            }

            /*
             * 得到过去五天的时间段
             */
            Calendar c = Calendar.getInstance();
            long end = c.getTimeInMillis() / 1000;
            // Clearing the time of day before going back four days makes the window cover today
            // plus the four previous calendar days, up to now.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.add(Calendar.DAY_OF_MONTH, -4);
            long start = c.getTimeInMillis() / 1000;

            // The store is used without a null check, so the record database must be available
            // here.
            DataRecordDao ld = DataRecordDao.getInstance(mContext);

            // One settings object is shared by every query and by the dawn range checks below.
            // Those checks call getLowDawn and getHighDawn on it, so it must be non-null.
            ModelDataSettings mds = ld.querySettings(sn);
            // Counts are taken for all eight time points, each queried with the flag true. Only
            // the sizes are kept, as floats, for the combined test below.
            ArrayList<ModelData> bmbD = ld.getTimePointDataState(
                    sn, TimePoint.Time_Breakfast_Before, start, end, mds,
                    true);
            float totalBeforeBreakfast = bmbD.size();
            ArrayList<ModelData> bmaD = ld.getTimePointDataState(
                    sn, TimePoint.Time_Breakfast_After,
                     start, end, mds, true);
            float totalAfterBreakfast = bmaD.size();

            ArrayList<ModelData> lmbD = ld.getTimePointDataState(
                    sn, TimePoint.Time_Lunch_Before, start,
                    end, mds, true);
            float totalBeforeLunch = lmbD.size();
            ArrayList<ModelData> lmaD = ld.getTimePointDataState(
                    sn, TimePoint.Time_Lunch_After, start, end,
                    mds, true);
            float totalAfterLunch = lmaD.size();

            ArrayList<ModelData> smbD = ld.getTimePointDataState(
                    sn, TimePoint.Time_Supper_Before, start, end,
                    mds, true);
            float totalBeforeSupper = smbD.size();
            ArrayList<ModelData> smaD = ld.getTimePointDataState(
                    sn, TimePoint.Time_Supper_After, start, end,
                    mds, true);
            float totalAfterSupper = smaD.size();

            ArrayList<ModelData> nsD = ld.getTimePointDataState(sn,
                    TimePoint.Time_Night, start, end, mds, true);
            float totalBeforeSleep = nsD.size();
            ArrayList<ModelData> dwD = ld.getTimePointDataState(sn,
                    TimePoint.Time_Dawn, start, end, mds, true);
            float totalDawn = dwD.size();

            //任一时间点存在低血糖都需要提示血糖过低
            if (totalAfterBreakfast + totalAfterLunch
                    + totalAfterSupper + totalBeforeSleep + totalDawn
                    + totalBeforeBreakfast + totalBeforeLunch
                    + totalBeforeSupper > 0) {
                //存在血糖低，进行提示
                InfoItem defaultSuggest = new InfoItem();
                // A single returned reading at any of the eight points is enough to add tag 8.
                defaultSuggest
                        .setTitle(mContext
                                .getString(R.string.data_suggest_low_title));
                defaultSuggest
                        .setContent(mContext
                                .getString(R.string.data_suggest_low_content));
                defaultSuggest.setInfo("");
                defaultSuggest
                        .setTag(8);
                suggests.add(defaultSuggest);
            }

            // Reads five days of trend data ending now, in milliseconds; any value above 14 in it
            // adds tag 9.
            ArrayList<ModelData> lastFiveDayDatas = ld.queryTrendData(sn,
                    5, Calendar.getInstance().getTimeInMillis(), true);

            boolean isSoHigh = false;
            for (ModelData data : lastFiveDayDatas) {
                // The loop keeps scanning after a hit, but one value above 14 is enough; a value
                // of exactly 14 does not count.
                if (data.getValue() > 14f) {
                    isSoHigh = true;
                }
            }
            if (isSoHigh) {
                InfoItem defaultSuggest = new InfoItem();
                defaultSuggest
                        .setTitle(mContext
                                .getString(R.string.data_suggest_so_high_title));
                // The threshold shown follows the display unit: 14 mmol/L, or 252 mg/dL, which is
                // 14 × 18.
                if (DataCommon.getDataUnit(mContext).getId() == GlucoseUnit.GLUCOSE_UNIT_MOLE.getId()) {
                    defaultSuggest
                            .setContent(String.format(Locale.US, mContext
                                            .getString(R.string.data_suggest_so_high_content),
                                    "14mmol/L"));
                } else {
                    defaultSuggest
                            .setContent(String.format(Locale.US, mContext
                                            .getString(R.string.data_suggest_so_high_content),
                                    "252mg/dL"));
                }
                defaultSuggest.setInfo("");
                defaultSuggest
                        .setTag(9);
                suggests.add(defaultSuggest);
            }

            // Fetches the before-breakfast readings again, this time with the flag false. Each one
            // anchors a calendar day whose dawn readings are checked against the dawn range.
            ArrayList<ModelData> beforeBreakfastDatas = ld.getTimePointDataState(
                    sn, TimePoint.Time_Breakfast_Before, start, end, mds, false);
            boolean limosisHigh = false;
            boolean limosisLow = false;
            for (ModelData mb : beforeBreakfastDatas) {
                /* 取数据所在日期的0点和24点 */
                long endDate = mb.getDataTime();
                // lendTime holds the reading day's 00:00 and lstartTime its 24:00, both in
                // seconds. They are passed in that order as the dawn query's start and end.
                Date endDateDate = DateUtils.getDateZero(endDate);
                long lendTime = endDateDate.getTime() / 1000;
                Date startDateDate = DateUtils.getDate24(endDate);
                long lstartTime = startDateDate.getTime() / 1000;

                /* 获取这一天内黎明前的数据 */
                ArrayList<ModelData> ml = ld
                        .getUserDataAtTimePoint(sn,
                                TimePoint.Time_Dawn,
                                lendTime,
                                lstartTime);
                // A null or empty result leaves both flags unchanged.
                if (ml != null && ml.size() > 0) {
                    for (ModelData modelData : ml) {
                        // Any dawn value below the dawn low sets limosisLow, and any above the
                        // dawn high sets limosisHigh. Across several days both can become true,
                        // which adds tags 10 and 11 together.
                        if (modelData.getValue() < mds.getLowDawn()) {
                            limosisLow = true;
                        }
                        if (modelData.getValue() > mds.getHighDawn()) {
                            limosisHigh = true;
                        }
                    }
                }
            }

            if (limosisLow) {
                InfoItem defaultSuggest = new InfoItem();
                defaultSuggest
                        .setTitle(mContext
                                .getString(R.string.data_suggest_sumujie_title));
                defaultSuggest
                        .setContent(mContext
                                .getString(R.string.data_suggest_sumujie_content));
                defaultSuggest.setInfo("");
                defaultSuggest
                        .setTag(10);
                suggests.add(defaultSuggest);
            }
            if (limosisHigh) {
                InfoItem defaultSuggest = new InfoItem();
                defaultSuggest
                        .setTitle(mContext
                                .getString(R.string.data_suggest_liming_title));
                defaultSuggest
                        .setContent(mContext
                                .getString(R.string.data_suggest_liming_content));
                defaultSuggest.setInfo("");
                defaultSuggest
                        .setTag(11);
                suggests.add(defaultSuggest);
            }

            // Tag 7 is added only when the dawn checks found nothing out of range and the window
            // still has before-breakfast readings.
            if (!limosisLow && !limosisHigh && beforeBreakfastDatas.size() > 0) {
                // 空腹太高的
                InfoItem defaultSuggest = new InfoItem();
                defaultSuggest
                        .setTitle(mContext
                                .getString(R.string.data_suggest_limosis_high_title));
                defaultSuggest
                        .setContent(mContext
                                .getString(R.string.data_suggest_limosis_high_content));
                defaultSuggest
                        .setInfo(mContext
                                .getString(R.string.data_suggest_limosis_high_info));
                defaultSuggest
                        .setTag(7);
                suggests.add(defaultSuggest);
            }

            //如果早餐前有低血糖值存在，就给出相应的建议
            if (ld.getTimePointDataState(sn,TimePoint.Time_Breakfast_Before, start, end,
                    mds, true).size() > 0) {
                // 空腹太低
                InfoItem defaultSuggest = new InfoItem();
                // Tag 12 depends on a fresh before-breakfast query with the flag true. That is the
                // same query that produced totalBeforeBreakfast, so tag 12 appears whenever that
                // count was nonzero, always together with tag 8.
                defaultSuggest
                        .setTitle(mContext
                                .getString(R.string.data_limosis_low_title));
                defaultSuggest
                        .setContent(mContext
                                .getString(R.string.data_limosis_low_content));
                defaultSuggest.setInfo("");
                defaultSuggest
                        .setTag(12);
                suggests.add(defaultSuggest);
            }
        }
        // Temporary and registered users both reach this point with a non-null list.
        return suggests;
    }

    /**
     * 获取测试数据的得分，在周报告中使用
     * @param statitsData 本周的统计数据
     * @param lastStatistics 前一周的数据（比对数据）
     * @param highCount 按每天平均次数计分的次数
     * @param lowCount 按每天平均次数计分的次数
     * @param supperhighcount 按每天平均次数计分的次数
     * @param settingData 数据设置对象，当前的用户设置
     * @return 返回综合的分数，介于 60 ~ 100 之间
     */
    public static int getTestScroe(DataStatistics statitsData,DataStatistics lastStatistics,int highCount,int lowCount,int supperhighcount,ModelDataSettings settingData){
        // Starts from a base score of 60. The three blocks below add at most 20, 5 and 15 points,
        // so the result always lies between 60 and 100.
        int score = 60;
        //特殊变量，用来计算每天的平均次数
        int tim = getWeekDayIndex();
        float low;
        float high;
        float value;
        //依次处理全天、空腹、餐前、餐后的平均值，每项最多5分，最大得20分
        for(int i = 0;i < 4;i ++){
            // The four categories are scored in order. The whole-day average is judged against the
            // settings' overall min and max. The fasting and before-meal averages are both judged
            // against the before-meal range, and the after-meal average against the after-meal
            // range.
            if(i == 0){
                //首先计算总的数据的情况
                value = statitsData.getAllDataAverage();
                low = settingData.getMin();
                high = settingData.getMax();
            }else if(i == 1){
                //计算空腹，获取数据和相应的范围
                value = statitsData.getLimosisDataAverage();
                low = settingData.getLowBeforeMeal();
                high = settingData.getHighBeforeMeal();
            }else if(i == 2){
                //计算餐前，获取数据和相应的范围
                value = statitsData.getBeforeMealDataAverage();
                low = settingData.getLowBeforeMeal();
                high = settingData.getHighBeforeMeal();
            }else{
                //计算餐后，获取数据和相应的范围
                value = statitsData.getAfterMealDataAverage();
                low = settingData.getLowAfterMeal();
                high = settingData.getHighAfterMeal();
            }
            //只有当测量值大于0的时候才能做计算，否则不做计算
            if(value > 0){
                //首先判断是否在正常范围之内（包括边界）
                if(value >= low && value <= high){
                    // An average inside the range, boundaries included, earns the full 5 points.
                    score += 5;//每项最终返回5分
                }else if(value > high){
                    //高血糖
                    if(value <= high + 1){
                        // Above the range, one point is lost per started unit over the high. With
                        // a high of 7.8, a value of 8.5 earns 4, 9.0 earns 3, 10.5 earns 2 and
                        // 11.0 earns 1.
                        score += 4;
                    }else if(value > high + 1 && value <= high + 2){
                        score += 3;
                    }else if(value > high + 2 && value <= high +3){
                        score += 2;
                    }else{
                        score += 1;
                    }
                }else{
                    //低血糖
                    if(low - value <= 0.4){
                        // Below the range, the steps are 0.4 wide. With a low of 4.4, a value of
                        // 4.1 earns 4, 3.8 earns 3, 3.3 earns 2 and 3.0 earns 1.
                        score += 4;
                    }else if (low - value > 0.4 && low - value <= 0.8){
                        score += 3;
                    }else if(low - value > 0.8 && low - value <= 1.2){
                        score += 2;
                    }else{
                        score += 1;
                    }
                }
            }
        }
        //接下来根据本周和上周的平均值进行比对，只比对平均的范围，最大得5分
        float lastValue = lastStatistics.getAllDataAverage();
        float nowValue = statitsData.getAllDataAverage();
        float min = settingData.getMin();
        float max = settingData.getMax();

        //只有本周上周都大于0才加分，否则，每种情况都不加分
        if(lastValue > 0 && nowValue > 0){

            //上周在正常范围
            if(lastValue >= min && lastValue <= max){
                // Last week normal: staying normal earns 4, while leaving the range in either
                // direction earns 1.
                if(nowValue >= min && nowValue <= max){
                    //本周也在正常范围
                    score += 4;
                }else{
                    //本周不在正常范围
                    score += 1;
                }
            }else if(lastValue <= min){
                //上周低血糖
                //如果本周正常，加5分
                if(nowValue >= min && nowValue <= max){
                    // Last week at or below min; a value exactly at min was already caught as
                    // normal above. Returning to normal earns 5, staying low earns 2 and swinging
                    // high earns 1.
                    score += 5;
                }else{
                    //本周也低加2分，否则加1分
                    if(nowValue < min){
                        score += 2;
                    }else{
                        score += 1;
                    }
                }
            }else{
                //上周高血糖
                //如果本周在正常范围，加5分
                if(nowValue >= min && nowValue <= max){
                    // Last week high: returning to normal earns 5. Staying high earns 4 if lower
                    // than last week, otherwise 1, and dropping low earns 1. With min 4.4 and max
                    // 7.8, last 9.5 and now 8.7 earns 4.
                    score += 5;
                }else if(nowValue > max){
                    //如果本周也高，判断本周比上周是否有降低，如果有降低就加4分，否则加一分
                    if(lastValue > nowValue){
                        score += 4;
                    }else{
                        score += 1;
                    }
                }else{
                    //如果本周低血糖，加一分
                    score += 1;
                }
            }
        }
        /*
         * 最后三项（最大得15分）根据每天的平均次数计分
         */
        if(highCount > 0){
            // High readings per elapsed day: on Wednesday (3), 7 readings give about 2.33 and earn
            // 4, and 9 give 3.0 and earn 5. Any positive count earns at least 1, even at a rate
            // below 0.5.
            float hc = (float) highCount / tim;
            if(hc >= 3){
                score += 5;
            }else if(hc >= 2 && hc < 3){
                score += 4;
            }else if(hc >=1 && hc < 2.0f){
                score += 3;
            }else if(hc >= 0.5 && hc < 1){
                score += 2;
            }else{
                score += 1;
            }
        }
        if(supperhighcount > 0){
            // supperhighcount uses the same bands as highCount: on Wednesday, 3 readings give a
            // rate of 1.0 and earn 3.
            float shc = (float) supperhighcount / tim;
            if(shc >= 3){
                score += 5;
            }else if(shc >= 2 && shc < 3){
                score += 4;
            }else if(shc >=1 && shc < 2.0f){
                score += 3;
            }else if(shc >= 0.5 && shc < 1){
                score += 2;
            }else{
                score += 1;
            }

        }
        if(lowCount > 0){
            // Low readings use lower bands. On Wednesday, 2 readings give about 0.67, just under
            // 0.7, and earn 3; 3 readings give 1.0 and earn 5.
            float lc = (float) lowCount / tim;
            if(lc >= 1){
                score += 5;
            }else if(lc >= 0.7 && lc < 1){
                score += 4;
            }else if(lc >=0.5 && lc < 0.7){
                score += 3;
            }else if(lc >= 0.2 && lc < 0.5){
                score += 2;
            }else{
                score += 1;
            }
        }
        // Worked total: four in-range averages add 20 and a normal result in both weeks adds 4. On
        // Wednesday, rates of 2.33, 1.0 and 0.67 add 4, 3 and 3, for 60 + 20 + 4 + 10 = 94.
        return score;
    }
    /**
     * 获取指定用户最近n天同一个测量事件的所有血糖数据，取距离当前时间向前推n天作为开始时间，当前时间作为结束时间
     * @param context Context
     * @param sn 要获取的用户的sn
     * @param timepoint 要获取的时间点
     * @param n 最近天数
     * @return 符合条件的结果数组，数据库不可用时返回空数组
     */
    public static ArrayList<ModelData> getUserData(Context context,String sn,TimePoint timepoint,int n){
        ArrayList<ModelData> result;
        Calendar c = Calendar.getInstance();
        // Builds a rolling window from the current time n days ago until now, in seconds; an n of
        // 0 makes start equal to end.
        long end = c.getTimeInMillis() / 1000;
        c.add(Calendar.DAY_OF_MONTH, -n);
        long start = c.getTimeInMillis() / 1000;
        DataRecordDao dd = DataRecordDao.getInstance(context
                .getApplicationContext());
        if(dd == null){
            // A missing store gives an empty list, so callers can iterate without a null check. A
            // present store's result is returned as it is.
            result = new ArrayList<ModelData>();
        }else{
            result = dd.getUserDataAtTimePoint(sn, timepoint, start, end);
        }

        return result;
    }

    /**
     * 获取指定用户最近n天同一个测量事件的所有血糖数据的平均值，取距离当前时间向前推n天作为开始时间，当前时间作为结束时间
     * @param context Context
     * @param sn 要获取的用户的sn
     * @param timepoint 要获取的时间点
     * @param n 最近天数
     * @return 浮点型的平均数，数据库不可用时返回0
     */
    public static float getUserDataAverageValue(Context context,String sn,TimePoint timepoint,int n){
        float result;
        Calendar c = Calendar.getInstance();
        long end = c.getTimeInMillis() / 1000;
        c.add(Calendar.DAY_OF_MONTH, -n);
        long start = c.getTimeInMillis() / 1000;
        DataRecordDao dd = DataRecordDao.getInstance(context
                .getApplicationContext());
        if(dd == null){
            // A missing store gives 0, which callers cannot tell apart from a real average of 0.
            result =  0;
        }else{
            result = dd.getUserAverageValueAtTimePoint(sn, timepoint, start, end);
        }
        return result;
    }
    /**
     * 获取指定用户最近n天同一个测量事件的所有血糖数据的条数，取距离当前时间向前推n天作为开始时间，当前时间作为结束时间
     * @param context Context
     * @param sn 要获取的用户的sn
     * @param timepoint 要获取的时间点
     * @param n 最近天数
     * @return 数据的条数，数据库不可用时返回0
     */
    public static long getUserDataCount(Context context,String sn,TimePoint timepoint,int n){
        long result;
        Calendar c = Calendar.getInstance();
        long end = c.getTimeInMillis() / 1000;
        c.add(Calendar.DAY_OF_MONTH, -n);
        long start = c.getTimeInMillis() / 1000;
        DataRecordDao dd = DataRecordDao.getInstance(context
                .getApplicationContext());
        if(dd == null){
            // A missing store gives 0, so guessUserValue, which compares this count with 3, treats
            // that case as too few readings.
            result =  0;
        }else{
            result = dd.getUserDataCountAtTimePoint(sn, timepoint, start, end);
        }
        return result;
    }

    /**
     * 根据本周和上周的血糖记录得出一周报告的文本内容，包括两部分，第一部分是数据分析部分，第二部分是历史数据的量化与达标率，内容都按照全天，空腹，餐前和餐后的顺序来展示
     * @param context Context
     * @param statitsData 本周的统计数据
     * @param lastStatatistics 前一周的数据（比对数据）
     * @param settings 数据设置对象，当前的用户设置
     * @return 返回内容包括 2 段，每段是 4 条
     *          第一段：数据分析：依次是全天，空腹，餐前和餐后的测量数据结果
     *          第二段：量化与达标率：依次是全天，空腹，餐前和餐后的量化结论与参考达标率
     */
    public static ArrayList<ArrayList<String>> getWeekSuggestContent(Context context,DataStatistics statitsData,DataStatistics lastStatatistics,ModelDataSettings settings){

        // The result always has exactly two lists, each with four entries in the order whole day,
        // fasting, before meal and after meal. Every pass of the loop adds one entry to each list.
        ArrayList<ArrayList<String>> result;
        //第一段由全天，空腹，餐前，餐后 4 条组成
        ArrayList<String> first = new ArrayList<String>();
        //第二段由全天，空腹，餐前，餐后 4 条组成
        ArrayList<String> second = new ArrayList<String>();
        result = new ArrayList<ArrayList<String>>();

        // Days elapsed this week, used as the divisor for the per-day test counts in the second
        // part.
        int tim = getWeekDayIndex();
        float low;
        float high;
        float average;
        float lastAverage;
        //-------------------------------------进入第一段的分析----------------------------------------
        for(int i = 0;i < 4;i ++){
            if(i == 0){
                //首先是总的数据的情况
                low = settings.getLowAll();
                high = settings.getHighAll();
            }else if(i == 1 || i == 2){
                //空腹和餐前，获取相应的范围
                low = settings.getLowBeforeMeal();;
                high = settings.getHighBeforeMeal();;
            }else if(i == 3){
                //餐后，获取相应的范围
                low = settings.getLowAfterMeal();
                high = settings.getHighAfterMeal();
            }else{
                low = settings.getLowAll();
                high = settings.getHighAll();
            }
            // Picks this week's and last week's averages for the same category as the range chosen
            // above.
            if(i == 0){
                average = statitsData.getAllDataAverage();
                lastAverage = lastStatatistics.getAllDataAverage();
            }else if(i == 1){
                average = statitsData.getLimosisDataAverage();
                lastAverage = lastStatatistics.getLimosisDataAverage();
            }else if(i == 2){
                average = statitsData.getBeforeMealDataAverage();
                lastAverage = lastStatatistics.getBeforeMealDataAverage();
            }else{
                average = statitsData.getAfterMealDataAverage();
                lastAverage = lastStatatistics.getAfterMealDataAverage();
            }
            //第一，表示本周没有测试数据的情况
            if(average == 0){
                // With no data this week, the template receives only the category label, which is
                // empty for the whole-day line.
                String noWeekTest = context.getResources().getString(R.string.data_week_no_test_data);
                if(i == 0){
                    first.add(String.format(Locale.US, noWeekTest,""));
                }else if( i == 1){
                    first.add(String.format(Locale.US, noWeekTest,context.getString(R.string.data_facade_radio_empty)));
                }else if( i == 2){
                    first.add(String.format(Locale.US, noWeekTest,context.getString(R.string.data_facade_radio_before)));
                }else{
                    first.add(String.format(Locale.US, noWeekTest,context.getString(R.string.data_facade_radio_after)));
                }
            }else if(average > 0 && lastAverage == 0){
                //第二，表示本周低，或高，或正常，上周没有测试数据的情况
                //按数据单位的精度格式化
                String averageStr = DataCommon.formatDataValueNoHL(context, average);
                //进行本周的比较，平均值高还是低
                String testRatio;
                //只有平均血糖的信息显示
                if(average < low){
                    //低血糖
                    testRatio = context.getResources().getString(R.string.data_week_low_last_empty);
                }else if(average > high){
                    //高血糖
                    testRatio = context.getResources().getString(R.string.data_week_high_last_empty);
                }else{
                    //正常血糖
                    testRatio = context.getResources().getString(R.string.data_week_normal_last_empty);
                }

                // The formatted average is parsed back with Float.valueOf, so formatDataValueNoHL
                // must return a plain decimal number here. Each template then receives a label and
                // that float.
                if(i == 0){
                    first.add(String.format(Locale.US, testRatio,"",Float.valueOf(averageStr)));
                }else if( i == 1){
                    first.add(String.format(Locale.US, testRatio,context.getString(R.string.data_facade_radio_empty),Float.valueOf(averageStr)));
                }else if( i == 2){
                    first.add(String.format(Locale.US, testRatio,context.getString(R.string.data_facade_radio_before),Float.valueOf(averageStr)));
                }else{
                    first.add(String.format(Locale.US, testRatio,context.getString(R.string.data_facade_radio_after),Float.valueOf(averageStr)));
                }
            }else{
                //按数据单位的精度格式化
                String averageStr = DataCommon.formatDataValueNoHL(context, average);
                // Both averages are formatted to the unit's precision and passed as strings,
                // unlike the float passed in the branch above.
                String lastStr = DataCommon.formatDataValueNoHL(context, lastAverage);
                //第三，表示本周和上周都有测量值，那么就需要进行本周上周的详细对比
                //进行本周和上周的对比，是低还是高
                String ist;
                // Equal averages take the higher-than-last-week wording.
                if(average < lastAverage){
                    ist = context.getString(R.string.low_than_last);
                }else{
                    ist = context.getString(R.string.high_than_last);
                }
                //得到变化占上周的百分比
                float precise =((Math.abs(average - lastAverage))/lastAverage) * 100;
                // precise is the change as a percentage of last week. 8.0 now against 10.0 last
                // week gives |8 − 10| / 10 × 100 = 20, with ist set to the lower wording.
                String alongwithStandRatio;
                // Nine templates cover this week low, high or normal against last week low, high
                // or normal. Each one receives, in order, the label, this week's average, last
                // week's average, the lower or higher word and the percentage.
                if(average < low){
                    //表示本周低血糖
                    if(lastAverage < low){
                        //上周也低
                        alongwithStandRatio = context.getString(R.string.data_week_low_last_low);
                    }else if(lastAverage > high){
                        //上周高，本周低
                        alongwithStandRatio = context.getString(R.string.data_week_low_last_high);
                    }else{
                        //上周正常，本周低
                        alongwithStandRatio = context.getString(R.string.data_week_low_last_normal);
                    }

                    if(i == 0){
                        first.add(String.format(Locale.US, alongwithStandRatio,"",averageStr,lastStr,ist,precise));
                    }else if( i == 1){
                        first.add(String.format(Locale.US, alongwithStandRatio,context.getString(R.string.data_facade_radio_empty),averageStr,lastStr,ist,precise));
                    }else if( i == 2){
                        first.add(String.format(Locale.US, alongwithStandRatio,context.getString(R.string.data_facade_radio_before),averageStr,lastStr,ist,precise));
                    }else{
                        first.add(String.format(Locale.US, alongwithStandRatio,context.getString(R.string.data_facade_radio_after),averageStr,lastStr,ist,precise));
                    }
                }else if(average > high){
                    //表示本周高
                    if(lastAverage < low){
                        //上周低，本周高
                        alongwithStandRatio = context.getString(R.string.data_week_high_last_low);
                    }else if(lastAverage > high){
                        //上周也是高血糖
                        if(average >= lastAverage){
                            // When both weeks are high, the case splits further: an equal or
                            // higher average uses the up template, a lower one the down template.
                            alongwithStandRatio = context.getString(R.string.data_week_high_last_high_up);
                        }else{
                            alongwithStandRatio = context.getString(R.string.data_week_high_last_high_down);
                        }
                    }else{
                        //上周正常，本周高
                        alongwithStandRatio = context.getString(R.string.data_week_high_last_normal);
                    }
                    if(i == 0){
                        first.add(String.format(Locale.US, alongwithStandRatio,"",averageStr,lastStr,ist,precise));
                    }else if( i == 1){
                        first.add(String.format(Locale.US, alongwithStandRatio,context.getString(R.string.data_facade_radio_empty),averageStr,lastStr,ist,precise));
                    }else if( i == 2){
                        first.add(String.format(Locale.US, alongwithStandRatio,context.getString(R.string.data_facade_radio_before),averageStr,lastStr,ist,precise));
                    }else{
                        first.add(String.format(Locale.US, alongwithStandRatio,context.getString(R.string.data_facade_radio_after),averageStr,lastStr,ist,precise));
                    }
                }else{
                    //表示本周正常
                    if(lastAverage < low){
                        //上周低，本周正常
                        alongwithStandRatio = context.getString(R.string.data_week_normal_last_low);
                    }else if(lastAverage > high){
                        alongwithStandRatio = context.getString(R.string.data_week_normal_last_high);
                    }else{
                        alongwithStandRatio = context.getString(R.string.data_week_normal_last_normal);
                    }
                    if(i == 0){
                        first.add(String.format(Locale.US, alongwithStandRatio,"",averageStr,lastStr,ist,precise));
                    }else if( i == 1){
                        first.add(String.format(Locale.US, alongwithStandRatio,context.getString(R.string.data_facade_radio_empty),averageStr,lastStr,ist,precise));
                    }else if( i == 2){
                        first.add(String.format(Locale.US, alongwithStandRatio,context.getString(R.string.data_facade_radio_before),averageStr,lastStr,ist,precise));
                    }else{
                        first.add(String.format(Locale.US, alongwithStandRatio,context.getString(R.string.data_facade_radio_after),averageStr,lastStr,ist,precise));
                    }
                }
            }
            //-------------------------------------进入第二段部分----------------------------------------
            //全部数据的组合
            if(i == 0){
                // Builds the whole-day line: the count per elapsed day selects a band, and the
                // share of normal readings selects the template within it.
                int datatimes = statitsData.getAllDataCount();
                String alldata;
                if(datatimes == 0){
                    //空的数据
                    String allcountnull = context.getString(R.string.data_test_all_count_null);
                    alldata = String.format(Locale.US, allcountnull,"");
                }else{
                    int goodCount = statitsData.getAllDataNormalCount();
                    // On Thursday (4), 24 readings give a rate of 6, which is above 5. With 20
                    // normal, the share is about 0.83, at least 0.8, so the more5_80_100 template
                    // is used.
                    float standard = (float) datatimes / tim;
                    float percent = (float)goodCount / (float)datatimes;
                    String alldatacountTem;
                    if(standard > 5){
                        if(percent >= 0.8){
                            alldatacountTem = context.getString(R.string.data_test_all_count_more5_80_100);
                        }else if(percent > 0.4 && percent < 0.8){
                            // A share of exactly 0.4 falls into the lowest template, because the
                            // middle band requires more than 0.4.
                            alldatacountTem = context.getString(R.string.data_test_all_count_more5_40_80);
                        }else{
                            alldatacountTem = context.getString(R.string.data_test_all_count_more5_0_40);
                        }
                    }else if(standard >= 1 && standard <= 5){
                        if(percent >= 0.8){
                            // Rates from 1 to 5 per day, both ends included, use the 1_5 templates
                            // with the same 0.8 and 0.4 cut-offs.
                            alldatacountTem = context.getString(R.string.data_test_all_average1_5_80_100);
                        }else if(percent > 0.4 && percent < 0.8){
                            alldatacountTem = context.getString(R.string.data_test_all_average1_5_40_80);
                        }else{
                            alldatacountTem = context.getString(R.string.data_test_all_average1_5_0_40);
                        }
                    }else{
                        // Below one reading per day, a single cut-off of 0.7 chooses between two
                        // templates.
                        if(percent >= 0.7){
                            alldatacountTem = context.getString(R.string.data_test_all_average0_1_70_100);
                        }else{
                            alldatacountTem = context.getString(R.string.data_test_all_average0_1_0_70);
                        }
                    }
                    // Every count template receives the number of readings and the number of
                    // normal readings, in that order.
                    alldata = String.format(Locale.US, alldatacountTem,datatimes,goodCount);
                }
                second.add(alldata);
            }else if(i == 1){
                int datatimes = statitsData.getLimosisDataCount();
                String flimosis;
                if(datatimes == 0){
                    //空的数据
                    String flimosisnull = context.getString(R.string.data_test_all_count_null);
                    // The fasting, before-meal and after-meal empty lines reuse the whole-day null
                    // template and pass their category label into it.
                    flimosis = String.format(Locale.US, flimosisnull,context.getString(R.string.data_facade_radio_empty));
                }else{
                    int goodCount = statitsData.getLimosisDataNormalCount();
                    float standard = (float) datatimes / tim;
                    float percent = (float)goodCount / (float)datatimes;
                    String alldatacountTem;
                    // The fasting split is 0.6 readings per day. On Friday (5), 3 readings give
                    // 0.6, which is not above it, so the low06 templates apply; 4 readings give
                    // 0.8 and use the more06 ones.
                    if(standard > 0.6){
                        if(percent >= 0.7){
                            alldatacountTem = context.getString(R.string.data_test_empty_average_more06_70_100);
                        }else{
                            alldatacountTem = context.getString(R.string.data_test_empty_average_more06_0_70);
                        }
                    }else{
                        if(percent >= 0.7){
                            alldatacountTem = context.getString(R.string.data_test_empty_average_low06_70_100);
                        }else{
                            alldatacountTem = context.getString(R.string.data_test_empty_average_low06_0_70);
                        }
                    }
                    flimosis = String.format(Locale.US, alldatacountTem,datatimes,goodCount);
                }
                second.add(flimosis );
            }else if(i == 2){
                int datatimes = statitsData.getBeforeMealDataCount();
                String fforemeal;
                if(datatimes == 0){
                    //空的数据
                    String alldatacountnull = context.getString(R.string.data_test_all_count_null);
                    fforemeal = String.format(Locale.US, alldatacountnull,context.getString(R.string.data_facade_radio_before));
                }else{
                    int goodCount = statitsData.getBeforeMealDataNormalCount();
                    float standard = (float) datatimes / tim;
                    float percent = (float)goodCount / (float)datatimes;
                    String alldatacountTem;
                    // Before meal splits at two readings per day, with 0.7 as the share cut-off.
                    // 15 readings by Wednesday (3) give 5 per day; with 10 normal, the share is
                    // about 0.67 and the more2_0_70 template is used.
                    if(standard > 2){
                        if(percent >= 0.7){
                            alldatacountTem = context.getString(R.string.data_test_before_average_more2_70_100);
                        }else{
                            alldatacountTem = context.getString(R.string.data_test_before_average_more2_0_70);
                        }
                    }else{
                        if(percent >= 0.7){
                            alldatacountTem = context.getString(R.string.data_test_before_average_low2_70_100);
                        }else{
                            alldatacountTem = context.getString(R.string.data_test_before_average_low2_0_70);
                        }
                    }
                    fforemeal = String.format(Locale.US, alldatacountTem,datatimes,goodCount);
                }
                second.add(fforemeal );
            }else{
                int datatimes = statitsData.getAfterMealDataCount();
                String fafertmeal;
                if(datatimes == 0){
                    //空的数据
                    String alldatacountnull = context.getString(R.string.data_test_all_count_null);
                    fafertmeal = String.format(Locale.US, alldatacountnull,context.getString(R.string.data_facade_radio_after));
                }else{
                    int goodCount = statitsData.getAfterMealDataNormalCount();
                    float standard = (float) datatimes / tim;
                    float percent = (float)goodCount / (float)datatimes;
                    String alldatacountTem;
                    // After meal follows the same two-per-day and 0.7 rules as before meal, with
                    // its own templates.
                    if(standard > 2){
                        if(percent >= 0.7){
                            alldatacountTem = context.getString(R.string.data_test_after_average_more2_70_100);
                        }else{
                            alldatacountTem = context.getString(R.string.data_test_after_average_more2_0_70);
                        }
                    }else{
                        if(percent >= 0.7){
                            alldatacountTem = context.getString(R.string.data_test_after_average_low2_70_100);
                        }else{
                            alldatacountTem = context.getString(R.string.data_test_after_average_low2_0_70);
                        }
                    }
                    fafertmeal = String.format(Locale.US, alldatacountTem,datatimes,goodCount);
                }
                second.add(fafertmeal);
            }
        }
        //经过处理返回的结果集
        result.add(first);
        // second is added after first, so callers read the analysis part at index 0 and the counts
        // part at index 1.
        result.add(second);
        return  result;
    }

    /**
     * 预测指定时间点的血糖值。当最近一个星期内该时间点的数据少于 3 条时，根据最近的其它数据粗略推算；
     * 黎明前没有数据时使用夜间的数据，都为空则返回0
     * @param context Content
     * @param sn 需要预测数据的用户SN
     * @param timePoint 需要预测的时间点
     * @return 返回预测的浮点类型的数据
     */
    public static float guessUserValue(Context context,String sn,TimePoint timePoint){

        float r;
        // Without a store the guess is 0, the same value used when no reading is available to base
        // it on.
        DataRecordDao dd = DataRecordDao.getInstance(context
                .getApplicationContext());
        if (dd == null){
            r = 0f;
        }else{
            Calendar c = Calendar.getInstance();
            long end = c.getTimeInMillis() / 1000;
            c.add(Calendar.DAY_OF_MONTH, -7);
            long start = c.getTimeInMillis() / 1000;

            // Counts readings at this time point over the last seven days. Two readings take the
            // estimation path below, and three or more take the average path.
            long totalCount = getUserDataCount(context,sn, timePoint,7);
            //7 天内不少于 3 条数据时使用平均值进行预测
            if(totalCount < 3){

                if(timePoint == TimePoint.Time_Dawn){

                    //先拿最新的黎明前测量的结果
                    ModelData dawnDatas = dd.getUserLatestDataWithTypeBeforeDatetime(TimePoint.Time_Dawn,
                            sn, System.currentTimeMillis() / 1000);
                    // Uses the latest dawn reading before now plus jitter of -0.5..0.4; a last
                    // dawn value of 6.2 gives a guess between 5.7 and 6.6.
                    if(dawnDatas != null){
                        //存在黎明前的数据
                        float v = randomFluctuation(0.5f);
                        r = v + dawnDatas.getValue();
                    }else{
                        //再拿最新的夜间的结果
                        ModelData nigntDatas = dd.getUserLatestDataWithTypeBeforeDatetime(TimePoint.Time_Night,
                                sn, System.currentTimeMillis() / 1000);
                        if(nigntDatas != null){
                            // The night fallback shifts down by 0.5, with jitter of -0.3..0.2; a
                            // night value of 7.0 gives a guess between 6.2 and 6.7.
                            float v = randomFluctuation(0.3f);
                            r = v + nigntDatas.getValue() - 0.5f;
                        }else{
                            r = 0f;
                        }
                    }
                }else{
                    /* 获取除黎明前以外最新的一条数据 */
                    ModelData tPData = dd.getUserLatestDataExceptTypeBeforeDatetime(TimePoint.Time_Dawn,
                            sn, System.currentTimeMillis() / 1000);
                    // For any non-dawn target, the estimate comes from the latest non-dawn
                    // reading. That reading's own time point, not the requested one, selects the
                    // formula.
                    if(tPData != null){
                        switch (tPData.getTimePoint()){
                            case Time_Breakfast_Before:

                                float v1 = randomFluctuation(0.3f);
                                // Breakfast-before adds jitter of -0.3..0.2 to the value, so 6.0
                                // gives a guess between 5.7 and 6.2.
                                r = tPData.getValue() + v1;
                                break;
                            case Time_Lunch_Before:
                            case Time_Supper_Before:
                                float v2 = randomFluctuation(0.5f);
                                // Lunch and supper before compute (value + jitter − 2) / 0.5. So
                                // 6.0 with zero jitter gives 8.0, and the division doubles the
                                // jitter range.
                                r = ((tPData.getValue() + v2) - 2.0f )/ 0.5f;
                                break;
                            case Time_Breakfast_After:
                            case Time_Lunch_After:
                            case Time_Supper_After:
                                float v3 = randomFluctuation(1.0f);
                                // After meals compute (value + jitter + 4) / 2.5. So 10.0 with
                                // zero jitter gives 5.6, and the jitter of -1.0..0.9 shrinks to
                                // -0.4..0.36.
                                r = ((tPData.getValue() + v3) - 2.0f + 6.0f)/ 2.5f;
                                break;
                            case Time_Night:
                                float v4 = randomFluctuation(0.5f);
                                // Night uses the same formula as lunch-before, so 7.0 with zero
                                // jitter gives 10.0.
                                r = ((tPData.getValue() + v4) - 2.0f )/ 0.5f;
                                break;
                            default:
                                // Any other time point yields 0.
                                r = 0.0f;
                                break;
                        }
                    }else{
                        r = 0.0f;
                    }
                }
            }else{
                //在平均值的基础上加入半个单位的随机波动和方差的误差
                float avrg = getUserDataAverageValue(context, sn, timePoint, 7);
                //获取方差
                ArrayList<ModelData> valueDatas = getUserData(context, sn, timePoint, 7);
                // Computes the population variance around the store's average: readings 6, 7 and 8
                // with a mean of 7 give (1 + 0 + 1) / 3 ≈ 0.67. An empty list gives 0.
                double var;
                double sum;
                if(valueDatas.size() > 0){
                    sum = 0;
                    for (ModelData operate:valueDatas){
                        sum +=  Math.pow(operate.getValue() - avrg,2);
                    }
                    var = sum / valueDatas.size();
                }else{
                    var = 0;
                }
                //获取标志位，由于只是预测，不需要太复杂的计算规则
                int flag = -1;
                // flag starts at -1, so the variance is subtracted. It becomes +1 only when the
                // user's latest reading, at any time point, is classed High under their settings.
                if(dd != null){
                    // Takes the latest reading of any time point before now, in seconds.
                    ModelData lastData = dd.getUserLatestDataBeforeDatetime(sn, System.currentTimeMillis() / 1000);
                    if(lastData != null){
                        ModelDataSettings settings = dd.querySettings(sn);
                        if(settings != null){
                            // The status is computed for that reading's own time point, not for
                            // the point being guessed.
                            DataCommon.DataValueStatus status = DataCommon.getValueStatus(lastData.getValue(),lastData.getTimePoint(), settings);
                            if(status == DataCommon.DataValueStatus.High){
                                //最近一次血糖测量值偏高，那么为正的误差
                                flag = 1;
                            }
                        }
                    }
                }
                // With a mean of 7, a variance of 0.67 and a latest reading that is not High, the
                // guess is 7 − 0.67 plus jitter of -0.5..0.4, roughly 5.83 to 6.73.
                double v2 = var * flag;
                float v1 = randomFluctuation(0.5f);
                r = (float) (v2 + (v1 + avrg));
            }
        }
        return r;
    }
    /**
     * 判断最近一次测量记录的食物和运动是不是超出标准，本餐没有添加数据就是没有超出的
     * @param context Content
     * @param sn 需要判断的用户对象
     * @return 返回布尔数组，第一项为食物，第二项为运动，true代表超出标准，false代表在正常范围之内
     */
    public static boolean[] lastFoodSportIsUpStandard(Context context,String sn){
        // Both entries stay false whenever any lookup below yields nothing, so missing data counts
        // as within standard.
        boolean[] values = new boolean[2];
        float fs = 0.0f;
        float ss = 0.0f;
        //获取最近的一次测量记录
        DataRecordDao dd = DataRecordDao.getInstance(context);
        if(dd != null){
            // The latest record carries its own food and sport lists; their calories are summed
            // below.
            ModelData mad = dd.getLatestData(sn);
            //获取推荐的标准值
            FoodSportDbManager2 fsm = FoodSportDbManager2.getInstance(context);
            // 用户完善信息，取出用户的信息
            UserDataManager udm = UserDataManager.getInstance(context);
            if (udm != null) {
                UserInfo userInfo = udm.getUserInfoBySn(sn);
                // The comparison runs only with a latest record and a complete profile.
                // Recommended calories come from getRecommendCalorie, with intake at index 0 and
                // expenditure at index 1.
                if(mad != null && userInfo != null && udm.isEnoughUserInfo(userInfo)){
                    float[] options = fsm.getRecommendCalorie(sn);
                    // The casts require every food entry to be a ModelFood and every sport entry a
                    // ModelSport; any other subtype throws ClassCastException.
                    for (ModelDataBase food : mad.getFoodList()){
                        fs += ((ModelFood)food).getCaloric();
                    }
                    for (ModelDataBase sport : mad.getSportList()){
                        ss += ((ModelSport)sport).getCaloric();
                    }
                    float fdj = 0.0f;
                    float ydj = 0.0f;
                    //早餐占推荐值的五分之一，其它餐段占五分之二
                    int tptype = mad.getTimePoint().getPointId();
                    // Breakfast and dawn points get one fifth of the daily targets, and all other
                    // points two fifths. With 2000 recommended intake, breakfast allows 400 and
                    // lunch 800.
                    if (tptype == TimePoint.Time_Breakfast_Before.getPointId()
                            || tptype == TimePoint.Time_Breakfast_After.getPointId()
                            || tptype == TimePoint.Time_Dawn.getPointId() ){
                        fdj = options[0] / 5;
                        ydj = options[1] / 5;
                    }else if (tptype == TimePoint.Time_Lunch_Before.getPointId()
                            || tptype == TimePoint.Time_Lunch_After.getPointId()
                            || tptype == TimePoint.Time_Supper_Before.getPointId()
                            || tptype == TimePoint.Time_Supper_After.getPointId()
                            || tptype == TimePoint.Time_Night.getPointId()){
                        fdj = (options[0] / 5) * 2;
                        ydj = (options[1] / 5) * 2;
                    }else{
                        fdj = (options[0] / 5) * 2;
                        ydj = (options[1] / 5) * 2;
                    }
                    // The test is strictly greater: 450 eaten at breakfast against 400 gives true,
                    // while exactly 400 gives false.
                    values[0] = fs > fdj;
                    values[1] = ss > ydj;
                }else{
                    values[0] = false;
                    values[1] = false;
                }
            }else{
                values[0] = false;
                values[1] = false;
            }
        }else{
            values[0] = false;
            values[1] = false;
        }

        return values;
    }
    /**
     * 根据测量时间段、血糖值和血糖高低生成综合建议
     * @param mContext Context
     * @param user 当前用户
     * @param tp 测量时间段
     * @param value 血糖值
     * @param ds DataValueStatus Enum 血糖高低
     * @return 取出测量结果的综合建议
     *
     */
    public static String testResultSuggest(Context mContext,User user,TimePoint tp,float value,DataCommon.DataValueStatus ds){
        StringBuilder sb = new StringBuilder();
        Resources res = mContext.getResources();
        // Float.compare makes this test strict. Above 13.9, only the fixed warning is returned and
        // no other advice is added; exactly 13.9 takes the normal path.
        if(Float.compare(value,13.9f) > 0){
            sb.append(res.getString(R.string.result_large_at_13));
        }else{
            //------------------------------------首先，确定是否存在运动和热量消耗的建议-----------------------------------------
            //如果是没有登录的用户，将不需要显示建议，因为没有任何记录存在
            if(!user.isTemp()){
                // A temporary user skips everything below and gets an empty string.
                UserDataManager udm = UserDataManager.getInstance(mContext);
                UserInfo userInfo = udm.getUserInfoBySn(user.getSn());
                boolean enoughInfo = udm.isEnoughUserInfo(userInfo);
                //true为充足的个人信息，false时使用默认值
                float[] ics = getIntakeAndConsumeOrDefault(udm,userInfo);
                // This notice is appended after the after-meal advice whenever the profile is
                // incomplete. Here ics[0] is the recommended daily intake and ics[1] the
                // recommended expenditure.
                String nullInfo = res.getString(R.string.no_set_user_infomation_str);

                // A time point with no case here adds nothing, leaving an empty result.
                switch (tp){
                    case Time_Breakfast_Before:
                        //需要判断当前早餐前的值是否超出，并没有针对早餐前做运动进行的建议
                        if(ds == DataCommon.DataValueStatus.High){
                            // When recommended intake is below recommended expenditure, a fixed
                            // message is used. Otherwise the template receives the breakfast name,
                            // one fifth of intake and one fifth of the intake-expenditure gap;
                            // with ics {2000, 1500} that is 400 and 100.
                            if(ics[0] < ics[1]){
                                String h2 = res.getString(R.string.intake_calorie_lesser_consume_calorie_with_high_value);
                                sb.append(h2);
                            }else{
                                //如果吃的比消耗的多
                                String h1;
                                // The with-info and no-info templates take the same three
                                // arguments; only the wording depends on whether the profile is
                                // complete.
                                if(enoughInfo){
                                    h1 = res.getString(R.string.before_meal_high_value_with_info);
                                }else{
                                    h1 = res.getString(R.string.before_meal_high_value_no_info);
                                }
                                h1 = String.format(Locale.US, h1,res.getString(R.string.food_type_name_breakfast),ics[0] / 5,(ics[0] - ics[1]) / 5);
                                sb.append(h1);
                            }
                        }else if(ds == DataCommon.DataValueStatus.Low){
                            // Low readings mirror the high branch, using low-value templates and
                            // the same one-fifth figures.
                            if(ics[0] < ics[1]){
                                String l2 = res.getString(R.string.intake_calorie_lesser_consume_calorie_with_low_value);
                                sb.append(l2);
                            }else{
                                String l1;
                                if(enoughInfo){
                                    l1 = res.getString(R.string.before_meal_low_value_with_info);
                                }else{
                                    l1 = res.getString(R.string.before_meal_low_value_no_info);
                                }
                                l1 = String.format(Locale.US, l1,res.getString(R.string.food_type_name_breakfast),ics[0] / 5,(ics[0] - ics[1]) / 5);
                                sb.append(l1);
                            }
                        }else{
                            //给出推荐食物或者运动
                            String temp = getRecommendText(res,FoodSportDbManager.getInstance(mContext));
                            // Any status other than High or Low gets the random sport-or-knowledge
                            // line.
                            sb.append(temp);
                        }
                        break;
                    case Time_Breakfast_After:
                    case Time_Lunch_After:
                    case Time_Supper_After:
                        String hightiplll = "";
                        //获取用户的默认热量消耗
                        FoodSportDbManager fsm = FoodSportDbManager.getInstance(mContext);
                        // The marked sport, or the 300-calorie fallback, is used below to convert
                        // surplus food calories into minutes of that sport.
                        DefaultSport mark = getMarkedSportOrDefault(res, fsm);
                        // Holds today's recorded food calories for this meal's food type at index
                        // 0 and sport calories for this time point at index 1. Going by the branch
                        // comments, a negative value stands for nothing recorded and zero for a
                        // recorded zero, so each combination gets its own wording.
                        float[] consumeAndInakeTipVlu = getFoodAndSportCalories(mContext,user.getSn(),tp,DateUtils.getTodayStartTime(),DateUtils.getTodayEndTime());
                        String mealname;
                        float mealintake;
                        float mealexpend;
                        // Sets the meal targets: breakfast takes one fifth, lunch and supper two
                        // fifths, of both the intake and the intake-expenditure gap. With ics
                        // {2000, 1500}, lunch gets a mealintake of 800 and a mealexpend of 200.
                        if(tp.getPointId() == TimePoint.Time_Breakfast_After.getPointId()){
                            mealname = res.getString(R.string.food_type_name_breakfast);
                            mealintake = ics[0] / 5;
                            mealexpend = (ics[0] - ics[1]) / 5;
                        }else if(tp.getPointId() == TimePoint.Time_Lunch_After.getPointId()){
                            mealname = res.getString(R.string.food_type_name_lunch);
                            mealintake = (ics[0] / 5) * 2;
                            mealexpend = ((ics[0] - ics[1]) / 5) * 2;
                        }else{
                            mealname = res.getString(R.string.food_type_name_supper);
                            mealintake = (ics[0] / 5) * 2;
                            mealexpend = ((ics[0] - ics[1]) / 5) * 2;
                        }
                        //判断当前餐后的值是否超出，并且给出相应的建议
                        if(ds == DataCommon.DataValueStatus.High){
                            // When recommended intake is below expenditure, only food is compared
                            // against mealintake; mealexpend is used only in the other branch.
                            if(ics[0] < ics[1]){
                                //如果推荐的摄入比消耗的少
                                if(consumeAndInakeTipVlu[0] < 0 && consumeAndInakeTipVlu[1] < 0){
                                    //没有记录饮食和运动
                                    String h2 = res.getString(R.string.high_value_no_food_and_sport_bmi);
                                    // This String.format passes no locale, unlike most calls here
                                    // that pass Locale.US, so number formatting follows the device
                                    // language.
                                    h2 = String.format(h2,mealname,mealintake);
                                    hightiplll = h2;
                                }else if((consumeAndInakeTipVlu[0] == 0 && consumeAndInakeTipVlu[1] == 0)
                                        || (consumeAndInakeTipVlu[0] < 0 && consumeAndInakeTipVlu[1] == 0)
                                        || (consumeAndInakeTipVlu[0] == 0 && consumeAndInakeTipVlu[1] < 0)){
                                    // Zero food with zero sport, or one of them zero with the
                                    // other unrecorded, all share one fixed message.
                                    String h2 = res.getString(R.string.high_value_no_food_and_sport_info1);
                                    hightiplll = h2;
                                }else if(consumeAndInakeTipVlu[0] < 0 && consumeAndInakeTipVlu[1] > 0){
                                    //没记录饮食，但是有记录运动
                                    String h2 = res.getString(R.string.high_value_no_food_with_large_sport);
                                    hightiplll = h2;
                                }else if(consumeAndInakeTipVlu[0] == 0 && consumeAndInakeTipVlu[1] > 0){
                                    //没吃，但是有运动
                                    String h2 = res.getString(R.string.high_value_no_food_with_large_sport1);
                                    hightiplll = h2;
                                }else if(consumeAndInakeTipVlu[1] < 0 && consumeAndInakeTipVlu[0] > 0){
                                    //没运动，但是有饮食
                                    if(consumeAndInakeTipVlu[0] > mealintake + 50){
                                        String h2 = res.getString(R.string.high_value_no_sport_with_large_food);
                                        float maunFood = consumeAndInakeTipVlu[0] - mealintake;
                                        float maunSport = 30 * maunFood / mark.getCalorie();
                                        h2 = String.format(Locale.US, h2,mealname,maunFood,mark.getName(),maunSport,maunFood);
                                        hightiplll = h2;
                                    }else if(consumeAndInakeTipVlu[0] >= mealintake - 50 && consumeAndInakeTipVlu[0] <= mealintake + 50){
                                        //没运动，标准饮食
                                        String h2 = res.getString(R.string.high_value_no_sport_with_standard_food);
                                        hightiplll = h2;
                                    }else{
                                        //没运动，明显不足的饮食
                                        String h2 = res.getString(R.string.high_value_no_sport_with_less_food);
                                        hightiplll = h2;
                                    }
                                }else if(consumeAndInakeTipVlu[1] == 0 && consumeAndInakeTipVlu[0] > 0){
                                    //没运动，但是有饮食
                                    if(consumeAndInakeTipVlu[0] > mealintake + 50){
                                        String h2 = res.getString(R.string.high_value_no_sport_with_large_food1);
                                        float maunFood = consumeAndInakeTipVlu[0] - mealintake;
                                        float maunSport = 30 * maunFood / mark.getCalorie();
                                        h2 = String.format(Locale.US, h2,mealname,maunFood,mark.getName(),maunSport,maunFood);
                                        hightiplll = h2;
                                    }else if(consumeAndInakeTipVlu[0] >= mealintake - 50 && consumeAndInakeTipVlu[0] <= mealintake + 50){
                                        //没运动，标准饮食
                                        String h2 = res.getString(R.string.high_value_no_sport_with_standard_food1);
                                        hightiplll = h2;
                                    }else{
                                        //没运动，明显不足的饮食
                                        String h2 = res.getString(R.string.high_value_no_sport_with_less_food1);
                                        hightiplll = h2;
                                    }
                                }else if(consumeAndInakeTipVlu[0] > 0 && consumeAndInakeTipVlu[1] > 0){
                                    //都有记录
                                    if(consumeAndInakeTipVlu[0] < mealintake - 50){
                                        //饮食不足
                                        hightiplll = res.getString(R.string.high_value_less_food_and_more_sport);
                                    }else if(consumeAndInakeTipVlu[0] >= mealintake - 50 && consumeAndInakeTipVlu[0] <= mealintake + 50){
                                        //标准饮食
                                        hightiplll = res.getString(R.string.high_value_standard_food_and_more_sport);
                                    }else if(consumeAndInakeTipVlu[0] > mealintake + 50){
                                        //饮食过多
                                        String h2 = res.getString(R.string.high_value_more_food_and_more_sport);
                                        // Only the surplus over mealintake is passed: 1000 eaten
                                        // against 800 passes 200.
                                        h2 = String.format(Locale.US, h2,mealname,consumeAndInakeTipVlu[0] - mealintake);
                                        hightiplll = h2;
                                    }
                                }
                                sb.append(hightiplll);
                                if(!enoughInfo){
                                    sb.append(nullInfo);
                                }
                            }else{
                                // When recommended intake is at least recommended expenditure,
                                // both food and sport are judged against their meal targets with
                                // the same 50-calorie bands.
                                if(consumeAndInakeTipVlu[0] < 0 && consumeAndInakeTipVlu[1] < 0){
                                    //没有记录饮食和运动
                                    String h2 = res.getString(R.string.high_value_no_food_and_sport_info);
                                    h2 = String.format(h2,mealname,mealintake,mealexpend);
                                    hightiplll = h2;
                                }else if((consumeAndInakeTipVlu[0] == 0 && consumeAndInakeTipVlu[1] == 0)
                                        || (consumeAndInakeTipVlu[0] < 0 && consumeAndInakeTipVlu[1] == 0)
                                        || (consumeAndInakeTipVlu[0] == 0 && consumeAndInakeTipVlu[1] < 0)){
                                    String h2 = res.getString(R.string.high_value_no_food_and_sport_info1);
                                    hightiplll = h2;
                                }else if(consumeAndInakeTipVlu[0] < 0 && consumeAndInakeTipVlu[1] > 0){
                                    //没记录饮食，但是有记录运动
                                    if(consumeAndInakeTipVlu[1] > mealexpend + 50){
                                        //没饮食，运动过多
                                        String h2 = res.getString(R.string.high_value_no_food_with_large_sport);
                                        // Sport more than 50 above mealexpend counts as too much.
                                        // With a mealexpend of 200, 300 burned takes this branch,
                                        // 180 counts as standard and 100 as too little.
                                        hightiplll = h2;
                                    }else if(consumeAndInakeTipVlu[1] >= mealexpend - 50 && consumeAndInakeTipVlu[1] <= mealexpend + 50){
                                        //没饮食，运动量标准
                                        String h2 = res.getString(R.string.high_value_no_food_with_standard_sport);
                                        h2 = String.format(Locale.US, h2,mealname,mealintake);
                                        hightiplll = h2;
                                    }else{
                                        //没饮食，运动量不足
                                        String h2 = res.getString(R.string.high_value_no_food_with_less_sport);
                                        h2 = String.format(Locale.US, h2,mealname,mealintake,mealexpend);
                                        hightiplll = h2;
                                    }
                                }else if(consumeAndInakeTipVlu[0] == 0 && consumeAndInakeTipVlu[1] > 0){
                                    //没吃，但是有运动
                                    if(consumeAndInakeTipVlu[1] > mealexpend + 50){
                                        //没有饮食，但是运动过多
                                        String h2 = res.getString(R.string.high_value_no_food_with_large_sport1);
                                        hightiplll = h2;
                                    }else if(consumeAndInakeTipVlu[1] >= mealexpend - 50 && consumeAndInakeTipVlu[1] <= mealexpend + 50){
                                        //没有饮食，但是运动量标准
                                        String h2 = res.getString(R.string.high_value_no_food_with_standard_sport1);
                                        h2 = String.format(Locale.US, h2,mealname,mealintake);
                                        hightiplll = h2;
                                    }else{
                                        //没有饮食，运动量不足
                                        String h2 = res.getString(R.string.high_value_no_food_with_less_sport1);
                                        h2 = String.format(Locale.US, h2,mealname,mealintake,mealexpend);
                                        hightiplll = h2;
                                    }
                                }else if(consumeAndInakeTipVlu[1] < 0 && consumeAndInakeTipVlu[0] > 0){
                                    //没运动，但是有饮食
                                    if(consumeAndInakeTipVlu[0] > mealintake + 50){
                                        String h2 = res.getString(R.string.high_value_no_sport_with_large_food);
                                        float maunFood = consumeAndInakeTipVlu[0] - mealintake;
                                        float maunSport = 30 * maunFood / mark.getCalorie();
                                        h2 = String.format(Locale.US, h2,mealname,maunFood,mark.getName(),maunSport,maunFood);
                                        hightiplll = h2;
                                    }else if(consumeAndInakeTipVlu[0] >= mealintake - 50 && consumeAndInakeTipVlu[0] <= mealintake + 50){
                                        //没运动，标准饮食
                                        String h2 = res.getString(R.string.high_value_no_sport_with_standard_food);
                                        hightiplll = h2;
                                    }else{
                                        //没运动，明显不足的饮食
                                        String h2 = res.getString(R.string.high_value_no_sport_with_less_food);
                                        hightiplll = h2;
                                    }
                                }else if(consumeAndInakeTipVlu[1] == 0 && consumeAndInakeTipVlu[0] > 0){
                                    //没运动，但是有饮食
                                    if(consumeAndInakeTipVlu[0] > mealintake + 50){
                                        String h2 = res.getString(R.string.high_value_no_sport_with_large_food1);
                                        float maunFood = consumeAndInakeTipVlu[0] - mealintake;
                                        float maunSport = 30 * maunFood / mark.getCalorie();
                                        h2 = String.format(Locale.US, h2,mealname,maunFood,mark.getName(),maunSport,maunFood);
                                        hightiplll = h2;
                                    }else if(consumeAndInakeTipVlu[0] >= mealintake - 50 && consumeAndInakeTipVlu[0] <= mealintake + 50){
                                        //没运动，标准饮食
                                        String h2 = res.getString(R.string.high_value_no_sport_with_standard_food1);
                                        hightiplll = h2;
                                    }else{
                                        //没运动，明显不足的饮食
                                        String h2 = res.getString(R.string.high_value_no_sport_with_less_food1);
                                        hightiplll = h2;
                                    }
                                }else if(consumeAndInakeTipVlu[0] > 0 && consumeAndInakeTipVlu[1] > 0){
                                    // When both food and sport are recorded, three food bands
                                    // combine with three sport bands into nine templates. A "more"
                                    // test on sport only sees values above mealexpend + 50,
                                    // because the standard band is tested first.
                                    if(consumeAndInakeTipVlu[0] >= mealintake - 50 && consumeAndInakeTipVlu[0] <= mealintake + 50){
                                        //标准饮食
                                        if(consumeAndInakeTipVlu[1] >= mealexpend - 50 && consumeAndInakeTipVlu[1] <= mealexpend + 50){
                                            //标准运动
                                            hightiplll = res.getString(R.string.high_value_standard_food_and_standard_sport);
                                        }else if(consumeAndInakeTipVlu[1] > mealexpend){
                                            //运动过多
                                            hightiplll = res.getString(R.string.high_value_standard_food_and_more_sport);
                                        }else{
                                            //运动不足
                                            hightiplll = res.getString(R.string.high_value_standard_food_and_less_sport);
                                            // Passes the sport shortfall: a mealexpend of 200 with
                                            // 120 burned passes 80.
                                            String h2 = String.format(Locale.US, hightiplll,mealname,mealexpend - consumeAndInakeTipVlu[1]);
                                            hightiplll = h2;
                                        }
                                    }else if(consumeAndInakeTipVlu[0] < mealintake - 50){
                                        //饮食不足
                                        if(consumeAndInakeTipVlu[1] >= mealexpend - 50 && consumeAndInakeTipVlu[1] <= mealexpend + 50){
                                            //标准运动
                                            hightiplll = res.getString(R.string.high_value_less_food_and_standard_sport);
                                        }else if(consumeAndInakeTipVlu[1] > mealexpend){
                                            //运动过多
                                            hightiplll = res.getString(R.string.high_value_less_food_and_more_sport);
                                        }else{
                                            //运动不足
                                            hightiplll = res.getString(R.string.high_value_less_food_and_less_sport);
                                            String h2 = String.format(Locale.US, hightiplll,mealname,mealexpend - consumeAndInakeTipVlu[1]);
                                            hightiplll = h2;
                                        }
                                    }else if(consumeAndInakeTipVlu[0] > mealintake + 50){
                                        //饮食过多
                                        if(consumeAndInakeTipVlu[1] >= mealexpend - 50 && consumeAndInakeTipVlu[1] <= mealexpend + 50){
                                            //标准运动
                                            String h2 = res.getString(R.string.high_value_more_food_and_standard_sport);
                                            // Only the food surplus is passed: 1000 eaten against
                                            // 800 passes 200.
                                            h2 = String.format(Locale.US, h2,mealname,consumeAndInakeTipVlu[0] - mealintake);
                                            hightiplll = h2;
                                        }else if(consumeAndInakeTipVlu[1] > mealexpend + 50){
                                            //运动过多
                                            String h2 = res.getString(R.string.high_value_more_food_and_more_sport);
                                            h2 = String.format(Locale.US, h2,mealname,consumeAndInakeTipVlu[0] - mealintake);
                                            hightiplll = h2;
                                        }else{
                                            //运动不足
                                            String h2 = res.getString(R.string.high_value_more_food_and_less_sport);
                                            // Passes the food surplus and the sum of the sport
                                            // shortfall and that surplus; a surplus of 200 with a
                                            // shortfall of 80 passes 200 and 280.
                                            h2 = String.format(Locale.US, h2,mealname,consumeAndInakeTipVlu[0] - mealintake,(mealexpend - consumeAndInakeTipVlu[1]) + (consumeAndInakeTipVlu[0] - mealintake));
                                            hightiplll = h2;
                                        }
                                    }
                                }
                                sb.append(hightiplll);
                                if(!enoughInfo){
                                    sb.append(nullInfo);
                                }
                            }
                            // This break leaves the switch, so the recommendation branch below
                            // runs only for statuses other than High and Low.
                            break;
                        }else if(ds == DataCommon.DataValueStatus.Low){
                            // For low readings with recommended intake below expenditure, food is
                            // judged against mealintake and the raw sport calories are reported.
                            if(ics[0] < ics[1]){
                                //如果推荐的摄入比消耗的少
                                if(consumeAndInakeTipVlu[0] < 0 && consumeAndInakeTipVlu[1] < 0){
                                    //没有记录饮食和运动
                                    String l2 = res.getString(R.string.low_value_no_food_and_no_sport_bmi);
                                    l2 = String.format(Locale.US, l2,mealname,mealintake);
                                    hightiplll = l2;
                                }else if((consumeAndInakeTipVlu[0] == 0 && consumeAndInakeTipVlu[1] == 0)
                                        || (consumeAndInakeTipVlu[0] < 0 && consumeAndInakeTipVlu[1] == 0)
                                        || (consumeAndInakeTipVlu[0] == 0 && consumeAndInakeTipVlu[1] < 0)){
                                    String l2 = res.getString(R.string.low_value_no_food_and_no_sport1);
                                    hightiplll = l2;
                                }else if(consumeAndInakeTipVlu[0] < 0 && consumeAndInakeTipVlu[1] > 0){
                                    //没记录饮食，但是有记录运动
                                    String l2 = res.getString(R.string.low_value_no_food_and_large_sport);
                                    // The full recorded sport calories are passed, not a
                                    // difference from a target.
                                    l2 = String.format(Locale.US, l2,consumeAndInakeTipVlu[1]);
                                    hightiplll = l2;
                                }else if(consumeAndInakeTipVlu[0] == 0 && consumeAndInakeTipVlu[1] > 0){
                                    //没吃，但是有运动
                                    String l2 = res.getString(R.string.low_value_no_food_and_large_sport1);
                                    l2 = String.format(Locale.US, l2,consumeAndInakeTipVlu[1]);
                                    hightiplll = l2;
                                }else if(consumeAndInakeTipVlu[1] < 0 && consumeAndInakeTipVlu[0] > 0){
                                    //没运动，但是有饮食
                                    if(consumeAndInakeTipVlu[0] > mealintake + 50){
                                        String l2 = res.getString(R.string.low_value_no_sport_with_large_food);
                                        l2 = String.format(Locale.US, l2,mealname,consumeAndInakeTipVlu[0] - mealintake);
                                        hightiplll = l2;
                                    }else if(consumeAndInakeTipVlu[0] >= mealintake - 50 && consumeAndInakeTipVlu[0] <= mealintake + 50){
                                        //没运动，标准饮食
                                        String l2 = res.getString(R.string.low_value_no_sport_with_standard_food);
                                        hightiplll = l2;
                                    }else{
                                        //没运动，明显不足的饮食
                                        String l2 = res.getString(R.string.low_value_no_sport_with_less_food);
                                        // Math.abs turns the shortfall into a positive number: 600
                                        // eaten against 800 passes 200.
                                        l2 = String.format(Locale.US, l2,mealname,Math.abs(mealintake - consumeAndInakeTipVlu[0]));
                                        hightiplll = l2;
                                    }
                                }else if(consumeAndInakeTipVlu[1] == 0 && consumeAndInakeTipVlu[0] > 0){
                                    //没运动，但是有饮食
                                    if(consumeAndInakeTipVlu[0] > mealintake + 50){
                                        String l2 = res.getString(R.string.low_value_no_sport_with_large_food1);
                                        float maunFood = consumeAndInakeTipVlu[0] - mealintake;
                                        float maunSport = 30 * maunFood / mark.getCalorie();
                                        // Uses the same 30 × surplus / sport-calories conversion
                                        // as the high branch: a surplus of 150 with the
                                        // 300-calorie fallback gives 15.
                                        l2 = String.format(Locale.US, l2,mealname,maunFood,mark.getName(),maunSport,maunFood);
                                        hightiplll = l2;
                                    }else if(consumeAndInakeTipVlu[0] >= mealintake - 50 && consumeAndInakeTipVlu[0] <= mealintake + 50){
                                        //没运动，标准饮食
                                        String l2 = res.getString(R.string.low_value_no_sport_with_standard_food1);
                                        hightiplll = l2;
                                    }else{
                                        //没运动，明显不足的饮食
                                        String l2 = res.getString(R.string.low_value_no_sport_with_less_food1);
                                        l2 = String.format(Locale.US, l2,mealname,Math.abs(mealintake - consumeAndInakeTipVlu[0]));
                                        hightiplll = l2;
                                    }
                                }else if(consumeAndInakeTipVlu[0] > 0 && consumeAndInakeTipVlu[1] > 0){
                                    //都有记录
                                    if(consumeAndInakeTipVlu[0] > mealintake + 50){
                                        //饮食超出标准
                                        String l2 = res.getString(R.string.low_value_more_food_and_more_sport);
                                        // Passes the meal name, the food surplus and the raw sport
                                        // calories.
                                        l2 = String.format(Locale.US, l2,mealname,consumeAndInakeTipVlu[0] - mealintake,consumeAndInakeTipVlu[1]);
                                        hightiplll = l2;
                                    }else if(consumeAndInakeTipVlu[0] >= mealintake - 50 && consumeAndInakeTipVlu[0] <= mealintake + 50){
                                        //饮食标准
                                        String l2 = res.getString(R.string.low_value_standard_food_and_more_sport);
                                        l2 = String.format(Locale.US, l2,consumeAndInakeTipVlu[1]);
                                        hightiplll = l2;
                                    }else{
                                        //饮食偏低
                                        String l2 = res.getString(R.string.low_value_low_food_and_more_sport);
                                        l2 = String.format(Locale.US, l2,mealname,Math.abs(mealintake - consumeAndInakeTipVlu[0]),consumeAndInakeTipVlu[1]);
                                        hightiplll = l2;
                                    }
                                }
                                sb.append(hightiplll);
                                if(!enoughInfo){
                                    sb.append(nullInfo);
                                }
                            }else{
                                //如果推荐的摄入不比消耗少
                                if(consumeAndInakeTipVlu[0] < 0 && consumeAndInakeTipVlu[1] < 0){
                                    //没有饮食和运动
                                    String l2 = res.getString(R.string.low_value_no_food_and_no_sport);
                                    // When recommended intake is not below expenditure, both food
                                    // and sport are compared with their meal targets, and sport
                                    // surpluses are passed as the excess over mealexpend.
                                    l2 = String.format(Locale.US, l2,mealname,mealintake,mealexpend);
                                    hightiplll = l2;
                                }else if((consumeAndInakeTipVlu[0] == 0 && consumeAndInakeTipVlu[1] == 0)
                                        || (consumeAndInakeTipVlu[0] < 0 && consumeAndInakeTipVlu[1] == 0)
                                        || (consumeAndInakeTipVlu[0] == 0 && consumeAndInakeTipVlu[1] < 0)){
                                    String l2 = res.getString(R.string.low_value_no_food_and_no_sport1);
                                    hightiplll = l2;
                                }else if(consumeAndInakeTipVlu[0] < 0 && consumeAndInakeTipVlu[1] > 0){
                                    //有运动，无饮食
                                    if(consumeAndInakeTipVlu[1] > mealexpend + 50){
                                        //运动过多
                                        String l2 = res.getString(R.string.low_value_no_food_and_large_sport);
                                        // Passes the excess sport over mealexpend: 300 burned
                                        // against 200 passes 100.
                                        l2 = String.format(Locale.US, l2,consumeAndInakeTipVlu[1] - mealexpend);
                                        hightiplll = l2;
                                    }else if(consumeAndInakeTipVlu[1] >= mealexpend - 50 && consumeAndInakeTipVlu[1] <= mealexpend + 50){
                                        //运动标准
                                        String l2 = res.getString(R.string.low_value_no_food_and_standard_sport);
                                        l2 = String.format(Locale.US, l2,mealname,mealintake);
                                        hightiplll = l2;
                                    }else{
                                        //运动不足
                                        String l2 = res.getString(R.string.low_value_no_food_and_less_sport);
                                        l2 = String.format(Locale.US, l2,mealname,mealintake);
                                        hightiplll = l2;
                                    }
                                }else if(consumeAndInakeTipVlu[0] == 0 && consumeAndInakeTipVlu[1] > 0){
                                    //有运动，无饮食
                                    if(consumeAndInakeTipVlu[1] > mealexpend + 50){
                                        //运动过多
                                        String l2 = res.getString(R.string.low_value_no_food_and_large_sport1);
                                        l2 = String.format(Locale.US, l2,consumeAndInakeTipVlu[1] - mealexpend);
                                        hightiplll = l2;
                                    }else if(consumeAndInakeTipVlu[1] >= mealexpend - 50 && consumeAndInakeTipVlu[1] <= mealexpend + 50){
                                        //运动标准
                                        String l2 = res.getString(R.string.low_value_no_food_and_standard_sport1);
                                        l2 = String.format(Locale.US, l2,mealname,mealintake);
                                        hightiplll = l2;
                                    }else{
                                        //运动不足
                                        String l2 = res.getString(R.string.low_value_no_food_and_less_sport1);
                                        l2 = String.format(Locale.US, l2,mealname,mealintake);
                                        hightiplll = l2;
                                    }
                                }else if(consumeAndInakeTipVlu[1] < 0 && consumeAndInakeTipVlu[0] > 0){
                                    //无运动，有饮食
                                    if(consumeAndInakeTipVlu[0] > mealintake + 50){
                                        //饮食过多
                                        String l2 = res.getString(R.string.low_value_no_sport_with_large_food);
                                        l2 = String.format(Locale.US, l2,mealname,consumeAndInakeTipVlu[0] - mealintake);
                                        hightiplll = l2;
                                    }else if(consumeAndInakeTipVlu[0] >= mealintake - 50 && consumeAndInakeTipVlu[0] <= mealintake + 50){
                                        //饮食标准
                                        String l2 = res.getString(R.string.low_value_no_sport_with_standard_food);
                                        hightiplll = l2;
                                    }else{
                                        //饮食不足
                                        String l2 = res.getString(R.string.low_value_no_sport_with_less_food);
                                        l2 = String.format(Locale.US, l2,mealname,Math.abs(mealintake - consumeAndInakeTipVlu[0]));
                                        hightiplll = l2;
                                    }
                                }else if(consumeAndInakeTipVlu[1] == 0 && consumeAndInakeTipVlu[0] > 0){
                                    //无运动，有饮食
                                    if(consumeAndInakeTipVlu[0] > mealintake + 50){
                                        //饮食过多
                                        String l2 = res.getString(R.string.low_value_no_sport_with_large_food1);
                                        float maunFood = consumeAndInakeTipVlu[0] - mealintake;
                                        float maunSport = 30 * maunFood / mark.getCalorie();
                                        l2 = String.format(Locale.US, l2,mealname,maunFood,mark.getName(),maunSport,maunFood);
                                        hightiplll = l2;
                                    }else if(consumeAndInakeTipVlu[0] >= mealintake - 50 && consumeAndInakeTipVlu[0] <= mealintake + 50){
                                        //饮食标准
                                        String l2 = res.getString(R.string.low_value_no_sport_with_standard_food1);
                                        hightiplll = l2;
                                    }else{
                                        //饮食不足
                                        String l2 = res.getString(R.string.low_value_no_sport_with_less_food1);
                                        l2 = String.format(Locale.US, l2,mealname,Math.abs(mealintake - consumeAndInakeTipVlu[0]));
                                        hightiplll = l2;
                                    }
                                }else if(consumeAndInakeTipVlu[0] > 0 && consumeAndInakeTipVlu[1] > 0){
                                    //都有
                                    if(consumeAndInakeTipVlu[0] > mealintake + 50){
                                        //饮食超出标准
                                        if(consumeAndInakeTipVlu[1] > mealexpend + 50){
                                            //饮食过多，运动过多
                                            String l2 = res.getString(R.string.low_value_more_food_and_more_sport);
                                            // Passes both surpluses: 1000 eaten and 300 burned
                                            // against 800 and 200 pass 200 and 100.
                                            l2 = String.format(Locale.US, l2,mealname,consumeAndInakeTipVlu[0] - mealintake,consumeAndInakeTipVlu[1] - mealexpend);
                                            hightiplll = l2;
                                        }else if(consumeAndInakeTipVlu[1] >= mealexpend - 50 && consumeAndInakeTipVlu[1] <= mealexpend + 50){
                                            //饮食过多，运动标准
                                            String l2 = res.getString(R.string.low_value_more_food_and_standard_sport);
                                            hightiplll = l2;
                                        }else{
                                            //饮食过多，运动不足
                                            String l2 = res.getString(R.string.low_value_more_food_and_less_sport);
                                            hightiplll = l2;
                                        }
                                    }else if(consumeAndInakeTipVlu[0] >= mealintake - 50 && consumeAndInakeTipVlu[0] <= mealintake + 50){
                                        //标准饮食
                                        if(consumeAndInakeTipVlu[1] > mealexpend + 50){
                                            //饮食标准，运动过多
                                            String l2 = res.getString(R.string.low_value_standard_food_and_more_sport);
                                            l2 = String.format(Locale.US, l2,consumeAndInakeTipVlu[1] - mealexpend);
                                            hightiplll = l2;
                                        }else if(consumeAndInakeTipVlu[1] >= mealexpend - 50 && consumeAndInakeTipVlu[1] <= mealexpend + 50){
                                            //饮食标准，运动标准
                                            String l2 = res.getString(R.string.low_value_standard_food_and_standard_sport);
                                            hightiplll = l2;
                                        }else{
                                            //饮食标准，运动较低
                                            String l2 = res.getString(R.string.low_value_standard_food_and_low_sport);
                                            hightiplll = l2;
                                        }
                                    }else{
                                        //饮食不足
                                        if(consumeAndInakeTipVlu[1] > mealexpend + 50){
                                            //饮食不足，运动过多
                                            String l2 = res.getString(R.string.low_value_low_food_and_more_sport);
                                            l2 = String.format(Locale.US, l2,mealname,Math.abs(mealintake - consumeAndInakeTipVlu[0]),consumeAndInakeTipVlu[1] - mealexpend);
                                            hightiplll = l2;
                                        }else if(consumeAndInakeTipVlu[1] >= mealexpend - 50 && consumeAndInakeTipVlu[1] <= mealexpend + 50){
                                            //饮食不足，运动标准
                                            String l2 = res.getString(R.string.low_value_low_food_and_standard_sport);
                                            l2 = String.format(Locale.US, l2,mealname,Math.abs(mealintake - consumeAndInakeTipVlu[0]));
                                            hightiplll = l2;
                                        }else{
                                            //饮食不足，运动较低
                                            String l2 = res.getString(R.string.low_value_low_food_and_low_sport);
                                            // The shortfall is passed without Math.abs. It is
                                            // positive anyway, because this branch requires food
                                            // below mealintake − 50.
                                            l2 = String.format(Locale.US, l2,mealname,mealintake - consumeAndInakeTipVlu[0]);
                                            hightiplll = l2;
                                        }
                                    }
                                }
                                sb.append(hightiplll);
                                if(!enoughInfo){
                                    sb.append(nullInfo);
                                }
                            }
                            break;
                        }else{
                            // Normal or other statuses after a meal get the random recommendation,
                            // reusing the manager fetched above.
                            String temp = getRecommendText(res,fsm);
                            sb.append(temp);
                        }
                        break;
                    case Time_Lunch_Before:
                    case Time_Supper_Before:
                        String nmealname;
                        // Lunch-before and supper-before share the two-fifths targets; with ics
                        // {2000, 1500} their templates receive 800 and 200.
                        if(tp.getPointId() == TimePoint.Time_Lunch_Before.getPointId()){
                            nmealname = res.getString(R.string.food_type_name_lunch);
                        }else{
                            nmealname = res.getString(R.string.food_type_name_supper);
                        }
                        if(ds == DataCommon.DataValueStatus.High){
                            if(ics[0] < ics[1]){
                                //如果推荐的摄入比消耗的少
                                String h2 = res.getString(R.string.intake_calorie_lesser_consume_calorie_with_high_value);
                                sb.append(h2);
                            }else{
                                String h1;
                                if(enoughInfo){
                                    h1 = res.getString(R.string.before_meal_high_value_with_info);
                                }else{
                                    h1 = res.getString(R.string.before_meal_high_value_no_info);
                                }
                                h1 = String.format(Locale.US, h1,nmealname,(ics[0] / 5) * 2,((ics[0] - ics[1]) / 5) * 2);
                                sb.append(h1);
                            }
                        }else if(ds == DataCommon.DataValueStatus.Low){
                            if(ics[0] < ics[1]){
                                //如果推荐的摄入比消耗的少
                                String l2 = res.getString(R.string.intake_calorie_lesser_consume_calorie_with_low_value);
                                sb.append(l2);
                            }else{
                                String l1;
                                if(enoughInfo){
                                    l1 = res.getString(R.string.before_meal_low_value_with_info);
                                }else{
                                    l1 = res.getString(R.string.before_meal_low_value_no_info);
                                }
                                l1 = String.format(Locale.US, l1,nmealname,(ics[0] / 5) * 2,((ics[0] - ics[1]) / 5) * 2);
                                sb.append(l1);
                            }
                        }else{
                            //给出推荐食物或者运动
                            String temp = getRecommendText(res,FoodSportDbManager.getInstance(mContext));
                            sb.append(temp);
                        }
                        break;
                    case Time_Night:
                        if(ds == DataCommon.DataValueStatus.High){
                            // Before-sleep advice is fixed text per status; no calorie data is
                            // consulted.
                            String h2 = res.getString(R.string.before_sleep_high_recommend);
                            sb.append(h2);
                        }else if(ds == DataCommon.DataValueStatus.Low){
                            String l2 = res.getString(R.string.before_sleep_low_recommend);
                            sb.append(l2);
                        }else{
                            String temp = getRecommendText(res,FoodSportDbManager.getInstance(mContext));
                            sb.append(temp);
                        }
                        break;
                    case Time_Dawn:
                        if(ds == DataCommon.DataValueStatus.High){
                            // Dawn advice mirrors night, with its own fixed texts per status.
                            String h2 = res.getString(R.string.before_dawn_high_recommend);
                            sb.append(h2);
                        }else if(ds == DataCommon.DataValueStatus.Low){
                            String l2 = res.getString(R.string.before_dawn_low_recommend);
                            sb.append(l2);
                        }else{
                            String temp = getRecommendText(res,FoodSportDbManager.getInstance(mContext));
                            sb.append(temp);
                        }
                        break;
                }
            }
        }

        // The result is empty for temporary users and for unhandled time points. Otherwise it is
        // one advice text, followed by the incomplete-profile notice where it was appended.
        return sb.toString();
    }


}
