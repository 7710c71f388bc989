/*
 * Reads and writes tips_table directly on a SQLiteDatabase that DatabaseOpener opens once in the
 * constructor, without going through the content resolver. Lookups and upserts key on the
 * identifier column, and getMaxVersion reads the highest version value. One shared instance keeps
 * the open database for the life of the process.
 */
package com.mirelor.study.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirelor.app.AppContext;
import com.mirelor.common.utils.DatabaseOpener;
import com.mirelor.study.bean.TipBean;

import java.util.ArrayList;

/**
 * 初始化tips数据
 */
public class TipsManager {

    private Context context;

    private final String tipsTableName="tips_table";
    private SQLiteDatabase database;

    private DatabaseOpener dbHelper;

    private AppContext appContext;

    private TipsManager(Context ctx) {
        super();
        this.context = ctx;
        dbHelper = new DatabaseOpener();
        database = dbHelper.openDatabase(ctx);
        appContext = (AppContext) ctx.getApplicationContext();
    }

    private static volatile TipsManager sSingleton = null;

    public static TipsManager getInstance(Context context) {
        if (sSingleton == null) {
            // This takes the same lock as RecommandManager.getInstance, so first creations of the
            // two managers run one after the other.
            synchronized (RecommandManager.class) {
                if (sSingleton == null) {
                    sSingleton = new TipsManager(context.getApplicationContext());
                }
            }
        }
        return sSingleton;
    }
    /**
     * 
     * @Description：查询所有的tips数据
     */
    public ArrayList<TipBean> getBeansAll() {
        ArrayList<TipBean> tips = new ArrayList<TipBean>();
        // Returns every row in table order, or an empty list when there are none; the cursor is
        // closed afterwards.
        Cursor c = database.query(tipsTableName, null, null, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                TipBean obj = new TipBean();
                obj.getValuesFromCursor(c);
                tips.add(obj);
            }
            c.close();
        }
        return tips;
    }
    /**
     * @Description：查询最大的版本好
     */
    public int getMaxVersion() {
        // Stays 0 when no row comes back or the maximum is NULL on an empty table, since an
        // Android cursor's getInt reads NULL as 0.
        int maxVersion =0 ;
        String [] colums = new String[]{"MAX( version )"};
        Cursor c = database.query(tipsTableName, colums, null, null, null, null, null);
        if(c!=null && c.moveToNext()){
            maxVersion = c.getInt(0);
        }
        if (c != null) {
            c.close();
        }
        return maxVersion;
    }

    /**
     * 插入或更新一个TIP数据
     */
    public long insertBean(TipBean bean) {
        // The result means different things by path: the new row id (or -1 on failure) after an
        // insert, the number of updated rows after an update, and 0 for a null bean.
        long a_rid = 0;
        if (bean != null) {
            if (queryTipsBeanById(bean.getIdentifier()) == null) {
                a_rid = database.insert(tipsTableName, null, bean.getValues());
            }else{
                String[] a_id = {String.valueOf(bean.getIdentifier())};
                a_rid = database.update(tipsTableName, bean.getValues(), "identifier = ?", a_id);
            }
            
        }

        return a_rid;
    }

    /**
     * 通过id查询TipBean
     */
    public TipBean queryTipsBeanById(int id) {
        // Returns the first row with this identifier, or null when there is none.
        TipBean tipsBean = null;
        String[] a_id = {String.valueOf(id)};
        Cursor c = database.query(tipsTableName, null, "identifier = ?", a_id, null, null, null);
        if (c != null) {
            if (c.moveToNext()) {

                tipsBean = new TipBean();
                tipsBean.getValuesFromCursor(c);
            }
            c.close();
        }
        return tipsBean;
    }
}
