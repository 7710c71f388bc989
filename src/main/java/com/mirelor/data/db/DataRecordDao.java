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
import com.mirelor.data.db.DataContract.DataRecordTable;
import com.mirelor.data.db.DataContract.DrugTable;
import com.mirelor.data.db.DataContract.ExtraTable;
import com.mirelor.data.db.DataContract.FoodTable;
import com.mirelor.data.db.DataContract.IntervalTable;
import com.mirelor.data.db.DataContract.SportTable;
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

public class DataRecordDao {

    /**
     * 每次查询的数量
     */
    private static final int QUERY_COUNT = 500;

    public static final int ONE_THOUSAND = 1000;

    private static final String TAG = DataRecordDao.class.getName();

    private static DataRecordDao sSingleton = null;

    private Context context;

    /**
     * The first call must pass a non-null context; until then this returns null. The application
     * context is kept, so no activity is held by the singleton.
     */
    public static DataRecordDao getInstance(Context context) {
        if (sSingleton  == null) {
            synchronized (DataRecordDao.class) {
                if (sSingleton == null && context != null) {
                    sSingleton = new DataRecordDao(context.getApplicationContext());
                }
            }
        }
        return sSingleton;
    }

    private DataRecordDao(Context context) {
        this.context = context;
    }

    /**
     * This is meant to follow a column name, adding a placeholder and a trailing AND.
     */
    public static final String SQL_AND = "=? AND ";

    /**
     * Returns -1 when base or its values are null, when the insert yields no uri, or when the id
     * cannot be parsed. On success the new row id is also written back into base.
     */
    private long insertModelData(Uri contentUri, ModelDataBase base) {
        long result = -1;
        if (null == base || null == base.getValues()) {
            return result;
        }
        Uri uri = context.getContentResolver().insert(contentUri, base.getValues());
        if (null != uri) {
            try {
                result = ContentUris.parseId(uri);
                base.setId(result);
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        return result;
    }

    /**
     * It has two placeholders, so selection arguments must be given as uid, then did.
     */
    private String getUidDidSelection() {
        StringBuilder sb = new StringBuilder();
        sb.append("uid").append(" = ?  AND ");
        sb.append("did").append(" = ? ");
        return sb.toString();
    }

    /**
     * The comparison is strict, so a reading equal to the threshold is not counted. Adding or
     * subtracting 0.0 makes the threshold append in floating-point form.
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
     * The sum is exposed under the column alias s.
     */
    private String getSumSelection(String keyName) {
        return " SUM ( " + keyName + " ) AS s";
    }

    /**
     * Times arrive in milliseconds and are stored in seconds; for example, 1500000000123 becomes
     * 1500000000. Only uid is a placeholder. Values from 1.1 to 33.4 inclusive pass.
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
     * The values are inlined in single quotes, so this filter takes no selection arguments.
     */
    @NonNull
    private StringBuilder getUidDidFilter(ModelDataBase base) {
        StringBuilder filter = new StringBuilder();
        filter.append("uid").append(" = '").append(base.getUid()).append("' AND ");
        filter.append("did").append(" = '").append(base.getDid()).append("'");
        return filter;
    }

    /**
     * Same base filter, but the upper value bound here is 33.34. A null type, or a type not listed
     * below, adds no time_point condition.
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
     * Unlike the other time filters, deleted rows and out-of-range values are not excluded. uid is
     * the only placeholder.
     */
    private StringBuilder getUidTimeRangeSelection(String uid, long start, long end) {
        StringBuilder builder = new StringBuilder();
        builder.append("uid").append(" = ? AND ");
        builder.append("data_time").append(" >= ").append(start / 1000).append(" AND ");
        builder.append("data_time").append(" <= ").append(end / 1000);
        return builder;
    }

    private StringBuilder appendUidDidFilter(StringBuilder builder, ModelDataBase base) {
        return appendUidDidValues(builder, base.getUid(), base.getDid());
    }

    /**
     * A null builder is replaced by a new one, and values are inlined in single quotes.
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
     * dataList must not be empty. The uid comes from the first record only, and all dids are ORed
     * together. For uid u and dids a, b this gives uid = 'u' AND ( did = 'a' or did = 'b' ).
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
     * Rows that fail to instantiate are skipped. clazz needs an accessible no-argument
     * constructor. The cursor is closed once it is read.
     */
    private ArrayList<ModelDataBase> queryModelList(Uri contentUri, StringBuilder builder, ModelData data, boolean asc, Class<? extends ModelDataBase> clazz) {
        ArrayList<ModelDataBase> list = new ArrayList<ModelDataBase>();
        Cursor cursor = getCursorByModelData(contentUri, null, data, asc);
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
            cursor.close();
        }
        return list;
    }

    private HashMap<String,ArrayList<ModelDataBase>> queryModelMap(Uri contentUri, StringBuilder builder, List<ModelData> dataList, boolean asc, Class<? extends ModelDataBase> clazz) {
        HashMap<String, ArrayList<ModelDataBase>> resultMap = new HashMap<String, ArrayList<ModelDataBase>>();
        if (null == dataList || 0 == dataList.size()) {
            return resultMap;
        }
        // Every requested did is seeded with an empty list. Each cursor row must carry one of
        // these dids, or the lookup below returns null.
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
     * Only the first row is parsed. The cursor is closed even when the parser throws.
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
     * The parent's uid and did are stamped onto each food, sport and drug row, so the inserted
     * children match the uid/did selection used to delete them later. The extra is added as it is.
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
     * Large lists are split into batches of at most QUERY_COUNT records. For example, 1200 records
     * are filled as [0,500), [500,1000) and [1000,1200). The sublists are views, so the setters
     * reach the caller's objects.
     */
    private void fillChildRecords(List<ModelData> dataList) {
        if (null == dataList || 0 == dataList.size()) {
            return;
        }
        if (dataList.size() > QUERY_COUNT) {
            // 分批查询，每批最多 QUERY_COUNT 条
            int startIndex = 0;
            int endIndex = QUERY_COUNT;
            while (true) {
                fillChildRecords(dataList.subList(startIndex, endIndex));
                if (endIndex >= dataList.size()) {
                    return;
                }
                startIndex = endIndex;
                endIndex = Math.min(endIndex + QUERY_COUNT, dataList.size());
            }
        } else {
            HashMap<String, ModelDataExtra> extraMap = queryExtra(dataList);
            HashMap<String, ArrayList<ModelDataBase>> foodSap = queryFood(dataList, false);
            HashMap<String, ArrayList<ModelDataBase>> sportSap = querySport(dataList, false);
            HashMap<String, ArrayList<ModelDataBase>> drugSap = queryDrug(dataList, false);
            for (ModelData data : dataList) {
                // A record with no matching extra gets null. Records with no children get empty
                // lists, because queryModelMap seeds every did.
                data.setExtra(extraMap.get(data.getDid()));
                data.setFoodList(foodSap.get(data.getDid()));
                data.setSportList(sportSap.get(data.getDid()));
                data.setDrugList(drugSap.get(data.getDid()));
            }
        }
    }

    /**
     * Matches only night readings, compared strictly against the night threshold.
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
     * Only rows of the interval table are removed.
     */
    private void deleteByUid(String uid) {
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("uid").append(" = ?");
        context.getContentResolver().delete(IntervalTable.AUTHORITY_URI, selectionBuilder.toString(), new String[]{uid});
    }

    /**
     * Breakfast-before uses the same before-meal thresholds as lunch and supper.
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
     * Matches only dawn readings, compared strictly against the dawn threshold.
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
        // The three placeholders are filled in this order: uid, start and end. The timestamps must
        // be in seconds, because the grouping reads them with 'unixepoch'. When uid is null,
        // nothing is appended to sql or params.
        if(uid != null) {
            sql.append("_id").append(" IN ");
            sql.append(" ( SELECT ").append("_id").append(" FROM ");
            sql.append(" ( SELECT * FROM ").append("data_view").append(" WHERE ");
            sql.append("uid").append(" = ? AND ").append("time_point").append("!= ").append(" 9 ");

            sql.append("AND (").append("data_time").append(" BETWEEN ? AND ? ) ORDER BY ");

            // The inner ordering depends on the SDK level. Changing it can change which _id a
            // group yields when several rows share the same time.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                sql.append("data_time").append(" ASC, ").append("_id").append(" ASC ");
            } else {
                sql.append("_id").append(" DESC ");
            }

            // Rows are grouped by local calendar day and time point, and each group keeps the row
            // whose data_time is that group's maximum. The result is the latest reading per day
            // and time point.
            sql.append(" ) as t1 GROUP BY ").append("datetime( ").append("data_time");

            sql.append(", 'unixepoch', 'localtime','start of day'), ");
            sql.append("time_point").append(" HAVING ").append("data_time");

            sql.append("=").append("MAX(").append("data_time");
            sql.append(")) ");

            params.add(uid);
            params.add(String.valueOf(startTimeStamp));
            params.add(String.valueOf(endTimeStamp));
        }
    }

    /**
     * Receives a cursor already positioned on a row. parseFirst closes the cursor afterwards.
     */
    public interface CursorParser {
        void parserCursor(Cursor cursor);
    }

    public boolean applyBatch(List<ModelDataBase> typeDatas, Uri uri, List<ModelData> deleteDatas) {
        // With nothing to delete and nothing to insert, the call counts as success and the
        // resolver is never used.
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
            //执行删除操作
            resolver.applyBatch("com.mirelor.doctor", operations);
            operations.clear();

            for (ModelDataBase dataBase : typeDatas) {
                operation = ContentProviderOperation.newInsert(uri)
                        .withValues(dataBase.getValues()).build();
                operations.add(operation);
            }
            contentProviderResults = resolver.applyBatch("com.mirelor.doctor", operations);

            result = true;
            // Only insert results are checked here. Any result whose uri is missing or has an id
            // of 0 or less makes the call return false.
            for (int i = 0, length = Math.min(typeDatas.size(), contentProviderResults.length); i < length; i++) {
                Uri uriItem = contentProviderResults[i].uri;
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

    public boolean applyBatch(List<ModelData> dataList, boolean isUpdate) {
        boolean result = false;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            ContentProviderOperation operation;

            List<ModelDataBase> extraList = new ArrayList<ModelDataBase>();
            List<ModelDataBase> foodList = new ArrayList<ModelDataBase>();
            List<ModelDataBase> drugList = new ArrayList<ModelDataBase>();
            List<ModelDataBase> sportList = new ArrayList<ModelDataBase>();

            if (isUpdate) {
                for (ModelDataBase base : dataList) {
                    operation = ContentProviderOperation
                            .newUpdate(DataRecordTable.AUTHORITY_URI)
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
                            .newInsert(DataRecordTable.AUTHORITY_URI)
                            .withValues(base.getValues()).build();
                    operations.add(operation);
                }
            }

            for (int i = 0; i < dataList.size(); i++) {
                ModelData data = dataList.get(i);
                collectChildRecords(data, extraList, foodList, drugList, sportList);
            }

            //要删除原来的数据
            for (ModelData data : dataList) {
                if (isUpdate){
                    operation = ContentProviderOperation
                            .newDelete(ExtraTable.AUTHORITY_URI)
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

            for (ModelDataBase base: extraList) {
                operation = ContentProviderOperation
                        .newInsert(ExtraTable.AUTHORITY_URI)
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
            // The batch order matters. Record operations come first, then the child deletes, then
            // the child inserts. For an update, the old children are removed before the new ones
            // are added in the same batch.
            contentProviderResults = resolver.applyBatch("com.mirelor.doctor", operations);

            // Only the first dataList.size() results are checked, because those belong to the
            // record operations added first. Each must carry a uri with a positive id.
            for (int i = 0, length = Math.min(dataList.size(), contentProviderResults.length); i < length; i++) {
                Uri uriItem = contentProviderResults[i].uri;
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
     * This is a soft delete: the record is flagged and rewritten, not removed. A null record or
     * one without a positive id returns -1.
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
        result = updateData(data, false);
        // The extra is soft-deleted and the broadcast sent only when the update reports a positive
        // result.
        if (result > 0) {
            deleteExtra(data.getExtra());
            if (sendBroadcast) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", data);
                UIBroadcastReceiver.sendBroadcast(context, 11, bundle);
            }
        }
        return result;
    }

    public long deleteDrug(ModelDrug drug) {
        StringBuilder selectionBuilder = new StringBuilder();
        // The prefix ends in AND, so further conditions must follow it before it is used.
        selectionBuilder.append("to_type").append(" = ").append(drug.getToType().getTypeId()).append(" AND ");
        return deleteModelDataBase(DrugTable.AUTHORITY_URI, selectionBuilder, drug);
    }

    /**
     * This is a soft delete. A null or unsaved extra (id of 0 or less) returns -1.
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

    public long deleteFood(ModelFood food) {
        return deleteModelDataBase(FoodTable.AUTHORITY_URI, null, food);
    }

    /**
     * This is a soft delete. A null or unsaved guess returns -1.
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
}
