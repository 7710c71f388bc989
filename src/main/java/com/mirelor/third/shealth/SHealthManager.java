/*
 * Single shared entry point to the health data store. init sets up the SDK, and only if that works
 * does connectSHealth create the store, the HealthDataHelper and the connection, and register a
 * step count observer. ConnectionListener then checks and requests permissions through this
 * object's package-visible fields. The public insert and read calls pass through to the helper and
 * do nothing until a connection has been set up. Settings flags record SDK setup and connection
 * state.
 */
package com.mirelor.third.shealth;

import android.content.Context;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataObserver;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.Set;

public class SHealthManager {

    /**
     * Created on first use by getInstance, keeping the Context of the first caller.
     */
    private static SHealthManager mClient;
    private static final String TAG = "SHealthSDK";

    HealthDataStore healthService;
    Context context;
    HealthDataHelper dataHelper;
    /**
     * Filled by ConnectionListener on connect and read by requestPermissions; null until the first
     * connection.
     */
    Set<HealthPermissionManager.PermissionKey> permissionKeys;
    private HealthConnectionErrorResult connectionResult;
    /**
     * Connection callback.
     */
    private final HealthDataStore.ConnectionListener connectionListener = new ConnectionListener(this);


    /**
     * Permission setting callback.
     */
    private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> permissionListener = new PermissionResultListener(this);
    /**
     * Health data observer.
     */
    private final HealthDataObserver dataObserver = new DataChangeObserver(this,null);



    public SHealthManager(Context context) {
        this.context = context;
    }

    /**
     * Logs a hint on how the failed connection with S Health can be resolved.
     */
    final void showConnectionError(HealthConnectionErrorResult result) {
        connectionResult = result;
        String message = "Connection with S Health is not available";

        // A specific hint is chosen only when the error reports a resolution; otherwise the
        // generic message is kept. Either way the message is only logged, not shown to the user.
        if (connectionResult.hasResolution()) {
            switch (result.getErrorCode()) {
                case HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED:
                    message = "Please install S Health" ;
                    break;
                case 4:
                    message = "Please upgrade S Health";
                    break;
                case 6:
                    message = "Please enable S Health";
                    break;
                case 9:
                    message = "Please agree with S Health policy";
                    break;
                default:
                    message = "Please make S Health available" ;
                    break;
            }
        }
        Logger.d(TAG, message);
    }

    /**
     * Initial Shealth;
     */
    private boolean initSdk() {
        boolean flag;
        HealthDataService healthDataService = new HealthDataService();
        try {
            // Any exception from initialize makes this return false, and init then skips
            // connecting; the isshealthsdkinit flag is written only on success.
            healthDataService.initialize(this.context);
            AppSettings.getInstance(this.context).saveBooleanValue("isshealthsdkinit",true);
            Logger.d(TAG,"S Health 初始化完成！");
            flag = true;
        } catch (Exception e) {
            Logger.printThrowable(e);
            flag = false;
        }
        return flag;
    }

    final void requestPermissions() {
        HealthPermissionManager pmsManager = new HealthPermissionManager(healthService);

        try {
            // Show user permission UI for allowing user to change options
            pmsManager.requestPermissions(permissionKeys).setResultListener(permissionListener);
        } catch (Exception e) {
            Logger.e(TAG, "Permission setting fails.");
        }
    }




    /**
     * Double-checked creation under the class lock; later calls return the existing instance and
     * ignore their context argument.
     */
    public static SHealthManager getInstance(Context context) {
        if (mClient == null){
            synchronized (SHealthManager.class) {
                if (mClient == null) {
                    mClient = new SHealthManager(context);
                }
            }
        }
        return mClient;
    }

    /**
     * Connect SHealth
     */
    public void connectSHealth() {
        // Each call replaces the store and the helper. The helper is created before
        // connectService, so the pass-through methods stop being no-ops as soon as this runs.
        healthService = new HealthDataStore(context, connectionListener);
        dataHelper = new HealthDataHelper(healthService,context);

        /** Get a connection to an SHealth instance. */
        healthService.connectService();
        // Only step count is observed, so DataChangeObserver gets change callbacks for step count
        // alone from this registration.
        HealthDataObserver.addObserver(healthService, "com.samsung.health.step_count", dataObserver);
    }

    /**
     * Disconnect SHealth
     */
    public void disconnectSHealth() {
        // Returns early when the SDK was never set up or no store exists; otherwise it removes the
        // observer, disconnects and clears the isshealthconnect flag.
        if(!AppSettings.getInstance(context).getBooleanValue("isshealthsdkinit") || healthService == null){
            return;
        }
        // Clean up resources
        HealthDataObserver.removeObserver(healthService, dataObserver);
        healthService.disconnectService();
        AppSettings.getInstance(context).saveBooleanValue("isshealthconnect",false);
    }

    public void init() {

        if(initSdk()){
            connectSHealth();
        }
    }

    public void insertGlucose(long mstartTime, long mendTime,Float glucose){
        // dataHelper stays null until connectSHealth runs, so calls made before then are dropped
        // silently.
        if(dataHelper != null){
            dataHelper.insertGlucose(mstartTime, mendTime, glucose);
        }
    }

    public void readDailyBloodGlocuse(long todayStart){
        if(dataHelper != null){
            dataHelper.readDailyBloodGlocuse(todayStart);
        }
    }

    public void readTodayStepCount(){
        if(dataHelper != null){
            dataHelper.readTodayStepCount();
        }
    }

}
