/*
 * Declares the ask-doctor feature as a BaseModule named "askdoctor" at database version 1, built
 * once as an eager singleton. Sync and worker hooks handle no events, table names and URI matchers
 * come from BaseModule, and screen routing goes to AskDoctorRouter.
 */
package com.mirelor.askdoctor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mirelor.askdoctor.router.AskDoctorRouter;
import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;

import java.util.ArrayList;

/**
 * 问医生模块
 */
public class AskDoctorModule extends BaseModule {

    private static final String TAG = "AskDoctorMod";

    private  static final int DB_VER = 1;

    private static AskDoctorModule sSingleton = new AskDoctorModule();

    private AskDoctorModule(){
        super("askdoctor",DB_VER);
    }

    public static AskDoctorModule getInstance() {
        return sSingleton;
    }
    @Override
    public boolean onDoSync(int eventType, String sn, boolean isConn, boolean isSilent) {
        // Returns false for every event type, so no sync work is done here.
        return false;
    }

    @Override
    public boolean onDoWorker(int eventType, String sn, Bundle bundle) {
        return false;
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        // Reports success without creating any tables.
        return true;
    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // Returns false for any version pair.
        return false;
    }

    @Override
    public String getDBTableName(int version) {
        return super.getDBTableName(version);
    }

    @Override
    public ActivityNavigator getRouter(Context context) {
        // Gives the shared router; its first context is kept, so later contexts are ignored.
        return AskDoctorRouter.getInstance(context);
    }

    @Override
    public ArrayList<ActivityRoute> getUriMatchers() {
        return super.getUriMatchers();
    }
}
