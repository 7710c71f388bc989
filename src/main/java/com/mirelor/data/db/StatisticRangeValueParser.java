/*
 * Stores column "a" of the cursor's current row, read as a float, in rangeValue of the given
 * ModelStatistic. The caller must already have moved the cursor onto a row.
 */
package com.mirelor.data.db;

import android.database.Cursor;

import com.mirelor.data.db.bean.ModelStatistic;

/**
 * 数据统计解析器.
 */
class StatisticRangeValueParser implements DataRecordDao.CursorParser{

    final ModelStatistic statistic;
    final DataRecordDao database;

    StatisticRangeValueParser(DataRecordDao database, ModelStatistic statistic) {
        this.database = database;
        this.statistic = statistic;
    }

    @Override
    public void parserCursor(Cursor cursor) {
	statistic.rangeValue = cursor.getFloat(cursor.getColumnIndex("a"));
    }
}
