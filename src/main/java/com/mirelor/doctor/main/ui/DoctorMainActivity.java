/*
 * Hosts the doctor's main tabbed screen and reacts to UI broadcasts, push intents and the back
 * key. onCreate builds the tabs, adding the message tab only when the RongCloud UI setting is on.
 * It then queues any push message, picks a starting tab from the FROM extra, and starts book sync
 * and the login-exception check. onResume refreshes badges and sets activated for an activated
 * user, and onPause clears it, so broadcast-driven tab switches happen only while activated is
 * set. Small package-private Runnable, listener and receiver classes do the delayed and callback
 * work and read fields such as context, exitPending and exitToast.
 */
package com.mirelor.doctor.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.broadcast.UIBroadcastReceiver.ActionListener;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.BadgeView;
import com.mirelor.common.ui.views.MyFragmentTabHost;
import com.mirelor.data.sync.DataSync;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.main.DoctorAccountFragment;
import com.mirelor.doctor.message.main.DoctorConversationListFragment;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.main.DoctorPatientsListFragment;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.study.StudyFragment;
import com.mirelor.sync.SyncEvents;
import com.mirelor.third.im.RongCloudHelper;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DoctorMainActivity extends BaseActivity{

    private static final String TAG = DoctorMainActivity.class.getName();
    //按两次退出
    boolean exitPending = false;

    /**
     * Created with the activity, so every delayed task here (push dispatch, connect, exit reset,
     * sync, broadcast) runs on the activity's thread.
     */
    private Handler handler = new Handler();
	/**
	 * Holds the hint toast from the first back press so a second press can cancel it.
	 * ExitResetRunnable clears it and exitPending after four seconds.
	 */
	Toast exitToast = null;


    /**
     * Intent extra key whose value picks the starting tab in onCreate.
     */
    public static final String FROM = "FROM";
    public static final String ACTION_FROM_HOME = "HOME";

    /**
     * initTabs adds tabs only for the message, patients, information and account tags, and
     * TabChangeListener logs these four.
     */
    public static final String MAIN_TAG_MY_PATIENTS = "patients";
    public static final String MAIN_TAG_MEETING = "meeting";
    public static final String MAIN_TAG_NEW_INFOMATION = "information";
    public static final String MAIN_TAG_MESSAGE = "message";
    public static final String MAIN_TAG_ACCOUNT = "account";

    private MyFragmentTabHost tabHost;
    /**
     * One badge per built tab, indexed like the tabs, so every index shifts down by one when the
     * message tab is left out.
     */
    private BadgeView[] badgeViews;
    /**
     * The last positive count passed to setBadgeView(int, int); setBadgeView(int) shows it as text
     * on tabs 0 and 1.
     */
    private int badgeNumber;
    /**
     * Set by callers through setCurrentFragmentIndex; setBadgeCount(int) writes to the badge at
     * this index.
     */
    private int currentFragmentIndex;
    private PatientManager patientsDb;
    /**
     * Set by refreshBadges for an activated user and cleared in onPause. It gates the information
     * and meeting tab switches.
     */
    private boolean activated;
    /**
     * The application context, assigned in onCreate and read by the helper classes for the message
     * client, analytics and settings.
     */
    Context context;

    /**
     * Each listener receives every action before this activity's own switch runs.
     */
    private HashMap<String,ActionListener> receivers=new HashMap<>();
    /**
     * 融云sdk开关
     */
    private boolean rongCloudEnabled = false;

    /**
     * Inflates one indicator with the icon above the label. The same view holds the badge that
     * setupTabs extracts.
     */
    private View createTabIndicator(int strId, int drawbleId) {
        View v = getLayoutInflater().inflate(R.layout.main_tab_indicator_item, null);
        TextView tv=(TextView) v.findViewById(R.id.main_tab_indicator_item);
        tv.setCompoundDrawablesWithIntrinsicBounds(0,// left
                drawbleId,// top
                0, // right
                0);// bottom
        tv.setText(strId);
        return v;
    }

    /**
     * Reads the RongCloud UI setting on each call, so REFRESH_TAB can rebuild with the message tab
     * added or removed. With it on, the tabs are message, patients, information and account at
     * indices 0 to 3. With it off, all four arrays drop their first entry, leaving patients at 0,
     * information at 1 and account at 2.
     */
    private void initTabs() {
        rongCloudEnabled = AppSettings.getInstance(this).getShowRongCloudUi();
        String[] tags = { MAIN_TAG_MESSAGE, MAIN_TAG_MY_PATIENTS, MAIN_TAG_NEW_INFOMATION, MAIN_TAG_ACCOUNT };
        int[] title = { R.string.doctor_main_message_title, R.string.doctor_main_patients_title,
                R.string.doc_doc_info, R.string.doctor_main_account };
        Class[] fragmentClasses = { DoctorConversationListFragment.class,DoctorPatientsListFragment.class, StudyFragment.class,
                DoctorAccountFragment.class};
        int[] icons = {
                R.drawable.doctor_main_selector_tab_message,
                R.drawable.doctor_main_selector_tab_patients,
                R.drawable.doctor_main_selector_tab_info,
                R.drawable.doctor_main_selector_tab_account };

        if (!rongCloudEnabled) {
            tags = Arrays.copyOfRange(tags, 1, tags.length);
            title = Arrays.copyOfRange(title, 1, title.length);
            fragmentClasses = Arrays.copyOfRange(fragmentClasses, 1, fragmentClasses.length);
            icons = Arrays.copyOfRange(icons, 1, icons.length);
        } else {
            MessageClientProvider.getClient(this).init();
            handler.postDelayed(new ConnectRunnable(this), 1000);
        }

        setupTabs(tags, title, fragmentClasses, icons);
    }

    /**
     * Used for both the launch intent and onNewIntent. A pushMessage extra is handed to
     * PushDispatcher 200 ms later, not at once.
     */
    private void handlePushIntent(Intent intent) {
        if (intent != null) {
            String pushMessage = intent.getStringExtra("pushMessage");
            Log.d(TAG, "oncreate pushMessage:" + pushMessage);
            if (pushMessage != null) {
                handler.postDelayed(new PushDispatchRunnable(this, pushMessage), 200);
            }
        }
    }

    /**
     * clearAllTabs lets this run again on REFRESH_TAB, and badgeViews is rebuilt to the new tab
     * count. The four arrays are indexed together, so they must have equal length.
     */
    private void setupTabs(String[] tags, int[] title, Class[] fragmentClasses, int[] icons) {
        tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.main_content);
        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(R.color.RGB_00000000);
        tabHost.clearAllTabs();
        int tabsCount = fragmentClasses.length;
        badgeViews = new BadgeView[fragmentClasses.length];
        for (int i = 0; i < tabsCount; i++) {
            View v = createTabIndicator(title[i], icons[i]);
            badgeViews[i] = (BadgeView) v.findViewById(R.id.main_tab_indicator_badge);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tags[i]).setIndicator(v);
            tabHost.addTab(tabSpec, fragmentClasses[i], null);
        }

        tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }

    /**
     * The flag is reset before work event 2 is sent, so each stored login exception triggers the
     * event once.
     */
    private void checkLoginException() {
        boolean isState = AppSettings.getInstance(this).getLoginStateException();
        if (isState) {
            AppSettings.getInstance(this).setLoginStateException(false);
            SyncEvents.sendWorkEvent(this, 2, null, null);
        }
    }

    /**
     * Runs on resume and after REFRESH_TAB. An active user who is not yet activated is sent to
     * activity code 18201 and leaves activated unchanged, while an activated one sets it. Work
     * event 16002 goes out for any active user. The patients badge counts entries whose
     * isPatient() is false; three entries with one false show 1.
     */
    private void refreshBadges(){
        User user = ((AppContext) getApplication()).getActiveUser();
        if (user != null) {
            if (!user.isActived()) {
                // 如果帐号没有激活，默认跳转到验证界面

                ModuleRouter.getInstance(context).showActivity(18201);
            } else {
                activated = true;
            }
            SyncEvents.sendWorkEvent(getBaseContext(), 16002, user.getSn(), null);
        }

        String userSn = ((AppContext) getApplicationContext()).getActiveUser().getSn();
        ArrayList<ModelPatient> listData = patientsDb.queryPatients(userSn);
        if (listData != null) {
            int count = 0;
            for (int i = 0; i < listData.size(); i++) {
                if (!listData.get(i).isPatient()) {
                    count += 1;
                }
            }
            // the patients tab: 1 behind the message tab, else 0 (the fragment's static index is
            // only set once the patients tab has been built)
            setBadgeView(rongCloudEnabled ? 1 : 0, count);
        }

        // Unread counts are fetched only when the setting is on; UnreadCountCallback puts the
        // result on badge 0.
        if(AppSettings.getInstance(this).getShowRongCloudUi()) {
            fetchUnreadMessageCount();
        }
    }

    private void fetchUnreadMessageCount() {
        MessageClientProvider.getClient(this)
                .getUnReadMessageCount(
                        new UnreadCountCallback(this, new RongCloudHelper(this),
                                "getUnReadMessageCount"));
    }

    /**
     * Forwards every action to each registered listener first. Actions not listed below get no
     * further handling here.
     */
    @Override
    public void onActionReceive(int action, Bundle values) {
        super.onActionReceive(action, values);
        for(String name: receivers.keySet()) {
            ActionListener listener=receivers.get(name);
            if(listener!=null) listener.onActionReceive(action,values);
        }
        switch (action) {
            // Selects the patients tab, index 1 with the message tab and 0 without. A true
            // from_king value schedules sync event 4 four seconds later.
            case UIBroadcastReceiver.BROADCAST_ACTION_REQUEST_ADD_FRIEND_SUCCESS:
                if(rongCloudEnabled) {
                    tabHost.setCurrentTab(1);
                }else {
                    tabHost.setCurrentTab(0);
                }
                if (values != null) {
                    boolean isFromKing=values.getBoolean("from_king");
                    if(isFromKing){
                        handler.postDelayed(new SyncRunnable(this), 4000);
                    }
                }
                break;
            case UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_INFOKNOW:

                if(activated) {
                    tabHost.setCurrentTabByTag(MAIN_TAG_NEW_INFOMATION);
                }
                break;
            case UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_MEETING:
                // There is no meeting tab now, so nothing is selected.
                if(activated) {
                    tabHost.setCurrentTabByTag(MAIN_TAG_MEETING);
                }
                break;
            // The information tab is badge 2 with the message tab and 1 without.
            case UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_INFOKNOW_NEW:
                int count= AppSettings.getInstance(this).getShowNewNum();
                // The badge on the information tab is cleared only when the stored count is zero or less.
                if(count <= 0){
                    AppSettings.getInstance(this).setInfoRedShow(false);
                    setBadgeCount(rongCloudEnabled ? 2 : 1,0);
                }

                break;
            case UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_LOGIN:
                DataSync.getUSerBookShelf(this,((AppContext) getApplication()).getActiveUser().getSn());
                break;
            // Rebuilds tabs and badges from current settings, then broadcasts the connect action a
            // second later through BroadcastRunnable.
            case UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_TAB:
                initTabs();
                refreshBadges();
                handler.postDelayed(new BroadcastRunnable(this),1000);
				break;
            // Refreshes the unread count only when the message tab exists.
            case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_MESSAGE:
                if(rongCloudEnabled){fetchUnreadMessageCount();}
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 10) {
            if (data != null && data.getExtras() != null) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 创建activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
        // Assigned before initTabs, so the helpers created there find context set when they read
        // it.
        context = getApplicationContext();
        initTabs();
		hiddenBack(true);
        setNeedBroadcast(true);
        // Lets HomeKeyReceiver detect the home key; the receiver is unregistered in onDestroy.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        handlePushIntent(getIntent());


        if(((AppContext) getApplicationContext()).getActiveUser().isActived()){

        }
        // Must be assigned before onResume, since refreshBadges queries it.
        patientsDb = PatientManager.getInstance(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String action = extras.getString(FROM);
            if (action != null) {
                // FROM selects a tab by index, so the same action maps differently with and
                // without the message tab. REFRESH_LIST gives 1 or 0 and doctor_confirmation gives
                // 3 or 2. HOME always gives 0, which is the message tab or the patients tab.
                if (rongCloudEnabled) {
                    if ("REFRESH_LIST".equals(action)) {
                        //刷新我的患者
                        tabHost.setCurrentTab(1);
                    } else if (ACTION_FROM_HOME.equals(action)) {
                        //刷新首页数据
                        tabHost.setCurrentTab(0);
                    } else if ("doctor_confirmation".equals(action)) {
                        // 打开医生账户界面
                        tabHost.setCurrentTab(3);
                    }
                } else {
                    if ("REFRESH_LIST".equals(action)) {
                        //刷新我的患者
                        tabHost.setCurrentTab(0);
                    } else if (ACTION_FROM_HOME.equals(action)) {
                        //刷新首页数据
                        tabHost.setCurrentTab(0);
                    } else if ("doctor_confirmation".equals(action)) {
                        // 打开医生账户界面
                        tabHost.setCurrentTab(2);
                    }
                }
            }
        }


        //启动同步知识结构
        DataSync.getBooksInfo(this);

        // 检查登录时是否有异常
        checkLoginException();
	}

    @Override
    protected void onDestroy() {
        unregisterReceiver(homeKeyReceiver);
        super.onDestroy();
    }

	/**
	 * Back is always consumed. The first press shows the hint and arms exitPending for four
	 * seconds; a second press within that window cancels the hint and exits through AppManager.
	 * Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!exitPending) {
				exitPending = true;
				handler.postDelayed(new ExitResetRunnable(this), 4000);
				exitToast = Toast.makeText(this, R.string.exit_hint, Toast.LENGTH_LONG);
				exitToast.show();
			}else {
				if(exitToast != null) {
					exitToast.cancel();
				}
				AppManager.getAppManager().AppExit(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Pushes arriving at an existing instance go through the same delayed dispatch as at
		// creation.
		handlePushIntent(intent);
		super.onNewIntent(intent);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Information and meeting broadcasts received while paused therefore switch no tab.
		activated = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshBadges();
	}

	/**
	 * Listeners are keyed by class name, so a second instance of the same class replaces the
	 * first. A null listener is ignored.
	 */
	public void putReceive(ActionListener receiver){
		if(receivers!=null&&receiver!=null) {
			receivers.put(receiver.getClass().getName(), receiver);
		}
	}


	/**
	 * Uses the index last given to setCurrentFragmentIndex, or 0 if none was given.
	 */
	public void setBadgeCount(int count) {
		badgeViews[currentFragmentIndex].setBadgeCount(count);
	}

	/**
	 * Out-of-range indices and missing badges are ignored, so callers may pass indices computed
	 * for either tab layout.
	 */
	public void setBadgeCount(int type, int count) {
		if(type >= 0 && type < badgeViews.length) {
			if(badgeViews[type] != null)  badgeViews[type].setBadgeCount(count);
		}
	}
	/**
	 * 显示界面tab上的小圆圈带数字标识
	 */
	public void setBadgeView(int type) {
		// Tabs 0 and 1 show badgeNumber as text. Higher tabs instead get setBadgeView() at text
		// size 6 and no number from here.
		if (type >= 0 && type < badgeViews.length && badgeViews[type] != null) {
			if (type == 0 || type == 1) {
				badgeViews[type].setText(String.valueOf(badgeNumber));
			} else {
				badgeViews[type].setTextSize(6);
				badgeViews[type].setBadgeView();
			}
		}
	}

	/**
	 * 设置显示界面tab上小圆圈带数字的标识
	 *
	 * @param currentPage 未读消息数量
	 */
	public void setBadgeView(int type, int currentPage) {
		// type must be a valid badge index. For example, setBadgeView(0, 5) stores 5 and shows "5"
		// on tab 0, while setBadgeView(0, 0) hides that badge.
		if (currentPage > 0) {
			badgeNumber = currentPage;
			badgeViews[type].setVisibility(View.VISIBLE);
			setBadgeView(type);
		} else {
			badgeViews[type].setVisibility(View.GONE);
		}
	}

	/**
	 * 设置切换被选择tab显示的fragment index
	 *
	 * @param currentFragmentIndex
	 */
	public void setCurrentFragmentIndex(int currentFragmentIndex) {
		this.currentFragmentIndex = currentFragmentIndex;
	}
    /**
     * Home键处理
     */
    private BroadcastReceiver homeKeyReceiver = new HomeKeyReceiver(this);
}
