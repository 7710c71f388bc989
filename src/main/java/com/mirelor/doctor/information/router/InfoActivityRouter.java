/*
 * Lazily creates one shared router for the information screens and registers four numeric codes
 * with their activity classes in the inherited activityClasses map, for lookup by code.
 */
package com.mirelor.doctor.information.router;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.doctor.information.main.DocInfo_ArticleActivity;
import com.mirelor.doctor.information.main.DoctorArticleListActivity;
import com.mirelor.doctor.information.main.DoctorInfoSaveActivity;
import com.mirelor.doctor.information.main.DoctorSearchInfoActivity;

/**
 * 信息中心--activity路由
 *
 */
public class InfoActivityRouter extends ActivityNavigator {


    private static InfoActivityRouter singleton = null;

    /**
     * 静态工厂方法
     *
     * @return 路由单例
     */
    public static InfoActivityRouter getInstance(Context context) {
        // Double-checked locking: the lock is taken only while no instance exists. The context
        // argument is used only on the first call, and later calls return the existing router
        // whatever context they pass.
        if (singleton == null) {
            synchronized (InfoActivityRouter.class) {
                if (singleton == null) {
                    singleton = new InfoActivityRouter(context);
                }
            }
        }
        return singleton;
    }

    /**
     * 用map维护一个activity标识与名称的对应关系，前一个是activity的标识，
     * 后一个是具体的activity的名称，在应用中可以根据标识使用不同的功能
     *
     * @param context 应用上下文
     */
    private InfoActivityRouter(Context context) {
        super(context);

        // 21001 opens the column article list, 21002 a single article, 21003 the saved list and
        // 21004 search.
        activityClasses.put(21001, DoctorArticleListActivity.class);
        activityClasses.put(21002, DocInfo_ArticleActivity.class);
        activityClasses.put(21003, DoctorInfoSaveActivity.class);
        activityClasses.put(21004, DoctorSearchInfoActivity.class);
    }

}
