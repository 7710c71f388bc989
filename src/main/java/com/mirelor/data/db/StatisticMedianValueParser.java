/*
 * Writes column "a" of the cursor's current row, read as a float, into medianValue of the supplied
 * ModelStatistic. The cursor is not moved here, so a row must already be selected.
 */
package com.mirelor.data.db;

import android.database.Cursor;

import com.mirelor.data.db.bean.ModelStatistic;

/**
 * 数据统计解析器.
 */
class StatisticMedianValueParser implements DataRecordDao.CursorParser{

    final ModelStatistic statistic;
    final DataRecordDao database;

    StatisticMedianValueParser(DataRecordDao database, ModelStatistic statistic) {
        this.database = database;
        this.statistic = statistic;
    }

    @Override
    public void parserCursor(Cursor cursor) {
        statistic.medianValue = cursor.getFloat(cursor.getColumnIndex("a"));
    }
}
