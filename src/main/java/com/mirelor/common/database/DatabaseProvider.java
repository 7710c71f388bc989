package com.mirelor.common.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;

import java.util.ArrayList;

/**
 * 数据提供者
 * <p>The one provider of authority com.mirelor.doctor (DatabaseUriConfig): each module names its
 * URI paths and codes in getUriMatchers and maps a code to its table in getDBTableName. The
 * database and the path table are set up on first use, once every module is loaded.
 */
public class DatabaseProvider extends ContentProvider {
    private static final String TAG = "DatabaseProvider";

    private DatabaseHelper helper;
    private UriMatcher matcher;
    /** 建表时的模块 */
    private ArrayList<BaseModule> builtFor;
    /** 每条路线所属的模块与代码 */
    private final ArrayList<BaseModule> codeOwners = new ArrayList<BaseModule>();
    private final ArrayList<Integer> codes = new ArrayList<Integer>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Builds the path table and sets up the modules' tables; again when the module list changed
     * since (a module may touch the database while AppContext is still loading the others).
     */
    private synchronized void init() {
        AppContext app = (AppContext) getContext().getApplicationContext();
        ArrayList<BaseModule> mods = new ArrayList<BaseModule>(app.getMods());
        if (matcher != null && mods.equals(builtFor)) {
            return;
        }
        UriMatcher m = new UriMatcher(UriMatcher.NO_MATCH);
        codes.clear();
        codeOwners.clear();
        for (BaseModule mod : mods) {
            ArrayList<ActivityRoute> routes = mod.getUriMatchers();
            if (routes == null) {
                continue;
            }
            for (ActivityRoute route : routes) {
                // The matcher answers the route's place in these lists, so two modules may use the
                // same code.
                m.addURI(DatabaseBase.AUTHORITY, route.getPath(), codes.size());
                codes.add(route.getCode());
                codeOwners.add(mod);
            }
        }
        if (helper == null) {
            helper = new DatabaseHelper(app);
        }
        helper.setUpModules(helper.getWritableDatabase(), mods);
        matcher = m;
        builtFor = mods;
    }

    /**
     * @return the table the URI names, or null when no module serves it
     */
    private synchronized String getTable(Uri uri) {
        init();
        int index = matcher.match(uri);
        if (index != UriMatcher.NO_MATCH) {
            String table = codeOwners.get(index).getDBTableName(codes.get(index));
            if (table != null) {
                return table;
            }
        }
        Log.w(TAG, "unknown uri " + uri);
        return null;
    }

    private SQLiteDatabase getDatabase() {
        init();
        return helper.getWritableDatabase();
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTable(uri);
        if (table == null) {
            return null;
        }
        Cursor c = getDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String table = getTable(uri);
        return table == null ? null : "vnd.android.cursor.dir/vnd." + DatabaseBase.AUTHORITY + "." + table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTable(uri);
        if (table == null) {
            return null;
        }
        long id = getDatabase().insert(table, null, values);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getTable(uri);
        if (table == null) {
            return 0;
        }
        SQLiteDatabase db = getDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                if (db.insert(table, null, v) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        if (table == null) {
            return 0;
        }
        int count = getDatabase().update(table, values, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        if (table == null) {
            return 0;
        }
        int count = getDatabase().delete(table, selection, selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /**
     * All operations in one transaction: one failing undoes the others.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
