/*
 * Reads column "m" of the current cursor row as a float into normalRate of the supplied
 * ModelStatistic. The cursor is used where it stands, so the caller must move it onto a row.
 */
package com.mirelor.data.db;

import android.database.Cursor;

import com.mirelor.data.db.bean.ModelStatistic;

/**
 * 数据统计解析器.
 */
class StatisticNormalRateParser implements DataRecordDao.CursorParser{

    final ModelStatistic statistic;
    final DataRecordDao database;

    StatisticNormalRateParser(DataRecordDao database, ModelStatistic statistic) {
        this.database = database;
        this.statistic = statistic;
    }

    @Override
    public void parserCursor(Cursor cursor) {
        statistic.normalRate = cursor.getFloat(cursor.getColumnIndex("m"));
    }
}
