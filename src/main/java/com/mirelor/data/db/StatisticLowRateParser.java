/*
 * Copies column "m" of the cursor's current row, read as a float, into lowRate of the
 * ModelStatistic given at construction. The caller must already have moved the cursor onto a row.
 */
package com.mirelor.data.db;

import android.database.Cursor;

import com.mirelor.data.db.bean.ModelStatistic;

/**
 * 数据统计解析器.
 */
class StatisticLowRateParser implements DataRecordDao.CursorParser{

    final ModelStatistic statistic;
    final DataRecordDao database;

    StatisticLowRateParser(DataRecordDao database, ModelStatistic statistic) {
        this.database = database;
        this.statistic = statistic;
    }

    @Override
    public void parserCursor(Cursor cursor) {
        statistic.lowRate = cursor.getFloat(cursor.getColumnIndex("m"));
    }
}
