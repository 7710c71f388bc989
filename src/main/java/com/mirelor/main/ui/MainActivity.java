/*
 * Hosts the main tabbed screen. onCreate prepares per-user sync or default reminder data and
 * schedules delayed startup tasks, and onResume restores badges and applies a tab switch that
 * arrived while paused. onActionReceive forwards every UI broadcast to listeners registered
 * through putReceive before handling its own cases. Tab navigation uses a static index stack:
 * showTabPage pushes the current index and hides the tab bar, and returnTabPage pops it and shows
 * the bar again once the stack is empty. New intents carry push messages and third-party login
 * data, which lead to an account upgrade or a switch prompt.
 */
package com.mirelor.main.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppConfig;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.BadgeView;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.ui.views.MyFragmentTabHost;
import com.mirelor.data.main.DataUrls;
import com.mirelor.device.DeviceService;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.sync.SyncEvents;
import com.mirelor.third.im.RongCloudHelper;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.ThirdLoginInfoBean;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.ThirdLoginHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

public class MainActivity extends BaseBaseActivity implements Initializable {

    /**
     * Positions in the bottom tab bar and in badgeViews; of these, only MAIN_INDEX_USER is used
     * inside this class.
     */
    public final static int MAIN_INDEX_GENERAL = 0;
    public final static int MAIN_INDEX_DATA = 1;
    public final static int MAIN_INDEX_STUDY = 2;
    public final static int MAIN_INDEX_USER = 3;
    /**
     * The SHOW_HOME broadcast switches to MAIN_TAG[0], the only entry, so the home tab is the one
     * tagged "data".
     */
    public final static String[] MAIN_TAG = {"data"}; //底部tab名

    /**
     * FROM is read as a String from the launch bundle and from the third-login intent, but as an
     * int from the MAIN_TAB_SKIP broadcast bundle.
     */
    public final static String FROM = "from"; //bundle key,用于跳转目标页面
    public final static String ACTION_FROM_HOME = "home"; //bundle value
    public final static String ACTION_FROM_SHOP = "shop"; //bundle value

    public final static String ACTION_FROM_FRIEND_INFO = "friend_info";

    public final static String SKIP = "skip"; //bundle key
    public final static String BEAN = "bean"; // bundle key

    /**
     * Static, so the stack of tab indices is shared by all MainActivity instances and outlives a
     * recreated activity; needInit reports true while it holds anything.
     */
    private static Stack<Integer> fragmentIndexStack = new Stack<Integer>();// 保存fragment切换

    /**
     * 底部Tab的控件
     */
    private MyFragmentTabHost tabHost;
    private CommonBarView commonBarView;
    private LinearLayout commonBarContainer;


    /**
     * App设置
     */
    AppSettings appSettings;

    /**
     * Assigned near the end of onCreate; onResume, updateShopBadge and setBadgeCount dereference
     * it.
     */
    AppContext appContext;

    /**
     * 退出程序延时标志
     */
    boolean exitPending = false;

    //手机状态栏高度
    int statusBarHeight;
    //标题栏高度
    int titleBarHeight;
    //内容页top位置
    int contentViewTop;

    /**
     * 首页传进来的数据
     */
    private Bundle launchBundle;

    /**
     * Created along with the activity on the main thread, so every delayed task posted through it
     * runs on the UI thread.
     */
    private Handler handler = new Handler();
    /***
     * 首页退出的提示
     */
    Toast exitToast = null;

    /**
     * Tab tag requested while tabHostReady is false; onResume applies it once and then clears it.
     */
    private String pendingTabTag;

    /**
     * True only between an onResume that finds tabHost created and the next onPause.
     */
    private boolean tabHostReady;

    private BadgeView[] badgeViews;// 底部消息提示红点

    /**
     * Pushed by showTabPage; it changes only through setCurrentFragmentIndex, not through the tab
     * switches made in this class.
     */
    private int currentFragmentIndex;// 当前显示的Fragment位置

    private boolean isFinish = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedBroadcast(true);
        commonBarView = new CommonBarView(this);

        // Four slots, one per MAIN_INDEX_* value; all start null, and setBadgeCount skips a null
        // slot.
        badgeViews = new BadgeView[4];

        // Non-temp users get their UserInfo looked up by sn, and a dmType of 5 sends sync event 4
        // at once. Temp users instead get a default monitor plan, the "mps" monitor enabled and
        // work event 9031 for their sn. With no active user neither branch runs.
        User activeUser = ((AppContext) getApplicationContext()).getActiveUser();

        UserInfo info = null;

        if(activeUser!=null){
            if(activeUser.isTemp()==false){
               info = UserDataManager.getInstance(getApplicationContext()).getUserInfoBySn(activeUser.getSn());
                if(info!=null&&info.getDmType()==5){
                    SyncEvents.sendSyncEvent(getBaseContext(),4,activeUser.getSn(),false,false);
                }
            }else{
                String sn = activeUser.getSn();
                ReminderDao dao = ReminderDao.getInstance(this);
                dao.insertDefaultMonitorPlan(sn);
                AppSettings.getInstance(this).setMonitorEnable(sn, "mps",true);
                SyncEvents.sendWorkEvent(this,9031,sn, null);
            }
        }
        // Voice settings load 300 ms after creation, on the same main-thread handler as the later
        // startup tasks.
        handler.postDelayed(new LoadTestVoiceSettingTask(this),300);
        /**
         * 请求首页广告
         */
        requestGuessAd();
        /**
         * 初始化首页数据
         */
        launchBundle = this.getIntent().getExtras();
        if (launchBundle != null) {
            String action = launchBundle.getString(FROM);

            if (action != null && !"doctor".equals("doctor")) {
                if (action.equals(ACTION_FROM_SHOP)) {
                    tabHost.setCurrentTab(2);
                } else if (action.equals(ACTION_FROM_HOME)) {// 跳转到首页
                    tabHost.setCurrentTab(0);
                }
            }
        }
        // appContext and appSettings are set only here, after the startup work above, which reads
        // the application context directly instead.
        appContext = (AppContext) getApplicationContext();
        appSettings = AppSettings.getInstance(this.getApplicationContext());
        // 30000 ms, so SendSyncEventsTask runs 30 s after creation.
        handler.postDelayed(new SendSyncEventsTask(this), 30000);
    }

    public View getCommonBarContainer() {
        return commonBarContainer;
    }

    public CommonBarView getCommonBarView() {
        return commonBarView;
    }

    /**
     * True while a tab return is pending, that is after showTabPage and before returnTabPage
     * empties the stack.
     */
    @Override
    public boolean needInit() {
        return !fragmentIndexStack.isEmpty();
    }


    /**
     * Back is consumed by returning true, so the framework's default finish does not run and the
     * two-tap exit in handleBackPress decides instead; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            r = true;
        } else {
            r = super.onKeyDown(keyCode, event);
        }
        return r;
    }

    /**
     * First press arms exitPending and schedules ResetExitStateTask after 4 s. A press while
     * exitPending is still true exits the whole app through AppManager.
     */
    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            handler.postDelayed(new ResetExitStateTask(this), 4000);

            if (!"doctor".equals("doctor")) {
                exitToast = Toast.makeText(this, R.string.exit_hint, Toast.LENGTH_LONG);
                exitToast.show();
            }
        } else {
            // The toast is cancelled before exiting so it does not stay on screen after the app
            // closes.
            if (exitToast != null) {
                exitToast.cancel();
            }
            AppManager.getAppManager().AppExit(this);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppSettings.getInstance(this).setFromMainactivity1(true);
        tabHostReady = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each time the window gains focus, a TitleBarHeightTask for this activity is posted
            // 500 ms later on a new Handler bound to the main thread.
            new Handler().postDelayed(new TitleBarHeightTask(this), 500);
        }
    }

    @Override
    protected void onResume() {
        commonBarView.hiddenBack(true);
        super.onResume();
        // tabHostReady is true only if tabHost exists; a tag saved by SHOW_HOME while not ready is
        // applied once and cleared.
        tabHostReady = tabHost != null;
        if (tabHostReady && pendingTabTag != null) {
            tabHost.setCurrentTabByTag(pendingTabTag);
            pendingTabTag = null;
        }

        User user = appContext.getActiveUser();

        // Restores the user-tab red point that setBadgeCount persisted for this signed-in user.
        if (user != null && !user.isTemp()) {
            if (appSettings.getIsShowRedPoint(user.getSn())) {
                showBadge(badgeViews[MAIN_INDEX_USER], 1);
            }
        }
        // On the first resume for a user sn, the main flag is set and the current time in
        // milliseconds is stored as first-in time; later resumes leave both alone because the flag
        // is already true.
        if (user != null && !AppSettings.getInstance(this.getApplicationContext()).getMainFlag(user.getSn())) {
            AppSettings.getInstance(this.getApplicationContext()).setMainFlag(user.getSn(), true);
            AppSettings.getInstance(this.getApplicationContext()).setFirstInTime(user.getSn(), System.currentTimeMillis());
        }

        updateShopBadge();
    }

    /**
     * For a signed-in, non-temp user with no stored shop code (null or empty, per
     * TextUtils.isEmpty), shows the user-tab badge through setBadgeCount, which also persists the
     * red-point flag. It never clears the badge when a code exists.
     */
    private void updateShopBadge() {
        if (appContext != null && appContext.getActiveUser() != null && !appContext.getActiveUser().isTemp()){
            String sn = appContext.getActiveUser().getSn();

            String shopCode = appSettings.getShopCode(sn);
            if (TextUtils.isEmpty(shopCode)){
                setBadgeCount(MAIN_INDEX_USER,1);
            }
        }
    }


    @Override
    protected void onDestroy() {
        DeviceService.stopService(this);
        super.onDestroy();
    }

    @Override
    public void onActionReceive(int what, Bundle bundle) {
        // Every event first goes to each non-null listener registered through putReceive, in
        // HashMap iteration order, and only then to the switch below.
        super.onActionReceive(what, bundle);
        // 分发给已注册的监听
        Iterator iterator = receiverMap.keySet().iterator();
        while(iterator.hasNext()){
            String key = (String) iterator.next();
            UIBroadcastReceiver.ActionListener listener = receiverMap.get(key);
            if(listener!=null){
                listener.onActionReceive(what,bundle);
            }
        }
        switch (what) {
            case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_MESSAGE:
                // A friend message refreshes the unread count; the result goes to
                // MessageBadgeCallback together with a new RongCloudHelper.
                MessageClientProvider.getClient(this).getUnReadMessageCount(new MessageBadgeCallback(this, new RongCloudHelper(this),"getUnReadMessageCount"));
                break;

            case UIBroadcastReceiver.BROADCAST_ACTION_SHOW_HOME:
                // Switches to the "data" tab at once while resumed, otherwise saves the tag for
                // onResume.
                if(this.tabHostReady)
                tabHost.setCurrentTabByTag(MAIN_TAG[0]);
                else
                pendingTabTag = MAIN_TAG[0];
                break;
            case UIBroadcastReceiver.BROADCAST_ACTION_MAIN_TAB_SKIP:
                if(bundle != null){
                    // The target index is read as an int under FROM; Bundle.getInt yields 0 when
                    // it is absent, so such a bundle opens tab 0 and still pushes the current
                    // index.
                    int index = bundle.getInt(FROM);
                    showTabPage(index);
                }
                break;

            case UIBroadcastReceiver.BROADCAST_ACTION_LOGIN:
                //刷新消息接口
                updateUnreadMessages();
                break;
            case UIBroadcastReceiver.BROADCAST_ACTION_UPDATE_MORE:
                refreshShopTab();
                break;
            case UIBroadcastReceiver.BROADCAST_ACTION_SYNC_MANUAL:
                // Opens route 12002 with "man" set to true, the same extra SyncProgressActivity
                // reads in onCreate to choose a manual sync over the merge prompt.
                Bundle send = new Bundle();
                send.putBoolean("man", true);
                ModuleRouter.getInstance(getBaseContext()).showActivity(12002, send);
                break;
            default:
                break;
        }
    }

    private void refreshShopTab(){
        if (!AppSettings.getInstance(this).getHideShop()) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // 设置单次同步标识
        AppSettings.getInstance(this).setTargetIsChange(false);
        // The flag is reset to false for every result; only request code 5004 coming back with
        // RESULT_CANCELED sets it back to true. For example, 5004 with RESULT_OK leaves it false.
        switch (requestCode) {
            case 5004:
                if (resultCode == Activity.RESULT_CANCELED) {
                    AppSettings.getInstance(this).setTargetIsChange(true);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    private static final String TAG = MainActivity.class.getName();

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent:" + intent);
        // The push payload is handled before the third-party login extras; both read the new
        // intent, not getIntent().
        handlePushIntent(intent);
        handleThirdLoginIntent(intent);
        super.onNewIntent(intent);
    }

    private void handlePushIntent(Intent intent) {
        if (intent != null) {
            String msg = intent.getStringExtra("pushMessage");
            Log.d(TAG, "oncreate pushMessage:" + msg);
            if (msg != null) {
                // A non-null "pushMessage" extra is dispatched 200 ms later through
                // PushDispatchTask on the main handler.
                handler.postDelayed(new PushDispatchTask(this, msg), 200);
            }
        }
    }


    /**
     * 设置当前Fragment index
     *
     * @param index
     */
    public void setCurrentFragmentIndex(int index) {
        currentFragmentIndex = index;
    }

    /**
     * 返回Fragment栈中最后一个Fragment
     */
    public boolean returnTabPage() {
        // Example: from tab 0, showTabPage(2) pushes 0 and hides the bar; returnTabPage then pops
        // 0, shows tab 0, finds the stack empty, shows the bar again and returns true. With an
        // empty stack it changes nothing and returns false.
        if (!fragmentIndexStack.isEmpty()) {
            int index = fragmentIndexStack.pop();
            tabHost.setCurrentTab(index);
            if (tabHost != null && fragmentIndexStack.isEmpty()) {
                tabHost.getTabWidget().setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    /**
     * 跳转指定的Fragment页
     *
     * @param index Fragment的Index
     */
    public void showTabPage(int index) {
        // With no tabHost nothing happens, so nothing is pushed either.
        if (tabHost == null) {
            return;
        }
        if (tabHost.getTabWidget().getVisibility() == View.VISIBLE) {
            tabHost.getTabWidget().setVisibility(View.GONE);
        }
        // Pushes currentFragmentIndex, the value last given to setCurrentFragmentIndex, which can
        // differ from the tab host's own current tab.
        fragmentIndexStack.push(currentFragmentIndex);
        tabHost.setCurrentTab(index);
    }


    /**
     * 显示BadgeView
     */
    private void showBadge(BadgeView badgeView, int count) {
        // Both callers in this class pass a count of 1, so the badge appears as a red dot labelled
        // 1 with fixed colour, size, padding and margins.
        badgeView.setVisibility(View.VISIBLE);
        badgeView.setBadgeCount(count);
        badgeView.setTextColor(getResources().getColor(R.color.RGB_FF0000));
        badgeView.setBackground(90, getResources().getColor(R.color.RGB_FF0000));
        badgeView.setTextSize(4.0f);
        badgeView.setpadding((int) getResources().getDimension(R.dimen.px_to_dip_6), (int) getResources()
                .getDimension(R.dimen.px_to_dip_3), (int) getResources().getDimension(R.dimen.px_to_dip_6),
                (int) getResources().getDimension(R.dimen.px_to_dip_3));
        badgeView.setMargin(-2, 3, 30, 2);
    }

    /**
     * 更新底部icon未读数
     *
     * @param index 底部Tab位置，越界时不处理
     * @param count 大于0时显示红点，否则隐藏
     */
    public void setBadgeCount(int index, int count) {
        // Any positive count shows a badge of 1; for example, setBadgeCount(3, 7) displays 1. The
        // red-point flag is saved per sn for non-temp users so onResume can restore it.
        if (index >= 0 && index < badgeViews.length && badgeViews[index] != null) {
            if (count > 0) {
                showBadge(badgeViews[index], 1);
                User activeUser = appContext.getActiveUser();
                if (activeUser != null && !activeUser.isTemp()) {
                    appSettings.setShowRedPoint(activeUser.getSn(), true);
                }
            } else {
                // Hiding resets the count to 0 and uses INVISIBLE, so the badge keeps its layout
                // space.
                badgeViews[index].setBadgeCount(0);
                badgeViews[index].setVisibility(View.INVISIBLE);
                User activeUser = appContext.getActiveUser();
                if (activeUser != null && !activeUser.isTemp()) {
                    appSettings.setShowRedPoint(activeUser.getSn(), false);
                }
            }
        }

    }

    @Override
    public void hiddenBack(boolean enable) {
    }

    /**
     * 三方登录
     *
     * @param mInfo 登录信息
     */
    void upgradeThirdUser(ThirdLoginInfoBean mInfo) {
        // Hands the login data to a new ThirdLoginHelper; handleThirdLoginIntent calls this
        // directly for temp users.
        ThirdLoginHelper helper = new ThirdLoginHelper(this);
        helper.startThirdLogin(mInfo);
    }

    private void updateUnreadMessages() {
        AppContext context = (AppContext) getApplicationContext();
        User user = context.getActiveUser();
        // Signed-in users: route 12002 is opened and the unread count is fetched into
        // NoticeBadgeCallback. Temp users: the user-tab badge is cleared. No active user: nothing
        // changes.
        if (user != null) {// 检测用户是否登录
            if (user.isTemp() == false) {

                ModuleRouter.getInstance(appContext).showActivity(12002);
                MessageClientProvider.getClient(this).getUnReadMessageCount(new NoticeBadgeCallback(this, new RongCloudHelper(this),"getUnReadMessageCount"));

            } else {
                // 无论有无消息都隐藏提醒
                setBadgeCount(MAIN_INDEX_USER, 0);
            }
        }
    }


    /**
     * Keyed by the listener's class name, so registering a second listener of the same class
     * replaces the first; this class never removes entries.
     */
    private HashMap<String,UIBroadcastReceiver.ActionListener> receiverMap = new HashMap<String,UIBroadcastReceiver.ActionListener>();
    private boolean receiverSyncEnabled = false;

    public void putReceive(UIBroadcastReceiver.ActionListener listener) {
        if(this.receiverMap!=null&&listener!=null){
            receiverMap.put(listener.getClass().getName(),listener);
        }
    }

    public MyFragmentTabHost getmTabHost() {
        return tabHost;
    }

    /** The tab of MAIN_INDEX_USER (the "more" tab), or null while the tabs are not built. */
    public View getMoreView() {
        return tabHost == null ? null : tabHost.getTabWidget().getChildTabViewAt(MAIN_INDEX_USER);
    }

    public int getContentViewTop() {
        return contentViewTop;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public int getTitleBarHeight() {
        return titleBarHeight;
    }
    private void requestGuessAd(){
        // Requests the guess-ad JSON from GUESS_AD_URL with no parameters; GuessAdLoadCallback
        // handles the reply.
        NetClientProvider.getClient(this).requestJsonDataNew(DataUrls.GUESS_AD_URL,null,true,new GuessAdLoadCallback(this));
    }

    private void handleThirdLoginIntent(Intent intent) {
        if (intent != null) {
            String openid = intent.getStringExtra("openid");
            String accessToken = intent.getStringExtra("accesstoken");
            String from = intent.getStringExtra(MainActivity.FROM); // 第三方来源
            String expireTime = intent.getStringExtra("accesstokenexpiretime");//过期时间
            // The raw extras are logged only in development mode.
            if (AppConfig.isDevelopeMode()) {
                Log.i("wdd", "Main openid:" + intent.getStringExtra("openid"));
                Log.i("wdd", "Main from:" + intent.getStringExtra(MainActivity.FROM));
                Log.i("wdd", "Main accesstokenexpiretime:" + intent.getStringExtra("accesstokenexpiretime"));
            }
            // Both openid and accesstoken must be present; the expiry time and the FROM source may
            // be null and are copied as they are.
            if (openid != null && accessToken != null) {
                AppContext ctx = (AppContext) getApplication();
                User current = ctx.getActiveUser();//当前用户

                ThirdLoginInfoBean mInfo = new ThirdLoginInfoBean(); // 构造三方登录对象
                mInfo.setOpenid(openid);
                mInfo.setAccessTokenExpireTime(expireTime);
                mInfo.setAccess_token(accessToken);
                mInfo.setFrom(from);
                // With no active user nothing happens and the extras stay. A temp user is upgraded
                // directly, and a signed-in user whose thirdId is missing or differs from openid
                // is asked to confirm a switch. A matching thirdId needs no action.
                if (current != null) {
                    if (current.isTemp()) {
                        upgradeThirdUser(mInfo);
                    } else if (current.getThirdId() == null || (current.getThirdId() != null && !current.getThirdId().equals(openid))) {
                        // 已登录其他账号时询问是否切换
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.user_qq_health_switch_content);
                        builder.setPositiveButton(R.string.user_qq_health_switch, new ThirdLoginConfirmClickListener(this, mInfo));
                        builder.setNegativeButton(R.string.cancel, new DismissDialogClickListener(this));
                        // The dialog is shown only while the activity is not finishing, because
                        // showing a dialog for a finishing activity can fail with a bad window
                        // token.
                        if (!isFinishing()) {
                            builder.show();
                        }
                    }
                    // The login extras are cleared for every active user, whichever branch ran.
                    clearLoginExtras();
                }

            }
        }

    }

    /**
     * Nulls the login extras on getIntent(), the intent the activity holds, not on the intent
     * passed to onNewIntent; "from" is the same key as FROM.
     */
    private void clearLoginExtras() {
        getIntent().putExtra("openid", (String) null);
        getIntent().putExtra("accesstoken", (String) null);
        getIntent().putExtra("from", (String) null);
        getIntent().putExtra("accesstokenexpiretime", (String) null);
    }

}
