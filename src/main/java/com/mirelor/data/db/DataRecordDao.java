/*
 * Reads and writes measurement records and their child rows through the Android ContentResolver,
 * from one shared instance that holds the application context. A record row is matched by uid and
 * did, and its extra, food, drug and sport rows carry the same pair. List reads map cursor rows
 * into model objects, then attach the children through fillChildRecords in batches of 500. Most
 * selection helpers turn millisecond times into whole seconds, and the statistics methods fill a
 * ModelStatistic from many separate COUNT, AVG, MAX and MIN queries. Removing a record sets its
 * deleted flag through updateData instead of deleting the row.
 */
package com.mirelor.data.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.data.db.DoctorContract.DataTable;
import com.mirelor.data.db.DoctorContract.DrugTable;
import com.mirelor.data.db.DoctorContract.DataExtraTable;
import com.mirelor.data.db.DoctorContract.FoodTable;
import com.mirelor.data.db.DoctorContract.IntervalTable;
import com.mirelor.data.db.DoctorContract.SportTable;
import com.mirelor.data.db.bean.DataTypeBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataExtra;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelGuess;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.model.FoodType;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.data.db.bean.ModelStatistic;
import java.util.Calendar;
import java.util.Date;
import android.content.ContentValues;
import com.mirelor.common.utils.IdUtils;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.foodsport.db.model.ToType;
import android.database.DatabaseUtils;
import com.mirelor.data.db.bean.DataStatistics;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.bean.DataTableBean;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.interf.UserHelper;

public class DataRecordDao {

    /**
     * 每次查询的数量
     */
    private static final int QUERY_COUNT = 500;

    public static final int ONE_THOUSAND = 1000;

    /**
     * Tag for the debug lines applyBatch writes when a batch result has no usable id.
     */
    private static final String TAG = DataRecordDao.class.getName();

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * reference before the constructor has stored the context.
     */
    private static volatile DataRecordDao sSingleton = null;

    /**
     * Every query goes through this context's ContentResolver, so it must be non-null before any
     * query method runs.
     * 上下文
     */
    private Context context;

    /**
     * Returns the shared instance, creating it on the first call that passes a non-null context. A
     * call with a null context while no instance exists returns null and creates nothing, so the
     * first caller must supply a context. Only the application context is kept, so the instance
     * does not hold on to whichever activity or service asked first.
     */
    public static DataRecordDao getInstance(Context context) {
        // The unsynchronized check lets every call after creation skip the lock. The second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (sSingleton  == null) {
            synchronized (DataRecordDao.class) {
                if (sSingleton == null && context != null) {
                    sSingleton = new DataRecordDao(context.getApplicationContext());
                }
            }
        }
        return sSingleton;
    }

    /**
     * Private, so instances come only from getInstance, which passes the application context.
     */
    private DataRecordDao(Context context) {
        this.context = context;
    }

    public static final String SQL_AND = "=? AND ";

    /**
     * Inserts one model row at contentUri and returns the new row id. It returns -1 when base or
     * its values are null, when the provider returns no uri, or when the id cannot be parsed. On
     * success the id is also written back into base, so later update and delete helpers that
     * filter on getId see it. Parse failures are logged and swallowed.
     */
    private long insertModelData(Uri contentUri, ModelDataBase base) {
        long result = -1;
        if (null == base || null == base.getValues()) {
            return result;
        }
        Uri uri = context.getContentResolver().insert(contentUri, base.getValues());
        if (null != uri) {
            try {
                // parseId reads the last path segment; for a uri ending in /42, both the result
                // and the id of base become 42.
                result = ContentUris.parseId(uri);
                base.setId(result);
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return result;
    }

    /**
     * Two placeholders, which applyBatch binds as {uid, did} in that order; swapping the array
     * would match no rows.
     */
    private String getUidDidSelection() {
        StringBuilder sb = new StringBuilder();
        sb.append("uid").append(" = ?  AND ");
        sb.append("did").append(" = ? ");
        return sb.toString();
    }

    /**
     * Builds a parenthesised OR over the three after-meal time points, joined with a strict bound
     * on value: above getHighAfterMeal when isHigh, below getLowAfterMeal otherwise. A reading
     * equal to the setting is counted on neither side. The point ids and the threshold are written
     * into the SQL text, so the clause needs no selection arguments. It can therefore be appended
     * after genGetLatestSql's selection without shifting its three bound arguments.
     */
    private String getAfterMealSelection(ModelDataSettings modelDataSettings, boolean isHigh) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ( (");
        builder.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_After.getPointId()).append(" OR ");
        builder.append("time_point").append(" = ").append(TimePoint.Time_Lunch_After.getPointId()).append(" OR ");
        builder.append("time_point").append(" = ").append(TimePoint.Time_Supper_After.getPointId()).append(") AND ");
        if (isHigh) {
            builder.append("value").append(" > ").append(modelDataSettings.getHighAfterMeal() + 0.0);
        } else {
            builder.append("value").append(" < ").append(modelDataSettings.getLowAfterMeal() - 0.0);
        }
        builder.append(" ) ");
        return  builder.toString();
    }

    /**
     * Projection that sums one column under the alias s; getFoodCalorie and getSportCalorie read
     * the result through getColumnIndex("s"), so the alias and those lookups must change together.
     */
    private String getSumSelection(String keyName) {
        return " SUM ( " + keyName + " ) AS s";
    }

    /**
     * Selection for getDataByDate, with one placeholder for uid. start and end are milliseconds
     * written as whole seconds by integer division, so 1405754637947 becomes 1405754637, and both
     * ends are inclusive. Deleted rows are left out, and only values from 1.1 to 33.4 inclusive
     * pass.
     */
    private StringBuilder getTimeRangeSelection(long start, long end) {
        StringBuilder builder = new StringBuilder();
        builder.append("uid").append("=? AND ").append("deleted").append(" = 0 AND ");
        builder.append("data_time").append(" >= ");
        builder.append(start / 1000).append(" AND ");
        builder.append("data_time").append(" <= ").append(end / 1000).append(" AND ");
        builder.append("value").append(" >= 1.1 AND ");
        builder.append("value").append(" <= 33.4 ");
        return builder;
    }

    /**
     * Writes uid and did as single-quoted literals rather than placeholders, which is why
     * updateData passes null selection arguments with this filter.
     */
    @NonNull
    private StringBuilder getUidDidFilter(ModelDataBase base) {
        StringBuilder filter = new StringBuilder();
        filter.append("uid").append(" = '").append(base.getUid()).append("' AND ");
        filter.append("did").append(" = '").append(base.getDid()).append("'");
        return filter;
    }

    /**
     * Common selection for the per-type average and count queries. uid is the one placeholder,
     * deleted rows are excluded, start and end are milliseconds turned into inclusive second
     * bounds, and value must lie between 1.1 and 33.34 inclusive. The type then narrows
     * time_point. A null type, or any type not tested below, adds no time_point condition and
     * covers every time point in the window. Each branch appends its own leading AND, so the
     * clause stays valid whichever branch runs.
     */
    private StringBuilder getTypeSelection(DataTypeBean type, long start, long end) {
        StringBuilder builder = new StringBuilder();
        builder.append("uid");
        builder.append(" = ? AND ");
        builder.append("deleted");
        builder.append(" = 0 AND ");

        builder.append("data_time");
        builder.append(" >= ");
        builder.append(start / 1000);
        builder.append(" AND ");

        builder.append("data_time");
        builder.append(" <= ");
        builder.append(end / 1000);
        builder.append(" AND ");

        builder.append("value");
        builder.append(" >= 1.1 AND ");
        builder.append("value");
        builder.append(" <= 33.34 ");

        if (type != null) {
            // DataTypeLimosis maps to the breakfast-before point alone, which is why
            // DataTypeBefore below covers only lunch and supper; together the two types count each
            // pre-meal point once.
            if (type == DataTypeBean.DataTypeLimosis) {
                builder.append(" AND ");
                builder.append("time_point");
                builder.append(" = ");
                builder.append(TimePoint.Time_Breakfast_Before.getPointId());
            } else if (type == DataTypeBean.DataTypeBefore) {
                builder.append(" AND (");
                builder.append("time_point");
                builder.append(" = ");
                builder.append(TimePoint.Time_Supper_Before.getPointId());
                builder.append(" OR ");
                builder.append("time_point");
                builder.append(" = ");
                builder.append(TimePoint.Time_Lunch_Before.getPointId());
                builder.append(" )");
            } else if (type == DataTypeBean.DataTypeAfter) {
                builder.append(" AND ( ");
                builder.append("time_point");
                builder.append(" = ");
                builder.append(TimePoint.Time_Breakfast_After.getPointId());
                builder.append(" OR ");
                builder.append("time_point");
                builder.append(" = ");
                builder.append(TimePoint.Time_Lunch_After.getPointId());
                builder.append(" OR ");
                builder.append("time_point");
                builder.append(" = ");
                builder.append(TimePoint.Time_Supper_After.getPointId());
                builder.append(" ) ");
            } else if (type == DataTypeBean.DataTypeSleep) {
                builder.append(" AND ");
                builder.append("time_point");
                builder.append(" = ");
                builder.append(TimePoint.Time_Night.getPointId());
            } else if (type == DataTypeBean.DataTypeDawn) {
                builder.append(" AND ");
                builder.append("time_point");
                builder.append(" = ");
                builder.append(TimePoint.Time_Dawn.getPointId());
            }
        }
        return  builder;
    }

    /**
     * Writes only the time bounds into the text; uid is a placeholder that the caller binds, as
     * getUserInsulin does with {uid}. No deleted or value filter is added, so every row in the
     * window matches. The times are milliseconds turned into inclusive second bounds.
     */
    private StringBuilder getUidTimeRangeSelection(String uid, long start, long end) {
        StringBuilder builder = new StringBuilder();
        builder.append("uid").append(" = ? AND ");
        builder.append("data_time").append(" >= ").append(start / 1000).append(" AND ");
        builder.append("data_time").append(" <= ").append(end / 1000);
        return builder;
    }

    /**
     * Adds the uid and did of base to builder; see appendUidDidValues for what happens when
     * builder is null.
     */
    private StringBuilder appendUidDidFilter(StringBuilder builder, ModelDataBase base) {
        return appendUidDidValues(builder, base.getUid(), base.getDid());
    }

    /**
     * Appends uid and did as quoted literals to builder, or to a new builder when builder is null.
     * A builder that is passed in must end where a condition can follow. For example, deleteDrug
     * passes "to_type = N AND " and gets back "to_type = N AND uid = 'u' AND did = 'd' ".
     */
    private StringBuilder appendUidDidValues(StringBuilder builder, String uid, String did) {
        if (null == builder) {
            builder = new StringBuilder();
        }
        builder.append("uid").append(" = ").append("'").append(uid).append("' AND ");
        builder.append("did").append(" = ").append("'").append(did).append("' ");
        return builder;
    }

    /**
     * Builds uid = 'first uid' AND ( did = ... or did = ... ) over the whole list. Only the first
     * element's uid is used, so every record in the list is taken to belong to that user. The list
     * must not be empty, because get(0) is called unconditionally. Three records with dids d1, d2
     * and d3 give one did term each inside a single pair of parentheses.
     */
    private StringBuilder appendDidFilterList(StringBuilder builder, List<ModelData> dataList) {
        if (null == builder) {
            builder = new StringBuilder();
        }
        ModelData first = dataList.get(0);
        builder.append("uid").append(" = ").append("'").append(first.getUid()).append("' AND ( ");
        builder.append("did").append(" = ").append("'").append(first.getDid()).append("'  ");
        for (int i = 1; i < dataList.size(); i++) {
            ModelData data = dataList.get(i);
            builder.append(" or ").append("did").append(" = ").append("'").append(data.getDid()).append("'");
        }
        builder.append(" )");
        return builder;
    }

    /**
     * Reads the child rows of one record into new instances of clazz. The selection is the
     * record's uid and did, built by getCursorByModelData. The boolean named asc is handed to that
     * method as hasDeleted, so false, which the in-file callers pass, keeps out rows whose deleted
     * column is set. clazz needs an accessible no-argument constructor; a row whose instance
     * cannot be built is logged and skipped rather than failing the whole list.
     */
    private ArrayList<ModelDataBase> queryModelList(Uri contentUri, StringBuilder builder, ModelData data, boolean asc, Class<? extends ModelDataBase> clazz) {
        ArrayList<ModelDataBase> list = new ArrayList<ModelDataBase>();
        Cursor cursor = getCursorByModelData(contentUri, null, data, asc);
        // A null cursor yields an empty list, never null.
        if (null != cursor) {
            while (cursor.moveToNext()) {
                try {
                    ModelDataBase modelDataBase = clazz.newInstance();
                    modelDataBase.getValuesFromCursor(cursor);
                    list.add(modelDataBase);
                } catch (InstantiationException e) {
                    Logger.printThrowable(e);
                } catch (IllegalAccessException e) {
                    Logger.printThrowable(e);
                }
            }
            // Reached once the loop ends, because the reflective exceptions are caught per row
            // inside it.
            cursor.close();
        }
        return list;
    }

    /**
     * Batch form of queryModelList: one query for all records, with children grouped by did. Every
     * did in dataList is first mapped to an empty list, so callers get a non-null list for each
     * record even when it has no children. Duplicate dids in dataList share one list. The rule of
     * appendDidFilterList also applies: the uid is taken from the first element.
     */
    private HashMap<String,ArrayList<ModelDataBase>> queryModelMap(Uri contentUri, StringBuilder builder, List<ModelData> dataList, boolean asc, Class<? extends ModelDataBase> clazz) {
        HashMap<String, ArrayList<ModelDataBase>> resultMap = new HashMap<String, ArrayList<ModelDataBase>>();
        if (null == dataList || 0 == dataList.size()) {
            return resultMap;
        }
        for (ModelData data: dataList) {
            resultMap.put(data.getDid(), new ArrayList<ModelDataBase>());
        }
        ArrayList<ModelDataBase> modelList = new ArrayList<ModelDataBase>();
        Cursor cursor = getCursorByModelData(contentUri, null, dataList, asc);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                try {
                    ModelDataBase modelDataBase = clazz.newInstance();
                    modelDataBase.getValuesFromCursor(cursor);
                    // The did read from the child row selects its bucket; the query returns only
                    // rows whose did appears in dataList, so each of those dids already has a
                    // bucket.
                    ArrayList<ModelDataBase> dbArrayList = resultMap.get(modelDataBase.getDid());
                    dbArrayList.add(modelDataBase);
                } catch (InstantiationException e) {
                    Logger.printThrowable(e);
                } catch (IllegalAccessException e) {
                    Logger.printThrowable(e);
                }
            }
            cursor.close();
        }
        return resultMap;
    }

    /**
     * Runs parser on the first row only and always closes the cursor, even when the parser throws.
     * A null cursor or parser does nothing. A cursor with no rows is closed without calling the
     * parser, so the fields the parser would set keep their earlier values.
     */
    private void parseFirst(Cursor cursor, CursorParser parser) {
        if (null == cursor || null == parser) {
            return;
        }
        try {
            if (cursor.moveToNext()) {
                parser.parserCursor(cursor);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Gathers a record's children into the flat lists that applyBatch turns into inserts. Food,
     * sport and drug rows first get the record's uid and did stamped on them, so their inserts
     * link back to the record. The extra is added as it is, without that stamping.
     */
    private void collectChildRecords(ModelData data, List<ModelDataBase> extaList, List<ModelDataBase> foodList, List<ModelDataBase> drugList, List<ModelDataBase> sportList) {
        extaList.add(data.getExtra());
        for (ModelDataBase base : data.getFoodList()) {
            base.setUid(data.getUid());
            base.setDid(data.getDid());
            foodList.add(base);
        }

        for (ModelDataBase base : data.getSportList()) {
            base.setUid(data.getUid());
            base.setDid(data.getDid());
            sportList.add(base);
        }

        for (ModelDataBase base : data.getDrugList()) {
            base.setUid(data.getUid());
            base.setDid(data.getDid());
            drugList.add(base);
        }
    }

    /**
     * Attaches extra, food, sport and drug children to each record using four batch queries. Lists
     * longer than QUERY_COUNT are handled recursively in sublists of at most 500, so 1,200 records
     * give [0,500), [500,1000) and [1000,1200). A null or empty list returns at once, which also
     * keeps appendDidFilterList from ever seeing an empty list.
     */
    private void fillChildRecords(List<ModelData> dataList) {
        if (null == dataList || 0 == dataList.size()) {
            return;
        }
        if (dataList.size() > QUERY_COUNT) {
            // 分批查询，每批最多 QUERY_COUNT 条
            int startIndex = 0;
            int endIndex = QUERY_COUNT;
            // The check after each call stops once the sublist reaching the end has been
            // processed. With exactly 1,000 records, the second call covers [500,1000) and then
            // the method returns.
            while (true) {
                fillChildRecords(dataList.subList(startIndex, endIndex));
                if (endIndex >= dataList.size()) {
                    return;
                }
                startIndex = endIndex;
                endIndex = Math.min(endIndex + QUERY_COUNT, dataList.size());
            }
        } else {
            // Records without an extra row get setExtra(null), while queryModelMap guarantees an
            // empty, non-null food, sport and drug list for each did.
            HashMap<String, ModelDataExtra> extraMap = queryExtra(dataList);
            HashMap<String, ArrayList<ModelDataBase>> foodSap = queryFood(dataList, false);
            HashMap<String, ArrayList<ModelDataBase>> sportSap = querySport(dataList, false);
            HashMap<String, ArrayList<ModelDataBase>> drugSap = queryDrug(dataList, false);
            for (ModelData data : dataList) {
                data.setExtra(extraMap.get(data.getDid()));
                data.setFoodList(foodSap.get(data.getDid()));
                data.setSportList(sportSap.get(data.getDid()));
                data.setDrugList(drugSap.get(data.getDid()));
            }
        }
    }

    /**
     * Night clause: the night time point with value strictly above getHighNight or strictly below
     * getLowNight. The bound is written into the text, so no argument is added.
     */
    private String getNightSelection(ModelDataSettings modelDataSettings, boolean isHigh) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ( ");
        builder.append("time_point").append(" = ").append(TimePoint.Time_Night.getPointId()).append(" AND ");
        if (isHigh) {
            builder.append("value").append(" > ").append(modelDataSettings.getHighNight() + 0.0);
        } else {
            builder.append("value").append(" < ").append(modelDataSettings.getLowNight() - 0.0);
        }
        builder.append(" ) ");
        return  builder.toString();
    }

    /**
     * Hard-deletes every interval row of uid. updateInterval calls this only after reading those
     * rows, because they are merged and written back.
     */
    private void deleteByUid(String uid) {
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("uid").append(" = ?");
        context.getContentResolver().delete(IntervalTable.AUTHORITY_URI, selectionBuilder.toString(), new String[]{uid});
    }

    /**
     * Breakfast-before clause using the same before-meal thresholds as lunch and supper.
     * getStatisticLasted ORs it with getBeforeMealSelection, so all three pre-meal points are
     * covered exactly once.
     */
    private String getBeforeBreakfastSelection(ModelDataSettings modelDataSettings, boolean isHigh) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ( ");
        builder.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_Before.getPointId()).append(" AND ");
        if (isHigh) {
            builder.append("value").append(" > ").append(modelDataSettings.getHighBeforeMeal() + 0.0);
        } else {
            builder.append("value").append(" < ").append(modelDataSettings.getLowBeforeMeal() - 0.0);
        }
        builder.append(" ) ");
        return  builder.toString();
    }

    /**
     * Dawn clause with its own high and low settings, strict in both directions, with the bound
     * written into the text.
     */
    private String getDawnSelection(ModelDataSettings modelDataSettings, boolean isHigh) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ( ");
        builder.append("time_point").append(" = ").append(TimePoint.Time_Dawn.getPointId()).append(" AND ");
        if (isHigh) {
            builder.append("value").append(" > ").append(modelDataSettings.getHighDawn() + 0.0);
        } else {
            builder.append("value").append(" < ").append(modelDataSettings.getLowDawn() - 0.0);
        }
        builder.append(" ) ");
        return  builder.toString();
    }

    /**
     * Lunch-before and supper-before only, using the before-meal thresholds; breakfast-before
     * comes from getBeforeBreakfastSelection.
     */
    private String getBeforeMealSelection(ModelDataSettings modelDataSettings, boolean isHigh) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ( (");
        builder.append("time_point").append(" = ").append(TimePoint.Time_Lunch_Before.getPointId()).append(" OR ");
        builder.append("time_point").append(" = ").append(TimePoint.Time_Supper_Before.getPointId()).append(") AND ");
        if (isHigh) {
            builder.append("value").append(" > ").append(modelDataSettings.getHighBeforeMeal() + 0.0);
        } else {
            builder.append("value").append(" < ").append(modelDataSettings.getLowBeforeMeal() - 0.0);
        }
        builder.append(" ) ");
        return  builder.toString();
    }

    /**
     * 根据UID对应的所有记录中的最新记录（某天的某个时间点，且时间点不等于9）
     * @param sql 组成sql语句，
     * @param params 查询时的条件参数
     * @param uid 用户uid
     * @param startTimeStamp 开始时间 如果为0 以1970 为其时间
     * @param endTimeStamp 结束时间
     */
    public static void genGetLatestSql(StringBuffer sql, ArrayList<String> params, String uid, long startTimeStamp, long endTimeStamp) {
        // Appends _id IN (subquery), which keeps one _id per local calendar day and time_point
        // among the rows of uid between the two bound times, ignoring time_point 9. The three
        // placeholders are added to params as uid, start, end in that order, so anything a caller
        // appends later must put its own arguments after them. Times are bound as strings and
        // compared as given; most callers pass seconds. A null uid appends nothing and adds no
        // arguments.
        if(uid != null) {
            sql.append("_id").append(" IN ");
            sql.append(" ( SELECT ").append("_id").append(" FROM ");
            // The inner rows come from data_view whatever uri the caller later queries, so the IN
            // filter keeps only _id values that exist in that view.
            sql.append(" ( SELECT * FROM ").append("data_view").append(" WHERE ");
            sql.append("uid").append(" = ? AND ").append("time_point").append("!= ").append(" 9 ");

            // BETWEEN is inclusive at both ends, so a row exactly at the end time is kept.
            sql.append("AND (").append("data_time").append(" BETWEEN ? AND ? ) ORDER BY ");

            // The inner ordering depends on the platform level: below API 16 rows are sorted by
            // data_time and then _id ascending, and from API 16 on by _id descending. The outer
            // grouping reads this ordered subquery.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                sql.append("data_time").append(" ASC, ").append("_id").append(" ASC ");
            } else {
                sql.append("_id").append(" DESC ");
            }

            // datetime(data_time, 'unixepoch', 'localtime', 'start of day') reads data_time as
            // Unix seconds and yields local midnight as text. Grouping by it and time_point
            // therefore gives one group per local day and time point, and the HAVING test compares
            // the group's data_time with its MAX.
            sql.append(" ) as t1 GROUP BY ").append("datetime( ").append("data_time");

            sql.append(", 'unixepoch', 'localtime','start of day'), ");
            sql.append("time_point").append(" HAVING ").append("data_time");

            sql.append("=").append("MAX(").append("data_time");
            sql.append(")) ");

            // Arguments are added only here, in the order of the placeholders above: uid, start,
            // end.
            params.add(uid);
            params.add(String.valueOf(startTimeStamp));
            params.add(String.valueOf(endTimeStamp));
        }
    }

    /**
     * Receives a cursor already positioned on a row. parseFirst closes the cursor afterwards.
     * This is a callback that receives a cursor to read from.
     * 数据游标对象处理接口
     * Callback that receives a cursor so a caller can read rows itself.
     * 实现这个接口来解析cursor
     * 从游标中解析数据
     * Callback that receives a cursor to read rows from.
     */
    public interface CursorParser {
        void parserCursor(Cursor cursor);
    }

    /**
     * Runs one ContentProvider batch against uri: first a delete for each entry of deleteDatas,
     * matched on uid and did, then an insert for each entry of typeDatas. Returns true when both
     * lists are empty or every insert produced a positive row id. Returns false when any insert
     * did not, or when the batch threw RemoteException or OperationApplicationException, which are
     * printed. Neither list may be null, since isEmpty and the loops dereference both.
     */
    public boolean applyBatch(List<ModelDataBase> typeDatas, Uri uri, List<ModelData> deleteDatas) {
        if (typeDatas.isEmpty() && deleteDatas.isEmpty()) {
            return true;//没有需要更新的数据时，返回true
        }
        boolean result = false;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            ContentProviderOperation operation;
            for (ModelData data : deleteDatas) {
                operation = ContentProviderOperation
                        .newDelete(uri)
                        .withSelection(
                                getUidDidSelection(),
                                new String[]{data.getUid(),
                                        data.getDid()}).build();
                operations.add(operation);
            }
            ContentProviderResult[] contentProviderResults = null;
            ContentResolver resolver = context.getContentResolver();
            //删除操作与下面的插入操作在同一批次中执行
            int deleteCount = operations.size();

            for (ModelDataBase dataBase : typeDatas) {
                operation = ContentProviderOperation.newInsert(uri)
                        .withValues(dataBase.getValues()).build();
                operations.add(operation);
            }
            // Deletes sit before inserts in operations. With 2 deletes and 3 inserts, results 0
            // and 1 are delete counts and results 2 to 4 carry the insert uris that the loop below
            // checks.
            contentProviderResults = resolver.applyBatch("com.mirelor.doctor", operations);

            result = true;
            // Only insert results are checked, starting at index deleteCount; Math.min stops the
            // loop if the result array is shorter than expected.
            for (int i = 0, length = Math.min(typeDatas.size(), contentProviderResults.length - deleteCount); i < length; i++) {
                Uri uriItem = contentProviderResults[deleteCount + i].uri;
                // A missing uri counts as id 0 and makes the method return false at once, with the
                // remaining results left unchecked.
                long index = (uriItem == null) ? 0 : ContentUris.parseId(uriItem);
                if (index <= 0) {
                    Log.d(TAG, "不合格的uir:   "+uriItem);
                    return false;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes records and all their children in one batch. With isUpdate, each record is updated in
     * place by uid and did, and its existing extra, food, drug and sport rows are deleted before
     * the new ones are inserted. Without it, the records and children are only inserted. Returns
     * false when a record operation yields no id or row count, or when the batch throws. An empty
     * dataList runs an empty batch and returns true.
     */
    public boolean applyBatch(List<ModelData> dataList, boolean isUpdate) {
        boolean result = false;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            ContentProviderOperation operation;

            List<ModelDataBase> extraList = new ArrayList<ModelDataBase>();
            List<ModelDataBase> foodList = new ArrayList<ModelDataBase>();
            List<ModelDataBase> drugList = new ArrayList<ModelDataBase>();
            List<ModelDataBase> sportList = new ArrayList<ModelDataBase>();

            // Record operations are added first so their results occupy indices 0 to
            // dataList.size() - 1, which the check after the batch relies on; adding anything
            // before them would shift those indices.
            if (isUpdate) {
                for (ModelDataBase base : dataList) {
                    // Each update writes all of the record's values wherever uid and did match;
                    // the bound array must follow the order of getUidDidSelection.
                    operation = ContentProviderOperation
                            .newUpdate(DataTable.AUTHORITY_URI)
                            .withValues(base.getValues())
                            .withSelection(
                                    getUidDidSelection(),
                                    new String[]{base.getUid(),
                                            base.getDid()}).build();
                    operations.add(operation);
                }
            } else {
                for (ModelDataBase base : dataList) {
                    operation = ContentProviderOperation
                            .newInsert(DataTable.AUTHORITY_URI)
                            .withValues(base.getValues()).build();
                    operations.add(operation);
                }
            }

            // Children are collected after the record operations are built; collectChildRecords
            // stamps uid and did on the food, drug and sport rows so the inserts below link back
            // to their record.
            for (int i = 0; i < dataList.size(); i++) {
                ModelData data = dataList.get(i);
                collectChildRecords(data, extraList, foodList, drugList, sportList);
            }

            //要删除原来的数据
            for (ModelData data : dataList) {
                // Four deletes per updated record clear the old child rows before any insert runs,
                // so children the record no longer has disappear and the ones it keeps are not
                // duplicated. For 2 records this adds 8 deletes after the 2 updates.
                if (isUpdate){
                    operation = ContentProviderOperation
                            .newDelete(DataExtraTable.AUTHORITY_URI)
                            .withSelection(getUidDidSelection(), new String[]{data.getUid(), data.getDid()})
                            .build();
                    operations.add(operation);
                    operation = ContentProviderOperation.newDelete(FoodTable.AUTHORITY_URI)
                            .withSelection(getUidDidSelection(), new String[]{data.getUid(), data.getDid()})
                            .build();
                    operations.add(operation);
                    operation = ContentProviderOperation.newDelete(DrugTable.AUTHORITY_URI)
                            .withSelection(getUidDidSelection(), new String[]{data.getUid(), data.getDid()})
                            .build();
                    operations.add(operation);
                    operation = ContentProviderOperation.newDelete(SportTable.AUTHORITY_URI)
                            .withSelection(getUidDidSelection(), new String[]{data.getUid(), data.getDid()})
                            .build();
                    operations.add(operation);
                }
            }

            // Inserts follow in table order: all extras, then foods, drugs and sports. For 2
            // updated records with one food each, the batch holds 2 updates, 8 deletes, 2 extra
            // inserts and 2 food inserts, 14 operations in all.
            for (ModelDataBase base: extraList) {
                operation = ContentProviderOperation
                        .newInsert(DataExtraTable.AUTHORITY_URI)
                        .withValues(base.getValues()).build();
                operations.add(operation);
            }

            for (ModelDataBase base: foodList) {
                operation = ContentProviderOperation
                        .newInsert(FoodTable.AUTHORITY_URI)
                        .withValues(base.getValues()).build();
                operations.add(operation);
            }

            for (ModelDataBase base: drugList) {
                operation = ContentProviderOperation
                        .newInsert(DrugTable.AUTHORITY_URI)
                        .withValues(base.getValues()).build();
                operations.add(operation);
            }

            for (ModelDataBase base: sportList) {
                operation = ContentProviderOperation
                        .newInsert(SportTable.AUTHORITY_URI)
                        .withValues(base.getValues()).build();
                operations.add(operation);
            }

            ContentProviderResult[] contentProviderResults = null;
            ContentResolver resolver = context.getContentResolver();
            // Every operation, including those addressed to the child tables' uris, is sent to the
            // provider registered under this authority.
            contentProviderResults = resolver.applyBatch("com.mirelor.doctor", operations);

            result = true;
            // Only the first dataList.size() results are checked, because those belong to the
            // record operations added first. Each insert must carry a uri with a positive id, and
            // each update must report a positive row count.
            for (int i = 0, length = Math.min(dataList.size(), contentProviderResults.length); i < length; i++) {
                Uri uriItem = contentProviderResults[i].uri;
                long index = isUpdate ? (contentProviderResults[i].count == null ? 0 : contentProviderResults[i].count)
                        : ((uriItem == null) ? 0 : ContentUris.parseId(uriItem));
                if (index <= 0) {
                    Log.d(TAG, "不合格的uir:   "+uriItem);
                    return false;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Soft-deletes a record: it sets deleted, empties the drug, food and sport lists and saves the
     * record through updateData, which then deletes those child rows and inserts none. The extra
     * is marked deleted afterwards, but only when the update touched a row. Returns the updated
     * row count, or -1 when data is null or has no id above 0.
     */
    public long deleteData(ModelData data, boolean sendBroadcast) {
        long result = -1;
        if (null == data || data.getId() <= 0) {
            return result;
        }
        data.setDeleted(true);
        data.getDrugList().clear();
        data.getFoodList().clear();
        data.getSportList().clear();
        // The broadcast flag is false here because a delete broadcast is sent below instead.
        // deleted is set before this call, so if no row matches, updateData skips its fallback
        // insert and the result is 0.
        result = updateData(data, false);
        if (result > 0) {
            deleteExtra(data.getExtra());
            if (sendBroadcast) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", data);
                // The broadcast carries the record as a Parcelable under "data", with its child
                // lists already emptied.
                UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_DATA_DELETE, bundle);
            }
        }
        return result;
    }

    /**
     * Hard-deletes drug rows by the drug's to_type, uid and did, plus its _id when that is above
     * 0. The to_type prefix ends in AND so that deleteModelDataBase can append the uid and did
     * filter. For to_type N the selection reads "to_type = N AND uid = 'u' AND did = 'd' ".
     */
    public long deleteDrug(ModelDrug drug) {
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("to_type").append(" = ").append(drug.getToType().getTypeId()).append(" AND ");
        return deleteModelDataBase(DrugTable.AUTHORITY_URI, selectionBuilder, drug);
    }

    /**
     * Soft-deletes an extra by setting deleted and saving it. The id must be above 0, so
     * updateExtra takes its update path, which matches on uid and did. Returns the updated row
     * count, or -1 when extra is null or has no id above 0.
     */
    public long deleteExtra(ModelDataExtra extra) {
        long result = -1;
        if (null == extra || extra.getId() <= 0) {
            return result;
        }
        extra.setDeleted(true);
        result = updateExtra(extra);
        return result;
    }

    /**
     * Hard-deletes food rows by uid and did, and by _id as well when the food has an id above 0;
     * unlike deleteDrug, there is no to_type filter.
     */
    public long deleteFood(ModelFood food) {
        return deleteModelDataBase(FoodTable.AUTHORITY_URI, null, food);
    }

    /**
     * Soft-deletes a guess by _id through updateGuess; returns -1 when guess is null or has no id
     * above 0.
     */
    public long deleteGuess(ModelGuess guess) {
        long result = -1;
        if (null == guess || guess.getId() <= 0) {
            return result;
        }
        guess.setDeleted(true);
        result = updateGuess(guess);
        return result;
    }



    

    /**
     * ============================================================================================
     * delete
     * ============================================================================================
     */

    /**
     * 删除数据项(如果modelDataBase的id>0时,作为删除条件)<br>
     * 如果modelDataBase为空,则返回-1
     *
     * @param uri             数据库Uri
     * @param selection       查询条件
     * @param modelDataBase   指定的数据项,作为删除的过滤条件使用
     * @return 数据删除项
     */
    public long deleteModelDataBase(Uri uri, StringBuilder selection, ModelDataBase modelDataBase){
        // Hard-deletes rows at uri that match the optional prefix selection, then uid and did as
        // quoted literals, then _id when it is above 0. A selection that is passed in gets
        // appended to, so it must end with a joining AND. Returns the number of rows the provider
        // removed, or -1 for a null model. With an id of 0, every row of that uid and did goes;
        // updateData passes freshly built models with only uid and did set to clear a record's
        // children.
        if(modelDataBase == null)
            return -1;
        selection = appendUidDidFilter(selection,modelDataBase);

        if(modelDataBase.getId() > 0){
            selection.append(" AND ").append("_id")
                    .append(" = ").append(modelDataBase.getId());
        }

        return context.getContentResolver().delete(uri, selection.toString(), null);
    }

     /**
     * 删除运动项<br>
     *
     * @param model  指定的数据项
     * @return 删除记录数
     */
    public long deleteSport(ModelSport model) {
        // Hard-deletes sport rows by uid and did, narrowed to the _id when it is above 0.
        return deleteModelDataBase(DoctorContract.SportTable.AUTHORITY_URI, null, model);
    }
    /**
     * ============================================================================================
     * query cursor
     * ============================================================================================
     */

    /**
     * 根据modelData获取一条Cursor数据<br>
     * @param uri           数据库Uri
     * @param sb            数据库查询条件
     * @param model         指定的数据项,作为查询的过滤条件使用
     * @param hasDeleted    是否返回已经删除的数据
     * @return cursor 返回条件查询的cursor,使用完毕后需要调用者负责关闭它
     */
    public Cursor getCursorByModelData(Uri uri, StringBuilder sb, ModelData model,
            boolean hasDeleted){
        // sb, when given, is appended to and must end with a joining AND. With hasDeleted false,
        // rows whose deleted column is set are left out. The provider's cursor is returned as it
        // is, possibly null, and the caller closes it.
        StringBuilder selection = appendUidDidFilter(sb, model);
        if(!hasDeleted){
            selection.append(" AND ").append("deleted")
                    .append(" = ").append(0);
        }
        return context.getContentResolver()
                .query(uri, null, selection.toString(), null, null);
    }

    /**
     * 根据modelData集合获取一批数据Cursor<br>
     *
     * @param uri             数据库Uri
     * @param sb              数据库查询条件
     * @param modelDataList   指定的数据项,作为查询的过滤条件使用
     * @param hasDeleted      是否返回已经删除的数据
     * @return cursor 返回条件查询的cursor,使用完毕后需要调用者负责关闭它
     */
    public Cursor getCursorByModelData(Uri uri, StringBuilder sb, List<ModelData> modelDataList, boolean hasDeleted){
        // Same filter over many records, built through appendDidFilterList, so the list must be
        // non-empty and belong to one uid. That helper runs before the try, so an empty list
        // throws here. Only the query itself is guarded, and a failed query returns null.
        StringBuilder selection = appendDidFilterList(sb, modelDataList);
        if(!hasDeleted){
            selection.append(" AND ").append("deleted")
                    .append(" = ").append(0);
        }
        Cursor cursor = null;
        try{
            cursor = context.getContentResolver()
                    .query(uri, null, selection.toString(), null, null);
        }catch (Exception e){
            e.printStackTrace();
        }

        return cursor;
    }
    /**
     * ============================================================================================
     * query
     * ============================================================================================
     */


    /**
     * 查询指定类型数据在时间段内的平均值,查询失败时返回0
     */
    public float getDataAverage(String uid, DataTypeBean bean, long startTime, long endTime){

        // Average value from data_view for the type's time points in the window, using
        // getTypeSelection's value limits. An empty uid returns 0 at once, and query errors are
        // logged and also give 0.
        float value = 0;
        if (StringUtils.isEmpty(uid)) {
            return value;
        }

        StringBuilder selection = getTypeSelection(bean, startTime, endTime);
        String[] selectionArgs = new String[]{uid};
        // The value is found below by the alias a; changing the alias in the projection means
        // changing the getColumnIndex call too.
        String[] projection = new String[] {" AVG(value) AS a"};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI,
                    projection,
                    selection.toString(), selectionArgs, null);

            if(cursor != null){
                if(cursor.moveToNext()){
                    int columIndex = cursor.getColumnIndex("a");
                    value = cursor.getFloat(columIndex);
                }
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return value;
    }
    /**
     *
     * @param uid    用户唯一编号
     * @param startTime     Long类型，开始时间  示例： 1405754637947
     * @param endTime       Long类型，结束时间  示例； 1405754637947
     * @return      结果数据集合，如果没有返回长度为0的数据集合
     */
    public ArrayList<ModelData> getDataByDate(String uid,long startTime,long endTime){
        // Returns the non-deleted records of uid in the window whose values lie between 1.1 and
        // 33.4, each with its children attached. The list is never null: an empty uid gives an
        // empty list, and a failed query gives the records read before the failure.
        ArrayList<ModelData> arrayList = new ArrayList<ModelData>();
        if (StringUtils.isEmpty(uid)) {
            return arrayList;
        }

        StringBuilder selection = getTimeRangeSelection(startTime,endTime);
        String[] selectionArgs = new String[]{uid};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI,
                    null, selection.toString(), selectionArgs, null);

            while (cursor != null && cursor.moveToNext()) {
                ModelData model = new ModelData();
                model.getValuesFromCursor(cursor);
                arrayList.add(model);
            }

            // Children are attached inside the try, so a failure in fillChildRecords is logged and
            // the records come back only partly filled.
            fillChildRecords(arrayList);
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return arrayList;
    }
    /**
     * 获取指定类型数据的条数
     * @param uid			用户id
     * @param bean			指定筛选的数据项，如血糖，血压等
     * @param startTime		开始时间,long类型:startTime
     * @param endTime		结束时间,long类型:endTime
     * @return  返回数据条数
     */
    public int getDataCount(String uid,DataTypeBean bean,long startTime,long endTime){
        // Counts rows of data_table that match getTypeSelection for the type, so the same window
        // and value limits as getDataAverage apply, though that method reads data_view. Returns 0
        // for an empty uid or on error.
        int count = 0;
        if(StringUtils.isEmpty(uid)){
            return count;
        }

        StringBuilder selection = getTypeSelection(bean,startTime, endTime);
        String[] selectionArgs = new String[]{uid};
        String[] projection = new String[] {" COUNT ( * ) AS c"};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI,
                    projection, selection.toString(), selectionArgs, null);

            if(cursor != null){
                if (cursor.moveToNext()) {
                    int columIndex = cursor.getColumnIndex("c");
                    count = cursor.getInt(columIndex);
                }
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 根据日期查询记录的总条数
     * @param uid			用户id
     * @param startTime		开始时间,long类型:startTime
     * @param endTime		结束时间,long类型:endTime
     * @return 返回满足条件的记录数
     */
    public int getDataCount(String uid,long startTime,long endTime){
        // Counts every non-deleted row of uid with data_time in [startTime, endTime]. Unlike the
        // typed count, the times are bound exactly as passed with no division by 1000, and no
        // value limits apply, so callers must pass data_time's own unit.
        int count = 0;

        if(StringUtils.isEmpty(uid)){
            return count;
        }

        StringBuilder selection = new StringBuilder()
                .append("uid")
                .append("= ? AND ")
                .append("deleted")
                .append(" = 0");
        // 添加时间查询条件
        selection.append(" AND ").append("data_time")
                .append(" BETWEEN ").append("? AND ?");

        // 设置查询参数
        String[] selectionArgs = new String[]{uid, String.valueOf(startTime), String.valueOf(endTime)};
        // 返回的列数据
        String[] projection = new String[] {" COUNT ( * ) AS c"};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI,
                    projection, selection.toString(), selectionArgs, null);

            if(cursor != null){
                if (cursor.moveToNext()) {
                    int columIndex = cursor.getColumnIndex("c");
                    count = cursor.getInt(columIndex);
                }
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
    /** 根据ID查询指定纪录*/
    public ModelData getDataWithDeleted(String uid,String did){
        // Looks up one record by uid and did with no deleted filter, so soft-deleted records are
        // found too; no children are attached. Returns null when either id is null or nothing
        // matches.
        if(uid == null || did == null){
            return null;
        }
        ModelData model = null;
        Cursor cursor = null;
        try{

            StringBuilder selection = appendUidDidValues(null,uid,did);

            cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI,
                    null, selection.toString(), null, null);
            if(cursor.moveToNext()){
                model = ModelData.fromCursor(cursor);
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return model;
    }

    /**
     * 根据ID，批量查询数据集
     * @param uid  用户ID
     * @param idsList  ids列表
     * @return  idsList为null时返回null,否则有可能长度为0
     */
    public HashMap<String,ModelData> getDatasByIDs(String uid,List<ModelData> idsList){
        // Loads records for many dids in batches of 950, keyed by did, with deleted rows included.
        // Each batch takes its uid from the first element of that batch. A null list returns null,
        // and an empty one returns an empty map.
        HashMap<String,ModelData> map = null;
        if(idsList == null){
            return null;
        }
        map = new HashMap<String, ModelData>();
        Cursor cursor = null;
        int begin = 0;
        int end = 0;

        // 分批查询,每批950条
        int step = 950;
        // The number of batches is rounded up. 2,000 entries give 2 full batches plus one for the
        // remaining 100, so 3 queries cover [0,950), [950,1900) and [1900,2000).
        int num = idsList.size()/step;
        if(idsList.size()%step > 0){
            num++;
        }

        for(int i=0;i<num;i++){
            begin = i*step;
            end = Math.min(idsList.size(), (i+1)*step);
            List<ModelData> subList = idsList.subList(begin, end);
            try{
                cursor = getCursorByModelData(DoctorContract.DataTable.AUTHORITY_URI, null, subList, true);
                if(cursor != null){
                    while(cursor.moveToNext()){
                        ModelData model = new ModelData();
                        model.getValuesFromCursor(cursor);
                        // A later row with the same did replaces the earlier one in the map.
                        map.put(model.getDid(), model);
                    }
                }
            }finally{
                if(cursor != null){
                    cursor.close();
                }
            }
        }



        return map;
    }



    /**
     * Returns one record per local day and time point in the window, the latest of each, sorted by
     * time_point ascending, with children attached. The millisecond bounds become seconds for
     * genGetLatestSql. An empty uid gives an empty list, and query errors are logged.
     */
    public ArrayList<ModelData> getDayDataByPointASC(String uid,long startTime,long endTime){
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        if(StringUtils.isEmpty(uid)){
            return list;
        }

        // A StringBuffer, because genGetLatestSql appends to that type.
        StringBuffer selection = new StringBuffer();

        ArrayList<String> params = new ArrayList<String>();
        genGetLatestSql(selection, params, uid, startTime/1000, endTime/1000);
        String[] selectionArgs = new String[params.size()];
        params.toArray(selectionArgs);

        Cursor cursor = null;
        try{
            String sortOrder = "time_point ASC ";

            cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI,
                    null, selection.toString(), selectionArgs, sortOrder);

            while (cursor != null && cursor.moveToNext()) {
                ModelData model = new ModelData();
                ModelData.getValuesFromCursor(model, cursor);
                list.add(model);
            }
        }catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        //添加子纪录
        fillChildRecords(list);
        // Children were attached just before this return, after the cursor was closed, using the
        // records already read.
        return list;
    }

    /**
     * Sum of caloric in food_view for uid between the two times, optionally limited to one meal
     * type. Returns 0 for an empty uid, a null cursor or an error.
     */
    public float getFoodCalorie(String uid, long startTime, long endTime, FoodType type) {
        float value = 0;
        if (StringUtils.isEmpty(uid)) {
            return value;
        }
        StringBuilder selection = new StringBuilder();
        String[] selectionArgs = null;

        selection.append("uid").append(" = ? AND ");
        // Times are written into the SQL as seconds, both ends inclusive. uid and the meal type
        // are bound arguments.
        selection.append("data_time").append(" >= ").append(startTime / 1000)
                .append(" AND ");
        selection.append("data_time").append(" <= ").append(endTime / 1000);
        if(type != null) {
            // food_view has no meal column: the meal is the record's food_type in data_table.
            selection.append(" AND ").append("did").append(" IN (SELECT did FROM data_table WHERE uid = food_view.uid AND food_type = ?)");
        }
        // The argument count must match the placeholders: two when a type is given, one otherwise.
        selectionArgs = type != null ? new String[]{uid, String.valueOf(type.getTypeId())} : new String[]{uid};

        String[] projection = new String[]{getSumSelection("caloric")};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DoctorContract.FoodViewTable.AUTHORITY_URI, projection, selection.toString(), selectionArgs, null);
            if (cursor == null)
                return value;
            if(cursor.moveToNext()){
                int colIndex = cursor.getColumnIndex("s");
                value = cursor.getFloat(colIndex);
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Counts food_view rows of uid in the window, with the millisecond bounds written as inclusive
     * seconds and no deleted filter. Returns 0 for an empty uid, a null cursor or an error.
     */
    public int getFoodCount(String uid, long startTime, long endTime){
        int count = 0;
        if (StringUtils.isEmpty(uid)) {
            return count;
        }
        StringBuilder selection = null;
        String[] selectionArgs = null;
        StringBuilder builder = new StringBuilder();

        builder.append("uid");
        builder.append("= ? AND ");
        builder.append("data_time").append(" >= ").append(startTime/1000)
                .append(" AND ");
        builder.append("data_time").append(" <= ").append(endTime/1000);
        selection = builder;
        selectionArgs = new String[]{uid};
        String[] projection = new String[]{" COUNT ( * ) AS c"};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DoctorContract.FoodViewTable.AUTHORITY_URI,
                    projection, selection.toString(), selectionArgs, null);
            if (cursor == null) {
                return count;
            }
            if(cursor.moveToNext()){
                int colIndex = cursor.getColumnIndex("c");
                count = cursor.getInt(colIndex);
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns the non-deleted records of uid in the window with the given food_type. Each record
     * carries only its food list; extras, drugs and sports are not loaded. type must not be null,
     * since its id is read unconditionally. A failed query propagates, because there is no catch.
     */
    public ArrayList<ModelData> getFoodData(String uid, FoodType type, long startTime, long endTime){
        final ArrayList<ModelData> list = new ArrayList<ModelData>();
        if(StringUtils.isEmpty(uid)){
            return list;
        }
        StringBuilder selection = new StringBuilder();

        selection.append("uid").append(" = ? AND ");
        selection.append("deleted").append(" = 0 AND ");
        selection.append("data_time").append(" >= ").append(startTime / 1000).append(" AND ");
        selection.append("data_time").append(" <= ").append(endTime / 1000).append(" AND ");
        selection.append("food_type").append(" = ?");

        String[] selectionArgs = new String[]{ uid, String.valueOf(type.getTypeId())};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, null);

            while (cursor.moveToNext()) {
                ModelData data = new ModelData();
                ModelData.getValuesFromCursor(data, cursor);
                list.add(data);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // One batch query for all the foods; fillChildRecords is not used because only foods are
        // wanted. An empty list returns an empty map before appendDidFilterList runs.
        HashMap<String, ArrayList<ModelDataBase>> map = queryFood(list, false);

        for(ModelData data : list){
            data.setFoodList(map.get(data.getDid()));
        }

        return list;
    }


    /**
     * 获取跟该餐beizhu的饮食记录
     */
    public ArrayList<ModelData> getFoodData(String uid,TimePoint timePoint,long startTime,long endTime){
        // Same as the food-type variant, but filtered on time_point, which is bound as the second
        // argument; timePoint must not be null.
        final ArrayList<ModelData> list = new ArrayList<ModelData>();
        if(StringUtils.isEmpty(uid)){
            return list;
        }
        StringBuilder selection = new StringBuilder();

        selection.append("uid").append(" = ? AND ");
        selection.append("deleted").append(" = 0 AND ");
        selection.append("data_time").append(" >= ").append(startTime / 1000).append(" AND ");
        selection.append("data_time").append(" <= ").append(endTime / 1000).append(" AND ");
        selection.append("time_point").append(" = ?");

        String[] selectionArgs = new String[]{ uid, String.valueOf(timePoint.getPointId())};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, null);

            while (cursor.moveToNext()) {
                ModelData data = new ModelData();
                ModelData.getValuesFromCursor(data, cursor);
                list.add(data);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        HashMap<String, ArrayList<ModelDataBase>> map = queryFood(list, false);

        for(ModelData data : list){
            data.setFoodList(map.get(data.getDid()));
        }

        return list;
    }



    /**
     * 测量数据的查询：统计、最新数据及计数
     */
	
	
	
	public List<ModelInterval> getIntervalList(String uid) {
		// Reads every interval row of uid in provider order, with no deleted filter.
		// updateInterval uses this list as the base it merges a new interval into.
		List<ModelInterval> list = new ArrayList<ModelInterval>();
		StringBuilder selection = new StringBuilder();
		selection.append("uid").append(" = ?");
		String[] selectionArgs = new String[] { uid };
		Cursor cursor = this.context.getContentResolver().query(
				DoctorContract.IntervalTable.AUTHORITY_URI, null, selection.toString(), selectionArgs,
				null);
		while (null != cursor && cursor.moveToNext()) {
			ModelInterval model = new ModelInterval();
			model.getValuesFromCursor(cursor);
			list.add(model);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 获取最后一个28天周期的统计
	 * 
	 * 从endTime向前推28天为查询的开始时间 endTime为查询的最后时间
	 * 
	 * @param uid
	 *            查询数据的user id
	 * @param userSettings
	 *            {@link ModelDataSettings}
	 * @param endTime
	 *            : Calendar value
	 * @return {@link ModelStatistic}
	 */
	public ModelStatistic getLast28DayStatistic(String uid,
			ModelDataSettings userSettings, long endTime) {
		ModelStatistic resultModel = new ModelStatistic();
		resultModel.timeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;

		// The L suffix keeps the product in long: 28 x 24 x 3600 x 1000 is 2,419,200,000, above
		// the int maximum of 2,147,483,647.
		long startTime = endTime - 28L * 24 * 3600 * 1000;

		// With isFirst false, only the count, the exception counts, the overall average and the
		// values derived from them are computed, though the label is the one-month length.
		getStatisticLasted(uid, userSettings, resultModel, startTime,
				endTime, false);
		return resultModel;
	}
	/**
	 * 获取最后一个月的统计
	 * 
	 * 从endTime向前推一个月为查询的开始时间 endTime为查询的最后时间
	 * 
	 * @param uid
	 *            查询数据的user id
	 * @param userSettings
	 *            {@link ModelDataSettings}
	 * @param endTime
	 *            : Calendar value
	 * @return {@link ModelStatistic}
	 */
	public ModelStatistic getLastMonthStatistic(String uid,
			ModelDataSettings userSettings, long endTime) {
		// Defaults to computing the detail averages as well.
		return getLastMonthStatistic(uid, userSettings, endTime, true);
	}
	
	/**
	 * 获取最后一个月的统计
	 * 
	 * 从endTime向前推一个月为查询的开始时间 endTime为查询的最后时间
	 * 
	 * @param uid
	 *            查询数据的user id
	 * @param userSettings
	 *            {@link ModelDataSettings}
	 * @param endTime
	 *            : Calendar value
	 * @return {@link ModelStatistic}
	 */
	public ModelStatistic getLastMonthStatistic(String uid,
			ModelDataSettings userSettings, long endTime, boolean getDataDetails) {
		ModelStatistic resultModel = new ModelStatistic();
		resultModel.timeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;
		// Calendar steps back one calendar month, so the window length varies. An end on the 31st
		// of a month whose previous month has 30 days starts on the 30th.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(endTime));
		calendar.add(Calendar.MONTH, -1);
		long startTime = calendar.getTime().getTime();

		getStatisticLasted(uid, userSettings, resultModel, startTime,
				endTime, getDataDetails);
		return resultModel;
	}
	
	/**
	 * 获取最后一次数据同步的时间 如果没有数据 则返回当前时间
	 * 
	 * @param uid
	 * @return
	 */
	public long getLastSyncTime(String uid) {
		// Returns MAX(modifyTime) of uid's non-deleted records converted to milliseconds. It falls
		// back to the current time for an empty uid, for no data, or for a query error.
		if (StringUtils.isEmpty(uid)) {
			return Calendar.getInstance().getTimeInMillis();
		}

		String selection = "uid" + " =? AND " + "deleted"
				+ " =0 ";
		String[] selectionArgs = new String[] { uid };
		String[] projection = new String[] { " MAX ( modifyTime ) AS m" };

		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(
					DoctorContract.DataTable.AUTHORITY_URI, projection, selection,
					selectionArgs, null);

			// The isNull test sends the case where MAX finds no records, and so yields NULL, to
			// the current-time fallback.
			if (null != cursor && cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("m"))) {
				// The value is read by the alias "m"; modifyTime is kept in seconds.
				int columIndex = cursor.getColumnIndex("m");
				return cursor.getLong(columIndex) * 1000L;
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return Calendar.getInstance().getTimeInMillis();
	}
	/**
	 * 获取截止到endTime，最后三个月的统计
	 * 
	 * @param uid
	 *            查询数据的user id
	 * @param userSettings
	 *            : {@link ModelDataSettings}　血糖设置
	 * @param endTime
	 *            : 最后一条数据的时间 : Calendar value
	 * @return : ModelStatistic　直接读取返回结果的对应变量
	 */
	public ModelStatistic getLastThreeMonthStatistic(String uid,
			ModelDataSettings userSettings, long endTime) {
		// Three-month window ending at endTime, computed with Calendar like the one-month variant.
		// An empty uid returns a blank statistic with no length set.
		ModelStatistic resultModel = new ModelStatistic();
		if (StringUtils.isEmpty(uid))
			return resultModel;
		resultModel.timeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_THREE_MONTH;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(endTime));
		calendar.add(Calendar.MONTH, -3);
		long startTime = calendar.getTime().getTime();

		getStatisticLasted(uid, userSettings, resultModel, startTime,
				endTime, true);
		return resultModel;

	}

	/**
	 * 获取截止到endTime，最后一周的统计
	 * 
	 * @param uid
	 *            查询数据的user id
	 * @param userSettings
	 *            : {@link ModelDataSettings}　血糖设置
	 * @param endTime
	 *            : 最后一条数据的时间 : Calendar value
	 * @return : ModelStatistic　直接读取返回结果的对应变量
	 */
	public ModelStatistic getLastWeekStatistic(String uid,
			ModelDataSettings userSettings, long endTime) {
		ModelStatistic resultModel = new ModelStatistic();
		if (StringUtils.isEmpty(uid))
			return resultModel;
		resultModel.timeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_WEEK;
		// Goes back getDays() days from endTime; for a 7-day length that is 604,800,000 ms. An
		// empty uid has already returned the blank statistic before the length is set.
		long startTime = endTime - 86400000L * resultModel.timeLength.getDays();

		getStatisticLasted(uid, userSettings, resultModel, startTime,
				endTime, true);
		return resultModel;
	}
	
	/**
	 * 获取最有效的最后一次数据
	 * 
	 * @param uid
	 *            指定查询的user id
	 * @return ModelData对象
	 */
	public ModelData getLastestData(String uid) {
		// Returns the latest record of uid by data_time with a non-zero value and deleted not
		// equal to 1, without children, or null when there is none. Unlike getLatestData, zero
		// values are skipped.
		StringBuilder selection = new StringBuilder();
		selection.append("uid").append(" = ? and ");
		selection.append("value").append(" != 0 and ");
		selection.append("deleted").append(" != 1");

		StringBuilder sortOrder = new StringBuilder();
		sortOrder.append("data_time").append(" DESC ");

		String[] selectionArgs = new String[] { uid };

		Cursor cursor = null;
		ModelData resultModel = null;
		try {
			cursor = context.getContentResolver()
					.query(DoctorContract.DataTable.AUTHORITY_URI, null, selection.toString(),
							selectionArgs, sortOrder.toString());
			if (null != cursor && cursor.moveToNext()) {
				resultModel = new ModelData();
				resultModel.getValuesFromCursor(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultModel;
	}

    /**
     * 查询未删除的最后一次数据，并附带额外信息、药物、饮食和运动记录
     * @param uid     指定查询的user id
     * @return ModelData对象
     */
    public ModelData getLatestData(String uid){
        // Returns the latest non-deleted record of uid with its extra and children. A ModelData is
        // always returned: when no row exists it is a fresh instance, and errors are logged.
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append("=? AND ");
        selection.append("deleted").append(" = 0");
        Cursor cursor = null;
        ModelData resultData = new ModelData();
        try {
            String[] selectionArgs = new String[]{uid};
            cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, "data_time DESC ");
            if (cursor != null && cursor.moveToNext()) {
                ModelData.getValuesFromCursor(resultData, cursor);
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // After close, cursor is used only as a non-null test. The child queries therefore run
        // whenever the provider returned a cursor, even one with no rows, using whatever uid and
        // did resultData holds.
        if (cursor != null) {
            resultData.setExtra(queryExtra(resultData));
            resultData.setDrugList(queryDrug(resultData,false));
            resultData.setFoodList(queryFood(resultData,false));
            resultData.setSportList(querySport(resultData,false));
        }
        return resultData;
    }


    /**
     * 获取用户最新数据的时间，没有数据时返回0
     * @param uid     指定查询的user id
     */
    public long  getLatestDataTime(String uid){
        // Returns the largest data_time of uid, counting deleted records too, in data_time's own
        // unit. Returns 0 when no cursor or row comes back, or on error.
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append("=? ");
        String[] selectionArgs = new String[]{uid};
        String[] projection = new String[]{"MAX(data_time)"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI, projection, selection.toString(), selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;

    }

    /**
	 * 获取选定类型时间内低血糖变量
	 * 
	 * 计算次数
	 * 
	 * @param uid
	 *            查询数据的user id
	 * @param queryType
	 *            查询的类型 DataTypeLimosis:起床前， DataTypeBefore:三餐前， DataTypeAfter:餐后，
	 *            DataTypeSleep:睡前， DataTypeDawn:凌晨
	 * @param startTime
	 *            查询的开始时间 Calendar value
	 * @param endTime
	 *            查询的结束时间 Calendar value
	 * @param userSettings
	 *            血糖设置 {@link ModelDataSettings}
	 * @return 低血糖次数
	 */
	public int getLowDataCount(String uid, DataTypeBean queryType,
			long startTime, long endTime, ModelDataSettings userSettings) {
		// Counts readings below the low bound for the type, on top of getTypeSelection's window
		// and value limits. Limosis and the other pre-meal type share getLowBeforeMeal. A type
		// that no branch matches gets no bound and so counts every reading in the window. Returns
		// 0 for an empty uid or on error.
		if (StringUtils.isEmpty(uid))
			return 0;
		StringBuilder selection = getTypeSelection(queryType, startTime,
				endTime);

		if (queryType == DataTypeBean.DataTypeLimosis
				|| queryType == DataTypeBean.DataTypeBefore) { // 起床前、三餐前
			// 低血糖
			selection.append(" AND ").append("value").append(" < ")
					.append(userSettings.getLowBeforeMeal());
		} else if (queryType == DataTypeBean.DataTypeAfter) { // 餐后
			// 低血糖
			selection.append(" AND ").append("value").append(" < ")
					.append(userSettings.getLowAfterMeal());
		} else if (queryType == DataTypeBean.DataTypeSleep) { //	睡前
			// 低血糖
			selection.append(" AND ").append("value").append(" < ")
					.append(userSettings.getLowNight());
		} else if (queryType == DataTypeBean.DataTypeDawn) { // 凌晨
			// 低血糖
			selection.append(" AND ").append("value").append(" < ")
					.append(userSettings.getLowDawn());
		}

		String[] selectionArgs = new String[] { uid };
		String[] projection = new String[] { " COUNT ( * ) AS c" };

		Cursor cursor = null;
		int resultCount = 0;
		try {
			cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI, projection,
							selection.toString(), selectionArgs, null);

			if (null != cursor && cursor.moveToNext()) {
				int columIndex = cursor.getColumnIndex("c");
				resultCount = cursor.getInt(columIndex);
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return resultCount;
	}

	/**
	 * 获取选定类型时间内正常变量
	 * 
	 * 计算次数
	 * 
	 * @param uid
	 *            查询数据的user id
	 * @param queryType
	 *            查询的类型 DataTypeLimosis:起床前， DataTypeBefore:三餐前， DataTypeAfter:餐后，
	 *            DataTypeSleep:睡前， DataTypeDawn:凌晨
	 * @param startTime
	 *            查询的开始时间 Calendar value
	 * @param endTime
	 *            查询的结束时间 Calendar value
	 * @param userSettings
	 *            血糖设置 {@link ModelDataSettings}
	 * @return 正常血糖次数
	 */

	public int getNormalDataCount(String uid, DataTypeBean queryType,
			long startTime, long endTime, ModelDataSettings userSettings) {
		// Counts readings inside the type's range with both ends included. With low 4.4 and high
		// 7.0, a reading of exactly 4.4 or 7.0 counts as normal, while getLowDataCount counts only
		// readings below 4.4. Types that no branch matches get no bounds.
		if (StringUtils.isEmpty(uid))
			return 0;
		StringBuilder selection = getTypeSelection(queryType, startTime,
				endTime);

		if (queryType == DataTypeBean.DataTypeLimosis
				|| queryType == DataTypeBean.DataTypeBefore) { // 起床前、三餐前
			// 正常血糖
			selection.append(" AND ").append("value").append(" <= ")
					.append(userSettings.getHighBeforeMeal());
			selection.append(" AND ").append("value").append(" >= ")
					.append(userSettings.getLowBeforeMeal());
		} else if (queryType == DataTypeBean.DataTypeAfter) { // 餐后
			// 正常血糖
			selection.append(" AND ").append("value").append(" <= ")
					.append(userSettings.getHighAfterMeal());
			selection.append(" AND ").append("value").append(" >= ")
					.append(userSettings.getLowAfterMeal());
		} else if (queryType == DataTypeBean.DataTypeSleep) { //	睡前
			// 正常血糖
			selection.append(" AND ").append("value").append(" <= ")
					.append(userSettings.getHighNight());
			selection.append(" AND ").append("value").append(" >= ")
					.append(userSettings.getLowNight());
		} else if (queryType == DataTypeBean.DataTypeDawn) { // 凌晨
			// 正常血糖
			selection.append(" AND ").append("value").append(" <= ")
					.append(userSettings.getHighDawn());
			selection.append(" AND ").append("value").append(" >= ")
					.append(userSettings.getLowDawn());
		}

		String[] selectionArgs = new String[] { uid };
		String[] projection = new String[] { " COUNT ( * ) AS c" };

		Cursor cursor = null;
		int resultCount = 0;
		try {
			cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI,
					projection, selection.toString(), selectionArgs, null);
			if (null != cursor && cursor.moveToNext()) {
				int columIndex = cursor.getColumnIndex("c");
				resultCount = cursor.getInt(columIndex);
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultCount;
	}
	
	/**
	 * 获取一天中指定时间段里同一个用户的最后一条测量数据
	 * uid 为 指定用户且血糖值大于0且deleted为0
	 * @param uid 用户id
	 * @param time 查询指定时间
	 * @param timePoint 指定测量的时间段
	 * @return ModelData对象
	 */
	public ModelData getOneDayUserLatestData(String uid, long time, TimePoint timePoint){
		// Returns the latest positive, non-deleted reading of uid on the local day that contains
		// time, limited to timePoint unless it is Time_None. The day runs from midnight to the
		// next midnight with both ends included, so a reading exactly at the next midnight also
		// matches. Returns null when nothing matches.
		if (StringUtils.isEmpty(uid))
			return null;
		StringBuilder selection = new StringBuilder();
		selection.append("uid").append(" = ? AND ");
		selection.append("deleted").append(" = 0 AND ");
		selection.append("data_time").append(" >= ? AND ");
		selection.append("data_time").append(" <= ? AND ");
		selection.append("value").append(" > 0 ");
		if(timePoint != TimePoint.Time_None){
			selection.append(" AND ").append("time_point").append(" = ").append(timePoint.getPointId());
		}

		long querydayZero = DateUtils.getDateZero(time).getTime();
		// 24 hours in int arithmetic is 86,400,000, which fits in an int, so no long suffix is
		// needed.
		long querydayLast = querydayZero + 1000 * 60 * 60 * 24;
		// Both bounds are sent as seconds, after uid, in placeholder order.
		String[] selectionArgs = new String[]{uid,String.valueOf(querydayZero / 1000),String.valueOf(querydayLast / 1000)};
		Cursor cursor = null;
		ModelData resultData = null;
		try {
			cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, "data_time DESC ");
			if(cursor.moveToNext()){
				resultData = new ModelData();
				resultData.getValuesFromCursor(cursor);
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return resultData;
	}
	/**
	 * 获取一天中指定时间段里同一个用户除开自己以外的最后一条测量数据
	 * uid 为 指定用户且血糖值大于0且deleted为0
	 * @param uid 用户id
	 * @param time 查询指定时间
	 * @param timePoint 指定测量的时间段
	 * @param filterData 排除的数据
	 * @return ModelData对象
	 */
	public ModelData getOneDayUserLatestDataNotThis(String uid, long time, TimePoint timePoint, ModelData filterData){
		// Like getOneDayUserLatestData, but skips rows equal to filterData and returns the latest
		// of the rest, or null. All matching rows are read, since the row to skip may be the first
		// one.
		if (StringUtils.isEmpty(uid))
			return null;
		ArrayList<ModelData> temp = new ArrayList<ModelData>();
		StringBuilder selection = new StringBuilder();
		selection.append("uid").append(" = ? AND ");
		selection.append("deleted").append(" = 0 AND ");
		selection.append("data_time").append(" >= ? AND ");
		selection.append("data_time").append(" <= ? AND ");
		selection.append("value").append(" > 0 ");
		if(timePoint != TimePoint.Time_None){
			selection.append(" AND ").append("time_point").append(" = ").append(timePoint.getPointId());
		}

		long querydayZero = DateUtils.getDateZero(time).getTime();
		long querydayLast = querydayZero + 1000 * 60 * 60 * 24;
		String[] selectionArgs = new String[]{uid,String.valueOf(querydayZero / 1000),String.valueOf(querydayLast / 1000)};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, "data_time DESC ");
			while(cursor != null && cursor.moveToNext()){
				ModelData data = new ModelData();
				data.getValuesFromCursor(cursor);
				// Every row but filterData's own record (same uid and did) is kept, so a changed
				// value or time of that record does not make it count as another one.
				// filterData must not be null once any row is returned.
				if(!filterData.equals(data)){
					temp.add(data);
				}
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		// Rows were read newest first, so element 0 is the latest remaining reading.
		return temp != null && !temp.isEmpty() ? temp.get(0) : null;
	}
	/**
	 * 获取选定类型时间内运动总热量
	 * 
	 * 
	 * @param uid
	 *            选取对象的用户id
	 * @param startTime
	 *            查询的开始时间 Calendar value
	 * @param endTime
	 *            查询的结束时间 Calendar value
	 * @param timePoint
	 *            指定的时间段，为null时不限
	 * 
	 * @return 返回运动总热量
	 */

	public float getSportCalorie(String uid, long startTime, long endTime,
			TimePoint timePoint) {
		// Sum of caloric in sport_view for uid in the window, limited to one time point unless
		// timePoint is null. Returns 0 for an empty uid or on error.
		if (StringUtils.isEmpty(uid))
			return 0.0f;
		StringBuilder selection = new StringBuilder();
		selection.append("uid").append(" = ? AND ");
		selection.append("data_time").append(" >= ")
				.append(startTime / 1000).append(" AND ");
		selection.append("data_time").append(" <= ")
				.append(endTime / 1000);
		if (timePoint != null) {
			selection.append(" AND ").append("time_point")
					.append(" = ").append(timePoint.getPointId());
		}
		String[] selectionArgs = new String[] { uid };
		String[] projection = new String[] { getSumSelection("caloric") };

		Cursor cursor = null;
		float resultCalorie = 0.0f;
		try {
			cursor = context.getContentResolver().query(
					DoctorContract.SportViewTable.AUTHORITY_URI, projection,
					selection.toString(), selectionArgs, null);

			if (null != cursor && cursor.moveToNext()) {
				int columIndex = cursor.getColumnIndex("s");
				resultCalorie = cursor.getFloat(columIndex);
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return resultCalorie;
	}



    /**
     *
     * 处理体征数据查询操作
     *
     *
     */




    /**
     * 查询时间段内的运动记录数量
     *
     * @param uid 查询用户ID
     * @param start 查询起始时间
     * @param end 查询结束时间
     *
     * @return 记录数量
     */
    public int getSportCount(String uid, long start, long end){
    	// Counts sport_view rows of uid in the window, with the millisecond bounds written as
    	// inclusive seconds. Returns 0 for an empty uid, for no row, or on error.
    	if(StringUtils.isEmpty(uid)) return 0;
    	StringBuilder selection = new StringBuilder();
    	selection.append("uid").append("= ? AND ")
    	.append("data_time").append(" >= ").append(start/1000)
    	.append(" AND ").append("data_time").append(" <= ").append(end/1000);
    	String[] selectionArgs = new String[]{uid};

    	String[] columns = new String[]{" COUNT ( * ) AS c"};
    	Cursor c = null;
    	try{
    		c = context.getContentResolver().query(DoctorContract.SportViewTable.AUTHORITY_URI, columns, selection.toString(), selectionArgs, null);
    		if (null != c && c.moveToNext()) {
    			return c.getInt(c.getColumnIndex("c"));
    		}
    	}catch(Exception e){
    		Logger.printThrowable(e);
    	}finally {
            if (c != null) {
            	c.close();
            }
        }
    	return 0;
    }

    /**
     * 获取统计信息
     *
     * @param uid 用户ID
     * @param settings 统计参数
     * @param start 查询起始时间
     * @param end 查询结束时间
     *
     * @return 统计信息模型
     */
    public ModelStatistic getStatistic(String uid, ModelDataSettings settings, ModelStatistic ret, long start, long end){
    	// Fills ret, which must not be null, from separate aggregate queries over data_view for
    	// uid's non-deleted records in the window, excluding the random time point. The queries
    	// decide what each field holds. normalCount holds the low counts, normalRate the maximum,
    	// lowRate the minimum and highRate the overall average. variance, rangeValue, minValue,
    	// standardDeviation and medianValue hold the pre-meal, post-meal, dawn, breakfast-before
    	// and night averages. Returns null for an empty uid.
    	if(StringUtils.isEmpty(uid)) return null;
    	/* 所有数据查询条件 */
    	StringBuilder dataSelection = new StringBuilder();

    	/* 查询列 */
    	String[] columns = null;

    	/* 查询游标 */
    	Cursor cursor = null;

    	/* 通用基本条件:用户ID以及时间轴 */
    	dataSelection.append("uid").append(" = '").append(uid).append("' AND ");
    	// Together with the uid literal above, these conditions form the base that every later
    	// query copies. The random time point is left out of all counts and averages, and the
    	// millisecond window becomes inclusive seconds, so every query runs with null arguments.
    	dataSelection.append("deleted").append(" = 0 AND ");
    	dataSelection.append("time_point").append(" <>" + TimePoint.Time_Random.getPointId() + " AND ");
    	dataSelection.append("data_time").append(" >= ").append(start/1000).append(" AND ");
    	dataSelection.append("data_time").append(" <= ").append(end/1000);

    	/* 记录数统计查询条件 */
    	columns = new String[]{" COUNT( * ) AS c"};
    	// The total sets dataCount. The high and low queries below assign and then add, so the
    	// first query of each group overwrites whatever ret held.
    	cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, dataSelection.toString(), null, null);
    	if(cursor != null && cursor.moveToNext()){
    		ret.dataCount = cursor.getInt(cursor.getColumnIndex("c"));
    	}
    	cursor.close();
    	/* 高餐前反应记录数统计查询条件 */
    	StringBuilder sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND (");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_Before.getPointId()).append(" OR ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Lunch_Before.getPointId()).append(" OR ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Supper_Before.getPointId());
    	sb.append(") AND ");
    	// Pre-meal high: all three before-meal points above getHighBeforeMeal. This query assigns
    	// highCount, and the next three add to it.
    	sb.append("value").append(" > ").append(settings.getHighBeforeMeal());
    	Cursor mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.highCount = mCursor.getInt(mCursor.getColumnIndex("c"));
    	}
    	mCursor.close();
    	/* 高餐后反应记录数统计查询条件 */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND (");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_After.getPointId()).append(" OR ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Lunch_After.getPointId()).append(" OR ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Supper_After.getPointId());
    	sb.append(") AND ");
    	sb.append("value").append(" > ").append(settings.getHighAfterMeal());
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.highCount += mCursor.getInt(mCursor.getColumnIndex("c"));
    	}
    	mCursor.close();
    	/* 高夜间记录数统计查询条件 */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Night.getPointId()).append(" AND ");
    	sb.append("value").append(" > ").append(settings.getHighNight());
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.highCount += mCursor.getInt(mCursor.getColumnIndex("c"));
    	}
    	mCursor.close();
    	/* 高黎明记录数统计查询条件 */
    	sb = new StringBuilder();
        sb.append(dataSelection.toString());
        sb.append(" AND ");
        sb.append("time_point").append(" = ").append(TimePoint.Time_Dawn.getPointId()).append(" AND ");
        sb.append("value").append(" > ").append(settings.getHighDawn());
        mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
        if(mCursor.moveToNext()){
            ret.highCount += mCursor.getInt(mCursor.getColumnIndex("c"));
        }
        mCursor.close();
        /* 低餐前 */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND (");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_Before.getPointId()).append(" OR ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Lunch_Before.getPointId()).append(" OR ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Supper_Before.getPointId());
    	sb.append(") AND ");
    	// The low counts go into normalCount: the pre-meal query assigns it, and the post-meal,
    	// night and dawn queries add to it.
    	sb.append("value").append(" < ").append(settings.getLowBeforeMeal());
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.normalCount = mCursor.getInt(mCursor.getColumnIndex("c"));
    	}
    	mCursor.close();
    	/* 低餐后 */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND (");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_After.getPointId()).append(" OR ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Lunch_After.getPointId()).append(" OR ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Supper_After.getPointId());
    	sb.append(") AND ");
    	sb.append("value").append(" < ").append(settings.getLowAfterMeal());
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.normalCount += mCursor.getInt(mCursor.getColumnIndex("c"));
    	}
    	mCursor.close();
    	/* 低夜间 */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Night.getPointId()).append(" AND ");
    	sb.append("value").append(" < ").append(settings.getLowNight());
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.normalCount += mCursor.getInt(mCursor.getColumnIndex("c"));
    	}
    	mCursor.close();
    	/* 低黎明 */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Dawn.getPointId()).append(" AND ");
    	sb.append("value").append(" < ").append(settings.getLowDawn());
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.normalCount += mCursor.getInt(mCursor.getColumnIndex("c"));
    	}
    	mCursor.close();

    	/* 最大值查询条件 */
    	columns = new String[]{" MAX ( value ) AS m"};
    	// The maximum lands in normalRate, and the minimum below lands in lowRate.
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, dataSelection.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.normalRate = mCursor.getFloat(mCursor.getColumnIndex("m"));
    	}
    	mCursor.close();
    	/* 最小值的SQL 条件*/
    	columns = new String[]{" MIN ( value ) AS m"};
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, dataSelection.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.lowRate = mCursor.getFloat(mCursor.getColumnIndex("m"));
    	}
    	mCursor.close();
    	/* 平均值的SQL 条件*/
    	columns = new String[]{" AVG ( value ) AS a"};
    	// The overall average goes into highRate, which the estimate at the end of the method
    	// reads.
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, dataSelection.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.highRate = mCursor.getFloat(mCursor.getColumnIndex("a"));
    	}
    	mCursor.close();
    	/* 餐前平均  */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND (");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_Before.getPointId()).append(" OR ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Lunch_Before.getPointId()).append(" OR ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Supper_Before.getPointId());
    	sb.append(")");
    	// Pre-meal average over all three before-meal points, stored in variance.
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.variance = mCursor.getFloat(mCursor.getColumnIndex("a"));
    	}
    	mCursor.close();
    	/* 餐后平均 */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND (");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_After.getPointId()).append(" OR ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Lunch_After.getPointId()).append(" OR ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Supper_After.getPointId());
    	sb.append(")");
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.rangeValue = mCursor.getFloat(mCursor.getColumnIndex("a"));
    	}
    	mCursor.close();
    	/* 黎明平均 */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Dawn.getPointId());
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.minValue = mCursor.getFloat(mCursor.getColumnIndex("a"));
    	}
    	mCursor.close();
    	/* 早餐前平均 */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_Before.getPointId());
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.standardDeviation = mCursor.getFloat(mCursor.getColumnIndex("a"));
    	}
    	mCursor.close();
    	/* 夜间平均 */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND ");
    	sb.append("time_point").append(" = ").append(TimePoint.Time_Night.getPointId());
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		ret.medianValue = mCursor.getFloat(mCursor.getColumnIndex("a"));
    	}
    	mCursor.close();
    	//计算符合预期比率
    	int exceptionCount = ret.highCount + ret.normalCount;

    	// averageValue is the share of readings within range: 20 readings with 3 high and 2 low
    	// give (20 - 5) / 20 = 0.75. A zero count gives 0 instead of a division by zero.
    	if(ret.dataCount == 0){
    		ret.averageValue = 0;
    	}else{
    		ret.averageValue = (ret.dataCount - exceptionCount) / (float)ret.dataCount;
    	}

    	/* 估算糖化血红蛋白 */
    	if(ret.highRate > 0){
    		// Estimate from the average: an average of 7.0 gives (7.0 x 18 + 46.7) / 28.7 = 172.7
    		// / 28.7, about 6.02. A zero or negative average gives 0.
    		ret.maxValue = (float)((ret.highRate * 18.0F + 46.7) / 28.7);
    	}else{
    		ret.maxValue = 0;
    	}
    	return ret;
    }

    /**
     * 查询统计快照数据
     *
     * @param uid 用户ID
     * @param settings 统计参数
     * @param start 查询起始时间
     * @param end 查询结束时间
     * @param isFirst 是否同时查询最大值、最小值及各时段平均值
     *
     * @return 统计信息模型
     */
    public ModelStatistic getStatisticLasted(String uid, ModelDataSettings settings, ModelStatistic ret, long start, long end, boolean isFirst){
    	// Builds a statistic over only the latest reading per local day and time point, using
    	// genGetLatestSql's selection and its three bound arguments for every query. The count
    	// query reads data_table, and the rest read data_view. Their extra clauses are appended
    	// after the IN subquery, so they filter the outer rows without adding arguments. Each
    	// parser gets this DAO and ret and reads the first row through parseFirst. Returns null
    	// for an empty uid.
    	if(StringUtils.isEmpty(uid)) return null;
    	/* 所有数据查询条件 */
    	StringBuffer dataSelection = new StringBuffer();
    	ArrayList<String> ss = new ArrayList<>();
    	// start and end are milliseconds and go in as seconds, so selectionArgs becomes uid,
    	// start, end.
    	genGetLatestSql(dataSelection, ss, uid, start/1000, end/1000);
    	StringBuilder orderBy = new StringBuilder();
    	orderBy.append("data_time").append(" ASC");
    	String[] selectionArgs = new String[ss.size()];
        ss.toArray(selectionArgs);
    	Cursor cursor = null;

    	String[] columns = new String[]{"COUNT( * ) as c"};
    	try {
    		cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI, columns, dataSelection.toString(), selectionArgs, orderBy.toString());
    		// COUNT yields a single row, so this loop sets dataCount once.
    		while (cursor.moveToNext()) {
    			ret.dataCount = cursor.getInt(cursor.getColumnIndex("c"));
    		}
    	} finally {
    		if (cursor != null) {
    			cursor.close();
    		}
    	}

    	/* 获取高异常统计 */
    	StringBuilder sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	// The five ORed clauses cover every time point once: lunch and supper before, all three
    	// after, night, dawn and breakfast-before, each with its own high bound.
    	sb.append(" AND (");
    	sb.append(getBeforeMealSelection(settings, true)).append(" OR ");
    	sb.append(getAfterMealSelection(settings, true)).append(" OR ");
    	sb.append(getNightSelection(settings, true)).append(" OR ");
    	sb.append(getDawnSelection(settings, true)).append(" OR ");
    	sb.append(getBeforeBreakfastSelection(settings, true)).append(" ) ");
    	cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), selectionArgs, null);
    	// parseFirst closes each cursor before the variable is reused for the next query.
    	parseFirst(cursor, new StatisticHighCountParser(this, ret));

    	/* 获取低异常统计 */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND (");
    	// The same five groups with the low bounds, each strictly below its setting.
    	sb.append(getBeforeMealSelection(settings, false)).append(" OR ");
    	sb.append(getAfterMealSelection(settings, false)).append(" OR ");
    	sb.append(getNightSelection(settings, false)).append(" OR ");
    	sb.append(getDawnSelection(settings, false)).append(" OR ");
    	sb.append(getBeforeBreakfastSelection(settings, false)).append(" ) ");
    	cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), selectionArgs, null);
    	parseFirst(cursor, new StatisticNormalCountParser(this, ret));

    	/*  平均值查询 */
    	String[] cols = new String[] {" AVG ( value ) AS a"};
    	cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, dataSelection.toString(), selectionArgs, null);
    	parseFirst(cursor, new StatisticHighRateParser(this, ret));

    	// Without isFirst, the maximum, the minimum and the per-slot averages are not queried, and
    	// those fields of ret keep whatever they held.
    	if(isFirst){
    		/* 最大值查询条件 */
    		cols = new String[]{" MAX ( value ) AS m"};
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, dataSelection.toString(), selectionArgs, null);
    		parseFirst(cursor, new StatisticNormalRateParser(this, ret));

    		/* 最小值 */
    		cols = new String[]{" MIN ( value ) AS m"};
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, dataSelection.toString(), selectionArgs, null);
    		parseFirst(cursor, new StatisticLowRateParser(this, ret));

    		/* 餐前平均  */
    		cols = new String[]{" AVG ( value ) AS a"};
    		sb = new StringBuilder();
    		sb.append(dataSelection.toString());
    		sb.append(" AND (");
    		// Unlike getStatistic, this pre-meal average covers only lunch and supper;
    		// breakfast-before has its own query further down.
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Lunch_Before.getPointId()).append(" OR ");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Supper_Before.getPointId()).append(")");
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, sb.toString(), selectionArgs, null);
    		parseFirst(cursor, new StatisticVarianceParser(this, ret));

    		/* 餐后平均 */
    		sb = new StringBuilder();
    		sb.append(dataSelection.toString());
    		sb.append(" AND (");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_After.getPointId()).append(" OR ");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Lunch_After.getPointId()).append(" OR ");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Supper_After.getPointId()).append(")");
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, sb.toString(), selectionArgs, null);
    		parseFirst(cursor, new StatisticRangeValueParser(this, ret));

    		/* 黎明平均 */
    		sb = new StringBuilder();
    		sb.append(dataSelection.toString());
    		sb.append(" AND ");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Dawn.getPointId());
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, sb.toString(), selectionArgs, null);
    		parseFirst(cursor, new StatisticMinValueParser(this, ret));

    		/* 早餐前平均 */
    		sb = new StringBuilder();
    		sb.append(dataSelection.toString());
    		sb.append(" AND ");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_Before.getPointId());
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, sb.toString(), selectionArgs, null);
    		parseFirst(cursor, new StatisticStandardDeviationParser(this, ret));

    		/* 夜间平均 */
    		sb = new StringBuilder();
    		sb.append(dataSelection.toString());
    		sb.append(" AND ");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Night.getPointId());
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, sb.toString(), selectionArgs, null);
    		parseFirst(cursor, new StatisticMedianValueParser(this, ret));
    	}
    	//计算符合预期比率
    	int exceptionCount = ret.highCount + ret.normalCount;

    	// The in-range share uses highCount and normalCount as the two count parsers left them.
    	// With 10 latest readings and 4 outside range, the share is (10 - 4) / 10 = 0.6.
    	if(ret.dataCount == 0){
    		ret.averageValue = 0;
    	}else{
    		ret.averageValue = (ret.dataCount - exceptionCount) / (float)ret.dataCount;
    	}

    	/* 估算糖化血红蛋白 */
    	if(ret.highRate > 0){
    		// Same estimate as getStatistic, taken from highRate after the average parser ran, or
    		// 0 when highRate is not above 0.
    		ret.maxValue = (float)((ret.highRate * 18.0F + 46.7) / 28.7);
    	}else{
    		ret.maxValue = 0;
    	}
    	return ret;
    }


    // Queries that read user data rows, averages, counts and the latest record before a given time.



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
        // Lists the non-deleted readings of uid at one time point that fall outside its range: on
        // the low side when min_max is true, on the high side otherwise. Breakfast, lunch and
        // supper before share the before-meal settings, and the after-meal points share the
        // after-meal ones. startime and endtime are written into the text exactly as passed,
        // without dividing by 1000. An empty uid gives an empty list.
        ArrayList<ModelData> list = new ArrayList<>();
        if (!StringUtils.isEmpty(uid)) {
            StringBuilder selection = new StringBuilder();
            selection.append("uid").append(" = ?")
                    .append(" AND ").append("deleted").append(" = 0")
                    .append(" AND ").append("data_time").append(" >= ").append(startime + " AND ")
                    .append("data_time").append(" <= ").append(endtime + " AND ")
                    .append("time_point").append(" = ").append(time.getPointId()).append(" AND ")
                    .append("value");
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

    /**
     * Returns the latest reading per local day and time point between the millisecond bounds,
     * oldest first, with children attached. An empty uid returns an empty list, and query errors
     * are logged.
     */
    public ArrayList<ModelData> getUserAllData(String preName, long start_time, long end_time) {
        ArrayList<ModelData> list = new ArrayList<>();
        if (!StringUtils.isEmpty(preName)) {
            StringBuffer sb = new StringBuffer();
            ArrayList<String> arrayList = new ArrayList<>();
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
            fillChildRecords(list);
        }
        return list;
    }


    /**
     * 取得某时间段内某类型血糖平均值
     *
     * @param preName   用户ID
     * @param timePoint 时间点
     * @param startTime 开始
     * @param endTime   结束
     */
    public float getUserAverageValueAtTimePoint(String preName, TimePoint timePoint, long startTime, long endTime) {
        // Average over the latest reading per day at one time point. startTime and endTime reach
        // genGetLatestSql unchanged, so they must already be in seconds, the unit other methods
        // compare data_time in. The time point is bound as a fourth argument after
        // genGetLatestSql's three, matching the placeholder order. An empty uid returns 0.
        float value = 0.0f;
        if (StringUtils.isEmpty(preName)) return value;

        ArrayList<String> arrayList = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        StringBuilder projection = new StringBuilder();
        projection.append(" AVG( ").append("value").append(" )")
                .append(" as c ");
        String[] projectionIn = new String[]{projection.toString()};
        genGetLatestSql(sb, arrayList, preName, startTime, endTime);

        sb.append(" AND ").append("time_point").append(" = ?");
        arrayList.add(String.valueOf(timePoint.getPointId()));

        String[] selectionArgs = new String[arrayList.size()];
        arrayList.toArray(selectionArgs);

        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI,
                    projectionIn, sb.toString(), selectionArgs, null);
            // Only the first row is read; an aggregate returns one.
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
        // Returns all non-deleted records in the range, oldest first, with no cap on the row
        // count.
        return getUserData(preName, start_time, end_time, Long.MAX_VALUE, false);
    }

    /**
     * Reads the non-deleted records of the user between start_time and end_time, which are bound
     * as passed with no division. They are sorted by data_time, ascending or, with desc,
     * descending. limit bounds how many rows are read before reading stops. Children are attached
     * afterwards; errors are logged, and the rows read so far are kept.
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
        fillChildRecords(list);
        return list;
    }

    /**
     * 取得某一段时间内某一时间点的数据
     */
    public ArrayList<ModelData> getUserDataAtTimePoint(String preName,
                                                       TimePoint timePoint, long start_time, long end_time) {
        // Latest reading per day at one time point. The times are passed to genGetLatestSql
        // unchanged and the point is bound as the fourth argument. Records come back without
        // children, and a failed query propagates.
        ArrayList<ModelData> list = new ArrayList<>();
        if (!StringUtils.isEmpty(preName)) {
            ArrayList<String> arrayList = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            genGetLatestSql(sb, arrayList, preName, start_time, end_time);
            sb.append(" AND ").append("time_point").append(" = ?");
            arrayList.add(String.valueOf(timePoint.getPointId()));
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
    public long getUserDataCountAtTimePoint(String preName, TimePoint timePoint, long startTime,
                                            long endTime) {
        // Counts the latest readings per day at one time point. The times go in unchanged, so they
        // must be seconds. Returns 0 for an empty uid.
        long count = 0;
        if (StringUtils.isEmpty(preName)) return count;

        ArrayList<String> arrayList = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        String projectionIn = "COUNT(*) as c";
        genGetLatestSql(sb, arrayList, preName, startTime, endTime);
        sb.append(" AND ").append("time_point").append(" = ?");
        arrayList.add(String.valueOf(timePoint.getPointId()));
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
    public long getUserDataCountOtherTimes(String preName, long startTime, long endTime) {
        // Counts the latest readings per day at every time point except dawn. The dawn id is
        // written into the text, so only genGetLatestSql's three arguments are bound.
        long count = 0;
        if (StringUtils.isEmpty(preName)) return count;

        ArrayList<String> arrayList = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        String projectionIn = "COUNT(*) as c";
        genGetLatestSql(sb, arrayList, preName, startTime, endTime);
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
        // Reads drug_view rows of uid in the millisecond window, oldest first, as ModelData, then
        // attaches the drug lists in one batch query keyed by did. No deleted filter is applied to
        // the view rows. An empty uid gives an empty list.
        ArrayList<ModelData> list = new ArrayList<>();
        if (StringUtils.isEmpty(preName)) return list;
        StringBuilder sb = new StringBuilder();
        sb.append("data_time").append(" ASC");
        StringBuilder userWhere = getUidTimeRangeSelection(preName, start_time, end_time);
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
        // Only drug children are attached; extras, foods and sports stay as a new ModelData holds
        // them.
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
        // Reads data_view rows of uid strictly before datetime whose data_time equals the
        // subquery's result, newest first, and returns the first as a record without children, or
        // null. The four arguments are uid, datetime, uid, datetime, matching the outer and inner
        // placeholders in that order. datetime is bound exactly as passed.
        ModelData model = null;
        if (StringUtils.isEmpty(uid)) return model;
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
        // Same lookup as getUserLatestDataBeforeDatetime, but time_point must differ from tp in
        // both the outer query and the subquery. The id of tp is written into the text twice, so
        // the bound arguments stay uid, datetime, uid, datetime. tp must not be null.
        ModelData model = null;
        if (StringUtils.isEmpty(uid)) return model;
        StringBuilder where2 = new StringBuilder();
        where2.append(" (")
                .append("time_point")
                .append(" <> ").append(tp.getPointId()).append(")");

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
        // Same lookup, limited to time_point equal to tp in both the outer query and the subquery,
        // with the same four bound arguments.
        ModelData model = null;
        if (StringUtils.isEmpty(uid)) return model;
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
        // Returns true when uid has more than five data_table rows with data_from equal to "2"
        // between one calendar month ago and now, so six or more are needed. Deleted rows count
        // too. The bounds are seconds computed from the current clock.
        int count = 0;
        StringBuilder selection = new StringBuilder();
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.add(Calendar.MONTH, -1);
        long lastMonth = calendar.getTime().getTime();
        selection.append("uid").append(" = ? AND ")
                .append("data_from").append(" = ? AND ")
                .append("data_time").append(" >= ")
                .append(lastMonth / 1000)
                .append(" AND ").append("data_time").append(" <= ")
                .append(now / 1000);
        // data_from is bound as the string "2", after uid, matching the placeholder order.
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
                count = cursor.getInt(cursor.getColumnIndex("c"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count > 5;
    }





	/**
     * 插入时间间隔数据
     * 
     * @see {@link ModelInterval}
     * 
     * @param modelInterval
     * @return 插入数据的id
     */
    public long inserTimeInterval(ModelInterval modelInterval) {
        // Inserts one interval and returns its new id, or -1 for a null interval or a failed
        // insert. The id is set to 0 before the insert, and insertModelData writes the new id
        // back.
        long id = -1;

        if (modelInterval != null) {
        	modelInterval.setId(0);
            id = insertModelData(DoctorContract.IntervalTable.AUTHORITY_URI, modelInterval);
        }

        return id;
    }
    
    /**
     * 插入时间间隔数据
     * 
     * @see {@link ModelInterval}
     * 
     * @param modelIntervals
     */
    public void inserTimeInterval(List<ModelInterval> modelIntervals) {
        
    	// Inserts each interval separately. Ids are written into each object, but failures are not
    	// reported back. The list must not be null.
    	for (ModelInterval interval : modelIntervals) {
        	inserTimeInterval(interval);
		}
    
    }

    /**
     * 插入一条数据
     * 
     * @param modelData
     *            要插入的数据
     * @return 数据在数据库中的id
     */
    public long insertData(ModelData modelData,boolean isEvent) {
        // Inserts a record and then, once it has an id, its extra and its drug, food and sport
        // rows, each stamped with the record's uid and did. Returns the new row id, or -1 for null
        // data or a failed insert. When isEvent is set and the id is positive, it broadcasts
        // BROADCAST_ACTION_DATA_ADD with the record.
        long id = -1;
        // 生成新的did
        if (modelData != null) {

        	// The record's own did is used first; without one, a new id tagged "D" is generated.
        	// The loop below then moves to the next id while uid already has a row with that did,
        	// so the record does not reuse a did already stored for that user.
        	String newDid = modelData.getDid() != null ? modelData.getDid() : IdUtils
                    .newIdWithTag("D");
			
            boolean isIdExist = false;
            // 检测id是否存在
			do{
				Cursor c = null;
				try {
					c = context.getContentResolver().query(
							DoctorContract.DataTable.AUTHORITY_URI,
							new String[] { "did" },
							appendUidDidValues(null, modelData.getUid(), newDid).toString(), null,
							null);
					// A hit advances newDid with IdUtils.getNextID and probes again; a miss ends
					// the loop.
					if (c != null && c.moveToNext()) {
						isIdExist = true;
						newDid = IdUtils.getNextID(newDid);// 通过ID生成器生成下一个ID
					} else {
						isIdExist = false;
					}
				} catch (Exception e) {
					Logger.printThrowable(e);
				} finally {
					if (c != null && !c.isClosed())
						c.close();
				}
			}while(isIdExist);
			
			// The did is written into modelData before the insert, so getValues carries it and the
			// caller sees the final did.
			modelData.setDid(newDid);// 填入新的did
			
            try {
                // 插入data
            	Uri uri = context.getContentResolver().insert(
                        DoctorContract.DataTable.AUTHORITY_URI,
                        modelData.getValues());
            	// A null uri makes parseId throw, and the catch turns that into id -1.
            	id = ContentUris.parseId(uri);
            	modelData.setId(id);
            } catch (Exception e) {
            	id = -1;
            	Logger.printThrowable(e);
            }

            // Children are inserted only when the record has an id above 0. getExtra must not
            // return null here, and the child lists must hold ModelDrug, ModelFood and ModelSport
            // instances, because they are cast.
            if (modelData.getId() > 0) {
                // 插入extra
                ModelDataExtra extra = modelData.getExtra();
                extra.setUid(modelData.getUid());
                extra.setDid(modelData.getDid());
                insertExtra(extra);
                
                // 插入drug
                List<ModelDataBase> drugList = modelData.getDrugList();
                for (ModelDataBase drug : drugList) {
                    drug.setUid(modelData.getUid());
                    drug.setDid(modelData.getDid());
                    insertDrug((ModelDrug) drug);
                }

                // 插入food
                List<ModelDataBase> foodList = modelData.getFoodList();
                for (ModelDataBase food : foodList) {
                    food.setUid(modelData.getUid());
                    food.setDid(modelData.getDid());
                    insertFood((ModelFood) food);
                }

                // 插入sport
                List<ModelDataBase> sportList = modelData.getSportList();
                for (ModelDataBase sport : sportList) {
                    sport.setUid(modelData.getUid());
                    sport.setDid(modelData.getDid());
                    insertSport((ModelSport) sport);
                }
            }
        }
        
        // The add broadcast is sent only after a successful insert with isEvent set; updateData
        // calls this method with false.
        if (id > 0 && isEvent) {
    		Bundle data = new Bundle();
    		data.putParcelable("data", modelData);
    		UIBroadcastReceiver.sendBroadcast(context,UIBroadcastReceiver.BROADCAST_ACTION_DATA_ADD,data);
    	}

        return id;
    }
    
    /**
     * 插入数据对象信息
     * 
     * @param modelDataInfo
     * @return 对象信息的id
     */
    public long insertDataInfo(ModelDataInfo modelDataInfo) {
    	
        // Inserts a summary row and returns its id, without writing the id back into
        // modelDataInfo. A null argument returns -1.
        if (modelDataInfo == null) {
            return -1;
        }
        
        Uri uri = context.getContentResolver().insert(DoctorContract.DataInfoTable.AUTHORITY_URI, modelDataInfo.getValues());

        return ContentUris.parseId(uri);
    }

    /**
     * 插入药物信息
     * 
     * @param drug
     *            药物record
     * @return id
     */
    public long insertDrug(ModelDrug drug) {
        // Forces to_type to To_Data before the insert, so drugs saved here are of the type that
        // deleteDrug and updateData clear.
        long id = -1;
        if (drug != null) {
        	drug.setToType(ToType.To_Data);
            id = insertModelData(DoctorContract.DrugTable.AUTHORITY_URI, drug);
        }
        return id;
    }

    /**
     * 插入附属信息
     * 
     * @param extra
     *            条件
     * @return 数据在数据库中id
     */
    public long insertExtra(ModelDataExtra extra) {
        // Returns the new id, or -1; insertModelData also writes the id into extra.
        return insertModelData(DoctorContract.DataExtraTable.AUTHORITY_URI, extra);
    }

    /**
     * 插入食物record
     * 
     * @param food
     *            食物record
     * @return id
     */
    public long insertFood(ModelFood food) {
        // Food rows are inserted with whatever uid and did the caller set; insertData and
        // updateData stamp them first.
        return insertModelData(DoctorContract.FoodTable.AUTHORITY_URI, food);
    }
    
    /**
     * 添加血糖竞猜记录
     * 
     * @param model
     * @return id
     */
    public long insertGuess(ModelGuess model) {
    	// Inserts a guess only when its id is 0, so a guess that is already saved is not inserted
    	// again. Returns the new id, which is also written into model, or -1.
    	long id = -1;
    	if (model != null && model.getId() == 0) {
    		Uri uri = context.getContentResolver().insert(DoctorContract.GuessTable.AUTHORITY_URI, model.getValues());
    		if (uri != null) {
    			try {
    				id = ContentUris.parseId(uri);
    				model.setId(id);
    			} catch (Exception e) {
    				Logger.printThrowable(e);
    			}
    		}
    	}
        return id;
    }

    /**
     * 插入运动record
     * 
     * @param sport
     *            运动record
     * @return id
     */
    public long insertSport(ModelSport sport) {
        // Returns the new id, or -1, like insertFood.
        return insertModelData(DoctorContract.SportTable.AUTHORITY_URI, sport);
    }

    /**
     * 移动数据
     * 
     * @param oldUid
     *            原用户id
     * @param newUid
     *            新用户id
     * @return 是否修改成功
     */
    public Boolean moveUserData(String oldUid, String newUid) {
        // Reassigns uid's non-deleted records to newUid, then the child tables with the same uid
        // and deleted filter. Returns true when at least one data row changed; only then do the
        // child updates run, and their counts are ignored. Deleted records keep the old uid.
        if (StringUtils.isEmpty(oldUid) || StringUtils.isEmpty(newUid)) {
            return false;
        }
        StringBuilder filter = new StringBuilder();
        // The same selection is reused for the child tables, so only child rows whose deleted
        // column is 0 move.
        filter.append("uid").append("=? AND ").append("deleted")
                .append(" = 0");
        String[] selectionArgs = new String[] {
                oldUid
        };
        ContentValues values = new ContentValues();
        values.put("uid", newUid);
        int result = context.getContentResolver().update(
                DoctorContract.DataTable.AUTHORITY_URI, values, filter.toString(),
                selectionArgs);

        if (result > 0) {
            // 更新drug
            context.getContentResolver().update(
                    DoctorContract.DrugTable.AUTHORITY_URI, values,
                    filter.toString(), selectionArgs);
            // 更新food
            context.getContentResolver().update(
                    DoctorContract.FoodTable.AUTHORITY_URI, values,
                    filter.toString(), selectionArgs);
            // 更新sport
            context.getContentResolver().update(
                    DoctorContract.SportTable.AUTHORITY_URI, values,
                    filter.toString(), selectionArgs);
            // 更新extra
            context.getContentResolver().update(
                    DoctorContract.DataExtraTable.AUTHORITY_URI,
                    values, filter.toString(), selectionArgs);
        }

        return result == 0 ? false : true;
    }

    /**
     * 查询时间范围内的数据记录数目
     *
     * @param uid  用户ID。
     * @param startTime 开始时间,时间戳形式
     * @param endTime 结束时间,时间戳形式
     * @return 记录总数目
     */
    public long queryCountAtTimes(String uid,long startTime,long endTime) {
    	// Counts rows of uid with data_time between the bounds, which are written into the text
    	// exactly as passed and are both inclusive. Deleted rows are counted too. Returns 0 for an
    	// empty uid.
    	long bloodCount = 0;
    	
    	if(StringUtils.isEmpty(uid))
    		return bloodCount;
    	
		StringBuffer filter = new StringBuffer();
        filter.append("uid").append(" = ? AND ");
        filter.append("data_time").append(" >= ").append(startTime).append(" AND ");
        filter.append("data_time").append(" <= ").append(endTime);

        String[] selectionArgs = new String[] {uid};
        String projection[] = new String[]{"COUNT( * ) as c"};

        Cursor c = context.getContentResolver().query(
                        DoctorContract.DataTable.AUTHORITY_URI, projection, filter.toString(),
                        selectionArgs, null);
        if (c != null && c.moveToNext()) {
        	
        	bloodCount = c.getLong(c.getColumnIndex("c"));
        	
        }
        c.close();

        return bloodCount;
    }


    /**
     * 通过uid和did查询数据
     * 
     * @param uid
     * @param did
     * @return modelData
     */
    public ModelData queryData(String uid, String did) {
    	// Looks up one record by uid and did, soft-deleted ones included, without children.
    	// Returns null when either id is null or no row matches; a failed query propagates.
    	ModelData data = null;
    	if (uid != null && did != null) {
    		StringBuilder selection = null;
    		Cursor c = null;
    		try {
    			selection = appendUidDidValues(null, uid, did);
    			c = context.getContentResolver().query(
    					DoctorContract.DataTable.AUTHORITY_URI, null,
    					selection.toString(), null, null);
    			if (c.moveToNext()) {
    				data = new ModelData();
    				data.getValuesFromCursor(c);
    			}
    		} finally {
    			if(c != null) {
    				c.close();
    			}
    		}
    	}
        return data;
    }

    /**
     * 查询所有数据， 包含extra数据
     * 
     * @param uid
     * @param isContainDeleted
     * @return 数据列表
     */
    public ArrayList<ModelData> queryData(String uid, boolean isContainDeleted) {
        // Returns all records of uid, including soft-deleted ones when isContainDeleted is set,
        // each with children attached. The uid goes through String.valueOf before it is bound.
        ArrayList<ModelData> datas = new ArrayList<ModelData>();
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ?");

        if (!isContainDeleted) {
            selection.append(" AND ").append("deleted").append(" = 0");
        }

        String[] selectionArgs = new String[] {String.valueOf(uid)};

        Cursor c = context.getContentResolver().query(
                DoctorContract.DataTable.AUTHORITY_URI, null,
                selection.toString(), selectionArgs, null);
        ModelData model;
        while (c != null && c.moveToNext()) {
            model = new ModelData();
            model.getValuesFromCursor(c);
            datas.add(model);
        }

        c.close();

        fillChildRecords(datas);

        return datas;
    }

    /**
     * 通过id查询数据
     * 
     * @param id
     * @return
     */
    public ModelData queryDataById(long id) {
        // Looks up a record by _id, deleted or not, and attaches its extra and children. Returns
        // null for an id of 0 or less, or when nothing matches.
        ModelData data = null;

        if (id <= 0) {
            data = null;
        } else {
            String selection = "_id" + " = ?";
            String[] selectionArgs = new String[] {
                String.valueOf(id)
            };

            Cursor c = null;
            try {
                c = context.getContentResolver().query(
                        DoctorContract.DataTable.AUTHORITY_URI, null,
                        selection, selectionArgs, null);
                if (c.moveToNext()) {
                    data = new ModelData();

                    data.getValuesFromCursor(c);
                    // The extra query includes deleted extras, while the drug, food and sport
                    // queries below pass false and so leave deleted children out.
                    data.setExtra(queryExtra(data));

                    // 设置游离态的数据
                    data.setDrugList(queryDrug(data, false));
                    data.setFoodList(queryFood(data, false));
                    data.setSportList(querySport(data, false));
                }
            } finally {

                if (c != null) {
                    c.close();
                }
            }
        }

        return data;
    }

    /**
     * 获得数据修改日志，按天分组
     * 
     * @param uid
     *            用户id
     * @param limit
     *            数目
     * @param from
     *            从哪个时间开始
     * @param isAsc
     *            为true时查询from之前的数据并按天降序排列，否则查询from之后的数据并按天升序排列
     * @return
     */
    public ArrayList<ModelDataLog> queryDataLog(String uid, int limit, long from, boolean isAsc) {
        // 出现在“我的”中的录入信息
        ArrayList<ModelDataLog> logs = new ArrayList<ModelDataLog>();

        // Groups uid's non-deleted records by local day into ModelDataLog entries. With isAsc,
        // rows at or before from are read with days newest first; otherwise rows at or after from
        // are read with days oldest first. Within a day, rows are newest first in both cases. from
        // is written into the text as passed.
        if (StringUtils.isEmpty(uid))
            return logs;

        List<ModelData> childRecordDatas = new ArrayList<ModelData>();

        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("deleted").append(" = 0 AND ");
        selection.append("data_time");

        StringBuilder sortOrder = new StringBuilder();
        if (isAsc) {
            selection.append(" <= ").append(from);
            sortOrder.append("day").append(" DESC,");
        } else {
            sortOrder.append("day").append(" ASC,");
            selection.append(" >= ").append(from);
        }
        sortOrder.append("data_time").append(" DESC");

        StringBuilder daySql = new StringBuilder();
        daySql.append("datetime(").append("data_time").append(",'unixepoch', 'localtime','start of day') ");
        // The extra day column holds each row's local midnight as text, and the loop below starts
        // a new log whenever it changes.
        String projection[] = new String[] {
                "*", daySql.append(" AS day").toString()
        };

        String[] selectionArgs = new String[] {uid};

        Cursor cursor = context.getContentResolver().query(
                DoctorContract.DataTable.AUTHORITY_URI, projection,
                selection.toString(), selectionArgs, sortOrder.toString());

        ModelDataLog log = null;
        int i = 0;
        String dayStr = null, tmpDayStr = null;
        int day = -1;
		while (cursor != null && cursor.moveToNext()) {
			day = cursor.getColumnIndex("day");
			if (day > -1) {
				dayStr = cursor.getString(day);

				// A new day starts a new log. limit counts records, not days, and is tested only
				// when a new day begins, so a day already started is read to its end. With limit 3
				// and two records per day, two days and four records come back.
				if (tmpDayStr == null || !dayStr.equals(tmpDayStr)) {
					log = new ModelDataLog();
					log.setDate(DateUtils.YYYYMMDDString2Calendar(dayStr)
							.getTimeInMillis());
					log.setDateStr(DateUtils.formatDate(log.getDate(),"yyyy/MM/dd"));
					if (i >= limit) // 已达到数目上限limit
						break;

					logs.add(log);
                    tmpDayStr = dayStr;
                }

                ModelData datalog = new ModelData();
                datalog.getValuesFromCursor(cursor);

                log.getLogs().add(datalog);
                // Every record read is also kept in childRecordDatas, so the children of all of
                // them are fetched in one pass after the cursor is closed.
                childRecordDatas.add(datalog);

                i++;
            }
        }

        cursor.close();

        fillChildRecords(childRecordDatas);

        return logs;
    }
    
    /**
     * 根据时间范围查询数据
     * @param uid 用户ID
     * @param from 开始时间
     * @param to 结束时间
     * @return 匹配用户ID && 指定范围内的最大或者最小(由参数决定)测量日期
     */
    public long queryDataTimeByData(String uid,long from,long to,boolean isMax) {
    	// Returns the largest or smallest data_time of uid between from and to, both inclusive and
    	// written into the text as passed, with deleted records included. Returns 0 if no row
    	// comes back.
    	long datatime = 0;
    	StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ")
        		.append("data_time").append(" BETWEEN ")
        			.append(from).append(" AND ").append(to);

        String[] selectionArgs = new String[] {String.valueOf(uid)};

        String projection[] = new String[] {
                isMax ? "MAX (data_time)" : "MIN (data_time)"
        };

        Cursor c = null;
        
        try {
        	c = context.getContentResolver().query(
            		DoctorContract.DataTable.AUTHORITY_URI, projection,
                selection.toString(), selectionArgs, null);
            if (c.moveToNext()) {
            	datatime = c.getLong(0);
            }
        } finally {
        	if(c!=null)c.close();
        }
    	return datatime;
    }

    /**
     * 查询药物
     * 
     * @param modelData
     *            数据
     * @param isOnlyParent
     *            是否只查询父数据
     * @return 药物列表
     */
    public ArrayList<ModelDataBase> queryDrug(ModelData modelData,
            boolean isOnlyParent) {
    	StringBuilder filter = new StringBuilder();
		filter.append("to_type").append(" = ")
				.append(ToType.To_Data.getTypeId()).append("\' AND ");
        // The drug query filters on the record's uid and did. isOnlyParent goes to queryModelList,
        // which hands it to getCursorByModelData as hasDeleted, so false leaves out deleted drug
        // rows.
        return queryModelList(DoctorContract.DrugTable.AUTHORITY_URI, null, modelData, isOnlyParent, ModelDrug.class);
    }

    /**
     * 批量查询药物
     * 
     * @param modelDatas
     * @param isOnlyParent
     * @return
     */
    public HashMap<String, ArrayList<ModelDataBase>> queryDrug(List<ModelData> modelDatas, boolean isOnlyParent) {
    	StringBuilder filter = new StringBuilder();
		filter.append("to_type").append(" = ")
				.append(ToType.To_Data.getTypeId()).append("\' AND ");
        // Batch form keyed by did. With isOnlyParent false, deleted drug rows are left out, and
        // every did maps to a list, empty when it has no drugs.
        return queryModelMap(DoctorContract.DrugTable.AUTHORITY_URI, null, modelDatas, isOnlyParent, ModelDrug.class);
    }

    /**
     * 查询附属信息
     * 
     * @param modelData 条件
     * @return 数据
     */
    public ModelDataExtra queryExtra(ModelData modelData) {

        // Returns the first extra row of the record's uid and did, deleted ones included, or null
        // when there is none. The cursor is closed on every path that gets one.
        ModelDataExtra extra = null;

        Cursor cursor = getCursorByModelData(DoctorContract.DataExtraTable.AUTHORITY_URI, null, modelData, true);

        if (cursor != null && cursor.moveToNext()) {
            extra = new ModelDataExtra();
            extra.getValuesFromCursor(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }

        return extra;
    }

    /**
     * 批量获取附属信息
     * 
     * @param modelDatas
     * @return map，以{@link ModelData#getDid()}为键
     */
    public HashMap<String, ModelDataExtra> queryExtra(List<ModelData> modelDatas) {
        // Extras for many records in one query, keyed by did, deleted ones included. If a did has
        // several extra rows, the last one read wins. modelDatas must be non-empty;
        // fillChildRecords returns early on an empty list before calling this.
        HashMap<String, ModelDataExtra> map = new HashMap<String, ModelDataExtra>();

        Cursor cursor = getCursorByModelData(DoctorContract.DataExtraTable.AUTHORITY_URI, null, modelDatas, true);

        ModelDataExtra extra = null;
        try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					extra = new ModelDataExtra();
					extra.getValuesFromCursor(cursor);
					map.put(extra.getDid(), extra);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}

        return map;
    }
    /**
     * 根据数据查询食物
     */
    public ArrayList<ModelDataBase> queryFood(ModelData modelData,boolean isOnlyParent) {
        // Foods of one record; with isOnlyParent false, deleted food rows are left out.
        return queryModelList(DoctorContract.FoodTable.AUTHORITY_URI, null, modelData, isOnlyParent, ModelFood.class);
    }

    /**
     * 批量查询食物
     * 
     * @param modelData
     *            数据
     * @param isOnlyParent
     *            是否只查询父数据
     * @return 子记录列表
     */
    public HashMap<String, ArrayList<ModelDataBase>> queryFood(
            List<ModelData> modelData, boolean isOnlyParent) {
        // Batch foods keyed by did, with an empty list for each record that has none.
        return queryModelMap(DoctorContract.FoodTable.AUTHORITY_URI, null, modelData, isOnlyParent, ModelFood.class);
    }

    /**
     * 获取数据库中某个UID下面的所有竞猜-提交记录信息
     * 
     * @param uid
     * @return
     */
    public ArrayList<ModelGuess> queryGuessInfos(String uid) {
    	// Guess rows of uid whose modified column is 1. An empty uid gives an empty list, and a
    	// failed query propagates.
    	ArrayList<ModelGuess> result = new ArrayList<ModelGuess>();
    	
    	if (!StringUtils.isEmpty(uid)) {
    		Cursor cursor = null;
    		StringBuffer filter = new StringBuffer();
            filter.append("uid").append(" = ? AND ").append("modified").append(" =1 ");

            String[] selectionArgs = new String[] {uid};
            try {
            	cursor = context.getContentResolver().query(
            			DoctorContract.GuessTable.AUTHORITY_URI, null, filter.toString(),
            			selectionArgs, null);
            	ModelGuess guess = null;
            	while (cursor.moveToNext()) {
					guess = new ModelGuess();
					guess.getValuesFromCursor(cursor);
					result.add(guess);
				}
            } finally {
            	if (cursor != null) {
					cursor.close();
				}
            }
		}
    	
    	return result;
    }
    
    /**
     * 查询今天percent不超过指定值的竞猜记录数目
     * 
     * @param uid
     * @param percent
     * @return 记录数目，出错时返回0
     */
    public int queryGuessTodayAwardCount(String uid, float percent) {
    	// Counts today's guesses of uid with percent at or below the given value. Today's start
    	// and end from DateUtils are written as seconds and are both inclusive; percent is bound
    	// as the second argument. Returns 0 for an empty uid, for no row, or on error.
    	if (StringUtils.isEmpty(uid)) {
			return 0;
		}
    	StringBuilder targetSql = new StringBuilder()
    	.append("uid").append("= ? AND (")
    	.append("time").append(" BETWEEN ")
    	.append(DateUtils.getTodayStartTime() / 1000)
    	.append(" AND ")
    	.append(DateUtils.getTodayEndTime() / 1000)
    	.append(") AND (")
    	.append("percent")
    	.append(" <=? )");
        
        String[] selectionArgs = new String[] {uid, String.valueOf(percent)};
        String projection[] = new String[] {" COUNT ( * ) AS c"};
        
        Cursor cursor = null;
        try {
        	cursor = context.getContentResolver().query(DoctorContract.GuessTable.AUTHORITY_URI,
        			projection, targetSql.toString(), selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
            	return cursor.getInt(cursor.getColumnIndex("c"));
            }
        } catch (Exception e) {
        	Logger.printThrowable(e);
        } finally {
        	if (cursor != null) cursor.close();
        }
    	return 0;
    }

    /**
     * 根据时间查询是否存在区间
     * 
     * @param uid
     *            用户id
     * @param time
     *            要查询的时间
     * @return 包含这个时间的区间，没有则返回null
     */
    public ModelInterval queryIntervalContainTime(String uid, long time) {
        // Returns the first interval row of uid with start <= time <= end, or null. time is bound
        // twice after uid, once for each bound.
        ModelInterval interval = null;

        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ?");
        selection.append(" AND ").append("start")
                .append(" <= ? ");
        selection.append(" AND ").append("end")
                .append(" >= ? ");

        String[] selectionArgs = new String[] {
                uid, String.valueOf(time), String.valueOf(time)
        };

        Cursor cursor = context.getContentResolver().query(
                DoctorContract.IntervalTable.AUTHORITY_URI, null,
                selection.toString(), selectionArgs, null);

        if (cursor != null && cursor.moveToNext()) {
            interval = new ModelInterval();
            interval.getValuesFromCursor(cursor);
        }

        if (cursor != null)
            cursor.close();

        return interval;
    }

  
    /**
     * 从数据库中获取最后一次录入数据的时间（该时间是流水为记录时填入的时间，可直接使用）
     *
     * @param uid  用户ID
     * @return 最后一次录入数据的时间的时间戳，如果没有就返回-1
     */
    public long queryMaxDataTime(String uid) {

        // Returns the largest data_time among uid's non-deleted records. -1 is kept only when no
        // row comes back at all, because an aggregate over no matching records still returns one
        // row.
        StringBuffer filter = new StringBuffer();
        filter.append("uid").append(" = ? AND ");
        filter.append("deleted").append(" = 0");

        String[] selectionArgs = new String[] {String.valueOf(uid)};

        String projection[] = new String[]{"MAX ( data_time ) "};

        Cursor c = context.getContentResolver().query(
                DoctorContract.DataTable.AUTHORITY_URI, projection, filter.toString(),
                selectionArgs, null);
        long ret = -1;
        if (c != null && c.moveToNext()) {
            ret = c.getLong(0);
        }
        c.close();

        return ret;
    }

    /**
     * 查询最开始的血糖记录
     *
     * @param uid 用户ID
     * @return 血糖时间戳
     */
    public long queryMinDataTime(String uid) {
        // Returns the smallest data_time among uid's non-deleted records, or -1 for an empty uid
        // or when no row comes back.
        long ret = -1;
        if(StringUtils.isEmpty(uid))
            return ret;
        StringBuffer filter = new StringBuffer();
        filter.append("uid").append(" = ? AND ");
        filter.append("deleted").append(" = 0");

        String[] selectionArgs = new String[] {uid};

        String projection[] = new String[]{"MIN ( data_time ) "};

        Cursor c = context.getContentResolver().query(
                DoctorContract.DataTable.AUTHORITY_URI, projection, filter.toString(),
                selectionArgs, null);
        if (c != null && c.moveToNext()) {
            ret = c.getLong(0);
        }
        c.close();

        return ret;
    }


    /**
     * 描述：Data表相关操作
     */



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
        // Returns the summary row of a user, creating one that holds only the uid when none
        // exists. The uid is quoted with DatabaseUtils.sqlEscapeString, so quotes inside it stay
        // within the literal. Returns null for an empty uid or when the insert yields a negative
        // id. The new row's id is not set on the returned object.
        ModelDataInfo dataInfo = null;
        if (!StringUtils.isEmpty(querySystemId)) {
            dataInfo = new ModelDataInfo();
            //此处只需要查询一条数据，UID应该是唯一的。
            StringBuilder selection = new StringBuilder();
            selection.append("uid").append(" = ").append(DatabaseUtils.sqlEscapeString(querySystemId));
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(DoctorContract.DataInfoTable.AUTHORITY_URI, null,
                        selection.toString(), null, null);
                if (cursor.moveToNext()) {
                    dataInfo.getValuesFromCursor(cursor);
                } else {
                    //如果没有找到，则需要在DataInfo中新增加一条信息，表示该用户第一次
                    dataInfo.setUid(querySystemId);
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
        // Builds a DataStatistics from 18 separate queries through getDataAverage, getDataCount,
        // getNormalDataCount and getLowDataCount. Averages and counts are stored for all readings
        // and for the limosis, before-meal and after-meal types. The normal and low totals add the
        // sleep and dawn types as well. All the queries share getTypeSelection's window and value
        // limits. An empty uid returns an empty DataStatistics.
        DataStatistics statistics = new DataStatistics();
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

            // The totals cover five types: the three stored above plus sleep and dawn, which are
            // queried here only for the totals.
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
        // Returns up to queryCount records of bindUid with modified = 1, in _id order, with
        // children attached; a deleted record is included if it is marked modified. The LIMIT
        // travels in the sort order text, so queryCount 50 gives "_id ASC  LIMIT 0,50".
        ArrayList<ModelData> arrayList = new ArrayList<>();
        StringBuilder query = new StringBuilder();
        query.append("uid").append(" = ? AND ").append("modified").append("=1");

        StringBuilder query1 = new StringBuilder();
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
        fillChildRecords(arrayList);
        return arrayList;
    }


    /**
     * 分页查询需要提交的数据，此处为DataTable中字段modified值为1的数据
     *
     * @param bindUid 需要查询的用户ID，该信息用于控制查询的数据不能为空
     * @param afterId 上一页最后一行的_id，第一页为0
     * @param pageRows 需要查询的行数，不可以小于0
     * @return 返回查询到的结果，可以为空，不能返回为null；
     */
    public ArrayList<ModelData> queryModifiedData(String bindUid, long afterId,int pageRows) {
        // For the next page, pass the last _id of this page. afterId 120 with pageRows 50 returns
        // at most 50 modified rows with _id above 120, in ascending _id order, with children
        // attached.
        ArrayList<ModelData> arrayList = new ArrayList<>();
        StringBuilder query = new StringBuilder();
        query.append("uid").append("=? AND ").append("modified").append("=1 AND _id>?");

        StringBuilder query1 = new StringBuilder();
        // A page starts after the last _id of the one before, not at an offset, so rows that stop
        // being modified between calls do not shift later pages.
        query1.append("_id").append(" ASC ").append(" LIMIT ").append(pageRows);
        String[] args = {bindUid, String.valueOf(afterId)};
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
        // Returns the settings row of uid, inserting the defaults built by ModelDataSettings, with
        // modifyTime 0, when none exists. The object is never null; for an empty uid it holds only
        // those defaults, and nothing is read or written.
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
                settings.setModifyTime(0L);
                Uri uri = context.getContentResolver().insert(DoctorContract.DataSettingsTable.
                        AUTHORITY_URI,settings.getValues());
                // The new row id is stored only when the provider returns a uri; a parse failure
                // is logged and the id is left unset.
                if (uri != null) {
                    try {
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
        // Sports of one record; the flag is forwarded as hasDeleted, so false leaves out deleted
        // sport rows.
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
        // Batch sports keyed by did, with an empty list for each record that has none.
        return queryModelMap(DoctorContract.SportTable.AUTHORITY_URI,null,modelData,fillData,
                ModelSport.class);
    }

    /**
     * Builds one ModelStatistic for each length id 0, 1 and 2, each ending now and starting
     * getDays() days earlier. The figures come from aggregate queries over data_table with the
     * escaped uid written into the text. Fields are filled as in getStatistic: low counts in
     * normalCount, maximum in normalRate, minimum in lowRate, overall average in highRate, and the
     * slot averages in the remaining fields. Unlike getStatistic, no time point is excluded.
     */
    public ArrayList<ModelStatistic> queryStatisticData(String uid) {
        ArrayList<ModelStatistic> statisticArrayList = new ArrayList<>();
        if (!StringUtils.isEmpty(uid)) {
            long end = System.currentTimeMillis();
            ModelDataSettings settings = querySettings(uid);
            for (int i = 0;i < 3;i++) {
                ModelStatistic statistic = new ModelStatistic();
                statistic.timeLength = ModelStatistic.StatisticTimeLength.getStatisticTimeLengthById(i);
                // For a 7-day length the start is 604,800,000 ms before end; both bounds are then
                // written as seconds.
                long start = end - 86400000L * statistic.timeLength.getDays();

                StringBuilder selectCount = new StringBuilder();
                selectCount.append("uid").append(" = ").append(DatabaseUtils.sqlEscapeString(uid)).append(" AND ");
                selectCount.append("deleted").append(" = 0 AND ");
                selectCount.append("data_time").append(" >= ").append(start / 1000).append(" AND ");
                selectCount.append("data_time").append(" <= ").append(end / 1000);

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
                // High counts: the pre-meal query assigns highCount, and the after-meal, night and
                // dawn queries add to it.
                selectBeforeHigh.append("value").append(" > ").append(settings.getHighBeforeMeal());
                Cursor countBeforeHigh = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, projectionCount, selectBeforeHigh.toString(), null, null);
                if (countBeforeHigh.moveToNext()) {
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
                // Low counts go into normalCount in the same assign-then-add pattern.
                selectBeforeNormal.append("value").append(" < ").append(settings.getLowBeforeMeal());
                Cursor countBeforeNormal = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, projectionCount, selectBeforeNormal.toString(), null, null);
                if (countBeforeNormal.moveToNext()) {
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
                    statistic.normalRate = cursorMax.getFloat(cursorMax.getColumnIndex("m"));
                }
                cursorMax.close();
                //查询最小值
                String[] minValue = {" MIN ( value ) AS m"};
                Cursor cursorMin = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, minValue, selectCount.toString(), null, null);
                if (cursorMin.moveToNext()) {
                    statistic.lowRate = cursorMin.getFloat(cursorMin.getColumnIndex("m"));
                }
                cursorMin.close();
                //查询平均值
                String[] avgValue = {" AVG ( value ) AS a"};
                Cursor cursorAvg = context.getContentResolver().query(DoctorContract.DataTable.
                        AUTHORITY_URI, avgValue, selectCount.toString(), null, null);
                if (cursorAvg.moveToNext()) {
                    // getFloat keeps the fraction of AVG, so an average of 7.9 is stored as 7.9,
                    // and the A1C estimate below uses 7.9.
                    statistic.highRate = cursorAvg.getFloat(cursorAvg.getColumnIndex("a"));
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
                    statistic.variance = cursorBefore.getFloat(cursorBefore.getColumnIndex("a"));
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
                    statistic.rangeValue = cursorAfter.getFloat(cursorAfter.getColumnIndex("a"));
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
                    statistic.minValue = cursorDawn.getFloat(cursorDawn.getColumnIndex("a"));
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
                    statistic.standardDeviation = cursorMorning.getFloat(cursorMorning.getColumnIndex("a"));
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
                    statistic.medianValue = countBedNormal.getFloat(countBedNormal.getColumnIndex("a"));
                }
                countBedNormal.close();
                //血糖正常率
                int normalUnusual = statistic.highCount + statistic.normalCount;
                // Share within range: 30 readings with 6 outside give 24 / 30 = 0.8; no readings
                // give 0.
                statistic.averageValue = statistic.dataCount == 0 ? 0 : (float)(statistic.dataCount
                        - normalUnusual) / statistic.dataCount;

                //下面的公式为A1C转换公式。
                if (statistic.highRate > 0) {
                    // With an average of 8.0 the estimate is (144 + 46.7) / 28.7 = 190.7 / 28.7,
                    // about 6.64.
                    statistic.maxValue = (float) ((statistic.highRate * 18f + 46.7) / 28.7);
                } else {
                    statistic.maxValue = 0;
                }
                statisticArrayList.add(statistic);
            }
        }
        return statisticArrayList;
    }



    // Data record DAO: query and update helpers for data rows, settings, extras and guesses.
    
	
	public ArrayList<DataTableBean> queryTableData(String uid, long startTime, long endTime, boolean ship) {
		// Returns one DataTableBean per day from genDataList over the window, filled with the
		// latest positive reading per day and time point. startTime and endTime are seconds: they
		// are multiplied by 1000 for genDataList and passed unchanged to genGetLatestSql. ship
		// selects ascending order, and descending otherwise. The window is also logged at error
		// level.
		Log.e("dev_log", "查询表格数据：startTime："+ DateUtils.printTime(startTime) + "  endTime："+DateUtils.printTime(endTime) + "  isNextPage: " + ship);
		
		// 生成时间段
		ArrayList<DataTableBean> list = DataTableBean.genDataList(startTime * 1000, endTime * 1000);
		DataTableBean tableBean = null;
		
		//检查号码
		if (StringUtils.isEmpty(uid)) {
			return list;
		}
		
		String selection = null;
		ArrayList<String> selectionArgs = new ArrayList<String>();
		StringBuffer stringBuffer = new StringBuffer();
		genGetLatestSql(stringBuffer, selectionArgs, uid, startTime, endTime);
		selection = stringBuffer.toString();
		
		//排序
		StringBuilder orderBy = new StringBuilder();
		orderBy.append("data_time");
		if (ship) {
			orderBy.append(" ASC");
		} else {
			orderBy.append(" DESC");
		}
		
		StringBuilder daySB = new StringBuilder();
		daySB.append("datetime(");
		daySB.append("data_time");
		daySB.append(",'unixepoch', 'localtime','start of day') ");
		daySB.append(" AS day");
		String[] projection = new String[] { "*", daySB.toString() };
		ContentResolver resolver = context.getContentResolver();
		String[] strArray = new String[selectionArgs.size()];
		selectionArgs.toArray(strArray);
		Cursor c = resolver.query(DoctorContract.DataTable.AUTHORITY_URI, projection, selection.toString(), strArray, orderBy.toString());
		//遍历游标
		String dayLast = null;
		while (c != null && c.moveToNext()) {
			int columnIndex = c.getColumnIndex("day");
			if (columnIndex > -1) {
				// 当前记录时间段
				String day = c.getString(columnIndex);
				// 是否是同一天，如果不是同一天则生成另一条数据对象否则继续组装
				if (dayLast == null || !day.equals(dayLast)) {
					// 装入改天的date
					long index = (DateUtils.YYYYMMDDString2Calendar(day).getTimeInMillis() - (startTime * 1000)) / (1000L * 3600 * 24);
					// index is the day offset from the window start: a row whose local day begins
					// two days after startTime x 1000 gives 2, and integer division drops the
					// hours. An offset outside the list ends the whole loop, so no later rows are
					// read.
					if (index >= 0 && index < list.size()) {
						tableBean = list.get((int)index);
						dayLast = day;
					} else {
						break;
					}
				}
				
				// 处理血糖数据
				columnIndex = c.getColumnIndex("value");
				if (columnIndex > -1) {
					float value = c.getFloat(columnIndex);
					// 只显示大于0的数据
					if (Float.compare(value, 0) > 0) {
						
						// Only readings above 0 reach the bean.
						columnIndex = c.getColumnIndex("time_point");
						if (columnIndex > -1) {
							// getTimePointById turns the stored id into a TimePoint, and
							// setDataValue then receives the value and the row _id for that point.
							TimePoint timePoint = TimePoint.getTimePointById(c.getInt(columnIndex));
							
							long dbId = 0;
							columnIndex = c.getColumnIndex("_id");
							if (columnIndex > -1) {
								// dbId stays 0 if the cursor has no _id column.
								dbId = c.getLong(columnIndex);
							}
							// 装入数据
							tableBean.setDataValue(timePoint, value, dbId);
						}
					}
				}
			}
		}
		if (c != null) {
			c.close();
		}
		
		return list;
	}
	
	/**
	 * 直接查询表格数据，按天分组
	 * <pre>
	 * isNextPage = true;
	 * 查询time之前count天内（不含time）的数据
	 * isNextPage = false;
	 * 查询time之后count天内（含time）的数据
	 * </pre>
	 * @param uid
	 * @param count 查询天数
	 * @param time (毫秒)最新一条血糖数据时间（t1）
	 * @param isNextPage 是否查询t1之前的数据
	 * @return 按日期（yyyy/MM/dd）分组的小记录（HashMap<String, ModelDataLog>）
	 */
	public HashMap<String, ModelDataLog> queryTableData(String uid, int count, long time, boolean isNextPage) {
		
		// Groups uid's non-deleted records by local day into a map keyed by the day's yyyy/MM/dd
		// text, with children attached. isNextPage reads [time - count days, time); otherwise
		// [time, time + count days] is read. Bounds are in seconds, and rows come oldest first in
		// both cases. With count 7, time shifts by 604,800,000 ms, or 604,800 s.
		HashMap<String, ModelDataLog> map = new HashMap<String, ModelDataLog>();
		if (StringUtils.isEmpty(uid)) {
			return map;
		}
		
		List<ModelData> dataList = new ArrayList<ModelData>();
		
		StringBuilder selection = new StringBuilder();
		selection.append("uid");
		selection.append(" = ?");
		selection.append(" AND ");
		selection.append("deleted");
		selection.append(" = 0 AND ");
		selection.append("data_time");
		
		StringBuilder orderBy = new StringBuilder();
		if (isNextPage) {
			selection.append(" < ");
			selection.append(time / 1000);
			selection.append(" AND ");
			selection.append("data_time");
			selection.append(" >= ");
			selection.append((time - 86400000L * count) / 1000);
			orderBy.append("data_time");
			orderBy.append(" ASC");
		} else {
			selection.append(" >= ");
			selection.append(time / 1000);
			selection.append(" AND ");
			selection.append("data_time");
			selection.append(" <= ");
			selection.append((86400000L * count + time) / 1000);
			orderBy.append("data_time");
			orderBy.append(" ASC");
		}
		
		StringBuilder daySB = new StringBuilder();
		daySB.append("datetime(");
		daySB.append("data_time");
		daySB.append(",'unixepoch', 'localtime','start of day') ");
		daySB.append(" AS day");
		
		String[] projection = new String[] { "*", daySB.toString() };
		ContentResolver resolver = context.getContentResolver();
		
		Cursor c = resolver.query(DoctorContract.DataTable.AUTHORITY_URI, projection, selection.toString(), new String[] { uid }, orderBy.toString());
		
		//遍历游标
		ModelDataLog dataLog = null;
		String dayLast = null;
		while (c != null && c.moveToNext()) {
			
			int columnIndex = c.getColumnIndex("day");
			if (columnIndex > -1) {
				// 当前记录时间段
				String day = c.getString(columnIndex);
				// 是否是同一天，如果不是同一天则生成另一条数据对象否则继续组装
				if (dayLast == null || !day.equals(dayLast)) {
					// Rows come in data_time order, so a day's rows are contiguous and one log per
					// day collects them all.
					dataLog = new ModelDataLog();
					dataLog.setDate(DateUtils.YYYYMMDDString2Calendar(day).getTimeInMillis());
					dataLog.setDateStr(DateUtils.formatDate(dataLog.getDate(), "yyyy/MM/dd"));
					map.put(dataLog.getDateStr(), dataLog);
					dayLast = day;
				}
				ModelData data = new ModelData();
				data.getValuesFromCursor(c);
				dataLog.getLogs().add(data);
				
				// Records are also gathered in one list, so fillChildRecords can fetch the
				// children of all of them after the cursor is closed.
				dataList.add(data);
			}
		}
		
		if (c != null) {
			c.close();
		}
		
		//填充子表记录
		fillChildRecords(dataList);
		
		return map;
	}
	
	
	/**
	 * 查询指定的表格数据
	 * @param uid
	 * @param time (毫秒)该天的起始时间
	 * @return 该天的表格数据
	 */
	public DataTableBean queryTableDataAtTime(String uid, long time) {
		
		// Fills one DataTableBean, dated time in milliseconds, with the latest positive reading
		// per time point from time until 24 hours later, both bounds in seconds. An empty uid
		// returns the bean with only its date set.
		DataTableBean tableBean = new DataTableBean();
		tableBean.setDate(time);
		
		//检查号码
		if (StringUtils.isEmpty(uid)) {
			return tableBean;
		}
		
		String selection = null;
		ArrayList<String> selectionArgs = new ArrayList<String>();
		StringBuffer stringBuffer = new StringBuffer();
		// The window runs from time to time plus 86,400,000 ms, and BETWEEN is inclusive, so a
		// reading exactly 24 hours after time also counts.
		genGetLatestSql(stringBuffer, selectionArgs, uid, time / 1000, (time + 86400000L) / 1000);
		selection = stringBuffer.toString();
		
		//排序
		StringBuilder orderBy = new StringBuilder();
		orderBy.append("data_time");
		orderBy.append(" DESC");
		
		StringBuilder daySB = new StringBuilder();
		daySB.append("datetime(");
		daySB.append("data_time");
		daySB.append(",'unixepoch', 'localtime','start of day') ");
		daySB.append(" AS day");
		String[] projection = new String[] { "*", daySB.toString() };
		ContentResolver resolver = context.getContentResolver();
		String[] strArray = new String[selectionArgs.size()];
		selectionArgs.toArray(strArray);
		Cursor c = resolver.query(DoctorContract.DataTable.AUTHORITY_URI, projection, selection.toString(), strArray, orderBy.toString());
		//遍历游标
		while (c != null && c.moveToNext()) {
			int columnIndex = c.getColumnIndex("day");
			// The day column is only tested for presence here; every row goes into the same bean.
			if (columnIndex > -1) {
				
				// 处理血糖数据
				columnIndex = c.getColumnIndex("value");
				if (columnIndex > -1) {
					float value = c.getFloat(columnIndex);
					// 只显示大于0的数据
					if (Float.compare(value, 0) > 0) {
						
						columnIndex = c.getColumnIndex("time_point");
						if (columnIndex > -1) {
							TimePoint timePoint = TimePoint.getTimePointById(c.getInt(columnIndex));
							
							long dbId = 0;
							columnIndex = c.getColumnIndex("_id");
							if (columnIndex > -1) {
								dbId = c.getLong(columnIndex);
							}
							
							// 装入数据
							tableBean.setDataValue(timePoint, value, dbId);
						}
					}
				}
			}
		}
		if (c != null) {
			c.close();
		}
		
		return tableBean;
	}

	/**
	 * 查询血糖趋势数据
	 * <pre>
	 * isNextPage = true;
	 * 装入t1之前count天内（不含t1）的所有数据；
	 * isNextPage = false;
	 * 装入t1之后count天内（含t1）的所有数据；
	 * 装入的数据按时间升序排列
	 * </pre>
	 * @param uid
	 * @param count 查询天数
	 * @param time (毫秒)最新一条血糖数据时间（t1）
	 * @param isNextPage 是否查询时间为t1到多少天前的数据为false则查t1之后...
	 * @return 大记录集合（ArrayList<ModelData>），按时间升序排列。
	 */
	public ArrayList<ModelData> queryTrendData(String uid, int count, long time, boolean isNextPage) {
		
		// Same windows and ascending order as the map form of queryTableData, but returned as a
		// flat list of records with children attached. An empty uid gives an empty list.
		ArrayList<ModelData> bigDataLogList = new ArrayList<ModelData>();
		if (StringUtils.isEmpty(uid)) {
			return bigDataLogList;
		}
		
		StringBuilder selection = new StringBuilder();
		selection.append("uid");
		selection.append(" = ?");
		selection.append(" AND ");
		selection.append("deleted");
		selection.append(" = 0 AND ");
		selection.append("data_time");
		
		StringBuilder orderBy = new StringBuilder();
		if (isNextPage) {
			selection.append(" < ");
			selection.append(time / 1000);
			selection.append(" AND ");
			selection.append("data_time");
			selection.append(" >= ");
			selection.append((time - 86400000L * count) / 1000);
			orderBy.append("data_time");
			orderBy.append(" ASC");
		} else {
			selection.append(" >= ");
			selection.append(time / 1000);
			selection.append(" AND ");
			selection.append("data_time");
			selection.append(" <= ");
			selection.append((86400000L * count + time) / 1000);
			orderBy.append("data_time");
			orderBy.append(" ASC");
		}
		
		ContentResolver resolver = context.getContentResolver();
		//遍历游标
		Cursor c = resolver.query(DoctorContract.DataTable.AUTHORITY_URI, null, selection.toString(), new String[] { uid }, orderBy.toString());
		
		while (c != null && c.moveToNext()) {
			ModelData data = new ModelData();
			data.getValuesFromCursor(c);
			
			bigDataLogList.add(data);
		}
		
		if (c != null) {
			c.close();
		}
		
		//填充子表
		fillChildRecords(bigDataLogList);
		
		return bigDataLogList;
	}
	
	/**
     * 查询血糖趋势数据
     * @param uid
     * @param startTime (秒)开始时间
     * @param endTime (秒)结束时间
     * @return 大记录集合（ArrayList<ModelData>），按时间升序排列。
     */
	public ArrayList<ModelData> queryTrendData(String uid, long startTime, long endTime) {
	    // Returns the latest reading per local day and time point between startTime and endTime,
	    // both in seconds, oldest first, with children attached. Rows that ModelData.fromCursor
	    // turns into null are skipped, and a failed query propagates.
	    ArrayList<ModelData> bigDataLogList = new ArrayList<ModelData>();
        if(!StringUtils.isEmpty(uid)) {
            String selection = null;
            StringBuffer stringBuffer = new StringBuffer();
            ArrayList<String> selectionArgs = new ArrayList<String>();
            genGetLatestSql(stringBuffer, selectionArgs, uid, startTime, endTime);
            selection = stringBuffer.toString();
            
            StringBuilder orderBy = new StringBuilder();
            orderBy.append("data_time");
            orderBy.append(" ASC");
            
            String[] strArray = new String[selectionArgs.size()];
            selectionArgs.toArray(strArray);
            
            ContentResolver resolver = context.getContentResolver();
            Cursor c = null;
            try{
                c = resolver.query(DoctorContract.DataTable.AUTHORITY_URI, 
                        null, selection.toString(), strArray, orderBy.toString());
                while (c.moveToNext()) {
                    ModelData tmp = ModelData.fromCursor(c);
                    if(tmp != null){
                        bigDataLogList.add(tmp);
                    }
                    
                }
            }finally{
                if(c != null) {
                    c.close();
                }
            }
            
            fillChildRecords(bigDataLogList);
        }
        return bigDataLogList;
    }
	
	// 获取时间段内记录的最大或最小上传Id
	public long queryUpIdByData(String uid, long start, long end, boolean bMax) {
		// Returns the largest or smallest _upId of uid's rows with data_time from start,
		// inclusive, to end, exclusive, both written as passed. The minimum ignores rows whose
		// _upId is 0, so zero values do not become the minimum; the maximum counts all rows.
		// Returns 0 when no row comes back.
		long nUpId = 0;
		StringBuilder selection = new StringBuilder();
		selection.append("uid");
		selection.append(" = ?");
		selection.append(" AND ");
		selection.append("data_time");
		selection.append(" >= ");
		selection.append(start);
		selection.append(" AND ");
		selection.append("data_time");
		selection.append(" < ");
		selection.append(end);
		
		if (!bMax) {
			selection.append(" AND ");
			selection.append("_upId");
			selection.append(" <> 0");
		}
		
		String[] strProjection;
		if(bMax) {
			strProjection = new String[] { "MAX (_upId)" };
		} else {
			strProjection = new String[] { "MIN (_upId)" };
		}
		
		
		ContentResolver resolver = context.getContentResolver();
		Cursor c = null;
		try {
			c = resolver.query(DoctorContract.DataTable.AUTHORITY_URI, strProjection, selection.toString(), new String[] { String.valueOf(uid) }, null);
			if (c.moveToNext()) {
				nUpId = c.getLong(0);
			}
		} finally {
			if(c != null) {
				c.close();
			}
		}
		return nUpId;
	}
	
	/**
	 * 临时用户是否存在本地数据
	 * @return
	 */
	public boolean tempUserHasLocalData() {
		// Returns true when the temporary user from UserHelper has a serial number and at least
		// one non-deleted record is stored under it as uid. Returns false otherwise, including
		// when the count row is missing.
		User tempUser = UserHelper.getTempUser(context);
		if(tempUser != null && tempUser.getSn() != null) {
			StringBuilder selection = new StringBuilder();
			selection.append("uid");
			selection.append("=? AND ");
			selection.append("deleted");
			selection.append(" = 0");
			String[] strings = { tempUser.getSn() };
			
			String[] projection = new String[] { "COUNT(*)" };
			Cursor c = null;
			try {
			
			    c = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI,
					projection,
					selection.toString(), 
					strings, 
					null);
			while (c.moveToNext()) {
				// The loop runs at most once, because the first row returns the result.
				return c.getInt(0) == 0 ? false : true;
			}} finally {
			    if(c != null) {
			        c.close(); 
			    }
			}
		}
		return false;
	}
	
	/**
	 * 更新血糖数据
	 * @param data 更新的血糖数据
	 * @param broadcast 是否广播数据变化
	 * @return 更新数据的ID 
	 */
	public long updateData(ModelData data, boolean broadcast) {
		// Saves a record by uid and did. When a row matches, its drug, food and sport rows are
		// replaced: all old ones are deleted, and each current child is inserted with id 0 and the
		// record's uid and did. When nothing matches and the record is not deleted, it is inserted
		// through insertData together with its children. Returns the updated row count, the new
		// id, or 0 for a deleted record that matched nothing.
		long result = -1;
		if (data != null) {
			StringBuilder selection = getUidDidFilter(data);
			
			ContentResolver resolver = context.getContentResolver();
			result = resolver.update(DoctorContract.DataTable.AUTHORITY_URI,
					data.getValues(),
					selection.toString(),
					null);
			
			// The extra row is not touched on this path; deleteData and updateExtra handle extras
			// separately.
			if (result > 0) {
				
				//更新药品
				ModelDrug delDrug = new ModelDrug();
				delDrug.setUid(data.getUid());
				delDrug.setDid(data.getDid());
				delDrug.setToType(ToType.To_Data);
				// delDrug is built fresh with only uid, did and to_type set, so the delete matches
				// on those instead of a stored row id.
				deleteDrug(delDrug);
				for (ModelDataBase db : data.getDrugList()) {
					ModelDrug drug = (ModelDrug) db;
					// The id is cleared so each child is inserted as a new row; the old rows were
					// just deleted.
					drug.setId(0);
					drug.setToType(ToType.To_Data);
					drug.setUid(data.getUid());
					drug.setDid(data.getDid());
					insertDrug(drug);
				}
				
				//更新食物
				ModelFood delFood = new ModelFood();
				delFood.setUid(data.getUid());
				delFood.setDid(data.getDid());
				deleteFood(delFood);
				for (ModelDataBase db : data.getFoodList()) {
					ModelFood model = (ModelFood) db;
					model.setId(0);
					model.setUid(data.getUid());
					model.setDid(data.getDid());
					insertFood(model);
				}
				
				//更新运动
				ModelSport delSport = new ModelSport();
				delSport.setUid(data.getUid());
				delSport.setDid(data.getDid());
				deleteSport(delSport);
				for (ModelDataBase db : data.getSportList()) {
					ModelSport model = (ModelSport) db;
					model.setId(0);
					model.setUid(data.getUid());
					model.setDid(data.getDid());
					insertSport(model);
				}
			} else {
				//没有更新到记录且数据未被删除时，插入该数据
				if(!data.isDeleted()){
					// Without a matching row, the record is inserted with its children and its id
					// is set from the insert result, which is -1 if the insert fails.
					result = insertData(data, false);
					data.setId(result);
				}
			}
			
			// The update broadcast is sent whenever broadcast is true, whichever branch ran and
			// even if nothing was written.
			if(broadcast){
				// 广播数据改变通知
				Bundle bundle = new Bundle();
				bundle.putParcelable("data", data);
				UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_DATA_UPDATE, bundle);
			}
		}
		return result;
	}
	
	/**
	 * 更新血糖摘要信息
	 * @param dataInfo
	 * @return
	 */
	public long updateDataInfo(ModelDataInfo dataInfo) {
		// Updates the summary row of dataInfo's uid, which is written into the selection as a
		// quoted literal. Returns the row count, or -1 for null.
		long result = -1;
		if (dataInfo != null) {
			
			StringBuilder selection = new StringBuilder();
			selection.append("uid");
			selection.append(" = '");
			selection.append(dataInfo.getUid());
			selection.append("'");
			
			ContentResolver resolver = context.getContentResolver();
			result = resolver.update(DoctorContract.DataInfoTable.AUTHORITY_URI,
					dataInfo.getValues(),
					selection.toString(),
					null);
		}
		return result;
	}
	
	/**
	 * 更新血糖摘要的最早数据时间
	 * @param dataInfo
	 * @return
	 */
	public long updateDataInfoMInTime(ModelDataInfo dataInfo) {
		// Writes only the miniDataTime column, from getMinDataTime, for the uid; the other columns
		// are left as they are.
		long result = -1;
		if (dataInfo != null) {
			
			StringBuilder selection = new StringBuilder();
			selection.append("uid");
			selection.append(" = '");
			selection.append(dataInfo.getUid());
			selection.append("'");
			
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("miniDataTime", dataInfo.getMinDataTime());
			result = resolver.update(DoctorContract.DataInfoTable.AUTHORITY_URI, values, selection.toString(), null);
		}
		return result;
	}
	
	/**
	 * 更新血糖数据的修改标记
	 * @param id 数据的_id
	 * @param modify 是否已修改
	 * @return 是否更新成功
	 */
	public boolean updateDataModify(long id, boolean modify) {
		// Sets the modified flag of one record by _id; ContentValues stores the Boolean, which
		// SQLite keeps as 1 or 0. Returns true when a row changed. queryModifiedData reads the
		// rows with modified = 1.
		ContentValues values = new ContentValues();
		values.put("modified", modify);
		
		StringBuilder selection = new StringBuilder();
		selection.append("_id");
		selection.append("=?");
		
		ContentResolver resolver = context.getContentResolver();
		int result = resolver.update(DoctorContract.DataTable.AUTHORITY_URI,
					values,
					selection.toString(),
					new String[]{String.valueOf(id)});
		
		return result == 0 ? false : true;
	}
	
	/**
	 * 更新血糖扩展数据
	 * @param extra
	 * @return
	 */
	public long updateExtra(ModelDataExtra extra){
	    // With an id above 0, the extra is updated by uid and did rather than by _id. Otherwise it
	    // is inserted, unless it is marked deleted, and its id is set from the result. Returns the
	    // row count, the new id, or -1 for null or for a deleted extra that was never saved.
	    long result = -1;
        if(extra != null){
            if(extra.getId() > 0 ) {
    	        StringBuilder selection = appendUidDidFilter(null, extra);
                ContentResolver resolver = context.getContentResolver();
                result = resolver.update(
                        DoctorContract.DataExtraTable.AUTHORITY_URI,
                        extra.getValues(), 
                        selection.toString(), 
                        null);
            } else {
                if(!extra.isDeleted()){
                    result = insertExtra(extra);
                    extra.setId(result);
                }
            }
        }
        return result;
	}
	
	/**
	 * Updates a guess by _id; returns the row count, or -1 when guess is null or its id is 0.
	 */
	public long updateGuess(ModelGuess guess) {
		long result = -1;
		if (guess != null && 0 != guess.getId()) {
			
			StringBuilder selection = new StringBuilder();
			selection.append("_id");
			selection.append(" = ");
			selection.append(guess.getId());
			
			ContentResolver resolver = context.getContentResolver();
			result = resolver.update(DoctorContract.GuessTable.AUTHORITY_URI, guess.getValues(), selection.toString(), null);
		}
		return result;
	}
	
	//更新时间区间：与已有区间合并后重新写入
	public void updateInterval(ModelInterval modelTimeInterval) {
		// Replaces uid's intervals with the merge of the stored ones and the new one. The list is
		// read before the delete, because it is the only copy of the old rows once they are
		// removed. All of them then pass through NetworkUtils.mergTimeInterval, and each merged
		// interval is inserted with its id reset.
		List<ModelInterval> lstTime = getIntervalList(modelTimeInterval.getUid());
		if (!lstTime.isEmpty()) {
			deleteByUid(modelTimeInterval.getUid());
		}
		lstTime.add(modelTimeInterval);

		inserTimeInterval( NetworkUtils.mergTimeInterval(0, lstTime));
	}
	
	/**
	 * 更新设置数据
	 * @param settings
	 * @return
	 */
	public long updateSettings(ModelDataSettings settings) {
		// Locks on the application context, so other code synchronizing on that same object waits
		// while the update runs. Updates the settings row of the uid, which is quoted into the
		// selection. BROADCAST_ACTION_DATA_SETTING_CHANGED is sent only when a row changed. No row
		// is inserted when none exists; querySettings does that instead.
		synchronized (context) {
			long result = -1;
			if (settings != null) {
				StringBuilder selection = new StringBuilder();
				selection.append("uid");
				selection.append(" = ");
				selection.append("'");
				selection.append(settings.getUid());
				selection.append("'");
				
				ContentResolver resolver = context.getContentResolver();
				result = resolver.update(DoctorContract.DataSettingsTable.AUTHORITY_URI, settings.getValues(), selection.toString(), null);
				
				if(result > 0){
					// 广播用户设置改变通知
					UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_DATA_SETTING_CHANGED, null);
				}
			}
			return result;
		}
	}
	
	
}
