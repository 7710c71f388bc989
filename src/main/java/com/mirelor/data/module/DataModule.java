/*
 * Maps the data module's integer screen codes to activity classes for the ActivityNavigator base,
 * and keeps one lazily created instance. Callers such as the facade click listeners pass a code,
 * for example 5001, to showActivity. Codes 5002 and 5005 both lead to TestActivity.
 */
package com.mirelor.data.module;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.data.Statistic.DataSettingsActivity;
import com.mirelor.data.main.CustomStorageActivity;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.test.TestActivity;
import com.mirelor.data.test.TestCompareActivity;
import com.mirelor.data.test.TestDebugSetting;
import com.mirelor.data.test.TestErrorActivity;
import com.mirelor.data.test.TestResultActivity;

/**
 * <P>Description:</P>
 * <p/>
 * 数据模块
 */
public class DataModule extends ActivityNavigator {

    /**
     * A shared instance built with the first Context passed to getInstance; contexts passed later
     * are not used.
     */
    private static DataModule sSingleton = null;

    public DataModule(Context context) {
        super(context);

        //挂载模块Activity
        activityClasses.put(5001, DataOperationActivity.class);
        activityClasses.put(5002, TestActivity.class);
        activityClasses.put(5003, TestResultActivity.class);
        activityClasses.put(5004, DataSettingsActivity.class);
        activityClasses.put(5005, TestActivity.class);
        activityClasses.put(5006, TestErrorActivity.class);
        activityClasses.put(5009, TestDebugSetting.class);
        activityClasses.put(5010, TestCompareActivity.class);
        activityClasses.put(5012, CustomStorageActivity.class);
    }

    /**
     * <p>Description: 获取该模块的实例</p>
     *
     * @param context 上下文
     */
    public static DataModule getInstance(Context context) {
        // Double-checked creation: the outer check avoids locking once the instance exists, and
        // the inner check stops two threads from both constructing it.
        if (sSingleton == null) {
            synchronized (DataModule.class) {
                if (sSingleton == null) {
                    sSingleton = new DataModule(context);
                }
            }
        }
        return sSingleton;
    }
}
