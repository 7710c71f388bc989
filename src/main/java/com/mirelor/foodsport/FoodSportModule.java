/*
 * Keeps the local food and tips tables up to date from the server. onDoWorker with action 5 reads
 * the highest local version of each table and asks the server how many newer rows exist.
 * FoodSportVersionCallback then starts paging through loadPage, and FoodSportPageCallback stores
 * each page and asks for the next. The page counters, totals, versions and client live on this
 * singleton and are shared by both callbacks, so action 5 must run before any loadPage call.
 */
package com.mirelor.foodsport;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.common.net.client.NetClient;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.foodsport.main.FoodSportUrls;
import com.mirelor.study.dao.TipsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 食物和运动模块
 */
public class FoodSportModule extends BaseModule implements UIBroadcastReceiver.ActionListener{

    private static final int CODE_STEPS = 13000;

    /**
     * 模块日志过滤器
     */
    private static final String TAG = "FoodSportMod";

    /**
     * 单例对象
     */
    private static FoodSportModule sSingleton = null;

    /**
     * 数据库版本
     */
    private static final int DB_VER = 1;

    private NetClient client;
    /**
     * Rows requested per page, sent as "pre". The callbacks also use it to decide whether another
     * page is due.
     */
    final int pageSize = 50;
    /**
     * loadType values: 0 stores rows as storage entries, 1 as tips (see FoodSportPageCallback).
     */
    final int storageType = 0;
    final int tipsType = 1;
    /**
     * Counts and versions come from the version response. The page numbers are 1-based and are
     * advanced by FoodSportPageCallback after each stored page.
     */
    int tipsCount;
    int storageVersion;
    int tipsVersion;
    int tipsPage;
    int storageCount;
    int storagePage;

    private FoodSportModule(Context context) {
        // Module key "food" and DB_VER are passed to BaseModule. onDatabaseCreate creates no
        // tables here.
        super(context, "food",DB_VER);

        /*
         * 注册界面广播接收器
         */
        UIBroadcastReceiver receiver = new UIBroadcastReceiver();
        receiver.setOnActionReceive(this);
        // The receiver is registered on the context passed to the first getInstance call and is
        // never unregistered here, so it lives as long as that context.
        context.registerReceiver(receiver, UIBroadcastReceiver.getIntentFilter(context));
    }

    /**
     * Double-checked creation. Only the first caller's context is kept, and later contexts are
     * ignored.
     */
    public static FoodSportModule getInstance(Context context) {
        if (sSingleton == null) {
            synchronized (FoodSportModule.class) {
                if (sSingleton == null) {
                    sSingleton = new FoodSportModule(context);
                }

            }
        }
        return sSingleton;
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        return true;
    }

    @Override
    public boolean onDoWorker(int action, String universe, Bundle data)
    {
        switch (action) {
            case 5:
                // Local maximum versions tell the server which rows are already stored, so only
                // newer ones are counted.
                storageVersion = StorageDatabaseManager.getInstance(getContext()).getMaxVersion();
                tipsVersion = TipsManager.getInstance(getContext()).getMaxVersion();
                // client is assigned here and reused by loadPage, which would fail if called
                // before this action.
                client = NetClientProvider.getClient(getContext());
                Map<String, String> params = new HashMap<>();
                params.put("storage_version", String.valueOf(storageVersion));
                params.put("tips_version", String.valueOf(tipsVersion));
                client.requestJsonDataNew(FoodSportUrls.GET_FOOD_DRUG_VERSION, params, false, new FoodSportVersionCallback(this));
                break;
        }
        // Always returns false, including for action 5.
        return false;
    }
    /**
     * Requests one page of `url`. The callback carries total, version and url so that each
     * following page repeats the same query with only the page number changed.
     */
    final void loadPage(int total, int version, int page, String url, Context context, int loadType) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pre", String.valueOf(pageSize));
        params.put("version", String.valueOf(version));
        client.requestJsonDataNew(url, params, false, new FoodSportPageCallback(this, loadType, context, total
                , version, url));
    }
    @Override
    public void onActionReceive(int action, Bundle args) {
        // The active user is looked up but not used, so UI broadcasts have no effect on this
        // module.
        AppContext acontext = (AppContext) getContext().getApplicationContext();
        acontext.getActiveUser();
    }

      @Override
    public ModFacadeView getFacadeView(Context context) {
        return null;
    }

    @Override
    public String getDBTableName(int userFlag) {
        return super.getDBTableName(userFlag);
    }

    @Override
    public ActivityNavigator getRouter(Context context) {
        return null;
    }

    @Override
    public ArrayList<ActivityRoute> getUriMatchers() {
        //路由表
        return super.getUriMatchers();
    }

}
