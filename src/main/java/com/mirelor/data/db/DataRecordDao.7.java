package com.mirelor.data.db;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.bean.DataStatistics;
import com.mirelor.data.db.bean.DataTypeBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：Data表相关操作
 */
public class DataRecordDao {

    private Context context;

    /**
     * 从游标中解析数据
     */
    public interface CursorParser {
        void parserCursor(Cursor p0);
    }

    /**
     * 根据用户ID查询用户详细信息
     * <p>
     * 如果查询到了指定的用户，则返回查询结果中的第一个数据。如果没有找到，则在DataInfo表中创建一条信息，
     * 表示该用户开始创建数据。
     *
     * @param querySystemId 需要查询的用户ID，不能为null，否则返回为null。
     * @return 返回查询到的结果，如果没有找到指定的ID，则在DataInfo表中增加一条记录，并返回；插入失败时返回null。
     * 如果查询用户ID为空，则返回null
     */
    public ModelDataInfo queryModelDataInfo(String querySystemId) {
        ModelDataInfo dataInfo = null;
        // A null or empty id skips the query and returns null.
        if (!StringUtils.isEmpty(querySystemId)) {
            dataInfo = new ModelDataInfo();
            //此处只需要查询一条数据，UID应该是唯一的。
            StringBuilder selection = new StringBuilder();
            // sqlEscapeString quotes and escapes the id, so it stays a single SQL string literal.
            selection.append("uid").append(" = ").append(DatabaseUtils.sqlEscapeString(querySystemId));
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(DoctorContract.DataInfoTable.AUTHORITY_URI, null,
                        selection.toString(), null, null);
                // Only the first row is read, because uid is expected to be unique.
                if (cursor.moveToNext()) {
                    dataInfo.getValuesFromCursor(cursor);
                } else {
                    //如果没有找到，则需要在DataInfo中新增加一条信息，表示该用户第一次
                    dataInfo.setUid(querySystemId);
                    // No row for this uid, so a new record holding just the uid is inserted. A
                    // negative id is treated as a failed insert and the method returns null.
                    long id = insertDataInfo(dataInfo);
                    if (id >= 0) {
                        return dataInfo;
                    } else {
                        return null;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached only when a row was found, or the id was empty and this is still null.
        return dataInfo;
    }

    /**
     * 根据用户ID和当前用户的设置信息，查询当前用户的统计信息，用于展示在首页。
     * @param querySystemId 需要查询的用户ID，
     * @param startTime 指定需要统计的开始时间，该属性用于指定统计的时间跨度。
     * @param endTime 指定需要统计的数据的结束时间。
     * @param settings  用户的血糖设置，用于控制血糖值是否正常。
     * @return 统计结果，不为null
     */
    public DataStatistics queryModelSuggest(String querySystemId, long startTime, long endTime,ModelDataSettings settings) {
        DataStatistics statistics = new DataStatistics();
        // An empty id returns a fresh DataStatistics with nothing set, never null.
        if (!StringUtils.isEmpty(querySystemId)) {
            /**
             * 所有测量数据的平均值
             */
            float allAverage = getDataAverage(querySystemId, DataTypeBean.DataTypeAll, startTime,
                    endTime);
            statistics.setAllDataAverage(allAverage);
            statistics.setAllDataCount(getDataCount(querySystemId, DataTypeBean.DataTypeAll, startTime, endTime));

            float limosisDataAverage = getDataAverage(querySystemId,DataTypeBean.DataTypeLimosis,
                    startTime,endTime);
            statistics.setLimosisDataAverage(limosisDataAverage);
            statistics.setLimosisDataCount(getDataCount(querySystemId, DataTypeBean.DataTypeLimosis, startTime, endTime));

            int limosisNormalCount = getNormalDataCount(querySystemId, DataTypeBean.DataTypeLimosis, startTime, endTime,
                    settings);
            statistics.setLimosisDataNormalCount(limosisNormalCount);
            int limosisLowCount = getLowDataCount(querySystemId, DataTypeBean.DataTypeLimosis, startTime, endTime,
                    settings);
            statistics.setLimosisDataLowCount(limosisLowCount);

            float beforeMealDataAverage = getDataAverage(querySystemId,DataTypeBean.DataTypeBefore,startTime,
                    endTime);
            statistics.setBeforeMealDataAverage(beforeMealDataAverage);
            statistics.setBeforeMealDataCount(getDataCount(querySystemId, DataTypeBean.DataTypeBefore, startTime, endTime));
            int beforeMealNormalCount = getNormalDataCount(querySystemId,DataTypeBean.DataTypeBefore, startTime,
                    endTime, settings);
            statistics.setBeforeMealDataNormalCount(beforeMealNormalCount);
            int beforeMealLowCount = getLowDataCount(querySystemId, DataTypeBean.DataTypeBefore, startTime, endTime,
                    settings);
            statistics.setBeforeMealDataLowCount(beforeMealLowCount);


            float afterMealDataAverage = getDataAverage(querySystemId,DataTypeBean.DataTypeAfter,
                    startTime,endTime);
            statistics.setAfterMealDataAverage(afterMealDataAverage);
            statistics.setAfterMealDataCount(getDataCount(querySystemId, DataTypeBean.DataTypeAfter, startTime, endTime));
            int afterMealNormalCount = getNormalDataCount(querySystemId, DataTypeBean.DataTypeAfter, startTime, endTime,
                    settings);
            statistics.setAfterMealDataNormalCount(afterMealNormalCount);
            int afterMealLowCount = getLowDataCount(querySystemId, DataTypeBean.DataTypeAfter, startTime, endTime,
                    settings);
            statistics.setAfterMealDataLowCount(afterMealLowCount);

            // The all-data totals add the sleep and dawn counts, which are not stored separately.
            // Only these five types are summed, not DataTypeAll, so rows of any other type are
            // never counted as normal or low.
            int normalCount = afterMealNormalCount + beforeMealNormalCount + limosisNormalCount;
            normalCount = normalCount + getNormalDataCount(querySystemId, DataTypeBean.DataTypeSleep, startTime, endTime,
                    settings);
            normalCount = normalCount + getNormalDataCount(querySystemId, DataTypeBean.DataTypeDawn, startTime, endTime,
                    settings);
            int lowCount = afterMealLowCount + beforeMealLowCount + limosisLowCount;
            lowCount =lowCount + getLowDataCount(querySystemId, DataTypeBean.DataTypeSleep, startTime, endTime, settings);
            lowCount =lowCount + getLowDataCount(querySystemId, DataTypeBean.DataTypeDawn, startTime, endTime, settings);
            statistics.setAllDataNormalCount(normalCount);
            statistics.setAllDataLowCount(lowCount);
        }
        return statistics;
    }


    /**
     * 查询需要提交或更新的数据，此处为DataTable中字段modified值为1的数据
     *
     * @param bindUid 需要查询的用户ID，该信息用于控制查询的数据不能为空
     * @param queryCount 最多查询的行数
     * @return 返回查询到的结果，可以为空，不能返回为null；
     */
    public ArrayList<ModelData> queryModifiedData(String bindUid,int queryCount) {
        ArrayList<ModelData> arrayList = new ArrayList<>();
        StringBuilder query = new StringBuilder();
        // The uid is bound as a ? argument. Only rows flagged modified=1 are returned.
        query.append("uid").append(" = ? AND ").append("modified").append("=1");

        StringBuilder query1 = new StringBuilder();
        // ContentResolver.query has no limit argument, so LIMIT rides on the sort order string.
        // This relies on the provider putting sortOrder into ORDER BY unchanged. LIMIT 0,50
        // returns at most the 50 rows with the lowest _id.
        query1.append("_id").append(" ASC ").append(" LIMIT 0,").append(queryCount);
        String[] args = {bindUid};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI, null, query.toString(),
                    args, query1.toString());
            while(cursor.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(cursor);
                arrayList.add(data);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Called after the cursor is closed, and also when the list is empty.
        fillChildRecords(arrayList);
        return arrayList;
    }


    /**
     * 分页查询需要提交的数据，此处为DataTable中字段modified值为1的数据
     *
     * @param bindUid 需要查询的用户ID，该信息用于控制查询的数据不能为空
     * @param pageIndex 页码，从0开始
     * @param pageRows 需要查询的行数，不可以小于0
     * @return 返回查询到的结果，可以为空，不能返回为null；
     */
    public ArrayList<ModelData> queryModifiedData(String bindUid, int pageIndex,int pageRows) {
        ArrayList<ModelData> arrayList = new ArrayList<>();
        StringBuilder query = new StringBuilder();
        query.append("uid").append("=? AND ").append("modified").append("=1");

        StringBuilder query1 = new StringBuilder();
        // The offset is pageRows × pageIndex. For example, pageIndex 2 and pageRows 10 give LIMIT
        // 20,10, the 21st to 30th matching rows. If rows stop being modified between calls, later
        // pages shift and rows can be skipped.
        query1.append("_id").append(" ASC ").append(" LIMIT ")
                .append(pageRows * pageIndex).append(",").append(pageRows);
        String[] args = {bindUid};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI, null, query.toString(),
                    args, query1.toString());
            while(cursor.moveToNext()) {
                ModelData data = new ModelData();
                data.getValuesFromCursor(cursor);
                arrayList.add(data);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Same as the single-page form: called after the cursor is closed, and also on an empty
        // list.
        fillChildRecords(arrayList);
        return arrayList;
    }

    /**
     * 根据传递过来的用户ID，返回当前用户的血糖设置。如果没有找到，则插入一条默认设置。
     *
     * @param uid 需要查询的用户标识非空
     * @return {@link ModelDataSettings}对象，不会为null
     */
    public ModelDataSettings querySettings(String uid){
        // The result is never null. An empty uid returns these unsaved defaults without a uid.
        ModelDataSettings settings = new ModelDataSettings(context);
        if (!StringUtils.isEmpty(uid)) {
            settings.setUid(uid);
            StringBuilder query = new StringBuilder();
            query.append("uid").append(" = ").append(DatabaseUtils.sqlEscapeString(uid));
            Cursor cursor = context.getContentResolver().query(DoctorContract.DataSettingsTable.AUTHORITY_URI,
                    null, query.toString(), null,null);
            if (cursor.moveToNext()) {
                settings.getValuesFromCursor(cursor);
            } else {
                // A default row is inserted only when the uid has no settings row yet, and it is
                // saved with a modify time of 0.
                settings.setModifyTime(0L);
                Uri uri = context.getContentResolver().insert(DoctorContract.DataSettingsTable.
                        AUTHORITY_URI,settings.getValues());
                if (uri != null) {
                    try {
                        // The row id comes from the URI returned by insert. If insert returns
                        // null, or parsing fails and is logged, the id is left unset.
                        settings.setId(ContentUris.parseId(uri));
                    } catch (Exception e) {
                        Logger.printThrowable(e);
                    }
                }
            }
            cursor.close();
        }
        return settings;
    }
    /**
     * 查询测量数据所对应的运动记录{@link ModelSport}。
     *
     * @param dataBase 需要查询运动记录的测量数据
     * @param fillUserId 查询时使用的配置标记
     * @return 查询到的运动记录
     */
    public ArrayList<ModelDataBase> querySport(ModelData dataBase,boolean fillUserId) {
        return queryModelList(DoctorContract.SportTable.AUTHORITY_URI, null, dataBase, fillUserId, ModelSport.class);
    }

    /**
     * 查询多条测量数据所对应的运动记录。
     * @see DataRecordDao#querySport(ModelData,boolean)
     * @param modelData 同上
     * @param fillData 同上
     * @return 同上
     */
    public HashMap<String, ArrayList<ModelDataBase>> querySport(List<ModelData> modelData, boolean fillData){
        return queryModelMap(DoctorContract.SportTable.AUTHORITY_URI,null,modelData,fillData,
                ModelSport.class);
    }

    public ArrayList<ModelStatistic> queryStatisticData(String uid) {
        ArrayList<ModelStatistic> statisticArrayList = new ArrayList<>();
        if (!StringUtils.isEmpty(uid)) {
            // end is taken once, so all three windows end at the same instant and differ only in
            // start.
            long end = System.currentTimeMillis();
            // querySettings inserts a default settings row when none exists, so this read can also
            // write.
            ModelDataSettings settings = querySettings(uid);
            // Each pass builds one ModelStatistic for time length ids 0, 1 and 2. Its fields hold:
            // highCount, readings above the high limits; normalCount, readings below the low
            // limits; normalRate, MAX; lowRate, MIN; highRate, overall average; variance,
            // before-meal average; rangeValue, after-meal average; minValue, dawn average;
            // standardDeviation, breakfast-before average; medianValue, night average;
            // averageValue, the normal rate; maxValue, the A1C estimate.
            for (int i = 0;i < 3;i++) {
                ModelStatistic statistic = new ModelStatistic();
                statistic.timeLength = ModelStatistic.StatisticTimeLength.getStatisticTimeLengthById(i);
                // 86400000 ms is one day, so a 7-day length puts start 604,800,000 ms before end.
                long start = end - 86400000L * statistic.timeLength.getDays();

                StringBuilder selectCount = new StringBuilder();
                selectCount.append("uid").append(" = ").append(DatabaseUtils.sqlEscapeString(uid)).append(" AND ");
                // Deleted rows are excluded here. Every later filter starts from this string, so
                // all counts and averages share the same uid, window and deleted rule.
                selectCount.append("deleted").append(" = 0 AND ");
                // data_time is stored in seconds, so the millisecond bounds are divided by 1000.
                // Both ends are inclusive.
                selectCount.append("data_time").append(" >= ").append(start / 1000).append(" AND ");
                selectCount.append("data_time").append(" <= ").append(end / 1000);

                // COUNT with no GROUP BY always yields exactly one row, so a window with no
                // matches reads 0 rather than skipping the assignment.
                String[] projectionCount = {" COUNT( * ) AS c"};
                Cursor countCursor = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI,projectionCount,selectCount.toString(),null,null);
                if (countCursor.moveToNext()) {
                    statistic.dataCount = countCursor.getInt(countCursor.getColumnIndex("c"));
                }
                countCursor.close();

                //查询高于餐前上限的测量数据
                StringBuilder selectBeforeHigh = new StringBuilder();
                selectBeforeHigh.append(selectCount.toString()).append(" AND (");
                selectBeforeHigh.append("time_point").append(" = ").append(TimePoint.
                        Time_Breakfast_Before.getPointId()).append(" OR ");
                selectBeforeHigh.append("time_point").append(" = ").append(TimePoint.
                        Time_Lunch_Before.getPointId()).append(" OR ");
                selectBeforeHigh.append("time_point").append(" = ").append(TimePoint.
                        Time_Supper_Before.getPointId()).append(") AND ");
                // The comparison is strict, and the low queries use a strict "<". A value exactly
                // equal to a limit counts as neither high nor low, which means normal.
                selectBeforeHigh.append("value").append(" > ").append(settings.getHighBeforeMeal());
                Cursor countBeforeHigh = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, projectionCount, selectBeforeHigh.toString(), null, null);
                if (countBeforeHigh.moveToNext()) {
                    // The first high query assigns and the next three add to it. Keep this one
                    // first, or the count starts from whatever was there before.
                    statistic.highCount = countBeforeHigh.getInt(countBeforeHigh.getColumnIndex("c"));
                }
                countBeforeHigh.close();

                StringBuilder selectAfterHigh = new StringBuilder();
                selectAfterHigh.append(selectCount.toString()).append(" AND (");
                selectAfterHigh.append("time_point").append(" = ").append(TimePoint.
                        Time_Breakfast_After.getPointId()).append(" OR ");
                selectAfterHigh.append("time_point").append(" = ").append(TimePoint.
                        Time_Lunch_After.getPointId()).append(" OR ");
                selectAfterHigh.append("time_point").append(" = ").append(TimePoint.
                        Time_Supper_After.getPointId()).append(") AND ");
                selectAfterHigh.append("value").append(" > ").append(settings.getHighAfterMeal());
                Cursor countAfterHigh = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, projectionCount, selectAfterHigh.toString(), null, null);
                if (countAfterHigh.moveToNext()) {
                    statistic.highCount += countAfterHigh.getInt(countAfterHigh.getColumnIndex("c"));
                }
                countAfterHigh.close();

                StringBuilder selectNightHigh = new StringBuilder();
                selectNightHigh.append(selectCount.toString()).append(" AND ");
                selectNightHigh.append("time_point").append(" = ").append(TimePoint.
                        Time_Night.getPointId()).append(" AND ");
                selectNightHigh.append("value").append(" > ").append(settings.getHighNight());
                Cursor countNightHigh = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, projectionCount, selectNightHigh.toString(), null, null);
                if (countNightHigh.moveToNext()) {
                    statistic.highCount += countNightHigh.getInt(countNightHigh.getColumnIndex("c"));
                }
                countNightHigh.close();

                StringBuilder selectDawnHigh = new StringBuilder();
                selectDawnHigh.append(selectCount.toString()).append(" AND ");
                selectDawnHigh.append("time_point").append(" = ").append(TimePoint.
                        Time_Dawn.getPointId()).append(" AND ");
                selectDawnHigh.append("value").append(" > ").append(settings.getHighDawn());
                Cursor countDawnHigh = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, projectionCount, selectDawnHigh.toString(), null, null);
                if (countDawnHigh.moveToNext()) {
                    statistic.highCount += countDawnHigh.getInt(countDawnHigh.getColumnIndex("c"));
                }
                countDawnHigh.close();

                //查询低于餐前下限的测量数据
                StringBuilder selectBeforeNormal = new StringBuilder();
                selectBeforeNormal.append(selectCount.toString()).append(" AND (");
                selectBeforeNormal.append("time_point").append(" = ").append(TimePoint.
                        Time_Breakfast_Before.getPointId()).append(" OR ");
                selectBeforeNormal.append("time_point").append(" = ").append(TimePoint.
                        Time_Lunch_Before.getPointId()).append(" OR ");
                selectBeforeNormal.append("time_point").append(" = ").append(TimePoint.
                        Time_Supper_Before.getPointId()).append(") AND ");
                selectBeforeNormal.append("value").append(" < ").append(settings.getLowBeforeMeal());
                Cursor countBeforeNormal = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, projectionCount, selectBeforeNormal.toString(), null, null);
                if (countBeforeNormal.moveToNext()) {
                    // Same rule as highCount: the before-meal query assigns and the later ones
                    // add. Despite the field name, this is the count below the lower limits.
                    statistic.normalCount = countBeforeNormal.getInt(countBeforeNormal.getColumnIndex("c"));
                }
                countBeforeNormal.close();

                StringBuilder selectAfterNormal = new StringBuilder();
                selectAfterNormal.append(selectCount.toString()).append(" AND (");
                selectAfterNormal.append("time_point").append(" = ").append(TimePoint.
                        Time_Breakfast_After.getPointId()).append(" OR ");
                selectAfterNormal.append("time_point").append(" = ").append(TimePoint.
                        Time_Lunch_After.getPointId()).append(" OR ");
                selectAfterNormal.append("time_point").append(" = ").append(TimePoint.
                        Time_Supper_After.getPointId()).append(") AND ");
                selectAfterNormal.append("value").append(" < ").append(settings.getLowAfterMeal());
                Cursor countAfterNormal = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, projectionCount, selectAfterNormal.toString(), null, null);
                if (countAfterNormal.moveToNext()) {
                    statistic.normalCount += countAfterNormal.getInt(countAfterNormal.getColumnIndex("c"));
                }
                countAfterNormal.close();

                StringBuilder selectNightNormal = new StringBuilder();
                selectNightNormal.append(selectCount.toString()).append(" AND ");
                selectNightNormal.append("time_point").append(" = ").append(TimePoint.
                        Time_Night.getPointId()).append(" AND ");
                selectNightNormal.append("value").append(" < ").append(settings.getLowNight());
                Cursor countNightNormal = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, projectionCount, selectNightNormal.toString(), null, null);
                if (countNightNormal.moveToNext()) {
                    statistic.normalCount += countNightNormal.getInt(countNightNormal.getColumnIndex("c"));
                }
                countNightNormal.close();

                StringBuilder selectDawnNormal = new StringBuilder();
                selectDawnNormal.append(selectCount.toString()).append(" AND ");
                selectDawnNormal.append("time_point").append(" = ").append(TimePoint.
                        Time_Dawn.getPointId()).append(" AND ");
                selectDawnNormal.append("value").append(" < ").append(settings.getLowDawn());
                Cursor countDawnNormal = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, projectionCount, selectDawnNormal.toString(), null, null);
                if (countDawnNormal.moveToNext()) {
                    statistic.normalCount += countDawnNormal.getInt(countDawnNormal.getColumnIndex("c"));
                }
                countDawnNormal.close();

                //查询最大值
                String[] maxValue = {" MAX ( value ) AS m"};
                Cursor cursorMax = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, maxValue, selectCount.toString(), null, null);
                if (cursorMax.moveToNext()) {
                    statistic.normalRate = cursorMax.getInt(cursorMax.getColumnIndex("m"));
                }
                cursorMax.close();
                //查询最小值
                String[] minValue = {" MIN ( value ) AS m"};
                Cursor cursorMin = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, minValue, selectCount.toString(), null, null);
                if (cursorMin.moveToNext()) {
                    statistic.lowRate = cursorMin.getInt(cursorMin.getColumnIndex("m"));
                }
                cursorMin.close();
                //查询平均值
                String[] avgValue = {" AVG ( value ) AS a"};
                Cursor cursorAvg = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, avgValue, selectCount.toString(), null, null);
                if (cursorAvg.moveToNext()) {
                    // getInt drops the fraction of AVG, so an average of 7.9 is stored as 7, and
                    // the A1C estimate below uses 7.
                    statistic.highRate = cursorAvg.getInt(cursorAvg.getColumnIndex("a"));
                }
                cursorAvg.close();
                //餐前血糖均值
                StringBuilder selectBefore = new StringBuilder();
                selectBefore.append(selectCount.toString()).append(" AND (");
                selectBefore.append("time_point").append(" = ").append(TimePoint.
                        Time_Breakfast_Before.getPointId()).append(" OR ");
                selectBefore.append("time_point").append(" = ").append(TimePoint.
                        Time_Lunch_Before.getPointId()).append(" OR ");
                selectBefore.append("time_point").append(" = ").append(TimePoint.
                        Time_Supper_Before.getPointId()).append(")");
                Cursor cursorBefore = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, avgValue, selectBefore.toString(), null, null);
                if (cursorBefore.moveToNext()) {
                    // The before-meal average covers the breakfast, lunch and supper before
                    // points, with the same window and deleted rule as the counts.
                    statistic.variance = cursorBefore.getInt(cursorBefore.getColumnIndex("a"));
                }
                cursorBefore.close();
                //餐后血糖均值
                StringBuilder selectAfter = new StringBuilder();
                selectAfter.append(selectCount.toString()).append(" AND (");
                selectAfter.append("time_point").append(" = ").append(TimePoint.
                        Time_Breakfast_After.getPointId()).append(" OR ");
                selectAfter.append("time_point").append(" = ").append(TimePoint.
                        Time_Lunch_After.getPointId()).append(" OR ");
                selectAfter.append("time_point").append(" = ").append(TimePoint.
                        Time_Supper_After.getPointId()).append(")");
                Cursor cursorAfter = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, avgValue, selectAfter.toString(), null, null);
                if (cursorAfter.moveToNext()) {
                    statistic.rangeValue = cursorAfter.getInt(cursorAfter.getColumnIndex("a"));
                }
                cursorAfter.close();
                //凌晨血糖值均值
                StringBuilder selectDawn = new StringBuilder();
                selectDawn.append(selectCount.toString()).append(" AND ");
                selectDawn.append("time_point").append(" = ").append(TimePoint.
                        Time_Dawn.getPointId());
                Cursor cursorDawn = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, avgValue, selectDawn.toString(), null, null);
                if (cursorDawn.moveToNext()) {
                    statistic.minValue = cursorDawn.getInt(cursorDawn.getColumnIndex("a"));
                }
                cursorDawn.close();

                //早晨空腹血糖均值
                StringBuilder selectMorning = new StringBuilder();
                selectMorning.append(selectCount.toString()).append(" AND ");
                selectMorning.append("time_point").append(" = ").append(TimePoint.
                        Time_Breakfast_Before.getPointId());
                Cursor cursorMorning = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, avgValue, selectMorning.toString(), null, null);
                if (cursorMorning.moveToNext()) {
                    statistic.standardDeviation = cursorMorning.getInt(cursorMorning.getColumnIndex("a"));
                }
                cursorMorning.close();

                //睡前血糖均值
                StringBuilder selectBedNormal = new StringBuilder();
                selectBedNormal.append(selectCount.toString()).append(" AND ");
                selectBedNormal.append("time_point").append(" = ").append(TimePoint.
                        Time_Night.getPointId());
                Cursor countBedNormal = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, avgValue, selectBedNormal.toString(), null, null);
                if (countBedNormal.moveToNext()) {
                    statistic.medianValue = countBedNormal.getInt(countBedNormal.getColumnIndex("a"));
                }
                countBedNormal.close();
                //血糖正常率
                int normalUnusual = statistic.highCount + statistic.normalCount;
                // The normal rate is the share of rows that are neither above a high limit nor
                // below a low limit. For example, dataCount 20, highCount 3 and normalCount 2 give
                // (20 − 5) / 20 = 0.75. Readings at time points outside the seven checked here are
                // never counted high or low, so they land in the normal share. A dataCount of 0
                // gives 0 instead of dividing by zero.
                statistic.averageValue = statistic.dataCount == 0 ? 0 : (float)(statistic.dataCount
                        - normalUnusual) / statistic.dataCount;

                //下面的公式为A1C转换公式。
                if (statistic.highRate > 0) {
                    // This is an estimated A1C from the overall average held in highRate: (avg ×
                    // 18 + 46.7) / 28.7. The ×18 factor treats stored values as mmol/L. For
                    // example, an average of 7 gives (126 + 46.7) / 28.7 ≈ 6.02. An average of 0
                    // or less gives 0.
                    statistic.maxValue = (float) ((statistic.highRate * 18f + 46.7) / 28.7);
                } else {
                    statistic.maxValue = 0;
                }
                statisticArrayList.add(statistic);
            }
        }
        return statisticArrayList;
    }

}
