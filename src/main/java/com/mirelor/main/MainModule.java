package com.mirelor.main;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.BaseModule;
import com.mirelor.main.navigation.AppRouteRegistry;

/**
 * 主界面模块
 * <p>Hands out the main screens' route table (main screen, sync progress, web view, doctor main).
 */
public class MainModule extends BaseModule {

    private static final int DB_VER = 1;

    private static final MainModule sSingleton = new MainModule();

    private MainModule() {
        super("main", DB_VER);
    }

    public static MainModule getInstance() {
        return sSingleton;
    }

    @Override
    public ActivityNavigator getRouter(Context context) {
        return AppRouteRegistry.getInstance(context);
    }
}
