/*
 * Reads column "a" of the current cursor row as a float into standardDeviation of the
 * ModelStatistic given at construction. The cursor is not advanced, so the caller must place it on
 * a row first.
 */
package com.mirelor.data.db;

import android.database.Cursor;

import com.mirelor.data.db.bean.ModelStatistic;

/**
 * 数据统计解析器.
 */
class StatisticStandardDeviationParser implements DataRecordDao.CursorParser{

    final ModelStatistic statistic;
    final DataRecordDao database;

    StatisticStandardDeviationParser(DataRecordDao database, ModelStatistic statistic) {
        this.database = database;
        this.statistic = statistic;
    }

    @Override
    public void parserCursor(Cursor cursor) {
        statistic.standardDeviation = cursor.getFloat(cursor.getColumnIndex("a"));
    }
}
