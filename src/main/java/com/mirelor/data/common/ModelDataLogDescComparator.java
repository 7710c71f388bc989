/*
 * Orders ModelDataLog entries newest first by comparing getDate with operands swapped.
 */
package com.mirelor.data.common;

import com.mirelor.data.db.bean.ModelDataLog;

import java.util.Comparator;

class ModelDataLogDescComparator implements  Comparator<ModelDataLog>{

    final DataFragmentBase fragment;

    ModelDataLogDescComparator(DataFragmentBase base){
        this.fragment = base;
    }

    @Override
    public int compare(ModelDataLog o1, ModelDataLog o2) {
        int compareRs = 1;
        // Example: dates 5 and 3 give ln = -2 and result -1, putting the later o1 first; equal
        // dates return 0.
        long ln = o2.getDate() -  o1.getDate() ;
        if(ln > 0L){
            compareRs = 1;
        }else if(ln < 0L){
            compareRs = -1;
        }else{
            //如果时间相同
            compareRs = 0;
        }

        return compareRs;
    }
}
