package com.mirelor.data.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.bean.DataTypeBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.model.FoodType;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataRecordDao {

    /**
     * This is a callback that receives a cursor to read from.
     */
    public interface CursorParser {
        void parserCursor(Cursor c);
    }
    
    private Context context;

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
        if(modelDataBase == null)
            return -1;
        // The selection is replaced by the result of the filter builder, so callers should not
        // rely on the builder they passed in.
        selection = appendUidDidFilter(selection,modelDataBase);

        // An id of 0 or below adds no row filter, so every row matching the uid/did filter is
        // deleted.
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
        StringBuilder selection = appendUidDidFilter(sb, model);
        if(!hasDeleted){
            // Unless hasDeleted is set, only rows with deleted = 0 are returned.
            selection.append(" AND ").append("deleted")
                    .append(" = ").append(0);
        }
        // Unlike the list overload, exceptions from this query propagate to the caller. The caller
        // must close the returned cursor.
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
        StringBuilder selection = appendDidFilterList(sb, modelDataList);
        if(!hasDeleted){
            selection.append(" AND ").append("deleted")
                    .append(" = ").append(0);
        }
        Cursor cursor = null;
        // Any failure is printed and yields null, so callers must check for null.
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

        // 0 is returned both for an empty uid and for a failed query, so callers cannot tell these
        // cases from a real average of 0.
        float value = 0;
        if (StringUtils.isEmpty(uid)) {
            return value;
        }

        StringBuilder selection = getTypeSelection(bean, startTime, endTime);
        String[] selectionArgs = new String[]{uid};
        // This is a single aggregate row, read back through the alias "a".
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

            // This sits inside the try, so a failure here is logged and the parent rows gathered
            // so far are still returned.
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
        // 0 is returned for an empty uid and on any query failure.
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
        if(uid == null || did == null){
            return null;
        }
        ModelData model = null;
        Cursor cursor = null;
        try{

            // There is no deleted filter, so soft-deleted rows are returned as well. Only the
            // first matching row is used, and null is returned when none match.
            StringBuilder selection = appendUidDidValues(null,uid,did);

            cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI,
                    null, selection.toString(), null, null);
            // Any exception here reaches the caller. The finally block only closes the cursor.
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
        // A null input returns null rather than an empty map.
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
        // Batch count is the ceiling of size/950. For example, 2000 ids give 2000/950 = 2 with a
        // remainder of 100, so 3 batches: [0,950), [950,1900) and [1900,2000). An empty list gives
        // 0 batches and an empty map.
        int num = idsList.size()/step;
        if(idsList.size()%step > 0){
            num++;
        }

        for(int i=0;i<num;i++){
            begin = i*step;
            end = Math.min(idsList.size(), (i+1)*step);
            List<ModelData> subList = idsList.subList(begin, end);
            try{
                // Deleted rows are included. The list overload returns null when its query throws,
                // so a failed batch is skipped silently and its ids are missing from the map.
                cursor = getCursorByModelData(DoctorContract.DataTable.AUTHORITY_URI, null, subList, true);
                if(cursor != null){
                    while(cursor.moveToNext()){
                        ModelData model = new ModelData();
                        model.getValuesFromCursor(cursor);
                        // The map is keyed by did, so a later row with the same did overwrites the
                        // earlier one.
                        map.put(model.getDid(), model);
                    }
                }
            }finally{
                // The cursor is closed at the end of every batch, because the next batch reassigns
                // the same variable.
                if(cursor != null){
                    cursor.close();
                }
            }
        }



        return map;
    }



    public ArrayList<ModelData> getDayDataByPointASC(String uid,long startTime,long endTime){
        ArrayList<ModelData> list = new ArrayList<ModelData>();
        if(StringUtils.isEmpty(uid)){
            return list;
        }

        StringBuffer selection = new StringBuffer();

        ArrayList<String> params = new ArrayList<String>();
        // The times arrive in milliseconds and are passed to the SQL builder as seconds. Integer
        // division truncates, so 1405754637947 becomes 1405754637.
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
        return list;
    }

    public float getFoodCalorie(String uid, long startTime, long endTime, FoodType type) {
        float value = 0;
        if (StringUtils.isEmpty(uid)) {
            return value;
        }
        StringBuilder selection = new StringBuilder();
        String[] selectionArgs = null;

        selection.append("uid").append(" = ? AND ");
        // Times are written into the SQL as seconds, both ends inclusive. Only uid is a bound
        // argument.
        selection.append("data_time").append(" >= ").append(startTime / 1000)
                .append(" AND ");
        selection.append("data_time").append(" <= ").append(endTime / 1000);
        // A null type sums calories across all types.
        if(type != null) {
            selection.append(" AND ").append("type").append(" = ").append(type.getResId());
        }
        selectionArgs = new String[]{uid};

        String[] projection = new String[]{getSumSelection("caloric")};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DoctorContract.FoodViewTable.AUTHORITY_URI, projection, selection.toString(), selectionArgs, null);
            // The finally block still runs on this early return.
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
        // The deleted flag is not part of this selection.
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

        // type is dereferenced here, so it must not be null. There is no catch in this method, so
        // query errors reach the caller.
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

        // The food entries are looked up for every record gathered above.
        HashMap<String, ArrayList<ModelDataBase>> map = queryFood(list, false);

        for(ModelData data : list){
            // A record with no entry in the map gets a null food list.
            data.setFoodList(map.get(data.getDid()));
        }

        return list;
    }


    /**
     * 获取跟该餐beizhu的饮食记录
     */
    public ArrayList<ModelData> getFoodData(String uid,TimePoint timePoint,long startTime,long endTime){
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

        // timePoint must not be null. Query errors propagate to the caller.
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
            // A record with no entry in the map gets a null food list.
            data.setFoodList(map.get(data.getDid()));
        }

        return list;
    }

}
