/*
 * Keeps the Context given to init and a developer-mode flag; call init before isDevelopeMode,
 * which reads AppSettings through that stored context.
 */
package com.mirelor.app;

import android.content.Context;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;

/**
 * 程序配置类<br><br>
 * 1、初始化配置<br>
 * 2、提供开发者模式的接口
 */
public class AppConfig {
    private static Context context = null;
    private static boolean DevelopeMode = false;

    /**
     * 初始化并查询配置。
     */
    public static void init(Context c) {
        context = c;
        String serverMode = NetworkUtils.getMetaValue(c, "SERVER_MODE");
        if (serverMode.equalsIgnoreCase("release"))
            DevelopeMode = false;
    }

    /**
     * 是否为开发者模式
     */
    public static boolean isDevelopeMode() {
        AppSettings setting = AppSettings.getInstance(context);
        // A true flag wins; otherwise the saved AppSettings value decides the result.
        return DevelopeMode ? DevelopeMode : setting.isDevelopeMode();
    }
}
