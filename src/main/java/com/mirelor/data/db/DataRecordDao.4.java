package com.mirelor.data.db;

import android.content.Context;
import android.database.Cursor;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.StringUtil;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;

/**
 *
 * 处理体征数据查询操作
 *
 *
 */
public class DataRecordDao {

    /**
     * Every query goes through this context's ContentResolver, so it must be non-null before any
     * query method runs.
     */
    private Context context;


    /**
     * 数据游标对象处理接口
     *
     *
     */
    public interface CursorParser {
        /**
         * Receives an open cursor to read rows from.
         */
        public void parserCursor(Cursor cursor);
    }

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
    	// An empty uid returns 0 without querying.
    	if(StringUtil.isEmpty(uid)) return 0;
    	StringBuilder selection = new StringBuilder();
    	// uid is bound through selectionArgs. The two time bounds are written into the text as
    	// whole numbers.
    	selection.append("uid").append("= ? AND ")
    	.append("data_time").append(" >= ").append(start/1000)
    	.append(" AND ").append("data_time").append(" <= ").append(end/1000);
    	String[] selectionArgs = new String[]{uid};

    	String[] columns = new String[]{" COUNT ( * ) AS c"};
    	Cursor c = null;
    	try{
    		c = context.getContentResolver().query(DoctorContract.SportViewTable.AUTHORITY_URI, columns, selection.toString(), selectionArgs, null);
    		if (null != c && c.moveToNext()) {
    			// Reads the alias "c" declared in columns above.
    			return c.getInt(c.getColumnIndex("c"));
    		}
    	}catch(Exception e){
    		// Any failure is logged and falls through to return 0, so callers cannot tell an error
    		// from an empty range.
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
    	// An empty uid returns null rather than ret, so callers must check for null.
    	if(StringUtil.isEmpty(uid)) return null;
    	/* 所有数据查询条件 */
    	StringBuilder dataSelection = new StringBuilder();

    	/* 查询列 */
    	String[] columns = null;

    	/* 查询游标 */
    	Cursor cursor = null;

    	/* 通用基本条件:用户ID以及时间轴 */
    	dataSelection.append("uid").append(" = '").append(uid).append("' AND ");
    	dataSelection.append("deleted").append(" = 0 AND ");
    	// Random-time readings and deleted rows are left out of every query below, because each
    	// query starts from this base selection.
    	dataSelection.append("time_point").append(" <>" + TimePoint.Time_Random.getPointId() + " AND ");
    	// start and end are divided by 1000 before comparing with data_time. Integer division
    	// drops the remainder, so end = 5999 becomes 5, and that whole second still falls inside
    	// the inclusive bound.
    	dataSelection.append("data_time").append(" >= ").append(start/1000).append(" AND ");
    	dataSelection.append("data_time").append(" <= ").append(end/1000);

    	/* 记录数统计查询条件 */
    	columns = new String[]{" COUNT( * ) AS c"};
    	cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, dataSelection.toString(), null, null);
    	if(cursor != null && cursor.moveToNext()){
    		// Only the first cursor is null-checked. The count overwrites any value ret already
    		// held, so ret must be non-null on entry.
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
    	// Strict comparison: a reading equal to the threshold counts as neither high nor low.
    	sb.append("value").append(" > ").append(settings.getHighBeforeMeal());
    	Cursor mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		// This first high query assigns rather than adds, so any highCount already in ret is
    		// discarded. The three queries below then add to it, and they must stay after this
    		// one.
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
    	sb.append("value").append(" < ").append(settings.getLowBeforeMeal());
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		// normalCount holds readings strictly below the low thresholds. Like highCount, it is
    		// reset by this first query and added to by the next three.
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
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, dataSelection.toString(), null, null);
    	if(mCursor.moveToNext()){
    		// By the code, normalRate receives the maximum, lowRate the minimum and highRate the
    		// overall average.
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
    	mCursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), null, null);
    	if(mCursor.moveToNext()){
    		// The per-period averages go into variance (before meals), rangeValue (after meals),
    		// minValue (dawn), standardDeviation (breakfast before) and medianValue (night).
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

    	if(ret.dataCount == 0){
    		ret.averageValue = 0;
    	}else{
    		// Share of readings inside the thresholds: the high and low tallies are subtracted
    		// from the total. For example, 20 readings with 3 high and 2 low gives (20 - 5) / 20 =
    		// 0.75. The zero check above keeps an empty range at 0 instead of the NaN that 0 / 0f
    		// would give.
    		ret.averageValue = (ret.dataCount - exceptionCount) / (float)ret.dataCount;
    	}

    	/* 估算糖化血红蛋白 */
    	if(ret.highRate > 0){
    		// Derived from the overall average held in highRate. For example, an average of 7.0
    		// gives (126 + 46.7) / 28.7 ≈ 6.02. A non-positive average leaves the estimate at 0.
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
    	// An empty uid returns null, as in getStatistic.
    	if(StringUtil.isEmpty(uid)) return null;
    	/* 所有数据查询条件 */
    	StringBuffer dataSelection = new StringBuffer();
    	ArrayList<String> ss = new ArrayList<>();
    	// Fills dataSelection and the positional args in ss together. The same selectionArgs array
    	// is passed to every query below, so any clause appended after dataSelection must not add
    	// another '?' unless the array grows to match.
    	genGetLatestSql(dataSelection, ss, uid, start/1000, end/1000);
    	StringBuilder orderBy = new StringBuilder();
    	orderBy.append("data_time").append(" ASC");
    	String[] selectionArgs = new String[ss.size()];
        ss.toArray(selectionArgs);
    	Cursor cursor = null;

    	String[] columns = new String[]{"COUNT( * ) as c"};
    	try {
    		// Only this count reads DataTable; every later query in this method reads
    		// DataViewTable.
    		cursor = context.getContentResolver().query(DoctorContract.DataTable.AUTHORITY_URI, columns, dataSelection.toString(), selectionArgs, orderBy.toString());
    		// A while loop keeps the last row's value. An aggregate without GROUP BY yields one
    		// row, and when no row is returned dataCount keeps its previous value.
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
    	sb.append(" AND (");
    	sb.append(getBeforeMealSelection(settings, true)).append(" OR ");
    	sb.append(getAfterMealSelection(settings, true)).append(" OR ");
    	sb.append(getNightSelection(settings, true)).append(" OR ");
    	sb.append(getDawnSelection(settings, true)).append(" OR ");
    	// One OR-group covers every period in a single query, so the high tally needs one round
    	// trip here instead of the four used in getStatistic.
    	sb.append(getBeforeBreakfastSelection(settings, true)).append(" ) ");
    	cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), selectionArgs, null);
    	parseCursor(cursor, new AbnormalCountParser(this, ret));

    	/* 获取低异常统计 */
    	sb = new StringBuilder();
    	sb.append(dataSelection.toString());
    	sb.append(" AND (");
    	sb.append(getBeforeMealSelection(settings, false)).append(" OR ");
    	sb.append(getAfterMealSelection(settings, false)).append(" OR ");
    	sb.append(getNightSelection(settings, false)).append(" OR ");
    	sb.append(getDawnSelection(settings, false)).append(" OR ");
    	sb.append(getBeforeBreakfastSelection(settings, false)).append(" ) ");
    	cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, columns, sb.toString(), selectionArgs, null);
    	parseCursor(cursor, new NormalCountParser(this, ret));

    	/*  平均值查询 */
    	String[] cols = new String[] {" AVG ( value ) AS a"};
    	cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, dataSelection.toString(), selectionArgs, null);
    	parseCursor(cursor, new AverageParser(this, ret));

    	// When isFirst is false, the max, min and per-period averages in ret keep whatever values
    	// they already held.
    	if(isFirst){
    		/* 最大值查询条件 */
    		cols = new String[]{" MAX ( value ) AS m"};
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, dataSelection.toString(), selectionArgs, null);
    		parseCursor(cursor, new MaxParser(this, ret));

    		/* 最小值 */
    		cols = new String[]{" MIN ( value ) AS m"};
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, dataSelection.toString(), selectionArgs, null);
    		parseCursor(cursor, new MinParser(this, ret));

    		/* 餐前平均  */
    		cols = new String[]{" AVG ( value ) AS a"};
    		sb = new StringBuilder();
    		sb.append(dataSelection.toString());
    		sb.append(" AND (");
    		// Here the before-meal average spans lunch and supper only. Breakfast-before has its
    		// own query further down.
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Lunch_Before.getPointId()).append(" OR ");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Supper_Before.getPointId()).append(")");
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, sb.toString(), selectionArgs, null);
    		parseCursor(cursor, new BeforeMealAverageParser(this, ret));

    		/* 餐后平均 */
    		sb = new StringBuilder();
    		sb.append(dataSelection.toString());
    		sb.append(" AND (");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_After.getPointId()).append(" OR ");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Lunch_After.getPointId()).append(" OR ");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Supper_After.getPointId()).append(")");
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, sb.toString(), selectionArgs, null);
    		parseCursor(cursor, new AfterMealAverageParser(this, ret));

    		/* 黎明平均 */
    		sb = new StringBuilder();
    		sb.append(dataSelection.toString());
    		sb.append(" AND ");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Dawn.getPointId());
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, sb.toString(), selectionArgs, null);
    		parseCursor(cursor, new DawnAverageParser(this, ret));

    		/* 早餐前平均 */
    		sb = new StringBuilder();
    		sb.append(dataSelection.toString());
    		sb.append(" AND ");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Breakfast_Before.getPointId());
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, sb.toString(), selectionArgs, null);
    		parseCursor(cursor, new BreakfastBeforeAverageParser(this, ret));

    		/* 夜间平均 */
    		sb = new StringBuilder();
    		sb.append(dataSelection.toString());
    		sb.append(" AND ");
    		sb.append("time_point").append(" = ").append(TimePoint.Time_Night.getPointId());
    		cursor = context.getContentResolver().query(DoctorContract.DataViewTable.AUTHORITY_URI, cols, sb.toString(), selectionArgs, null);
    		parseCursor(cursor, new NightAverageParser(this, ret));
    	}
    	//计算符合预期比率
    	int exceptionCount = ret.highCount + ret.normalCount;

    	if(ret.dataCount == 0){
    		ret.averageValue = 0;
    	}else{
    		// Same ratio as in getStatistic. It uses whatever ret.highCount and ret.normalCount
    		// hold after the parser calls above, so those calls must stay before this line.
    		ret.averageValue = (ret.dataCount - exceptionCount) / (float)ret.dataCount;
    	}

    	/* 估算糖化血红蛋白 */
    	if(ret.highRate > 0){
    		// Same estimate as in getStatistic, taken from ret.highRate as it stands after the
    		// average query.
    		ret.maxValue = (float)((ret.highRate * 18.0F + 46.7) / 28.7);
    	}else{
    		ret.maxValue = 0;
    	}
    	return ret;
    }
}
