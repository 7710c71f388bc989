/*
 * Copies data from the older database into the new one on a background thread, reporting to the UI
 * through a Handler. When OldDatabaseHelper says migration is needed, each registered module
 * migrates its own data between the two open databases, and then migration is marked finished;
 * otherwise only DATA_MIGRATE_OK is sent.
 */
package com.mirelor.main;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.common.module.BaseModule;
import com.mirelor.oldVersion.db.OldDatabaseHelper;

import java.util.ArrayList;

/**
 * 数据迁移任务
 * <p>该类是一个异步操作类，用于迁移旧版本的数据到新数据库
 *
 * @see android.os.AsyncTask
 * @see com.mirelor.oldVersion.db.OldDatabaseHelper
 */
public class DataMigrateTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private AppContext appContext;
    private Handler handler;

    public static final int DATA_MIGRATE_START = 0;
    public static final int DATA_MIGRATE_PROCEED = 1;
    public static final int DATA_MIGRATE_END = 2;
    public static final int DATA_MIGRATE_OK = 3;

    /**
     * DataMigrateTask 构造函数
     *
     * @param c       调用的activity上下文
     * @param handler 操作界面的句柄
     */
    public DataMigrateTask(Context c, Handler handler) {
        this.context = c;
        this.handler = handler;
        // The cast requires the application object to be an AppContext, otherwise construction
        // throws ClassCastException.
        this.appContext = (AppContext) context.getApplicationContext();
    }

    /**
     * Adds up every module's database version to get the new database's version; for example,
     * modules at versions 2, 3 and 4 give 9, so adding a module or raising one module's version
     * raises the total.
     */
    private int sumDatabaseVersion() {
        ArrayList<BaseModule> mods = this.appContext.getMods();
        int sumver = 0;
        for (BaseModule rm : mods) {
            sumver += rm.getDatabaseVersion();
        }
        return sumver;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (OldDatabaseHelper.isNeedMigrate(context)) {
            Log.d(getClass().getName(), "开始升级数据");
            handler.obtainMessage(DATA_MIGRATE_START).sendToTarget();
            ArrayList<BaseModule> mods = this.appContext.getMods();
            // 取得旧版本的数据库
            OldDatabaseHelper oldhelper = new OldDatabaseHelper(this.context, "mirelor.db", 20);
            // 取得适用于子模块管理的数据库
            OldDatabaseHelper newHelper = new OldDatabaseHelper(this.context, "mirelor2.db", sumDatabaseVersion());
            try {
                for (BaseModule rm : mods) {
                    // One PROCEED is sent before and one after each module's migration, so three
                    // modules produce six PROCEED messages.
                    handler.obtainMessage(DATA_MIGRATE_PROCEED).sendToTarget();
                    // The old version is passed to every module as the fixed value 1.
                    rm.onMigrate(oldhelper.getWritableDatabase(), 1, newHelper.getWritableDatabase());
                    handler.obtainMessage(DATA_MIGRATE_PROCEED).sendToTarget();
                }
            } finally {
                oldhelper.close();
                newHelper.close();
            }
            OldDatabaseHelper.onMigrateFinish(this.context);
            handler.obtainMessage(DATA_MIGRATE_END).sendToTarget();
        } else {
            handler.obtainMessage(DATA_MIGRATE_OK).sendToTarget();
        }
        return null;
    }
}
