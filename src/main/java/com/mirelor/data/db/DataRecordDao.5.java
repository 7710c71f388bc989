package com.mirelor.data.db;

import android.content.Context;
import android.database.Cursor;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

// Queries that read user data rows, averages, counts and the latest record before a given time.
public class DataRecordDao {

    private Context context;

    /**
     * Callback that receives a cursor so a caller can read rows itself.
     */
    public interface CursorParser {
        void parserCursor(Cursor cursor);
    }

    /**
     * 取得用户某一时间点的某血糖数据是否正常
     *
     * @param uid      用户ID
     * @param time     时间点
     * @param startime 开始时间戳
     * @param endtime  结束时间戳
     * @param mdbs     血糖值正常范围
     * @param min_max  true：判断异常值是否小于最小值；false：判断异常值是否大于最大值
     * @return list 返回自定义时间点项的异常数据集合
     */
    public ArrayList<ModelData> getTimePointDataState(String uid, TimePoint time, long startime, long endtime,
                                                      ModelDataSettings mdbs, boolean min_max) {
        // Returns an empty list when uid is empty or the query fails; rows read before a failure
        // stay in the list.
        ArrayList<ModelData> list = new ArrayList<>();
        if (!StringUtils.isEmpty(uid)) {
            StringBuilder selection = new StringBuilder();
            // Only uid is bound as an argument. The time range, time point and threshold are
            // written straight into the SQL text, so selectionArgs holds a single entry.
            selection.append("uid").append(" = ?")
                    .append(" AND ").append("deleted").append(" = 0")
                    .append(" AND ").append("data_time").append(" >= ").append(startime + " AND ")
                    .append("data_time").append(" <= ").append(endtime + " AND ")
                    .append("time_point").append(" = ").append(time.getPointId()).append(" AND ")
                    .append("value");
            // The three before-meal points share one low/high pair, and the three after-meal
            // points share another. min_max true keeps values strictly below the low limit; false
            // keeps values strictly above the high limit.
            if (time == TimePoint.Time_Breakfast_Before || time == TimePoint.Time_Lunch_Before
                    || time == TimePoint.Time_Supper_Before) {
                if (min_max)
                    selection.append(" < ").append(mdbs.getLowBeforeMeal());
                else
                    selection.append(" > ").append(mdbs.getHighBeforeMeal());
            } else if (time == TimePoint.Time_Breakfast_After || time == TimePoint.Time_Lunch_After
                    || time == TimePoint.Time_Supper_After) {
                if (min_max)
                    selection.append(" < ").append(mdbs.getLowAfterMeal());
                else
                    selection.append(" > ").append(mdbs.getHighAfterMeal());
            } else if (time == TimePoint.Time_Night) {
                if (min_max)
                    selection.append(" < ").append(mdbs.getLowNight());
                else
                    selection.append(" > ").append(mdbs.getHighNight());
            } else if (time == TimePoint.Time_Dawn) {
                if (min_max)
                    selection.append(" < ").append(mdbs.getLowDawn());
                else
                    selection.append(" > ").append(mdbs.getHighDawn());
            }
            String[] selectionArgs = new String[]{uid};
            Cursor cursor = null;
            try {
                // Query failures are logged and swallowed here, unlike the count and average
                // methods, which let exceptions reach the caller.
                cursor = this.context.getContentResolver().query(
                        DoctorContract.DataTable.AUTHORITY_URI, null,
                        selection.toString(), selectionArgs, null);
                while (cursor != null && cursor.moveToNext()) {
                    ModelData data = new ModelData();
                    ModelData.getValuesFromCursor(data, cursor);
                    list.add(data);
                }
            } catch (Exception e) {
                Logger.printThrowable(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    public ArrayList<ModelData> getUserAllData(String preName, long start_time, long end_time) {
        ArrayList<ModelData> list = new ArrayList<>();
        if (!StringUtils.isEmpty(preName)) {
            StringBuffer sb = new StringBuffer();
            ArrayList<String> arrayList = new ArrayList<>();
            // This method takes milliseconds and divides them by 1000 before building the
            // selection, so 86,400,000 becomes 86,400. The other genGetLatestSql callers pass
            // their times unchanged.
            genGetLatestSql(sb, arrayList, preName, start_time / 1000, end_time / 1000);

            String[] selectionArgs = new String[arrayList.size()];
            arrayList.toArray(selectionArgs);

            Cursor cursor = null;
            try {
                cursor = this.context.getContentResolver().query(
                        DoctorContract.DataTable.AUTHORITY_URI, null,
                        sb.toString(), selectionArgs, "data_time ASC ");
                while (cursor != null && cursor.moveToNext()) {
                    ModelData data = new ModelData();
                    ModelData.getValuesFromCursor(data, cursor);
                    list.add(data);
                }
            } catch (Exception e) {
                Logger.printThrowable(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Child records are filled only after the cursor is closed and the whole list is
            // built.
            fillChildRecords(list);
        }
        return list;
    }


    /**
     * 取得某时间段内某类型血糖平均值
     *
     * @param preName   用户ID
     * @param _tp       时间点
     * @param startime2 开始
     * @param endtime2  结束
     */
    public float getUserAverageValueAtTimePoint(String preName, TimePoint _tp, long startime2, long endtime2) {
        // Stays 0.0 when preName is empty.
        float value = 0.0f;
        if (StringUtils.isEmpty(preName)) return value;

        ArrayList<String> arrayList = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        StringBuilder projection = new StringBuilder();
        projection.append(" AVG( ").append("value").append(" )")
                .append(" as c ");
        String[] projectionIn = new String[]{projection.toString()};
        // genGetLatestSql adds its own placeholders and arguments first. The time_point
        // placeholder is appended after them, so its argument must be added last to keep the
        // order.
        genGetLatestSql(sb, arrayList, preName, startime2, endtime2);

        sb.append(" AND ").append("time_point").append(" = ?");
        arrayList.add(String.valueOf(_tp.getPointId()));

        String[] selectionArgs = new String[arrayList.size()];
        arrayList.toArray(selectionArgs);

        Cursor cursor = null;
        // There is no catch block, so query exceptions propagate after the cursor is closed.
        try {
            cursor = this.context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI,
                    projectionIn, sb.toString(), selectionArgs, null);
            // Only the first row of the aggregate is read.
            while (cursor.moveToNext()) {
                value = cursor.getFloat(0);
                break;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * 取得用户日期范围内血糖数据
     */
    public ArrayList<ModelData> getUserData(String preName, long start_time, long end_time) {
        return getUserData(preName, start_time, end_time, 0, false);
    }

    /**
     * No empty-uid check here. Times are bound as strings in the order preName, start_time,
     * end_time, matching the three placeholders.
     */
    public ArrayList<ModelData> getUserData(String preName, long start_time, long end_time, long limit, boolean desc) {
        ArrayList<ModelData> list = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ?")
                .append(" AND ").append("deleted").append(" = 0")
                .append(" AND ").append("data_time").append(" >= ?")
                .append(" AND ").append("data_time").append(" <= ?");
        String[] selectionArgs = new String[]{preName, String.valueOf(start_time), String.valueOf(end_time)};
        String order = "data_time" + (desc ? " DESC " : " ASC ");
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(
                    DoctorContract.DataTable.AUTHORITY_URI, null,
                    selection.toString(), selectionArgs, order);
            while (cursor != null && cursor.moveToNext()) {
                ModelData data = new ModelData();
                ModelData.getValuesFromCursor(data, cursor);
                list.add(data);
                // The loop stops once the list holds more than limit rows, so up to limit + 1 rows
                // are returned. With limit 3 it stops at 4; with limit 0 it stops after the first
                // row.
                if (list.size() > limit) {
                    break;
                }
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs even when the query failed, which then means on an empty or partial list.
        fillChildRecords(list);
        return list;
    }

    /**
     * 取得某一段时间内某一时间点的数据
     */
    public ArrayList<ModelData> getUserDataAtTimePoint(String preName,
                                                       TimePoint time2, long start_time, long end_time) {
        ArrayList<ModelData> list = new ArrayList<>();
        if (!StringUtils.isEmpty(preName)) {
            ArrayList<String> arrayList = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            // The time_point placeholder follows those added by genGetLatestSql, so its argument
            // is appended afterward.
            genGetLatestSql(sb, arrayList, preName, start_time, end_time);
            sb.append(" AND ").append("time_point").append(" = ?");
            arrayList.add(String.valueOf(time2.getPointId()));
            String[] selectionArgs = new String[arrayList.size()];
            arrayList.toArray(selectionArgs);
            Cursor cursor = null;
            try {
                cursor = this.context.getContentResolver().query(
                        DoctorContract.DataViewTable.AUTHORITY_URI, null,
                        sb.toString(), selectionArgs, null);
                while (cursor.moveToNext()) {
                    ModelData data = new ModelData();
                    if (data == null) {
                        break;
                    }
                    ModelData.getValuesFromCursor(data, cursor);
                    list.add(data);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return list;
    }

    /**
     * 取得用户某时间段内某时间点的血糖数据总数
     */
    public long getUserDataCountAtTimePoint(String preName, TimePoint _tp, long startime2,
                                            long endtime2) {
        // Stays 0 when preName is empty; query exceptions are not caught.
        long count = 0;
        if (StringUtils.isEmpty(preName)) return count;

        ArrayList<String> arrayList = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        String projectionIn = "COUNT(*) as c";
        genGetLatestSql(sb, arrayList, preName, startime2, endtime2);
        sb.append(" AND ").append("time_point").append(" = ?");
        arrayList.add(String.valueOf(_tp.getPointId()));
        String[] selectionArgs = new String[arrayList.size()];
        arrayList.toArray(selectionArgs);
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(
                    DoctorContract.DataViewTable.AUTHORITY_URI,
                    new String[]{projectionIn}, sb.toString(),
                    selectionArgs, null);
            while (cursor.moveToNext()) {
                count = cursor.getLong(0);
                break;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 取得用户除拂晓以外时间点的血糖数据总记录数
     */
    public long getUserDataCountOtherTimes(String preName, long startime2, long endtime2) {
        long count = 0;
        if (StringUtils.isEmpty(preName)) return count;

        ArrayList<String> arrayList = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        String projectionIn = "COUNT(*) as c";
        genGetLatestSql(sb, arrayList, preName, startime2, endtime2);
        // The dawn point id is written into the SQL text, so no extra argument is added and
        // selectionArgs holds only what genGetLatestSql supplied.
        sb.append(" AND ").append("time_point").append(" <> ")
                .append(TimePoint.Time_Dawn.getPointId());
        String[] selectionArgs = new String[arrayList.size()];
        arrayList.toArray(selectionArgs);
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(
                    DoctorContract.DataViewTable.AUTHORITY_URI,
                    new String[]{projectionIn}, sb.toString(),
                    selectionArgs, null);
            while (cursor.moveToNext()) {
                count = cursor.getLong(0);
                break;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 获取用户时间范围内的用药
     */
    public ArrayList<ModelData> getUserInsulin(String preName,
                                               long start_time, long end_time) {
        ArrayList<ModelData> list = new ArrayList<>();
        if (StringUtils.isEmpty(preName)) return list;
        StringBuilder sb = new StringBuilder();
        sb.append("data_time").append(" ASC");
        StringBuilder userWhere = getUidTimeRangeSelection(preName, start_time, end_time);
        // Only preName is bound, so the selection from getUidTimeRangeSelection must contain
        // exactly one placeholder.
        String[] selectionArgs = new String[]{preName};
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(
                    DoctorContract.DrugViewTable.AUTHORITY_URI,
                    null, userWhere.toString(), selectionArgs,
                    sb.toString());
            while (cursor != null && cursor.moveToNext()) {
                ModelData data = new ModelData();
                ModelData.getValuesFromCursor(data, cursor);
                list.add(data);
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Drugs are looked up once for the whole list and attached by did. A record whose did is
        // absent from the map gets null as its drug list.
        HashMap<String, ArrayList<ModelDataBase>> map = queryDrug(list, false);
        for (ModelData d : list) {
            d.setDrugList(map.get(d.getDid()));
        }
        return list;
    }

    /**
     * 查询某个时间之前的最近一条数据
     *
     * @param uid      用户ID
     * @param datetime 时间点
     * @return Model
     */
    public ModelData getUserLatestDataBeforeDatetime(String uid, long datetime) {
        // Returns null when uid is empty or no row matches.
        ModelData model = null;
        if (StringUtils.isEmpty(uid)) return model;
        // The subquery groups rows by local calendar day and time point, taking MAX(data_time) in
        // each group. The outer query keeps rows before datetime whose data_time equals that
        // subquery result.
        StringBuilder where = new StringBuilder();
        where.append("uid").append("= ?");
        where.append(" AND ")
                .append("data_time").append(" < ?");
        where.append(" AND ").append("data_time").append(" = (")
                .append(" SELECT MAX( ").append("data_time").append(" ) ")
                .append("FROM ").append("data_view")
                .append(" WHERE ").append("uid").append(" = ? ")
                .append(" AND ").append("data_time").append(" < ? ")
                .append(" GROUP BY datetime(").append("data_time")
                .append(", 'unixepoch', 'localtime','start of day') ,")
                .append("time_point").append(")");
        // The four arguments fill the placeholders in the order outer uid, outer time, subquery
        // uid, subquery time. Reordering the SQL means reordering these too.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(uid);
        arrayList.add(String.valueOf(datetime));
        arrayList.add(String.valueOf(uid));
        arrayList.add(String.valueOf(datetime));
        String[] selectionArgs = new String[arrayList.size()];
        arrayList.toArray(selectionArgs);
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(
                    DoctorContract.DataViewTable.AUTHORITY_URI, null,
                    where.toString(), selectionArgs,
                    "data_time DESC ");
            // Rows come back newest first and only the first is read, so at most one record is
            // returned.
            if (cursor.moveToNext()) {
                model = new ModelData();
                model.getValuesFromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * 查询某个时间点之前的除某类型外最近的一条数据
     *
     * @param tp       时间点
     * @param uid      用户ID
     * @param datetime unix timestamp
     * @return Model
     */
    public ModelData getUserLatestDataExceptTypeBeforeDatetime(TimePoint tp,
                                                               String uid, long datetime) {
        ModelData model = null;
        if (StringUtils.isEmpty(uid)) return model;
        // The time point id is written inline and reused in both the outer query and the subquery,
        // so it adds no argument.
        StringBuilder where2 = new StringBuilder();
        where2.append(" (")
                .append("time_point")
                .append(" <> ").append(tp.getPointId()).append(")");

        StringBuilder where1 = new StringBuilder();
        where1.append("uid").append("= ?")
                .append("AND").append(where2);
        where1.append(" AND ")
                .append("data_time").append(" < ?");
        // Same day/time-point grouping as getUserLatestDataBeforeDatetime, but the chosen time
        // point is excluded from both levels.
        where1.append(" AND ").append("data_time").append(" = (")
                .append(" SELECT MAX( ").append("data_time").append(" ) ")
                .append("FROM ").append("data_view")
                .append(" WHERE ").append("uid").append(" = ? ")
                .append(" AND ").append("data_time").append(" < ? ")
                .append("AND").append(where2)
                .append(" GROUP BY datetime(").append("data_time")
                .append(", 'unixepoch', 'localtime','start of day') ,")
                .append("time_point").append(")");
        // Argument order matches the placeholders: uid, datetime, uid, datetime.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(uid);
        arrayList.add(String.valueOf(datetime));
        arrayList.add(String.valueOf(uid));
        arrayList.add(String.valueOf(datetime));
        String[] selectionArgs = new String[arrayList.size()];
        arrayList.toArray(selectionArgs);
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(
                    DoctorContract.DataViewTable.AUTHORITY_URI, null,
                    where1.toString(), selectionArgs,
                    "data_time DESC ");
            if (cursor.moveToNext()) {
                model = new ModelData();
                model.getValuesFromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * 查询某个时间点之前的某类型最近的一条数据
     *
     * @param tp       时间点
     * @param uid      用户ID
     * @param datetime unix timestamp
     * @return Model
     */
    public ModelData getUserLatestDataWithTypeBeforeDatetime(TimePoint tp,
                                                             String uid, long datetime) {
        ModelData model = null;
        if (StringUtils.isEmpty(uid)) return model;
        // Same as the except-type query, but both levels keep only the chosen time point.
        StringBuilder where2 = new StringBuilder();
        where2.append(" (")
                .append("time_point")
                .append(" = ").append(tp.getPointId()).append(")");

        StringBuilder where1 = new StringBuilder();
        where1.append("uid").append("= ?")
                .append("AND").append(where2);
        where1.append(" AND ")
                .append("data_time").append(" < ?");
        where1.append(" AND ").append("data_time").append(" = (")
                .append(" SELECT MAX( ").append("data_time").append(" ) ")
                .append("FROM ").append("data_view")
                .append(" WHERE ").append("uid").append(" = ? ")
                .append(" AND ").append("data_time").append(" < ? ")
                .append("AND").append(where2)
                .append(" GROUP BY datetime(").append("data_time")
                .append(", 'unixepoch', 'localtime','start of day') ,")
                .append("time_point").append(")");
        // Argument order matches the placeholders: uid, datetime, uid, datetime.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(uid);
        arrayList.add(String.valueOf(datetime));
        arrayList.add(String.valueOf(uid));
        arrayList.add(String.valueOf(datetime));
        String[] selectionArgs = new String[arrayList.size()];
        arrayList.toArray(selectionArgs);
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(
                    DoctorContract.DataViewTable.AUTHORITY_URI, null,
                    where1.toString(), selectionArgs,
                    "data_time DESC ");
            if (cursor.moveToNext()) {
                model = new ModelData();
                model.getValuesFromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * 查询用户最近一个月内是否有5条以上设备数据
     *
     * @param uid 用户ID
     * @return boolean
     */
    public boolean hasDevieceDataLastedMonth(String uid) {
        int count = 0;
        StringBuilder selection = new StringBuilder();
        // data_time is compared with now / 1000, so the column is read as seconds while the
        // Calendar works in milliseconds.
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // Calendar clamps the day when the previous month is shorter, so the window can be a few
        // days under a full month.
        calendar.add(Calendar.MONTH, -1);
        long lastMonth = calendar.getTime().getTime();
        selection.append("uid").append(" = ? AND ")
                .append("data_from").append(" = ? AND ")
                .append("data_time").append(" >= ")
                .append(lastMonth / 1000)
                .append(" AND ").append("data_time").append(" <= ")
                .append(now / 1000);
        // uid and the data_from value are bound; both time bounds are written into the SQL text.
        String[] selectionArgs = new String[]{uid, "2"};
        StringBuilder order = new StringBuilder();
        order.append("data_time").append(" DESC ");
        String[] projection = {" COUNT( * ) AS c"};
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(
                    DoctorContract.DataTable.AUTHORITY_URI, projection,
                    selection.toString(), selectionArgs,
                    order.toString());
            if (cursor != null && cursor.moveToNext()) {
                // The count column is read by its alias "c".
                count = cursor.getInt(cursor.getColumnIndex("c"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // True only for six or more rows; exactly five returns false.
        return count > 5;
    }
}
