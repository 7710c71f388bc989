/*
 * Orders ModelDataLog entries oldest first by getDate alone, with no secondary key.
 */
package com.mirelor.data.common;

import com.mirelor.data.db.bean.ModelDataLog;

import java.util.Comparator;

class ModelDataLogAscComparator implements  Comparator<ModelDataLog>{

    final DataFragmentBase fragment;

    ModelDataLogAscComparator(DataFragmentBase base){
        this.fragment = base;
    }

    @Override
    public int compare(ModelDataLog o1, ModelDataLog o2) {
        int compareRs = 1;
        // Equal dates compare as 0, so a stable sort such as Collections.sort keeps those entries
        // in their existing order. Example: dates 3 and 5 give -1.
        long ln = o1.getDate() -  o2.getDate() ;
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
