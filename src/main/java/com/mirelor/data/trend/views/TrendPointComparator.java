/*
 * Orders trend points by their data's time, earliest first, and breaks ties on time by id.
 */
package com.mirelor.data.trend.views;

import com.mirelor.data.trend.DataTrendPoint;

import java.util.Comparator;

/**
 * 趋势点排序
 *
 */
class TrendPointComparator implements Comparator<DataTrendPoint> {

    final DataTrendLineView trendView;

    TrendPointComparator(DataTrendLineView trendView) {
        this.trendView = trendView;
    }

    @Override
    public int compare(DataTrendPoint lhs, DataTrendPoint rhs) {
        long result = lhs.data.getDataTime() - rhs.data.getDataTime();
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        } else {
            // When two points share a time, they are ordered by id so the order stays repeatable.
            // The id difference is folded to -1, 0 or 1, just as the time difference is above.
            result = lhs.data.getId() - rhs.data.getId();
            return (result > 0) ? 1 : ((result < 0) ? -1 : 0);
        }
    }
}
