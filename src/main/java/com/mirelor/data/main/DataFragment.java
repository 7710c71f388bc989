/*
 * Hosts four tabbed data pages (log, table, trend and statistic) in a FragmentTabHost and serves
 * as their shared data source. Each child page registers itself through putFragment, and user,
 * setting, date and broadcast changes are then passed to every registered page. The user whose
 * data is shown comes from the arguments ("did"/"name"), the active user, or a stored family
 * selection. Showing another user runs LoadDataTask, which fetches and stores that user's targets
 * and data info before changeCurrentUser switches the pages. Page queries go to a LoadDataHandler
 * on a worker HandlerThread, which runs from onCreate to onDestroy, and results come back through
 * uiHandler.
 */
package com.mirelor.data.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.DataDownloadState;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.fragments.DatePickerFragment;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.Statistic.DataStatisticFragment;
import com.mirelor.data.adapter.FriendExpandableAdapter;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.glucose.GlucoseStandard;
import com.mirelor.data.log.DataLogFragment;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.sync.DataSync;
import com.mirelor.data.table.DataTableFragment;
import com.mirelor.data.trend.DataTrendFragment;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.interf.UserHelper;
import com.mirelor.user.module.UserActivityModule;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Description:数据模块主界面.</p>
 *
 */
public class DataFragment extends DNUFragmentBase implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener, DataFragmentHost, DataPageListener, DialogInterface.OnClickListener {
	/**
	 * 显示的数据类型-- >好友数据
	 */
	public static final String IS_FRIEND_DATA = "is_friend_data";

	/**
	 * 业务类型
	 */
	private static final String APP_TYPE = "doctor";

	/**
	 * Single shared instance handed out by newInstance, so every caller gets the same fragment and
	 * its cached user and settings fields.
	 */
	private static DataFragment dataFragment;

	/**
	 * The four tags are the page class names, which are also the keys of the fragments map that
	 * getCurrentFragment reads.
	 */
	public static final String DATA_TAG_LOG = DataLogFragment.class.getName();
	
	public static final String DATA_TAG_TABLE = DataTableFragment.class.getName();
	
	public static final String DATA_TAG_TREND = DataTrendFragment.class.getName();
	
	public static final String DATA_TAG_STATISTIC = DataStatisticFragment.class.getName();
	
	FragmentTabHost tabHost;

	/**
	 * Index order must match DATA_TAG and the titles resource array; position i of all three
	 * describes the same tab.
	 */
	private Class<?>[] fragmentClasses = { DataLogFragment.class, DataTableFragment.class, DataTrendFragment.class, DataStatisticFragment.class };
	
	private static final String[] DATA_TAG = { DataFragment.DATA_TAG_LOG, DataFragment.DATA_TAG_TABLE, DataFragment.DATA_TAG_TREND, DataFragment.DATA_TAG_STATISTIC };
	
	/**
	 * Filled from R.array.data_item in onCreateView before any tab is built; createTabView reads
	 * it, and its length drives the tab loop, so it must not hold more entries than
	 * fragmentClasses.
	 */
	private static String[] titles;

	/**
	 * Double-checked creation: the outer check avoids locking once the instance exists, and the
	 * inner check stops two threads that both saw null from building two fragments.
	 */
	public static DataFragment newInstance() {
		if (dataFragment == null) {
			synchronized (DataFragment.class) {
				if (dataFragment == null) {
					dataFragment = new DataFragment();
				}
			}
		}
		return dataFragment;
	}

	/**
	 * 好友列表弹出选择框
	 */
	PopupWindow friendPopup;
	
	/**
	 * One entry per page class, keyed by class name; a later registration of the same class
	 * replaces the earlier one.
	 */
	HashMap<String, DataFragmentBase> fragments = new HashMap<String, DataFragmentBase>();
	
	/**
	 * Called by each child page to register, which also makes this fragment the page's data source
	 * for queryData, getSetting and the other host callbacks.
	 */
	@Override
	public void putFragment(DataFragmentBase fragment) {
		if(this.fragments != null) {
			this.fragments.put(fragment.getClass().getName(), fragment);
			fragment.setDataSource(this);
		}
	}

	private CommonBarView commonBar;
	
	/**
	 * 标题条（默认）的右view-日期选择界面
	 */
	private DatePickerFragment datePickerFragment;

	/**
	 * Created lazily by ensureLoadingDialog from LoadingDialog.getInstance; call that method
	 * before touching this field.
	 */
	LoadingDialog loadingDialog;
	
	/**
	 * At most one load runs at a time; each new load cancels this one, and onPostExecute clears it
	 * when the task ends.
	 */
	private LoadDataTask loadTask;
	
	private String curUserName;
	String ownUserName;

	/**
	 * 当前显示人员
	 */
	String curUser;
	/**
	 * 父人员
	 */
	String ownUser;

	/**
	 * 当前显示界面标识
	 */
	int showIndex;
	
	/**
	 *数据管理器
	 */
	private DataRecordDao dataDb;
	
	/**
	 *用户当前配置
	 */
	private ModelDataSettings setting;

	/**
	 *用户自己的配置
	 */
	private ModelDataSettings ownSetting;
	
	/**
	 * 用户数据信息
	 */
	private ModelDataInfo modelDataInfo;
	
	/**
	 * 医生病人管理数据库
	 */
	private PatientManager patientDb;
	
	/**
	 * 本地配置
	 */
	private AppSettings appConfig;

    /**
     * Assigned in setupCommonBar and later read by setCurrentFragmentIndex for the right-hand
     * month text.
     */
    BaseBaseActivity baseActivity;

	/**
	 * 应用程序对象
	 */
	AppContext appContext;

	/**
	 * 数据是否准备好加载
	 */
	private boolean readyLoadData = true;

	/**
	 * Set only when the screen is opened from "friend_detail"; while non-null, setCurrentUser
	 * leaves the title bar and right icon alone.
	 */
	private String friendSn = null;
	private String friendName = null;
	
	/**
	 * Receives load results; created once in initUiHandler and passed with every request in
	 * queryData.
	 */
	private Handler uiHandler;
	private LoadDataHandler loadHandler;
	private HandlerThread loadThread;
	/**
	 * Time of the last user switch, stamped in changeCurrentUser and sent with every query.
	 */
	long changeTime;
	
	/**
	 * Midnight of the day the fragment was first created; computed only while still 0, so it keeps
	 * its first value on later onCreate calls.
	 */
	private long dateZero;

    /**
     * One indicator view per page class, kept so setCurrentUser can change the touch listener of
     * tab 3 later.
     */
    private View[] tabIndicators = new View[fragmentClasses.length];

    /**
     * Tab selected when the views are built; 0 is the log tab.
     */
    private int currentTabIndex = 0;

	private boolean isFriend = false;

    /**
     * Builds one tab indicator whose label is titles[index], so titles must already be loaded.
     */
    private View createTabView(int index) {
        View v = getActivity().getLayoutInflater().inflate(
                R.layout.data_main_tab_indicator_item, null);
        TextView title = (TextView) v.findViewById(R.id.data_main_tab_item);
        title.setText(titles[index]);
        return v;
    }

	/**
	 * Asks the server for the earliest data time of a non-temporary active user; temporary users
	 * send nothing. The signature nests two MD5 digests: csign = MD5(MD5(ctime + token) + key),
	 * where ctime is whole seconds, so 1500123 ms gives ctime "1500". DataInfoSyncListener handles
	 * the reply and gets the local DAO to store it.
	 */
	private void requestMinDataTime() {
		
		AppContext appContext = (AppContext)getActivity().getApplicationContext();
		
		User user = appContext.getActiveUser();
		if (!user.isTemp()) {
			final DataRecordDao localDb = DataRecordDao.getInstance(getActivity());
	        String url = DataUrls.GET_USER_DATA_INFO_MINTIME;
	        String private_key = "YOUR_SIGN_KEY";
	        HashMap<String, String> map = new HashMap<String, String>();
	        DataInfoSyncListener bloodSyncListener;
	        String ctime = String.valueOf((System.currentTimeMillis() / 1000));
			map.put("ctime", ctime);
			map.put("token", user.getAccessToken());
			map.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + user.getAccessToken()) + private_key));
	        bloodSyncListener = new DataInfoSyncListener(this, localDb, user);
	        NetClientProvider.getClient(getActivity()).requestJsonData(url, map, bloodSyncListener);

		}
	}


	/**
	 * 弹出好友列表选择窗口
	 * @param parent
	 */
	void showFriendListPopup(View parent) {
		// Disabled while the popup is built so repeated taps cannot open a second popup.
		parent.setEnabled(false);
		MobclickAgent.onEvent(getActivity(), "c72");
		if (appContext.getActiveUser() != null) {
			// 依据当前状态绑定到不同的监听事件
			if (appContext.getActiveUser().isTemp()) {
				// A temporary user is sent to the 2201 activity instead of seeing a list.
				UserActivityModule.getInstance(getActivity()).showActivity(2201);
			} else {
				// The adapter gets curUser so the row of the person being shown can be marked. Its
				// groups are the active user, friends excluding doctors, and family members.
				FriendExpandableAdapter friendListAdapter = new FriendExpandableAdapter(getActivity(), curUser);
				ArrayList<User> users = new ArrayList<User>();
				users.add(appContext.getActiveUser());
				friendListAdapter.setUsers(users);
				// 获取好友列表
				ArrayList<ModelFriend> friends = FriendManager.getInstance(
						getActivity()).queryFriendsNotDoctor(
						appContext.getActiveUser().getSn(), FriendType.FRIEND);
				friendListAdapter.setFriends(friends);
				// 获取家庭信息
				ArrayList<ModelFriend> familys = FriendManager.getInstance(
						getActivity()).queryFamilys(
						appContext.getActiveUser().getSn(), FriendType.FRIEND);
				friendListAdapter.setFamilys(familys);
				// 列表视图
				View patientListView = LayoutInflater.from(getActivity())
						.inflate(R.layout.data_main_friend_list, null);
				// 设置监听
				patientListView.setOnClickListener(new DismissPopupClickListener(this));
				// 查询列表基础视图结构
				ExpandableListView listView = (ExpandableListView) patientListView
						.findViewById(R.id.data_main_friend_list);
				// 不显示组指示想
				listView.setGroupIndicator(null);
				// 不显示组分割线
				listView.setDividerHeight(0);
				listView.setAdapter(friendListAdapter);
				// 展开好友列表
				for (int i = 0; i < friendListAdapter.getGroupCount(); i++) {
					// Every group is expanded so the whole list shows without tapping group
					// headers.
					listView.expandGroup(i);
				}
				
				// The list height is capped at 300 so a long friend list does not overflow the
				// popup.
				NetworkUtils.setListViewHeightWithLimit(appContext, listView, 300);
				
				// 构建弹出窗口
				friendPopup = new PopupWindow(patientListView,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, true);
				// 设置触发方式
				friendPopup.setTouchable(true);
				// 拦截触发事件
				friendPopup.setTouchInterceptor(new NoOpTouchListener(this));
				friendPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.comm_white_press));
				// 在绑定触发控件的下方显示列表
				friendPopup.showAsDropDown(parent);
				// Listeners are attached after the popup is shown; group and child taps go to
				// these helper listeners, and the child listener gets the adapter to look up the
				// chosen row.
				listView.setOnGroupClickListener(new DataGroupClickListener(this));
				// 设置子控件的点击选择实现
				listView.setOnChildClickListener(new FriendChildClickListener(this, friendListAdapter));
			}
			parent.setEnabled(true);
		}
	}

	/**
	 * The worker thread starts here, before any view exists, so child pages can post queries as
	 * soon as they register.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取当前日期的0点时间
		if(dateZero == 0) {
			dateZero = DateUtils.getDateZero(new Date()).getTime();
		}
		MobclickAgent.onEvent(getActivity(), "c6");
		initLoadThread();
	}
	
	/**
	 * Tab更新时调用，用于更新Tab样式
	 *
	 * @param tabHost
	 */
	void updateTabStyles(TabHost tabHost) {
		// The tab row is looked up in the host's own views (as TabHost.setup does), so this works
		// while the fragment's view is not yet attached to the activity.
		TabWidget tabs = (TabWidget) tabHost.findViewById(android.R.id.tabs);
		// Restyles every tab: the current tab gets the highlight colour at 18sp and all others the
		// plain colour at 17sp. It runs once after the tabs are built and is meant to run again on
		// each tab change.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View tabView = tabs.getChildAt(i);
			TextView tv = (TextView) tabs.getChildAt(i).findViewById(R.id.data_main_tab_item);
			tv.setTextSize(17f);
			if(tabHost.getCurrentTab() == i) {
				tv.setTextColor(getResources().getColorStateList(R.color.RGB_4A89DC));
				tv.setTextSize(18f);
			} else {
				tv.setTextColor(getResources().getColorStateList(R.color.RGB_434A54));
				tv.setTextSize(17f);
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// setup must run before addTab; the child fragment manager places each page inside
		// R.id.data_content.
		View rootView = inflater.inflate(R.layout.data_main_fragment, null);
		tabHost = (FragmentTabHost) rootView.findViewById(R.id.data_tab_host);
		tabHost.setup(getActivity(), getChildFragmentManager(), R.id.data_content);
        ((TabWidget) tabHost.findViewById(android.R.id.tabs)).setDividerDrawable(R.color.RGB_00000000);
		titles = getResources().getStringArray(R.array.data_item);

		tabHost.setOnTabChangedListener(new DataTabChangeListener(this));

        // Adds one tab per title, tagged with the page class name and hosting that page class.
        int len = titles.length;
        for (int i = 0; i < len; i++) {
            tabIndicators[i] = createTabView(i);
            TabHost.TabSpec spec = tabHost.newTabSpec(DATA_TAG[i]).setIndicator(tabIndicators[i]);
            tabHost.addTab(spec, fragmentClasses[i], null);
        }

        // Selects the starting tab, then styles it, because the styles depend on getCurrentTab.
        tabHost.setCurrentTab(currentTabIndex);
        updateTabStyles(tabHost);
		// DAO, application context and settings are created only once, since the singleton
		// instance can build its view more than once.
		if(dataDb == null) {
			dataDb = DataRecordDao.getInstance(getActivity());
		}
		// 获取应用上下文
		if(appContext == null) {
			appContext = (AppContext) getActivity().getApplicationContext();
		}
		if(appConfig == null) {
			appConfig = AppSettings.getInstance(getActivity());
		}

        // 业务切换
		if (appContext.getActiveUser() != null) {
			// In the doctor branch the arguments must be present and carry "did" whenever curUser
			// is still null; bundle.getString is called without a null check.
			if("doctor".equals(APP_TYPE)) {		//业务切换

				// 获取当前选择的用户sn
                Bundle bundle = getArguments();
                patientDb = PatientManager.getInstance(appContext);
                ownUser = appContext.getActiveUser().getSn();
                ownUserName = appContext.getActiveUser().getName();
                if (curUser == null) { // 当前用户没有值
                    curUser = bundle.getString("did");
                }
                // The argument name is used when no name is set yet, or when the own account is
                // shown under a name other than the account name.
                if (curUserName == null || ((curUser.equals(ownUser)) && !curUserName.equals(ownUserName))) {
                    curUserName = bundle.getString("name");
                }
                // For a known patient the new-data marker is cleared to "0" and saved, and the
                // title uses the remark when it is non-empty, otherwise the patient name.
                ModelPatient p = patientDb.queryPatient(ownUser, curUser);
                if(p != null) {
                    p.setNewData(String.valueOf(0));
                    patientDb.updatePatient(p);
					// 设置标题头内容
					if(!StringUtils.isEmpty(p.getRemarks())) {
						curUserName = p.getRemarks();
					} else  {
						curUserName = p.getName();
					}
                }
                // Marks the data as not loaded, so onResume starts LoadDataTask for this user.
                readyLoadData = false;
            } else {
                Bundle bundle = getArguments();
                // Opening from "friend_detail" fixes the shown user to the friend in the arguments
                // and remembers the friend in friendSn and friendName. readyLoadData is then set
                // to false so onResume loads the friend's data.
                if(bundle != null && !TextUtils.isEmpty(bundle.getString("from")) && bundle.getString("from").equals("friend_detail")){
                    isFriend = true;
                    curUser = bundle.getString("did");
                    friendSn = curUser;

                    curUserName = bundle.getString("name");
                    friendName = curUserName;
                    readyLoadData = false;
                } else {
                    isFriend = false;
                    if (curUser == null) { // 当前用户没有值
                        curUser = appContext.getActiveUser().getSn();
                    }
                    if (curUserName == null || ((curUser.equals(ownUser)) && !curUserName.equals(ownUserName))) {
                        curUserName = appContext.getActiveUser().isTemp() ? getString(R.string.general_not_login) : appContext.getActiveUser().getName();
                    }
                }
                // The own user is always the active account, and a temporary account is labelled
                // with the not-logged-in string.
                ownUser = appContext.getActiveUser().getSn();
                ownUserName = appContext.getActiveUser().isTemp() ? getString(R.string.general_not_login) : appContext.getActiveUser().getName();
			}

		}
		
		// Loads and caches the settings of curUser, so curUser must be set by this point.
		getSetting();


        initUiHandler();

		// The server request runs asynchronously, so the local info read on the next line may
		// still be the older stored value.
		requestMinDataTime();
		modelDataInfo = dataDb.queryModelDataInfo(curUser);

		return rootView;
	}


	@Override
	public void onPause() {
		// While a download is running, the dialog is hidden on pause and shown again in onResume,
		// so it is not left showing over a paused screen.
		if(DataDownloadState.dataDownLoading) {
			ensureLoadingDialog();
			dismissLoadingDialog();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// ensureLoadingDialog runs first because the shared dialog may not exist yet.
		if(DataDownloadState.dataDownLoading) {
			ensureLoadingDialog();
			loadingDialog.show(getActivity(), getActivity().getResources().getString(R.string.loading), false);
		} else {
			dismissLoadingDialog();
		}
		// For a friend opened from its detail screen, data is reloaded on resume only until a load
		// has succeeded, because onPostExecute sets readyLoadData to true.
		Bundle bundle = getArguments();
		if(bundle != null && !TextUtils.isEmpty(bundle.getString("from")) && bundle.getString("from").equals("friend_detail")) {
			if(bundle != null && !TextUtils.isEmpty(bundle.getString("from")) && bundle.getString("from").equals("friend_detail")) {
				//重新回复则重新加载数据
                if(!readyLoadData) {// 数据加载完成后，不再重复加载
                    ensureLoadingDialog();
                    dismissLoadingDialog();
                    loadingDialog.show(getActivity(),getActivity().getResources().getString(R.string.get_friend_data_info));
                    if(loadTask != null) {
                        loadTask.cancel(true);
                    }
                    loadTask = new LoadDataTask();
                    loadTask.execute(new String[]{curUser, curUserName});
                }
			}
		} else {
			// Outside the friend-detail flow the host must be a MainActivity; this fragment
			// registers with it for broadcasts and marks the data tab (index 1) as current.
			final MainActivity activity = (MainActivity) getActivity();
			activity.putReceive(this);

            // 设置数据Tab为当前
            activity.setCurrentFragmentIndex(1);
			setupCommonBar();

			// 是否从家庭切换回个人，是的话绑定家庭信息，切换到家庭模式
			if (!(StringUtils.isEmpty(appConfig.getFamilyName()) || StringUtils
					.isEmpty(appConfig.getFamilySn()))) {
				curUser = appConfig.getFamilySn();
				if (!curUser.equals(appContext.getActiveUser().getSn())) { // 为非自己时，设置家庭标识
					curUserName = getResources().getString(R.string.family)
							+ appConfig.getFamilyName();
				} else { // 为自己时，使用家庭名称
					curUserName = appConfig.getFamilyName();
				}
				setting = dataDb.querySettings(curUser);
				changeCurrentUser(curUser, curUserName);
				appConfig.setFamilySn("");
				appConfig.setFamilyName("");
            }

        }

		// In the doctor branch a pending patient load starts here, cancelling any running task
		// first so only one load runs.
		if("doctor".equals(APP_TYPE) && !readyLoadData) {
            ensureLoadingDialog();
            dismissLoadingDialog();
            loadingDialog.show(getActivity(),getActivity().getResources().getString(R.string.get_patient_data_info));
            if(loadTask != null) {
                loadTask.cancel(true);
            }
            loadTask = new LoadDataTask();
            loadTask.execute(new String[]{curUser, curUserName});
        }
	}

	
	/**
	 * Sets up the title bar for the shown user: for the own, non-temporary account the title uses
	 * the current account name.
	 */
	private void setupCommonBar() {
        baseActivity = (BaseBaseActivity) getActivity();
		if (ownUser.equals(curUser)) {
			User user = appContext.getActiveUser();
			if (user != null) {
				if (!user.isTemp()) {
					curUserName = user.getName();
				}
			}
		}

        // The bar belongs to MainActivity, so this method relies on the host being that activity.
        commonBar = ((MainActivity) getActivity()).getCommonBarView();
        commonBar.setAngleViewVisibility(true);
        commonBar.setAngleView(getResources().getString(R.string.icon_string_sanjiao01));
        if(baseActivity != null && commonBar != null) {
			commonBar.hiddenBack(true);
			commonBar.hiddenLeftIcon(true);
            commonBar.setTitleColor(Color.WHITE);
		}
        DataFragmentBase fragment = getCurrentFragment();
		// The doctor branch uses the activity's own bar. The right text is the current page's date
		// as "yyyy-MM", and tapping it opens the month picker through onClick.
		if ("doctor".equals(APP_TYPE)) {		//业务切换

				if (baseActivity != null) {
					baseActivity.hiddenBack(false);
					if (fragment != null) {
						baseActivity.setRightText(DateUtils.formatDate(fragment.getDatetime(), "yyyy-MM"), true, this);
					}
					baseActivity.setTitle(curUserName, new DataFragmentClickListener(this));
                    baseActivity.setTitleColor(Color.WHITE);
				}
		} else {
			if(baseActivity != null) {
				if (fragment != null) {
					commonBar.setLeftView(DateUtils.formatDate(fragment.getDatetime(), "yyyy-MM"), this);
				}
				commonBar.setRightIcon(R.string.icon_string_share, new ShareClickListener2(this), true);
				commonBar.setTitle(curUserName,  new ChangeUserClickListener2(this));
				setCurrentUser(curUser, curUserName);
			}
		}
	}


	/**
	 * Only the visible page gets the tip change; pages that have not registered yet are skipped.
	 */
	void setCurrentTipVisible(boolean visible) {
		DataFragmentBase fragment = getCurrentFragment();
		if(fragment != null) {
			fragment.setTipVisible(visible);
		}
	}

	/**
	 * 加载指定用户的数据
	 *
	 * @param userSn
	 * @param userName
	 */
	final void loadUserData(String userSn, String userName) {
		// Any open dialog is dismissed before showing the new message, so only one progress dialog
		// is on screen while the task runs.
		ensureLoadingDialog();
		loadingDialog.dismiss();
		if("doctor".equals(APP_TYPE)) {
			loadingDialog.show(getActivity(), getActivity().getResources().getString(R.string.get_patient_data_info), false);
		} else {
			loadingDialog.show(getActivity(), getActivity().getResources().getString(R.string.get_friend_data_info), false);
		}
		// Cancelling the running task keeps one load at a time; the newer request wins.
		if(loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = new LoadDataTask();
		loadTask.execute(new String[]{userSn, userName});
	}
	
	/**
	 * 修改当前显示用户
	 * 
	 * @param userSn
	 * @param userName
	 */
	public void changeCurrentUser(String userSn, String userName) {
		// The visible page is reset and reloaded first, then every other registered page, so the
		// tab the user sees refreshes before the hidden ones.
		setCurrentUser(userSn, userName);
		changeTime = System.currentTimeMillis();
        if(getCurrentFragment() != null) {
			getCurrentFragment().setToLatestTime();
			getCurrentFragment().onReloadData();
		}
        for(String key : fragments.keySet()) {
        	DataFragmentBase fragment = fragments.get(key);
        	if((fragment != getCurrentFragment()) && (fragment != null)) {
        		fragment.setToLatestTime();
        		fragment.onReloadData();
        	}
        }
	}

	/**
	 * Opens the month picker for the current page; fast repeated taps are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (NetworkUtils.isDoubleClick()) {
			return;
		}
		// The picker is created once and reused; if it is already added, nothing happens, so the
		// picker never opens twice.
		if (datePickerFragment == null) {
			datePickerFragment = new DatePickerFragment();
		}
		if(datePickerFragment.isAdded()) {
			return;
		}
		MobclickAgent.onEvent(appContext, "c71");
		// "show_day" false limits the picker to year and month.
		Bundle bundle = new Bundle();
		//不显示天
		bundle.putBoolean("show_day", false);
		datePickerFragment.setArguments(bundle);
		datePickerFragment.setOnDateSetListener(this);

		if (datePickerFragment.isVisible()) {
			datePickerFragment.dismiss();
		} else {
			//根据不同的fragment获取当前显示日期
			DataFragmentBase fragment = getCurrentFragment();
			if (fragment != null) {
				Calendar mycalendar = Calendar.getInstance();
				mycalendar.setTimeInMillis(fragment.getDatetime());
				if(!datePickerFragment.isAdded())	 {
					// The picker starts on day 1 of the month of the current page's date.
					datePickerFragment.updateDate(mycalendar.get(Calendar.YEAR),
							mycalendar.get(Calendar.MONTH), 1);
					datePickerFragment.show(getActivity()
							.getSupportFragmentManager(), "datePicker");
				}
			}
		}
	}

	/**
	 * Applies a picked date to the visible page. Nothing happens unless the year, month or day
	 * differs from that page's date.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
						  int dayOfMonth) {
		//根据不同的fragment获取当前显示日期
		DataFragmentBase fragment = getCurrentFragment();
		if (fragment != null) {
			MobclickAgent.onEvent(getActivity(), "c71");
			long newDate;
			Calendar mycalendar = Calendar.getInstance();
			mycalendar.setTimeInMillis(fragment.getDatetime());
			if (mycalendar.get(Calendar.YEAR) != year
					|| mycalendar.get(Calendar.MONTH) != monthOfYear
					|| mycalendar.get(Calendar.DATE) != dayOfMonth) {

				mycalendar.set(Calendar.YEAR, year);
				mycalendar.set(Calendar.MONTH, monthOfYear);
				mycalendar.set(Calendar.DATE, dayOfMonth);
				// Dates in the future are refused with a toast and change nothing.
				if(mycalendar.getTime().getTime() > System.currentTimeMillis()) {
					ToastUtils.ToastMessage(getActivity(), R.string.data_date_error);
					return;
				}
				
				AppContext context = (AppContext)getActivity().getApplicationContext();
				UserDataManager dataManager = UserDataManager.getInstance(getActivity());
				
				User user = context.getActiveUser();
				ModelDataInfo minInfo = dataDb.queryModelDataInfo(curUser);
				// On the log tab for a logged-in user, a date earlier than the stored minimum data
				// time (seconds) is moved up to that minimum. For example, a minimum of 1000 s
				// becomes 1,000,000 ms, and year, month and day are taken from that instant.
				if(user != null && !user.isTemp() && showIndex == DataLogFragment.FRAGMENT_INDEX) { 	// 血糖日志模块
					if (minInfo != null && mycalendar.getTime().getTime() < (minInfo.getMinDataTime() * 1000L)) {
						mycalendar.setTimeInMillis(minInfo.getMinDataTime() * 1000L);
						year = mycalendar.get(Calendar.YEAR);
						monthOfYear= mycalendar.get(Calendar.MONTH);
						dayOfMonth = mycalendar.get(Calendar.DATE);
					}
				}
				long current = System.currentTimeMillis();
				// The target instant is built from the current time and the picked year, month and
				// day.
				newDate = DateUtils.getAppointDateByDate(current, year, monthOfYear, dayOfMonth).getTime();
				Bundle bundle = getArguments();
				if(bundle == null || TextUtils.isEmpty(bundle.getString("from")) || !bundle.getString("from")
						.equals("friend_detail")){
					// The month text in the bar is updated except when the screen was opened from
					// "friend_detail".
					setCurrentDate(newDate, null);
				}


				if(null  != fragment) {

					// The page is told only when the month changes: both dates are reduced to the
					// start of their month, so moving from the 10th to the 20th of one month
					// leaves the page as it is.
					long oldDate1 = DateUtils.getDateZeroMonth(fragment.getDatetime()).getTime();
					long newDate1 = DateUtils.getDateZeroMonth(newDate).getTime();
					if(oldDate1 != newDate1) {
						fragment.dateChanged(new Date(newDate1));
					}
				}
			}
		}
	}

	/**
	 * Pages report their own date here so the bar shows their month; reports are ignored in the
	 * friend-detail flow.
	 */
	@Override
	public void onDatetimeChanged(long datetime, Fragment fragment) {
		Bundle bundle = getArguments();
		if(bundle == null || TextUtils.isEmpty(bundle.getString("from")) || !bundle.getString("from")
				.equals("friend_detail")){
			setCurrentDate(datetime, fragment);
		}
	}

	/**
	 * Opens the data operation screen for the shown user with request code 5001; the result comes
	 * back through onActivityResult.
	 */
	public void startOperationActivity(Bundle bundle) {
		if(bundle == null) {
			bundle = new Bundle();
		}
		bundle.putBoolean("operation_from", true);
		bundle.putString("currentSn", getCurUser());
		DataModule.getInstance(getActivity()).showActivityForResult(this, 5001, 5001, bundle);
	}
	
	
	@Override
	public void onShowData(Bundle bundle) {
		startOperationActivity(bundle);
	}


	/**
	 * Tells pages whether the login data download is still running.
	 */
	@Override
	public boolean isLoginSyncData() {
		return DataDownloadState.dataDownLoading;
	}

	@Override
	public int getShowIndex() {
		return showIndex;
	}

	/**
	 * Pages report tab changes here, and the change is ignored in the friend-detail flow.
	 */
	@Override
	public void onShowIndexChanged(int selectShowIndex) {
		Bundle bundle = getArguments();
		if(bundle == null || TextUtils.isEmpty(bundle.getString("from")) || !bundle.getString("from")
				.equals("friend_detail")){
			setCurrentFragmentIndex(selectShowIndex);
		}
	}

	/**
	 * Maps each broadcast action to page updates: data edits, finished or stopped downloads,
	 * login, setting changes and completed syncs.
	 */
	@Override
	public void onActionReceive(int action, Bundle extras) {
		super.onActionReceive(action,extras);
		//血糖类型数据变更
		if(action == UIBroadcastReceiver.BROADCAST_ACTION_DATA_ADD
				|| action == UIBroadcastReceiver.BROADCAST_ACTION_DATA_DELETE
				|| action == UIBroadcastReceiver.BROADCAST_ACTION_DATA_UPDATE) {
			// Add, delete and update broadcasts become DataAction values and go to every
			// registered page, but only when the broadcast carries a "data" parcel.
			DataAction dataAction = null;
			ModelData data = (ModelData) extras.getParcelable("data");
			if(action == UIBroadcastReceiver.BROADCAST_ACTION_DATA_ADD) {
				dataAction = DataAction.DATA_ACTION_ADD;
			} else if(action == UIBroadcastReceiver.BROADCAST_ACTION_DATA_DELETE) {
				dataAction = DataAction.DATA_ACTION_DELETE;
			} else if(action == UIBroadcastReceiver.BROADCAST_ACTION_DATA_UPDATE) {
				dataAction = DataAction.DATA_ACTION_MODIFY;
			}
			if(data != null && dataAction != null) {
				for(String key : fragments.keySet()) {
					DataFragmentBase fragment = fragments.get(key);
					if(fragment != null) {
						fragment.dataChanged(data, dataAction);
					}
				}
			}
		}
		// After a download finishes or stops, each page re-queries its own date through
		// dateChanged, and the statistic page is also reloaded.
		if(action == UIBroadcastReceiver.BROADCAST_ACTION_DATA_DOWN_FINISH || action == UIBroadcastReceiver.BROADCAST_ACTION_DATA_DOWN_STOP) {
			ensureLoadingDialog();
			dismissLoadingDialog();
			for(String key : fragments.keySet()) {
				DataFragmentBase fragment = fragments.get(key);
				if(fragment != null) {
					fragment.dateChanged(new Date(fragment.getDatetime()));
				}
			}
			if(showIndex == DataStatisticFragment.FRAGMENT_INDEX) {
				getCurrentFragment().onReloadData();
			}
		}
		// After login, both settings caches point to the new account, and the view switches to
		// that account's own data.
		if(action == UIBroadcastReceiver.BROADCAST_ACTION_LOGIN) {
			setting = ownSetting = dataDb.querySettings(appContext.getActiveUser().getSn());
            ownUser = appContext.getActiveUser().getSn();
            ownUserName = appContext.getActiveUser().isTemp() ? getString(R.string.general_not_login) : appContext.getActiveUser().getName();
            changeCurrentUser(ownUser, ownUserName);

			getCurrentFragment().setToLatestTime();
	        getCurrentFragment().onReloadData();
			// Only the trend page gets the extra login notice.
			if(showIndex == DataTrendFragment.FRAGMENT_INDEX) {
				getCurrentFragment().setLoginBroadCast();
			}
		}
		// The current setting is replaced only while the own data is shown, yet every page
		// receives the own settings.
		if(action == UIBroadcastReceiver.BROADCAST_ACTION_DATA_SETTING_CHANGED){
			ownSetting = dataDb.querySettings(appContext.getActiveUser().getSn());
			if(curUser.equals(ownUser)) {
					setting = ownSetting;
			}

			for(String key : fragments.keySet()) {
				DataFragmentBase fragment = fragments.get(key);
				if(fragment != null) {
					fragment.settingChanged(ownSetting);
				}
			}

		}
		//同步数据完成，发送通知给fragment
		if(action == UIBroadcastReceiver.BROADCAST_ACTION_DATA_SYNC_FINISH) {
			for(String key : fragments.keySet()) {
				DataFragmentBase fragment = fragments.get(key);
				if(fragment != null) {
					fragment.syncDataFinish();
				}
			}
		}
	}

	/**
	 * The parameter changeTime shadows the field. Both go to the worker: this.changeTime is the
	 * time of the last user switch, and changeTime is the page's own value. The handler also gets
	 * curUser and whether a friend is shown.
	 */
	@Override
	public void queryData(int index, DataAction action, long changeTime,
						  long queryTime, boolean queryLast) {
		LoadDataHandler.sendLoadMessage(
				loadHandler,
				uiHandler,
				action,
				this.changeTime,
				index, 
				curUser, 
				changeTime, 
				queryTime, 
				queryLast, 
				isShowFriend());
	}

	@Override
	public String getCurUser() {
		return curUser;
	}

	/**
	 * True whenever the shown user differs from the own account; curUser must be non-null.
	 */
	@Override
	public boolean isShowFriend() {
		return !curUser.equals(ownUser);
	}

	@Override
	public String getOwnUser() {
		return ownUser;
	}

	/**
	 * Cached settings are reloaded when absent or when they belong to another uid, for example
	 * after the own account changes.
	 */
	@Override
	public ModelDataSettings getOwnSetting() {
		if(ownSetting == null || !ownUser.equals(ownSetting.getUid())) {
			ownSetting = dataDb.querySettings(ownUser);
		} 
		return ownSetting;
	}

	/**
	 * Same cache rule for the shown user: switching curUser from A to B makes the next call reload
	 * B's settings.
	 */
	@Override
	public ModelDataSettings getSetting() {
		if(setting == null || !curUser.equals(setting.getUid())) {
			setting = dataDb.querySettings(curUser);
		}
		return setting;
	}

	@Override
	public boolean isReadyLoadData() {
		return readyLoadData;
	}

	/**
	 * 5001 returns an edited record and its action, which go to every page. 5004 returns new
	 * target settings.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "onActivityResult ---> " + requestCode);
		switch (requestCode) {
		case 5001:
			if(data != null) {
				// A missing "data_action" extra becomes DATA_ACTION_NONE, and that falls through
				// the logging switch.
				DataAction action = DataAction.getDataActionById(data.getIntExtra("data_action", DataAction.DATA_ACTION_NONE.getActionId()));
				ModelData modifyData = data.getParcelableExtra("data");
				for(String key : fragments.keySet()) {
					DataFragmentBase fragment = fragments.get(key);
					if(fragment != null) {
						fragment.dataChanged(modifyData, action);
					}
				}
				switch (action) {
				case DATA_ACTION_ADD:
					Log.d(getResources().getClass().getName(), "add data --> " + modifyData.getDid() );
					break;
				case DATA_ACTION_MODIFY:
					Log.d(getResources().getClass().getName(), "modify data --> " + modifyData.getDid() );
					break;
				case DATA_ACTION_DELETE:
					Log.d(getResources().getClass().getName(), "delete data --> " + modifyData.getDid() );
					break;
				default:
					break;
				}
			}
			break;
		case 5004 :
			if(data != null) {
				// The returned settings replace the current ones only when both share a uid, and
				// pages are told only when settings came back.
				ownSetting = data.getParcelableExtra("data_settings");
				if(ownSetting != null && ownSetting.getUid().equals(setting.getUid())) {
					setting = ownSetting;
				}

				Log.e(getClass().getName(), "目标值发生变化 ----> " + (ownSetting == null));
				if(ownSetting != null) {
					for(String key : fragments.keySet()) {
						DataFragmentBase fragment = fragments.get(key);
						if(fragment != null) {
							fragment.settingChanged(ownSetting);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks whether to bind the family member; the listener gets userSn so it can act on that
	 * member.
	 */
	private void showBindFamilyDialog(final String userSn) {
        NetworkUtils.showTwoButtonDialog(getActivity(), getString(R.string.reminder_family_tip), getString(R.string.bound_no), getString(R.string.bound_yes), null, new RemindFamilyListener(this, userSn));
	}

	@Override
	public void onDestroy() {
		// Pending load messages are removed before the looper quits, and the task is cancelled so
		// it cannot touch this fragment after destroy.
		if(loadHandler != null) {
			loadHandler.removeMessages(1);
			loadHandler = null;
		}
		if(loadThread != null) {
			loadThread.quit();
			loadThread = null;
		}
		if(loadTask != null) {
			loadTask.cancel(true);
		}
		super.onDestroy();
	}
	
	/**
	 * Loads another user's data in the background. Its arguments are [userSn, userName], and it
	 * returns true only when settings and data info are ready. It stops early with false when the
	 * fragment is detached or the task is cancelled.
	 */
	public class LoadDataTask extends AsyncTask<String, String, Boolean> {
		private String userSn;
		private String userName;
		private ModelDataSettings settingsResult;
		private ModelDataInfo dataInfoResult;
		
		private String errorMsg;

		@Override
		protected Boolean doInBackground(String... datas) {
			final String sn = datas[0];
			final String name = datas[1];
			userSn = sn;
			userName = name;
			if (getActivity() == null) {
				return false;
			}
			if(isCancelled()) {
				return false;
			}
			User user = appContext.getActiveUser();
			ModelDataSettings recordSettings = dataDb.querySettings(sn);
			ModelDataSettings settings = new ModelDataSettings(getActivity());
			try {
				boolean isMigrate = false;
				if(getActivity() != null) {
					// The user must pass the migration check; otherwise loading stops with the
					// not-migrated message.
					isMigrate = UserHelper.isUserMigrate(getActivity(), user.getAccessToken(), sn);
				}
				if(!isMigrate) {
					if(getActivity() != null) {
						errorMsg = getActivity().getResources().getString(R.string.patient_not_migrate);
					}
					return false;
				} else {
					if (isCancelled()) return false;
					if(getActivity() != null) {
						// For anyone but the own account, the profile and target settings are
						// fetched from the server; the own account keeps the settings read from
						// the local DB.
						if(!sn.equals(getOwnUser())) {
							DataSync.getFriendUserInfo(
									getActivity(), sn, user.getAccessToken());
							recordSettings = DataSync.getFriendTarget(
									getActivity(), user.getAccessToken(), sn);
						}

					}
					// 获取目标值失败
					if (recordSettings == null) {
						if("doctor".equals(APP_TYPE)) {
							if (isAdded() && getActivity() != null) {
								errorMsg = getActivity().getResources().getString(
										R.string.get_patient_data_failed);
							}
						} else {
							if(getActivity() != null) {
								errorMsg = getActivity().getResources().getString(
										R.string.get_friend_data_failed);
							}
						}
						return false;
					} else { //	更新目标值到数据库
						// Targets edited by the user are stored as they are. Otherwise the
						// recommended values for the user's group are stored under this sn.
						if (recordSettings.isUserModify()){
							dataDb.updateSettings(recordSettings);
						} else {
							settings.resetValuesFromRecommendValues(GlucoseStandard.getByGroup(UserHelper.getUserGroup(getActivity(), sn)));
							if(settings != null) {
								settings.setUid(sn);
								dataDb.updateSettings(settings);
							}
						}
					}
					if(isCancelled()) {
						return false;
					}

				}
			} catch (AppException e) {
				Logger.printThrowable(e);
				try {
					if(getActivity() != null) {
						errorMsg = e.getExceptionDescprit(getActivity());
					}
				} catch (Exception e1 ) {
					Logger.printThrowable(e1);
				}
				return false;
			}  
			
			//获取同步的最早时间
			ModelDataInfo info = dataDb.queryModelDataInfo(userSn);

			//当数据库中不存在数据信息的时候，每次均取最新
			if(info == null || info.getMinTime() == 0) {
				try{
					if(getActivity() != null) {
						info = DataSync.getFriendDataInfo(getActivity(), userSn, user.getAccessToken());
					}
					
					if(info == null) {
						if (isAdded()) {
							errorMsg = getActivity().getResources().getString(R.string.user_not_friend);
						}
						return false;
					} else {
						info.setUid(sn);
					}
				} catch (AppException e) {
					// A server error here ends the load only when no info is available.
					Logger.printThrowable(e);
					if (info == null) {
						return false;
					}
				}
			}
			ModelDataInfo minTimeInfo = null;
			// Failing to fetch the earliest data time is only logged. When it arrives, it is
			// copied into the info and stored.
			try {
				if(getActivity() != null) {
					minTimeInfo = DataSync.getFriendDataInfoMinTime(getActivity(), userSn, user.getAccessToken());
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			if(minTimeInfo != null){
				minTimeInfo.setUid(userSn);
				DataRecordDao dataRecordDao = DataRecordDao.getInstance(getActivity());
				if(null != dataRecordDao){
					if(null != info){
						info.setMinDataTime(minTimeInfo.getMinDataTime());
					}
					dataRecordDao.updateDataInfoMInTime(info);
				}
			}

			// recordSettings is non-null here because a null value returned false above.
			if(recordSettings.isUserModify()){
				settingsResult = recordSettings;
            } else if(settings != null) {
            	settingsResult = settings;
            }

			// dataInfoResult is non-null whenever true is returned, since every null path returns
			// false.
			dataInfoResult = info;
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
        // Cleared first so a later load does not cancel a task that has already finished.
        loadTask = null;
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
    	if (result) {
			boolean isShowFujian = false;
			final User user = appContext.getActiveUser();
			if(user != null && !user.isTemp() && getActivity() != null) {
				FriendManager friendManager = FriendManager.getInstance(getActivity().getApplicationContext());
				ModelFriend m = friendManager.queryFriend(user.getSn(), userSn);
				//是否家庭成员
				boolean isFamily = (m != null && m.isFamily());
				// For a family member whose minimum data time is 0, the bind dialog is shown and
				// the switch is skipped, so the new settings and info are not applied.
				if(isFamily) {
					// 最早数据时间不存在时，提醒设置家庭成员
					if(dataInfoResult.getMinDataTime() == 0) {
						showBindFamilyDialog(userSn);
						return;
					} else {
						isShowFujian = true;
					}
				}
			}
			// Settings and info are applied before changeCurrentUser, so pages that reload read
			// the new user's values.
			setting = settingsResult;
			modelDataInfo = dataInfoResult;

			if(!readyLoadData) {
                readyLoadData = true;
            }
			// 当前人员发生变化，此处设置
			changeCurrentUser(userSn, userName);

            // A family member with data, opened outside the friend-detail flow, triggers the
            // switch-to-family broadcast with "fsn" and "fname".
            if(isShowFujian) {
				if (!isFriend) {
					Bundle bundle = new Bundle();
					bundle.putString("fsn", userSn);
					bundle.putString("fname", userName);
					UIBroadcastReceiver.sendBroadcast(getActivity(), UIBroadcastReceiver.BROADCAST_ACTION_DATA_SWITCH_TO_FAMILY, bundle);
				}
			}
		} else {
			// Without a specific error the generic friend message is used, shown only while
			// attached.
			if(errorMsg == null) {
				if (isAdded()) {
					errorMsg = getActivity().getResources().getString(R.string.get_friend_data_failed);
				}
			}
    		if (isAdded()) {
    			ToastUtils.showToast(getActivity(), errorMsg, ToastUtils.DNUSHORT);
    			// If the first load fails (readyLoadData still false), the host activity is
    			// finished so the screen does not stay open without data.
    			if(!readyLoadData) {
    				if (getActivity() != null) {
						getActivity().finish();
					}
                }
    		}
    	}
	}

		public String getUserSn() {
			return userSn;
		}

		public void setUserSn(String userSn) {
			this.userSn = userSn;
		}
	
	}
	
	final void ensureLoadingDialog() {
		if(loadingDialog == null) {
			loadingDialog = LoadingDialog.getInstance();
		}
	}
	
	final void dismissLoadingDialog() {
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}


	/**
	 * Shows the doctor's patients in a dialog; the view is disabled while the dialog is built and
	 * re-enabled afterwards.
	 */
	final void showPatientListDialog(View v) {
		v.setEnabled(false);
		if (appContext.getActiveUser() != null) {
			// A temporary user is sent to the 2201 activity instead.
			if (appContext.getActiveUser().isTemp()) {
				UserActivityModule.getInstance(getActivity()).showActivity(2201);
			} else {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				
				FriendExpandableAdapter friendListAdapter = new FriendExpandableAdapter(getActivity(), curUser);
				ArrayList<ModelPatient> patients = PatientManager.getInstance(getActivity()).queryPatients(appContext.getActiveUser().getSn());
				//当前数据人员Sn，查询状态用来设置CheckBox
				friendListAdapter.setPatients(patients);
				friendListAdapter.notifyDataSetChanged();
				View patientListView = LayoutInflater.from(getActivity()).inflate(
						R.layout.data_main_friend_list, null);
				ExpandableListView listView = (ExpandableListView) patientListView.findViewById(R.id.data_main_friend_list);
				listView.setGroupIndicator(null);
				listView.setDividerHeight(0);
				listView.setAdapter(friendListAdapter);
				// 展开患者列表
				for (int i = 0; i < friendListAdapter.getGroupCount(); i++) {
					listView.expandGroup(i);
				}
				builder.setView(patientListView);
				final AlertDialog dialog = builder.show();
				// The child listener gets the adapter and the dialog so it can read the chosen
				// patient and close the dialog.
				listView.setOnGroupClickListener(new GroupClickBlockListener(this));
				listView.setOnChildClickListener(new PatientChildClickListener(this, friendListAdapter, dialog));
			}
			v.setEnabled(true);
		}
	}
	
	
	private final static String TAG = DataFragment.class.getName();


	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
 
	/**
	 * 更改当前日期界面
	 * @param date
	 */
	public void setCurrentDate(long date, Fragment fragment) {
		// Only the month text changes: "yyyy-MM" goes to the activity's right text in the doctor
		// branch, otherwise to the bar's left view.
		if(getActivity() != null)  {
            BaseBaseActivity baseActivity = (BaseBaseActivity) getActivity();
			if("doctor".equals(APP_TYPE) && baseActivity != null) { //业务切换
				baseActivity.setRightDateText(DateUtils.formatDate(date, "yyyy-MM"));
			} else {
				commonBar.setLeftView(DateUtils.formatDate(date, "yyyy-MM"), this);
			}
		}
	}


    /**
     * 设置当前显示的界面索引
     *
     * @param index
     */
    public void setCurrentFragmentIndex(int index) {
		// showIndex decides what getCurrentFragment returns, so it is stored before the current
		// page is looked up below.
		this.showIndex = index;
		// Outside the doctor branch the statistic tab gets a title listener without user switching
		// and hides the left views. Other tabs get a title listener that can switch users.
		if((BaseBaseActivity)getActivity() != null && !"doctor".equals(APP_TYPE)) {
			commonBar.hiddenLeftIcon(showIndex == DataStatisticFragment.FRAGMENT_INDEX);
			//更多界面个人模式隐藏用户切换箭头
			if(this.showIndex == DataStatisticFragment.FRAGMENT_INDEX) {
				commonBar.setTitle(curUserName, new DataClickListener(this));
				commonBar.hiddenLeftIcon(true);
				commonBar.hiddenLeftView(true);
			} else {
                 //设置监听，可以切换用户
                commonBar.setTitle(curUserName, new UserModeClickListener(this, index));
            }
			commonBar.hiddenLeftIcon(true);


		}
		DataFragmentBase fragment = getCurrentFragment();
		if(fragment != null) {
			if("doctor".equals(APP_TYPE) && baseActivity != null) { //业务切换
				baseActivity.setRightText(DateUtils.formatDate(fragment.getDatetime(), "yyyy-MM"), true,this);
			} else {
				// Outside the doctor branch, index 3 gets no month text in the left view.
				if (index != 3) {
					commonBar.setLeftView(DateUtils.formatDate(fragment.getDatetime(), "yyyy-MM"), this);
				}
			}
		}
	}

	/**
	 * Maps showIndex to a registered page through each page class's FRAGMENT_INDEX. It returns
	 * null when that page has not registered yet or when no index matches.
	 */
	final DataFragmentBase getCurrentFragment() {
		DataFragmentBase fragment = null;
		switch (showIndex) {
			case DataLogFragment.FRAGMENT_INDEX:
				fragment = fragments.get(DataLogFragment.class.getName());
				break;
			case DataTableFragment.FRAGMENT_INDEX:
				fragment = fragments.get(DataTableFragment.class.getName());
				break;
			case DataTrendFragment.FRAGMENT_INDEX:
				fragment = fragments.get(DataTrendFragment.class.getName());
				break;
			case DataStatisticFragment.FRAGMENT_INDEX:
				fragment = fragments.get(DataStatisticFragment.class.getName());
				break;
		}
		return fragment;
	}

	/**
	 * Records the shown user in AppContext and in the fields that queries and title updates read.
	 */
	public void setCurrentUser(String userSn, String userName) {
		appContext.setCurrentUserSn(userSn);
        
		this.curUser = userSn;
		this.curUserName = userName;
		final BaseBaseActivity baseActivity = (BaseBaseActivity)getActivity();
		if(baseActivity != null) {
			// Outside the doctor branch and the friend flow, the title gets a user-switch listener
			// and a switch-success broadcast is sent.
			if(!"doctor".equals(APP_TYPE) && friendName== null && friendSn == null) { //业务切换
				commonBar.setTitle(this.curUserName, new ChangeUserClickListener(this));
				//更改当前数据用户，发送广播
				UIBroadcastReceiver.sendBroadcast(getActivity(), UIBroadcastReceiver.BORADCAST_ACTION_SWITCH_FAMILY_SUCCESS, null);
			}
		}
		if(!"doctor".equals(APP_TYPE) && friendSn == null)  { //业务切换
            if(baseActivity != null) {
                // The right icon shows only for the own data.
                commonBar.hiddenRightIcon(!curUser.equals(ownUser));
            }
            if(curUser.equals(ownUser)) { 

                tabIndicators[3].setOnTouchListener(null);

            } else {

                tabIndicators[3].setOnTouchListener(null);

                baseActivity.clearRightIcon();
			}
		}
	}


    /**
     * The UI handler is created once and reused for every query.
     */
    private void initUiHandler() {
        if(uiHandler == null) {
            uiHandler = new DataFragmentHandler(this);
        }
    }

    /**
     * The worker thread runs at process priority 10, the background level. getLooper waits until
     * the started thread has a looper, so the handler is always bound to a running thread.
     */
    private void initLoadThread() {
        if(loadHandler == null) {
            loadThread = new HandlerThread("load data worker thread", 10);
            loadThread.start();
            loadHandler = new LoadDataHandler(loadThread.getLooper(), getActivity());
        }
    }
}
