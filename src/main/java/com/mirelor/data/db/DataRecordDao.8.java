package com.mirelor.data.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.bean.DataTableBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataExtra;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelGuess;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.foodsport.db.model.ToType;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.interf.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// Data record DAO: query and update helpers for data rows, settings, extras and guesses.
public class DataRecordDao {
    
    /**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * startTime and endTime are in seconds; genDataList gets them in milliseconds. ship picks
	 * ascending order, otherwise descending. An empty uid returns the empty day slots without
	 * querying.
	 */
	public ArrayList<DataTableBean> queryTableData(String uid, long startTime, long endTime, boolean ship) {
		Log.e("dev_log", "查询表格数据：startTime："+ DateUtils.printTime(startTime) + "  endTime："+DateUtils.printTime(endTime) + "  isNextPage: " + ship);
		
		// 生成时间段
		ArrayList<DataTableBean> list = DataTableBean.genDataList(startTime * 1000, endTime * 1000);
		// Stays null until the first row's day maps into the list. If that day is out of range,
		// the loop breaks before setDataValue is reached.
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
		// The extra "day" column is the row's local start of day, so rows from the same day can be
		// grouped.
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
						
						columnIndex = c.getColumnIndex("time_point");
						if (columnIndex > -1) {
							TimePoint timePoint = TimePoint.getTimePointById(c.getInt(columnIndex));
							
							// Stays 0 when the cursor has no _id column.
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
		// With isNextPage the window is [time - count days, time), otherwise [time, time + count
		// days]. Bounds are in seconds. For count = 7 the window spans 604800 seconds.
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
					dataLog = new ModelDataLog();
					dataLog.setDate(DateUtils.YYYYMMDDString2Calendar(day).getTimeInMillis());
					dataLog.setDateStr(DateUtils.formatDate(dataLog.getDate(), "yyyy/MM/dd"));
					map.put(dataLog.getDateStr(), dataLog);
					dayLast = day;
				}
				ModelData data = new ModelData();
				data.getValuesFromCursor(c);
				dataLog.getLogs().add(data);
				
				// Every row is also collected flat, so child records can be filled in one pass
				// after the cursor is closed. The same objects are held in the map.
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
		
		// The date is set before the uid check, so an empty uid still returns a bean for the
		// requested day.
		DataTableBean tableBean = new DataTableBean();
		tableBean.setDate(time);
		
		//检查号码
		if (StringUtils.isEmpty(uid)) {
			return tableBean;
		}
		
		String selection = null;
		ArrayList<String> selectionArgs = new ArrayList<String>();
		StringBuffer stringBuffer = new StringBuffer();
		// time is in milliseconds, and the window passed on is one day from time, converted to
		// seconds.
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
		// Same windows as the grouped query: before time exclusive, or from time inclusive through
		// count days later, in seconds.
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
		// Stays 0 when the cursor yields no row.
		long nUpId = 0;
		StringBuilder selection = new StringBuilder();
		selection.append("uid");
		selection.append(" = ?");
		selection.append(" AND ");
		selection.append("data_time");
		selection.append(" >= ");
		// start and end are seconds; start is inclusive and end exclusive. Deleted rows are
		// counted here too.
		selection.append(start);
		selection.append(" AND ");
		selection.append("data_time");
		selection.append(" < ");
		selection.append(end);
		
		// For the minimum, rows with _upId 0 are left out so that 0 is not returned as the
		// smallest id when other rows have real ids.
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
		User tempUser = UserHelper.getTempUser(context);
		// Without a temp user or serial number, this is treated as having no local data.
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
			// COUNT(*) yields a single row, so this returns on the first pass.
			while (c.moveToNext()) {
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
		// On the update path this holds the number of rows changed; on the insert path it holds
		// the value insertData returns. It stays -1 for null input.
		long result = -1;
		if (data != null) {
			StringBuilder selection = getUidDidFilter(data);
			
			ContentResolver resolver = context.getContentResolver();
			result = resolver.update(DoctorContract.DataTable.AUTHORITY_URI,
					data.getValues(),
					selection.toString(),
					null);
			
			// When the parent row matched, its drug, food and sport children are replaced: all
			// existing ones for this uid/did are deleted, then the current lists are inserted.
			if (result > 0) {
				
				//更新药品
				ModelDrug delDrug = new ModelDrug();
				delDrug.setUid(data.getUid());
				delDrug.setDid(data.getDid());
				delDrug.setToType(ToType.To_Data);
				// To_Data limits the deletion to drugs attached to data records.
				deleteDrug(delDrug);
				for (ModelDataBase db : data.getDrugList()) {
					ModelDrug drug = (ModelDrug) db;
					// Resetting the id makes each child insert as a new row, tied to the parent's
					// uid and did.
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
					result = insertData(data, false);
					data.setId(result);
				}
			}
			
			// The broadcast is sent whether the update, the insert or neither took effect.
			if(broadcast){
				// 广播数据改变通知
				Bundle bundle = new Bundle();
				bundle.putParcelable("data", data);
				UIBroadcastReceiver.sendBroadcast(context, 12, bundle);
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
		long result = -1;
		if (dataInfo != null) {
			
			StringBuilder selection = new StringBuilder();
			selection.append("uid");
			selection.append(" = '");
			selection.append(dataInfo.getUid());
			selection.append("'");
			
			// Every DataInfo row for this uid is updated.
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
		long result = -1;
		if (dataInfo != null) {
			
			StringBuilder selection = new StringBuilder();
			selection.append("uid");
			selection.append(" = '");
			selection.append(dataInfo.getUid());
			selection.append("'");
			
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			// Only the earliest data time column is written; other fields of dataInfo are ignored.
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
		
		// True when at least one row with this _id was changed.
		return result == 0 ? false : true;
	}
	
	/**
	 * 更新血糖扩展数据
	 * @param extra
	 * @return
	 */
	public long updateExtra(ModelDataExtra extra){
	    long result = -1;
        if(extra != null){
            // A positive id means the extra is already stored and is updated by uid/did. Otherwise
            // it is inserted unless deleted, and the new id is written back.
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
	 * An id of 0 means the guess has no stored row; nothing is updated and -1 is returned.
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
		// Existing intervals are read before deleting, so they can be merged with the new one and
		// written back as one set.
		List<ModelInterval> lstTime = getIntervalList(modelTimeInterval.getUid());
		// An empty list means there is nothing stored to delete.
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
		// Settings updates for the same Context object run one at a time.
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
				
				// Listeners are notified only when a settings row was actually changed.
				if(result > 0){
					// 广播用户设置改变通知
					UIBroadcastReceiver.sendBroadcast(context, 18, null);
				}
			}
			return result;
		}
	}
	
	/**
	 * Callback that receives a cursor to read rows from.
	 */
	public interface CursorParser {
		void parserCursor(Cursor c);
	}
	
}
