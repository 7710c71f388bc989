/*
 * Registers the settings module's screens in the inherited activityClasses map under integer codes
 * 1000 to 1008, skipping 1003, so that ActivityNavigator can open them by code. getInstance
 * returns one shared instance, though the public constructor also allows separate ones.
 */
package com.mirelor.settings.module;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.settings.main.SettingCompatibilityTest;
import com.mirelor.settings.main.SettingsAboutMirelor;
import com.mirelor.settings.main.SettingsAddContact;
import com.mirelor.settings.main.SettingsFriendsActivity;
import com.mirelor.settings.main.SettingsMainActivity;
import com.mirelor.settings.main.SettingsQuestion;
import com.mirelor.settings.main.SettingsService;
import com.mirelor.settings.main.SettingsTestInfrom;

public class SettingsNavigator extends ActivityNavigator {
    private static SettingsNavigator singleton = null;

    /**
     * 设置模块的ActivityNavigator的构造方法，在此向继承的Class注册所有在此模块内的页面对应的类
     * @param context
     */
    public SettingsNavigator(Context context) {
        super(context);
        activityClasses.put(1000, SettingsMainActivity.class);
        activityClasses.put(1001, SettingsTestInfrom.class);
        activityClasses.put(1002, SettingsAddContact.class);
        activityClasses.put(1004, SettingsAboutMirelor.class);
        activityClasses.put(1005, SettingsService.class);
        activityClasses.put(1006, SettingCompatibilityTest.class);
        activityClasses.put(1007, SettingsFriendsActivity.class);
        activityClasses.put(1008, SettingsQuestion.class);
    }

    /**
     * Double-checked creation; the first caller's context is used to build the instance, and the
     * contexts passed on later calls are ignored.
     */
    public static SettingsNavigator getInstance(Context context){
        if(singleton == null){
            synchronized (SettingsNavigator.class){
                if(singleton == null){
                    singleton = new SettingsNavigator(context);
                }
            }
        }
        return singleton;
    }
}
