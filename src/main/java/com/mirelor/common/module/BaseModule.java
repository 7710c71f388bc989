package com.mirelor.common.module;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mirelor.app.AppContext;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 模块基类
 * <p>Each part of the app is a module: AppContext keeps the list, ModuleRouter asks each for its
 * route table, the content provider asks each for its tables and URI codes, SyncEvents hands each
 * the sync and work events, and PushDispatcher offers each the push messages.
 */
public class BaseModule {

    /** 应用上下文 */
    private Context context;
    /** 模块名称 */
    private final String name;
    /** 模块数据库版本 */
    private final int databaseVersion;

    public BaseModule(Context context, String name, int databaseVersion) {
        this.context = context == null ? null : context.getApplicationContext();
        this.name = name;
        this.databaseVersion = databaseVersion;
    }

    /**
     * For modules built without a context: it is set in onAppInit.
     */
    public BaseModule(String name, int databaseVersion) {
        this(null, name, databaseVersion);
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    /**
     * 模块的界面路由表
     */
    public ActivityNavigator getRouter(Context context) {
        return null;
    }

    /**
     * 模块数据表的URI路径与代码
     */
    public ArrayList<ActivityRoute> getUriMatchers() {
        return new ArrayList<ActivityRoute>();
    }

    /**
     * 由URI代码取得数据表名
     */
    public String getDBTableName(int code) {
        return null;
    }

    public void onAppInit(AppContext appContext) {
        if (context == null) {
            context = appContext;
        }
    }

    public void onAfterAppInit(AppContext appContext) {
        if (context == null) {
            context = appContext;
        }
    }

    public boolean onDatabaseCreate(SQLiteDatabase db) {
        return true;
    }

    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return true;
    }

    /**
     * 从旧版本数据库迁移数据
     */
    public boolean onMigrate(SQLiteDatabase oldDb, int oldVersion, SQLiteDatabase newDb) {
        return true;
    }

    public boolean onMigrateFinish() {
        return true;
    }

    /**
     * 推送消息
     * @return true 消息已处理，不再交给其他模块
     */
    public boolean onReceiveMessage(Context context, String mod, JSONObject msg) {
        return false;
    }

    /**
     * 同步事件
     */
    public boolean onDoSync(int type, String sn, boolean checkTime, boolean important) {
        return false;
    }

    /**
     * 工作事件
     */
    public boolean onDoWorker(int type, String sn, Bundle bundle) {
        return false;
    }

    /**
     * 首页显示的模块界面
     */
    public ModFacadeView getFacadeView(Context context) {
        return null;
    }
}
