/*
 * Registers the study module's SQLite database "Study" with the shared module base. It maps the
 * study URI path to code 24000 and that code to news_table. On creation it runs the bean's create
 * SQL and empties the table. The upgrade, sync, worker and message hooks do no work and return
 * constants.
 */
package com.mirelor.study.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.dao.StudyProvider.StudyUris;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 学习模块的数据库
 */
public class StudyDatabase extends BaseModule {

    /**
     * onDatabaseUpgrade returns true without touching the schema, so raising this version changes
     * no tables by itself.
     */
    private static final int DB_VER = 1;

    /**
     * Links the route added in getUriMatchers to the table name returned by getDBTableName.
     */
    private static final int CODE_STUDY_ARTICAL = 24000;

    private static final String TAG = "ghc";

    private static StudyDatabase sSingleton;

    private AppContext appContext;

    private StudyDatabase(Context ctx) {
        super(ctx, "Study", DB_VER);
        appContext = (AppContext) getContext().getApplicationContext();
    }

    public static StudyDatabase getInstance(Context context) {
        // Created lazily with no lock; every later caller gets the first instance.
        if (sSingleton == null) {
            sSingleton = new StudyDatabase(context.getApplicationContext());
        }
        return sSingleton;
    }

    @Override
    public String getDBTableName(int code) {
        switch (code) {
            case CODE_STUDY_ARTICAL:
                return "news_table";
            default:
                break;
        }
        return super.getDBTableName(code);
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        try {
            db.execSQL(RecommandBean.getCreateSql());
            // Clears news_table right after creating it; a failed statement is logged and reported
            // as false.
            db.delete("news_table", null, null);
            return true;
        } catch (SQLException e) {
            Logger.printThrowable(e);
            return false;
        }

    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return true;
    }

    @Override
    public boolean onDoSync(int vid, String usercode, boolean fromProvider, boolean async) {
        return false;
    }

    @Override
    public boolean onDoWorker(int tag, String arg, Bundle bundle) {
        return false;
    }

    @Override
    public boolean onReceiveMessage(Context context, String action, JSONObject jsonData) {
        return false;
    }

    @Override
    public ActivityNavigator getRouter(Context context) {
        return StudyActivityModule.getInstance(context);
    }

    @Override
    public ArrayList<ActivityRoute> getUriMatchers() {
        // Keeps the base routes and appends the study path with its code.
        ArrayList<ActivityRoute> uriMatchers = super.getUriMatchers();
        uriMatchers.add(new ActivityRoute(StudyUris.PATH, CODE_STUDY_ARTICAL));
        return uriMatchers;
    }

    @Override
    public void onAfterAppInit(AppContext context) {

    }
}
