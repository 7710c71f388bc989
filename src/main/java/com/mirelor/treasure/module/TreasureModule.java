/*
 * Maps numeric screen codes to the treasure section's activities in ActivityNavigator's table and
 * keeps one shared instance. CommonSenseMain.openCategory opens code 6005 through it. getInstance
 * builds the instance under a lock on the class, re-checking inside the lock; only the first
 * call's context is passed to the constructor.
 */
package com.mirelor.treasure.module;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.treasure.main.CommonSenseList;
import com.mirelor.treasure.main.CommonSenseMain;
import com.mirelor.treasure.main.TreasureSearch;

public class TreasureModule extends ActivityNavigator {

    private static TreasureModule singleton = null;

    public TreasureModule(Context context) {
        super(context);
        activityClasses.put(6002, TreasureSearch.class);
        activityClasses.put(6004, CommonSenseMain.class);
        activityClasses.put(6005, CommonSenseList.class);
    }

    /**
     * Later calls return the existing instance and do not use their context argument.
     */
    public static TreasureModule getInstance(Context context) {
        if (singleton == null) {
            synchronized (TreasureModule.class) {
                if (singleton == null) {
                    singleton = new TreasureModule(context);
                }
            }
        }
        return singleton;
    }
}
