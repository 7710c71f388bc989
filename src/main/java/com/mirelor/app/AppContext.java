/*
 * Application object that runs one-time startup in the process whose name equals the package name.
 * onCreate first installs AppException as the default uncaught-exception handler, then runs
 * initApp, then initializes crash reporting. initApp sets up logging and config, registers push,
 * and builds the module list, calling onAppInit on every module before any onAfterAppInit. It then
 * registers the UI broadcast receiver, starts a CrashReportTask thread, creates directories,
 * builds the user agent and seeds preference defaults. It also holds state shared across the app:
 * the logged-in user, the current user sn, the static USER_AGENT and the module list.
 */
package com.mirelor.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.mirelor.askdoctor.AskDoctorModule;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.LogInitializer;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.doctor.account.DoctorAccountModule;
import com.mirelor.doctor.information.DoctorInfoPushModule;
import com.mirelor.doctor.main.DoctorMainModule;
import com.mirelor.doctor.message.DoctorMessageModule;
import com.mirelor.doctor.patients.DoctorPatientsModule;
import com.mirelor.data.DataModule;
import com.mirelor.foodsport.FoodSportModule;
import com.mirelor.main.MainModule;
import com.mirelor.message.FriendListManager;
import com.mirelor.rankinglist.RankingListModule;
import com.mirelor.reminder.ReminderModule;
import com.mirelor.settings.SettingsModule;
import com.mirelor.shop.ShopModule;
import com.mirelor.study.book.BookDatabase;
import com.mirelor.study.dao.StudyDatabase;
import com.mirelor.treasure.TreasureModule;
import com.mirelor.user.UserModule;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.ixintui.pushsdk.PushSdkApi;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 全局应用程序类
 */
public class AppContext extends MultiDexApplication {
    @SuppressWarnings("unused")
    private static final String TAG = "AppContext";

    /**
     * Compared with "doctor" in initMods and getActiveUser to pick the module set and the no-login
     * fallback user.
     */
    public static final String DOCTOR = "doctor";

    /**
     * Null until initUserAgent runs during main-process startup; getUSER_AGENT returns it as is.
     */
    public static String USER_AGENT = null;
    /**
     * Filled once by initMods; list order is the order in which onAppInit and onAfterAppInit are
     * called.
     */
    private ArrayList<BaseModule> mods = new ArrayList<>();

    private File sdDir;

    /**
     * Set through setActiveUser or lazily by initLoginUser; null means nobody is logged in, which
     * getActiveUser may replace with a placeholder.
     */
    private User loginUser = null;
    // 当前登录用户的sn号
    private String currentUserSn;

    /**
     * Created and registered in initApp; setOnActiveReceive can only forward a listener once this
     * exists.
     */
    private UIBroadcastReceiver receiver;

    /**
     * Kept so the listener survives even when the receiver is not yet created.
     */
    private UIBroadcastReceiver.ActiveListener onActiveReceiveListener;

    /**
     * Static and shared by all callers; stays null until initApp runs, or if createInstance
     * throws.
     */
    public static Tencent mTencent;
    public static final String TX_APP_ID = "YOUR_TENCENT_APP_ID";

    /**
     * Finds this process's name by matching its pid in ActivityManager's running-process list;
     * returns null when no entry matches.
     */
    private String currentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * All setup is skipped outside the main process. LogInitializer and AppConfig are initialized
     * first, before the AppConfig.isDevelopeMode check and the module hooks run.
     */
    private void initApp() {
        if(isMainProcess()){
            LogInitializer.init(this);
            AppConfig.init(this);

            String ixintui_id = NetworkUtils.getMetaValue(this,
                    "IXINTUI_APP_ID");
            if (ixintui_id != null) {
                // The meta value must parse as an int; otherwise Integer.valueOf throws
                // NumberFormatException, and nothing in this method catches it.
                int ixintui_app_id = Integer.valueOf(ixintui_id);
                String channel = NetworkUtils.getMetaValue(this, "UMENG_CHANNEL");
                // Without a channel entry, push registration uses "mirelor".
                if (channel == null){
                    channel = "mirelor";
                }

                // Keys and channel are logged only in developer mode.
                if (AppConfig.isDevelopeMode()) {
                    Log.d("ygc", "channel:" + channel);
                    Log.d("ygc", "ixintui_app_id:" + ixintui_id);
                    Log.d("ygc", "RONG_CLOUD_APP_KEY:" + NetworkUtils.getMetaValue(this, "RONG_CLOUD_APP_KEY"));
                    Log.d("ygc", "UMENG_APPKEY:" + NetworkUtils.getMetaValue(this, "UMENG_APPKEY"));
                }

                // A null version becomes "none" so registration always receives a non-null string.
                String version = NetworkUtils.getVersion(this);
                if (version == null){
                    version = "none";
                }

                // 初始化IXINTUI
                PushSdkApi.register(this ,ixintui_app_id, channel, version);
            }


            // Two separate passes: every module finishes onAppInit before any module's
            // onAfterAppInit runs, so an after-hook can rely on all modules having initialized.
            initMods();
            for (BaseModule module : mods) {
                module.onAppInit(this);
            }
            for (BaseModule module : mods) {
                module.onAfterAppInit(this);
            }

            // Reuses an existing receiver instance rather than creating a second one.
            if (receiver == null) {
                receiver = new UIBroadcastReceiver();
            }
            this.registerReceiver(receiver, UIBroadcastReceiver.getIntentFilter(this));

            // 这里加载 日志文件提交相关的类
            new Thread(new CrashReportTask(this)).start();

            // A failure here is only logged; startup continues and mTencent keeps its previous
            // value.
            try{
                mTencent = Tencent.createInstance(TX_APP_ID, getApplicationContext());
            }catch (Exception e){
                Logger.printThrowable(e);
            }


            // These steps run after all module hooks have completed.
            createDirectories();
            initUserAgent();
            initDefaultPreferences();
        }
    }

    private void initDefaultPreferences() {
        AppSettings settings = AppSettings.getInstance(this);
        // These flags default to true; a stored value is kept.
        settings.saveDefaultBooleanValue("APRICOT", true);
        settings.saveDefaultBooleanValue("BINDREQUESTID", true);
        settings.saveDefaultBooleanValue("WEEK_REPORT", true);
        settings.saveDefaultBooleanValue("RECOMMEND_COURTEOUS", true);
        settings.saveDefaultBooleanValue("MORE_PREFERENTIAL", true);
        settings.saveDefaultBooleanValue("MORE_FAVORITES", true);
    }

    /**
     * Builds the user agent from the package name, version name and code, OS release, device model
     * and locale country.
     */
    private void initUserAgent() {
        try {
            String packageName = getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    packageName, 0);
            // Example: "com.mirelor/3.1_31/Android/8.0/<model>/lang=CN". If the package lookup
            // fails, USER_AGENT stays null.
            USER_AGENT = packageName + "/" + packageInfo.versionName + "_"
                    + packageInfo.versionCode + "/Android/"
                    + Build.VERSION.RELEASE + "/" + Build.MODEL;
            // Locale.getCountry returns an empty string for a language-only locale, so the result
            // then ends with "/lang=".
            USER_AGENT += "/lang=" + getResources().getConfiguration().locale.getCountry();
            Log.i("USER_AGENT", "USER_AGENT = " + USER_AGENT);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * mkdirs also creates missing parent folders; its boolean result is not checked, and sdDir
     * ends up holding the last path.
     */
    private void createDirectories() {
        for (String path : Arrays.asList(AppSettings.SAVE_CUT_PHO_PATH,
                AppSettings.DIR_IN_SDCARD_DTAT)) {
            sdDir = new File(path);
            if (!sdDir.exists()) {
                sdDir.mkdirs();
            }
        }
    }

    /**
     * 判断当前运行的进程是否为主进程（或 io.rong.push 进程）
     * @return 是：返回true；不是：返回false，
     */
    private boolean isMainProcess() {
        // A null process name, meaning no pid match, counts as not main unless the other test
        // matches.
        String packageName = getPackageName();
        String processName = currentProcessName(this);
        return (packageName != null && processName != null && packageName
                .equals(processName))
                || "io.rong.push".equals(processName);
    }

    /**
     * Does nothing once mods is non-empty, so repeated calls from getMods return the same list.
     * The add order below sets the order of the module hooks.
     */
    private void initMods() {
		/*
		 * 涉及到module的加载，最好放到别线程里做，不然影响到应用启动时间
		 */
        if (mods.isEmpty()) {
            synchronized (AppContext.class) {

                // DOCTOR is the constant "doctor", so this first branch supplies the modules that
                // are loaded.
                if (DOCTOR.equals("doctor")) {
                    mods.add(DoctorAccountModule.getInstance(this));
                    mods.add(DoctorMainModule.getInstance(this));
                    mods.add(DoctorMessageModule.getInstance(this));
                    mods.add(DoctorPatientsModule.getInstance(this));
                    mods.add(SettingsModule.getInstance(this));
                    mods.add(DataModule.getInstance(this));
                    mods.add(ReminderModule.getInstance(this));
                    mods.add(TreasureModule.getInstance());
                    mods.add(StudyDatabase.getInstance(this));
                    mods.add(DoctorInfoPushModule.getInstance());
                    mods.add(MainModule.getInstance());
                    mods.add(BookDatabase.getInstance(this));
                } else {
                    mods.add(UserModule.getInstance(this));
                    mods.add(SettingsModule.getInstance(this));
                    mods.add(AskDoctorModule.getInstance());
                    mods.add(FoodSportModule.getInstance(this));
                    mods.add(MainModule.getInstance());
                    //FIXME 最好只在启动一次聊天的时候才加载
                    mods.add(FriendListManager.getInstance(this));
                    mods.add(RankingListModule.getInstance());
                    mods.add(ReminderModule.getInstance(this));
                    mods.add(ShopModule.getInstance());
                    mods.add(TreasureModule.getInstance());
                    mods.add(StudyDatabase.getInstance(this));
                    mods.add(DataModule.getInstance(this));
                }
            }
        }
    }

    public static String getUSER_AGENT() {
        return USER_AGENT;
    }

    /**
     * With no login user, returns a new temporary, inactive User on each call instead of null. The
     * placeholder is not stored, so loginUser stays null.
     */
    public User getActiveUser() {
        //如果当前登录的用户为空，且应用是医生版本
        if (loginUser == null && DOCTOR.equals("doctor")) {
            User u = new User();
            u.setTemp(true);
            u.setActived(false);

            return u;
        }

        return loginUser;
    }

    public String getAppId() {
        return "";
    }

    public String getCurrentUserSn() {
        return currentUserSn;
    }

    public User getLoginUser() {
        return loginUser;
    }

    /**
     * Calls initMods first, so callers get a filled list even if initApp has not run in this
     * process.
     */
    public ArrayList<BaseModule> getMods() {
        initMods();
        return mods;
    }

    /**
     * Never returns null. A failed lookup is logged, and an empty PackageInfo is returned whose
     * packageName and versionName are null and whose versionCode is 0.
     */
    public PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        if (info == null)
            info = new PackageInfo();
        return info;
    }

    /**
     * 初始化当前登录用户的信息 ，这里只给需要当前登录用户信息使用，需要同样的调用该接口
     */
    public void initLoginUser() {
        // Loads the activated user from UserDataManager once; later calls do nothing while
        // loginUser is non-null. If no activated user is stored, it stays null and the next call
        // queries again.
        if (loginUser == null) {
            synchronized (AppContext.class) {
                if (loginUser == null) {
                    loginUser = UserDataManager.getInstance(getApplicationContext()).getActivedUser();
                    if (loginUser == null) {
                    }
                }
            }
        }
    }

    /**
     * 判断，应用是否允许
     *
     * @return true:是进程
     */
    public boolean isRunning() {
        // Also true in the "io.rong.push" process, not only the main one.
        return isMainProcess();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        String appName = getApplicationInfo().packageName;
        // Null when the pid is not found, which makes the equality test fail and skips all setup.
        String processName = currentProcessName(getApplicationContext());
        /**
         * 用于判断当前应用运行的进程是否为主进程，在某些情况下可能会在子进程运行App
         * 因当前继承的application是 MultiDexApplication,在多进程中可能多次触发此方法，所以在这里判断一把
         */
        if (appName.equals(processName)) {
            //把错误收集交友AppException进行处理
            NetworkUtils.writeToSd("AppContext - onCreate");
            // Installed before initApp so crashes during startup go through AppException, which
            // keeps the handler that was the default before this one as its fallback.
            Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
            //初始化应用相关
            initApp();
            //初始化CRASH
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }
    }


    /**
     * Replaces the login user directly; passing null makes getActiveUser return a placeholder
     * again.
     */
    public void setActiveUser(User loginUser) {
        this.loginUser = loginUser;
    }

    public void setCurrentUserSn(String currentUserSn) {
        this.currentUserSn = currentUserSn;
    }

    /**
     * Forwards the listener only if the receiver already exists. initApp does not pass a stored
     * listener to the receiver it creates, so this must be called after initApp.
     */
    public void setOnActiveReceive(UIBroadcastReceiver.ActiveListener activeListener) {
        this.onActiveReceiveListener = activeListener;
        if (this.onActiveReceiveListener != null && receiver != null) {
            receiver.setOnActiveReceive(onActiveReceiveListener);
        }
    }
}
