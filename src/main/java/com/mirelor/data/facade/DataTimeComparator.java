/*
 * Orders ModelData by data time ascending. It returns the sign of the long difference rather than
 * casting that difference to int, which could overflow and reverse the order for far-apart times.
 */
package com.mirelor.data.facade;

import com.mirelor.data.db.bean.ModelData;

import java.util.Comparator;

/**
 * 数据的时间排序工具
 */
class DataTimeComparator implements Comparator<ModelData> {
    final DataFacadeView facadeView;

    DataTimeComparator(DataFacadeView facadeView) {
        this.facadeView = facadeView;
    }

    @Override
    public int compare(ModelData lhs, ModelData rhs) {
        long cha = lhs.getDataTime() - rhs.getDataTime();
        if (cha > 0) {
            return 1;
        } else if (cha == 0) {
            return 0;
        } else {
            return -1;
        }
    }
}
