/*
 * Copies the integer in column "c" of the cursor's current row into highCount of the
 * ModelStatistic passed in. It never moves the cursor, so the caller must position it first.
 */
package com.mirelor.data.db;

import android.database.Cursor;

import com.mirelor.data.db.bean.ModelStatistic;

/**
 * 数据统计解析器.
 */
class StatisticHighCountParser implements DataRecordDao.CursorParser{

    final ModelStatistic statistic;
    final DataRecordDao database;

    StatisticHighCountParser(DataRecordDao database, ModelStatistic statistic) {
        this.database = database;
        this.statistic = statistic;
    }

    @Override
    public void parserCursor(Cursor cursor) {
        statistic.highCount = cursor.getInt(cursor.getColumnIndex("c"));
    }
}
