/*
 * Orders ModelData oldest first by getDataTime, breaking ties by ascending getId, and returns 0
 * only when both time and id are equal.
 */
package com.mirelor.data.common;

import com.mirelor.data.db.bean.ModelData;

import java.util.Comparator;

class ModelDataAscComparator implements  Comparator<ModelData>{

    final DataFragmentBase fragment;

    ModelDataAscComparator(DataFragmentBase base){
        this.fragment = base;
    }

    @Override
    public int compare(ModelData o1, ModelData o2) {
        int compareRs = 1;
        // Example: times 5 and 3 give ln = 2 and result 1, so o1 sorts after o2.
        long ln = o1.getDataTime() -  o2.getDataTime() ;
        if(ln > 0L){
            compareRs = 1;
        }else if(ln < 0L){
            compareRs = -1;
        }else{
            //如果时间相同
            ln = o1.getId() -  o2.getId();
            if(ln > 0L) {
                compareRs = 1;
            }else if(ln < 0L){
                compareRs = -1;
            }else{
                //id相同
                compareRs = 0;
            }
        }
        return compareRs;
    }
}
