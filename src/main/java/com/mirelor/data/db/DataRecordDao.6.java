package com.mirelor.data.db;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.IdUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataExtra;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.db.bean.ModelGuess;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.model.ToType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes data records and their extra, drug, food and sport child rows through the
 * ContentResolver. Child rows are linked to their record by uid and did.
 */
public class DataRecordDao {

    /**
     * 实现这个接口来解析cursor
     * 
     */
    public interface CursorParser {
        void parserCursor(Cursor cursor);
    }

    private Context context;

	/**
     * 插入时间间隔数据
     * 
     * @see {@link ModelInterval}
     * 
     * @param modelInterval
     * @return 插入数据的id
     */
    public long inserTimeInterval(ModelInterval modelInterval) {
        long id = -1;

        if (modelInterval != null) {
        	// Clears any id the caller set; the id the row gets is the one insertModelData
        	// returns.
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
        
    	// Each element goes through the single-item insert, so null elements are skipped. A null
    	// list throws.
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
        long id = -1;
        // 生成新的did
        if (modelData != null) {

        	// A caller-supplied did is kept. Only when it is null is a fresh one made from
        	// IdUtils.newIdWithTag with the tag "D".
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
							appendUidDidFilter(null, modelData).toString(), null,
							null);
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
			
			// The did must be set before the insert so the main row and every child record below
			// carry the same did.
			modelData.setDid(newDid);// 填入新的did
			
            try {
                // 插入data
            	Uri uri = context.getContentResolver().insert(
                        DoctorContract.DataTable.AUTHORITY_URI,
                        modelData.getValues());
            	// parseId reads the last path segment of the returned uri. Any failure is caught
            	// here and id falls back to -1.
            	id = ContentUris.parseId(uri);
            	modelData.setId(id);
            } catch (Exception e) {
            	id = -1;
            	Logger.printThrowable(e);
            }

            // Child records are written only after the main row has an id. Each child is stamped
            // with the parent's uid and did, which is how the uid/did queries find them again.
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
                    // Elements of the drug list must be ModelDrug; the food and sport lists
                    // likewise need ModelFood and ModelSport, or the cast throws.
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
        
        // The broadcast with code 10 goes out only for a successful insert and only when isEvent
        // is true.
        if (id > 0 && isEvent) {
    		Bundle data = new Bundle();
    		data.putParcelable("data", modelData);
    		UIBroadcastReceiver.sendBroadcast(context,10,data);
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
        long id = -1;
        if (drug != null) {
        	// Every drug inserted here is marked ToType.To_Data before the insert.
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
        return insertModelData(DoctorContract.FoodTable.AUTHORITY_URI, food);
    }
    
    /**
     * 添加血糖竞猜记录
     * 
     * @param model
     * @return id
     */
    public long insertGuess(ModelGuess model) {
    	long id = -1;
    	// Inserts only a model whose id is still 0. An already stored or null model returns -1 and
    	// is left unchanged.
    	if (model != null && model.getId() == 0) {
    		Uri uri = context.getContentResolver().insert(DoctorContract.GuessTable.AUTHORITY_URI, model.getValues());
    		if (uri != null) {
    			try {
    				id = ContentUris.parseId(uri);
    				// The new row id is written back so a second call with the same model does not
    				// insert again.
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
        if (StringUtils.isEmpty(oldUid) || StringUtils.isEmpty(newUid)) {
            return false;
        }
        StringBuilder filter = new StringBuilder();
        // Only rows with deleted = 0 change owner, in the main table and in each child table.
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

        // Child tables are updated only when the main table moved at least one row. Their own
        // update counts are not checked, and the result reflects the main table alone.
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
    	long bloodCount = 0;
    	
    	if(StringUtils.isEmpty(uid))
    		return bloodCount;
    	
		StringBuffer filter = new StringBuffer();
        filter.append("uid").append(" = ? AND ");
        // Both bounds are inclusive and are appended as numbers in the units data_time uses. Only
        // uid is bound as a parameter.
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
    	ModelData data = null;
    	// A null uid or did returns null without querying. Otherwise only the first matching row
    	// is read, without child records.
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
        ArrayList<ModelData> datas = new ArrayList<ModelData>();
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ?");

        if (!isContainDeleted) {
            selection.append(" AND ").append("deleted").append(" = 0");
        }

        // String.valueOf turns a null uid into the text "null", which matches only rows whose uid
        // is literally that.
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

        // Child records for the whole list are attached in one batch rather than one query per
        // record.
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
        ModelData data = null;

        // Ids of 0 or below are never queried and return null.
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
                    // Unlike queryData(uid, did), this loads the extra and all three child lists,
                    // with isOnlyParent false.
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

        if (StringUtils.isEmpty(uid))
            return logs;

        List<ModelData> childRecordDatas = new ArrayList<ModelData>();

        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("deleted").append(" = 0 AND ");
        selection.append("data_time");

        StringBuilder sortOrder = new StringBuilder();
        // When isAsc is true, rows at or before from are taken and days run newest first.
        // Otherwise rows at or after from are taken and days run oldest first.
        if (isAsc) {
            selection.append(" <= ").append(from);
            sortOrder.append("day").append(" DESC,");
        } else {
            sortOrder.append("day").append(" ASC,");
            selection.append(" >= ").append(from);
        }
        sortOrder.append("data_time").append(" DESC");

        StringBuilder daySql = new StringBuilder();
        // data_time is read as Unix seconds and turned into local midnight text. For example, in
        // UTC, 86400 gives "1970-01-02 00:00:00", which YYYYMMDDString2Calendar then parses.
        daySql.append("datetime(").append("data_time").append(",'unixepoch', 'localtime','start of day') ");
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
		// Rows come sorted by day, then data_time descending, so each day's rows are contiguous. A
		// new ModelDataLog starts whenever the day string changes.
		while (cursor != null && cursor.moveToNext()) {
			day = cursor.getColumnIndex("day");
			// A row without a day column is skipped entirely and does not count toward limit.
			if (day > -1) {
				dayStr = cursor.getString(day);

				if (tmpDayStr == null || !dayStr.equals(tmpDayStr)) {
					log = new ModelDataLog();
					log.setDate(DateUtils.YYYYMMDDString2Calendar(dayStr)
							.getTimeInMillis());
					log.setDateStr(DateUtils.formatDate(log.getDate(),"yyyy/MM/dd"));
					// limit counts records, not days, and is checked only when a new day begins,
					// so a day is never split. With limit 3 and days of 2, 2 and 1 records, the
					// first two days are returned with 4 records in all.
					if (i >= limit) // 已达到数目上限limit
						break;

					logs.add(log);
                    tmpDayStr = dayStr;
                }

                ModelData datalog = new ModelData();
                datalog.getValuesFromCursor(cursor);

                log.getLogs().add(datalog);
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
    	long datatime = 0;
    	StringBuilder selection = new StringBuilder();
        // BETWEEN is inclusive at both ends. Deleted rows are included here, unlike
        // queryMaxDataTime and queryMinDataTime.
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
            	// With no matching rows the aggregate is NULL, which getLong reads as 0.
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
        return queryModelMap(DoctorContract.DrugTable.AUTHORITY_URI, null, modelDatas, isOnlyParent, ModelDrug.class);
    }

    /**
     * 查询附属信息
     * 
     * @param modelData 条件
     * @return 数据
     */
    public ModelDataExtra queryExtra(ModelData modelData) {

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
        HashMap<String, ModelDataExtra> map = new HashMap<String, ModelDataExtra>();

        Cursor cursor = getCursorByModelData(DoctorContract.DataExtraTable.AUTHORITY_URI, null, modelDatas, true);

        ModelDataExtra extra = null;
        try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					extra = new ModelDataExtra();
					extra.getValuesFromCursor(cursor);
					// The map is keyed by did; if two extra rows share a did, the later one wins.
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
        return queryModelMap(DoctorContract.FoodTable.AUTHORITY_URI, null, modelData, isOnlyParent, ModelFood.class);
    }

    /**
     * 获取数据库中某个UID下面的所有竞猜-提交记录信息
     * 
     * @param uid
     * @return
     */
    public ArrayList<ModelGuess> queryGuessInfos(String uid) {
    	ArrayList<ModelGuess> result = new ArrayList<ModelGuess>();
    	
    	if (!StringUtils.isEmpty(uid)) {
    		Cursor cursor = null;
    		StringBuffer filter = new StringBuffer();
            // Only guesses with modified = 1 are returned.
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
    	if (StringUtils.isEmpty(uid)) {
			return 0;
		}
    	// Today's start and end are divided by 1000, so time is compared in seconds. Both bounds
    	// are inclusive.
    	StringBuilder targetSql = new StringBuilder()
    	.append("uid").append("= ? AND (")
    	.append("time").append(" BETWEEN ")
    	.append(DateUtils.getTodayStartTime() / 1000)
    	.append(" AND ")
    	.append(DateUtils.getTodayEndTime() / 1000)
    	.append(") AND (")
    	.append("percent")
    	.append(" <=? )");
        
        // percent is bound as a string parameter and is matched by percent <= ?.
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
    	// Also returned when the cursor is empty or the query throws.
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
        ModelInterval interval = null;

        StringBuilder selection = new StringBuilder();
        // start and end are both inclusive. If several intervals contain time, only the first row
        // returned is used.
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

        StringBuffer filter = new StringBuffer();
        filter.append("uid").append(" = ? AND ");
        // Deleted rows are ignored. With no live rows the MAX is NULL, which getLong reads as 0.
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
        long ret = -1;
        // An empty uid returns -1 without querying.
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
}
