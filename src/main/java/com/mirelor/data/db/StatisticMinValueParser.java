/*
 * Reads column "a" of the current cursor row as a float and stores it in minValue of the given
 * ModelStatistic. The caller must position the cursor, because this code never moves it.
 */
package com.mirelor.data.db;

import android.database.Cursor;

import com.mirelor.data.db.bean.ModelStatistic;

/**
 * 数据统计解析器.
 */
class StatisticMinValueParser implements DataRecordDao.CursorParser{

    final ModelStatistic statistic;
    final DataRecordDao database;

    StatisticMinValueParser(DataRecordDao database, ModelStatistic statistic) {
        this.database = database;
        this.statistic = statistic;
    }

    @Override
    public void parserCursor(Cursor cursor) {
	statistic.minValue = cursor.getFloat(cursor.getColumnIndex("a"));
    }
}
