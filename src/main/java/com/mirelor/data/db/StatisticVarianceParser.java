/*
 * Copies column "a" of the cursor's current row, read as a float, into variance of the supplied
 * ModelStatistic. This code never moves the cursor, so the caller must position it first.
 */
package com.mirelor.data.db;

import android.database.Cursor;

import com.mirelor.data.db.bean.ModelStatistic;

/**
 * 数据统计解析器.
 */
class StatisticVarianceParser implements DataRecordDao.CursorParser{

    final ModelStatistic statistic;
    final DataRecordDao database;

    StatisticVarianceParser(DataRecordDao database, ModelStatistic statistic) {
        this.database = database;
        this.statistic = statistic;
    }

    @Override
    public void parserCursor(Cursor cursor) {
        statistic.variance = cursor.getFloat(cursor.getColumnIndex("a"));
    }
}
