package com.mirelor.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.common.module.BaseModule;

import java.util.ArrayList;

/**
 * 模块数据库助手
 * <p>One database for all modules, named as the migration names it (mirelor2.db). Its version is
 * the sum of the modules' versions, as DataMigrateTask computes it. Each module's own version is
 * kept in the table module_versions: setUpModules gives a module with no row onDatabaseCreate and
 * a module with an older row onDatabaseUpgrade(old, new).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";

    /** 数据库名称 */
    public static final String DB_NAME = "mirelor2.db";
    /** 模块版本表 */
    private static final String VERSION_TABLE = "module_versions";

    public DatabaseHelper(AppContext appContext) {
        super(appContext, DB_NAME, null, sumDatabaseVersion(appContext));
    }

    private static int sumDatabaseVersion(AppContext appContext) {
        int sum = 0;
        for (BaseModule mod : appContext.getMods()) {
            sum += mod.getDatabaseVersion();
        }
        // SQLiteOpenHelper needs a version of at least 1.
        return Math.max(sum, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The modules' tables are made in setUpModules.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each module is upgraded from its own version in setUpModules.
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A module left the list: its tables stay, the others are checked in setUpModules.
    }

    /**
     * Makes or upgrades the tables of each module whose stored version differs from its own.
     */
    public void setUpModules(SQLiteDatabase db, ArrayList<BaseModule> mods) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + VERSION_TABLE
                + " (name TEXT PRIMARY KEY, version INTEGER)");
        for (BaseModule mod : mods) {
            int stored = getModuleVersion(db, mod.getName());
            int current = mod.getDatabaseVersion();
            if (stored == current) {
                continue;
            }
            db.beginTransaction();
            try {
                boolean done;
                if (stored < 0) {
                    done = mod.onDatabaseCreate(db);
                } else if (stored < current) {
                    done = mod.onDatabaseUpgrade(db, stored, current);
                } else {
                    // A newer version than the module knows: leave the tables as they are.
                    done = false;
                }
                if (done) {
                    ContentValues values = new ContentValues();
                    values.put("name", mod.getName());
                    values.put("version", current);
                    db.insertWithOnConflict(VERSION_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    db.setTransactionSuccessful();
                } else {
                    Log.w(TAG, "module " + mod.getName() + " did not set up its tables ("
                            + stored + " -> " + current + ")");
                }
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * @return the module's stored version, -1 when its tables were never made
     */
    private static int getModuleVersion(SQLiteDatabase db, String name) {
        Cursor c = db.query(VERSION_TABLE, new String[]{"version"}, "name = ?",
                new String[]{name}, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }
}
