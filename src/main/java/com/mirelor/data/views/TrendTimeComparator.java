/*
 * Orders ModelData by getDataTime, earliest first. It returns only the sign of the long
 * difference, so no long value is narrowed to int.
 */
package com.mirelor.data.views;

import com.mirelor.data.db.bean.ModelData;

import java.util.Comparator;

class TrendTimeComparator implements Comparator<ModelData> {
    final DataFacadeTrendView view;

    TrendTimeComparator(DataFacadeTrendView trendView){
        super();
        view=trendView;
    }

    public int compare(ModelData p1, ModelData p2) {
        long diff = p1.getDataTime() - p2.getDataTime();
        if (diff > 0) {
            return 1;
        } else if (diff == 0) {
            return 0;
        } else {
            return -1;
        }
    }
}
