/*
 * Orders ModelData newest first: the same time-then-id comparison as the ascending comparator with
 * operands swapped, so on equal times the larger id comes first.
 */
package com.mirelor.data.common;

import com.mirelor.data.db.bean.ModelData;

import java.util.Comparator;

class ModelDataDescComparator implements  Comparator<ModelData>{

    final DataFragmentBase fragment;

    ModelDataDescComparator(DataFragmentBase base){
        this.fragment = base;
    }

    @Override
    public int compare(ModelData o1, ModelData o2) {
        int compareRs = 1;
        // Example: times 5 and 3 give ln = -2 and result -1, so the newer o1 sorts first.
        long ln = o2.getDataTime() -  o1.getDataTime() ;
        if(ln > 0L){
            compareRs = 1;
        }else if(ln < 0L){
            compareRs = -1;
        }else{
            //如果时间相同
            ln = o2.getId() -  o1.getId();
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
