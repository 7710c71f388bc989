/*
 * Registers the shop as a module named "shop" with database version 1 and reacts to push messages
 * aimed at it. The route, table, sync and worker hooks either defer to BaseModule or report
 * nothing done. onReceiveMessage holds the logic. It reads the message's action and either unhides
 * the shop and shows a notification or screen 12004, or opens screen 12004 with a URL taken from
 * the action.
 */
package com.mirelor.shop;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.push.PushNotifier;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShopModule extends BaseModule{
    private static final String TAG = "ShopMod";
    private static final int DB_VER = 1;
    
    private static final String PUSH_ACTION_SHOP = "SHOP"; // 向商城发送消息 Action 类型
    private static final String PUSH_SHOP_WITH_URL = "SHOP:"; // 向商城发送含url消息 Action 类型
 
    /**
     * Created eagerly when the class loads; getInstance returns this same object every time.
     */
    private static ShopModule sSingleton = new ShopModule();
    
    private ShopModule() {
        super("shop", DB_VER);
    }
    
    public static ShopModule getInstance() {
        return sSingleton;
    }

    @Override   
    public ArrayList<ActivityRoute> getUriMatchers() {
        return super.getUriMatchers();
    }

    @Override
    public String getDBTableName(int version) {
        return super.getDBTableName(version);
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        // Reports success without creating any table; upgrades report false.
        return true;
    }

    @Override
    public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        return false;
    }

    @Override
    public boolean onDoSync(int type, String uid, boolean negative,
            boolean admin) {
        return false;
    }

    @Override
    public boolean onDoWorker(int type, String contentType, Bundle fileBundle) {
        return false;
    }
  
    @Override
    public boolean onReceiveMessage(Context context,
            String messageType, JSONObject bd) {

        boolean handleMessage = true;
        // optString yields an empty string when the key is missing; that matches neither branch
        // below, so the method returns false.
        String action = bd.optString("action");
        // The exact action "SHOP" cannot start with "SHOP:", so the two branches never overlap.
        if (PUSH_ACTION_SHOP.equals(action)) {
            AppSettings.getInstance(context).setHideShop(false);
            // in background: show the message in the notification bar
            if (AppManager.getAppManager().isRunBackground()) {
                // The notification is posted with id 3000, along with the whole message.
                PushNotifier.sendNotification(context, 3000, bd);
            } else {
                // in foreground: open the shop page directly
             
                ModuleRouter.getInstance(context).showActivity(12004);
            }
        } else if (action.startsWith(PUSH_SHOP_WITH_URL)) {
            // replace removes every occurrence of "SHOP:", not only the leading one; for example,
            // the action "SHOP:item" gives the url "item". This branch leaves the hide-shop
            // setting unchanged.
            String url = action.replace(PUSH_SHOP_WITH_URL, "");
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            ModuleRouter.getInstance(context).showActivity(12004, bundle);
        } else {
            handleMessage = false;
        }
        return handleMessage;
    }
}
