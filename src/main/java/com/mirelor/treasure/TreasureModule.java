/*
 * Registers the "treasure" feature with the module framework under database version 1 and hands
 * navigation to the router class of the same simple name in the module package. A single eagerly
 * created instance is exposed through getInstance, and the constructor is private. The other hooks
 * either defer to BaseModule or return a fixed result without doing any work.
 */
package com.mirelor.treasure;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;

import java.util.ArrayList;

import org.json.JSONObject;

public class TreasureModule extends BaseModule{
    
    /**
     * Built when the class loads, so getInstance never returns null and never creates a second
     * instance.
     */
    private static TreasureModule sSingleton = new TreasureModule();
    
    private static final int DB_VER = 1;
    private static final String TAG = "TreasureMod";
    
    private static final String PUSH_ACTION_KL = "KL:";

    private TreasureModule(){
        // The module name and DB_VER go to BaseModule. DB_VER is the version that
        // onDatabaseUpgrade's oldVer and curVer would be compared against.
        super("treasure", DB_VER);
    }
    
    public static TreasureModule getInstance(){
        return sSingleton;
    }
    
    @Override
    public String getDBTableName(int oldVer) {
        return super.getDBTableName(oldVer);
    }
    
    @Override
    public ArrayList<ActivityRoute> getUriMatchers() {
        return super.getUriMatchers();
    }
    
    @Override
    public ActivityNavigator getRouter(Context mc) {
        // Fully qualified because that router class has the same simple name as this class.
        return com.mirelor.treasure.module.TreasureModule.getInstance(mc);
    }

    @Override
    public boolean onReceiveMessage(Context mc, String action, JSONObject jsonData) {
        
        return super.onReceiveMessage(mc, action, jsonData);
    }

    @Override
    public boolean onDoWorker(int type, String action, Bundle args) {
        // Ignores the type, action and args and reports false for every request.
        return false;
    }

    @Override
    public boolean onDoSync(int flag, String param, boolean contentChaned, boolean needSyncDown) {
        // No sync is performed, whatever the flag or parameters are.
        return false;
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        // Creates no tables and reports true.
        return true;
    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVer, int curVer) {
        // Performs no migration for any version pair and reports false.
        return false;
    }
}
