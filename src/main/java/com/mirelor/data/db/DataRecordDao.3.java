package com.mirelor.data.db;

import android.content.Context;
import android.database.Cursor;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.bean.DataTypeBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 测量数据的查询：统计、最新数据及计数
 */
public class DataRecordDao {
	
	private Context context;
	
	
	public List<ModelInterval> getIntervalList(String uid) {
		List<ModelInterval> list = new ArrayList<ModelInterval>();
		StringBuilder selection = new StringBuilder();
		selection.append("uid").append(" = ?");
		String[] selectionArgs = new String[] { uid };
		Cursor cursor = this.context.getContentResolver().query(
				DataContract.IntervalTable.AUTHORITY_URI, null, selection.toString(), selectionArgs,
				null);
		// A null cursor yields an empty list.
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

		// 28 * 24 * 3600 * 1000 is 2,419,200,000, which overflows an int. The 28L keeps the
		// product in long.
		long startTime = endTime - 28L * 24 * 3600 * 1000;

		// Unlike the month and week statistics, no data details are collected here.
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
		// Data details are included by default.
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
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(endTime));
		// This steps back by a calendar month, not a fixed number of days. When the day does not
		// exist in the earlier month, Calendar clamps it, so March 31 becomes the last day of
		// February.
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
		if (StringUtils.isEmpty(uid)) {
			return Calendar.getInstance().getTimeInMillis();
		}

		// Only non-deleted rows count toward the sync time.
		String selection = "uid" + " =? AND " + "deleted"
				+ " =0 ";
		String[] selectionArgs = new String[] { uid };
		String[] projection = new String[] { getSumSelection("modifyTime") };

		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(
					DataContract.DataTable.AUTHORITY_URI, projection, selection,
					selectionArgs, null);

			if (null != cursor && cursor.moveToNext()) {
				// The value is read by the alias "m".
				int columIndex = cursor.getColumnIndex("m");
				return cursor.getLong(columIndex);
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// The current time is returned when uid is empty, when there is no row, or when the query
		// throws.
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
		ModelStatistic resultModel = new ModelStatistic();
		// An empty uid returns a model whose timeLength was never set.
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
		// The week length comes from the enum's day count times 86,400,000 ms per day.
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
		StringBuilder selection = new StringBuilder();
		// Rows with a value of 0 are skipped, unlike getLatestData, which only excludes deleted
		// rows.
		selection.append("uid").append(" = ? and ");
		selection.append("value").append(" != 0 and ");
		selection.append("deleted").append(" != 1");

		StringBuilder sortOrder = new StringBuilder();
		sortOrder.append("data_time").append(" DESC ");

		String[] selectionArgs = new String[] { uid };

		Cursor cursor = null;
		ModelData resultModel = null;
		// Exceptions from the query are not caught here and reach the caller. The cursor is still
		// closed.
		try {
			cursor = context.getContentResolver()
					.query(DataContract.DataTable.AUTHORITY_URI, null, selection.toString(),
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
		// The result is null when no row matches.
		return resultModel;
	}

    /**
     * 查询未删除的最后一次数据，并附带额外信息、药物、饮食和运动记录
     * @param uid     指定查询的user id
     * @return ModelData对象
     */
    public ModelData getLatestData(String uid){
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append("=? AND ");
        selection.append("deleted").append(" = 0");
        Cursor cursor = null;
        ModelData resultData = new ModelData();
        try {
            String[] selectionArgs = new String[]{uid};
            cursor = context.getContentResolver().query(DataContract.DataTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, "data_time DESC ");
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
        // Extras, drugs, food and sport are loaded whenever the provider returned a cursor, even
        // if it held no row, so they can be queried for an empty ModelData. A query that threw
        // leaves cursor null and skips them. The result is never null.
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
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append("=? ");
        String[] selectionArgs = new String[]{uid};
        // This has no deleted filter, so deleted records still count toward the latest time.
        String[] projection = new String[]{"MAX(data_time)"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DataContract.DataTable.AUTHORITY_URI, projection, selection.toString(), selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                // MAX over no rows yields a single NULL row, and getLong reads it as 0.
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
		if (StringUtils.isEmpty(uid))
			return 0;
		StringBuilder selection = getTypeSelection(queryType, startTime,
				endTime);

		// Low means strictly below the low threshold. Normal includes both thresholds, so a value
		// equal to the low threshold counts as normal, not low.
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

		// Only uid is bound. The thresholds are appended to the SQL as literals.
		String[] selectionArgs = new String[] { uid };
		String[] projection = new String[] { " COUNT ( * ) AS c" };

		Cursor cursor = null;
		int resultCount = 0;
		try {
			cursor = context.getContentResolver().query(DataContract.DataTable.AUTHORITY_URI, projection,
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
		if (StringUtils.isEmpty(uid))
			return 0;
		StringBuilder selection = getTypeSelection(queryType, startTime,
				endTime);

		// A queryType not listed below gets no value filter, so every row of that type in the
		// range is counted.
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
			cursor = context.getContentResolver().query(DataContract.DataTable.AUTHORITY_URI,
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
		if (StringUtils.isEmpty(uid))
			return null;
		StringBuilder selection = new StringBuilder();
		selection.append("uid").append(" = ? AND ");
		selection.append("deleted").append(" = 0 AND ");
		selection.append("data_time").append(" >= ? AND ");
		selection.append("data_time").append(" <= ? AND ");
		selection.append("value").append(" > 0 ");
		// Time_None means any time point. getSportCalorie uses null for the same purpose.
		if(timePoint != TimePoint.Time_None){
			selection.append(" AND ").append("time_point").append(" = ").append(timePoint.getPointId());
		}

		long querydayZero = DateUtils.getDateZero(time).getTime();
		// 1000 * 60 * 60 * 24 is 86,400,000, which still fits in an int.
		long querydayLast = querydayZero + 1000 * 60 * 60 * 24;
		// data_time is stored in seconds, so both day bounds are divided by 1000. For example, a
		// day zero of 1700000000000 ms gives the arguments "1700000000" and "1700086400". Both
		// ends are inclusive, so a record exactly at the next midnight also matches.
		String[] selectionArgs = new String[]{uid,String.valueOf(querydayZero / 1000),String.valueOf(querydayLast / 1000)};
		Cursor cursor = null;
		ModelData resultData = null;
		try {
			cursor = context.getContentResolver().query(DataContract.DataViewTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, "data_time DESC ");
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
			cursor = context.getContentResolver().query(DataContract.DataViewTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, "data_time DESC ");
			while(cursor != null && cursor.moveToNext()){
				ModelData data = new ModelData();
				data.getValuesFromCursor(cursor);
				// A row is kept only when both its value and its data time differ from
				// filterData's, so a different record that shares either one is dropped too.
				// filterData must not be null once any row is returned.
				if(filterData.getValue() != data.getValue() && filterData.getDataTime() != data.getDataTime()){
					temp.add(data);
				}
			}
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		// Rows arrive newest first, so the first kept row is the latest one other than filterData.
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
		if (StringUtils.isEmpty(uid))
			return 0.0f;
		StringBuilder selection = new StringBuilder();
		selection.append("uid").append(" = ? AND ");
		// The time bounds are written into the SQL as seconds rather than passed as arguments, and
		// only uid is bound.
		selection.append("data_time").append(" >= ")
				.append(startTime / 1000).append(" AND ");
		selection.append("data_time").append(" <= ")
				.append(endTime / 1000);
		if (timePoint != null) {
			selection.append(" AND ").append("time_point")
					.append(" = ").append(timePoint.getPointId());
		}
		String[] selectionArgs = new String[] { uid };
		// The summed column is read back by the alias "s".
		String[] projection = new String[] { getSumSelection("caloric") };

		Cursor cursor = null;
		float resultCalorie = 0.0f;
		try {
			cursor = context.getContentResolver().query(
					DataContract.SportViewTable.AUTHORITY_URI, projection,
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

	public interface CursorParser {
		void parserCursor(Cursor cursor);
	}
}
