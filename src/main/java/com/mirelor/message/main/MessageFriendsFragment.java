/*
 * Shows the current user's friends and recommended friends in a pull-to-refresh list backed by the
 * local friend store. Data goes from friendDao through loadFriends into the friends field, then
 * into the adapter, and refreshList sets visibility and redraws. onActionReceive reloads on friend
 * broadcasts, and a pull-down sends sync requests. handler is sent an empty message 0 where a
 * refresh ends or is skipped, and it is also handed to FriendActionExecutor for friend requests.
 * Item clicks send strangers and recommendations to a detail screen, and friends to a
 * MessageConversationActivity chat built from a rong Uri.
 */
package com.mirelor.message.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.messager.FriendListState;
import com.mirelor.common.messager.MessageClient;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.module.PatientModule;
import com.mirelor.message.FriendListManager;
import com.mirelor.message.MessageAction;
import com.mirelor.message.activityregistry.ActivityRegistry;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.friendlist.FriendListAdapter;
import com.mirelor.message.friendrequest.FriendActionExecutor;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.module.UserActivityModule;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的好友动态界面
 * 
 */
public class MessageFriendsFragment extends DNUFragmentBase implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		FriendListAdapter.OnRightButtonClickListener,
		PullToRefreshBase.OnRefreshListener2 {
	private LinearLayout searchBox;
	private LinearLayout listLayout;
	PullToRefreshListView listView;
	private RelativeLayout loginLayout;
	private Button unloadButton;
	FriendListAdapter adapter;// 界面适配器
	/**
	 * 手机上联系人管理的好友表的操作类
	 */
	FriendManager friendDao;

	/**
	 * Only one request task is kept at a time; each new right-button click for a non-recommended
	 * friend replaces it.
	 */
	private FriendActionExecutor sendTask;// 发起添加好友申请的实现类
	/**
	 * Set when a broadcast arrives while the fragment is not shown, so that onResume posts one
	 * handler message.
	 */
	private boolean needRefresh;// 是否需要刷新界面
	/**
	 * True after creation, login and some broadcasts; after a friend reload it is true only if the
	 * reload found nothing.
	 */
	private boolean needReload;
	private AppContext appContext;
	private Handler handler;
	private LoadingDialog loadingDialog;
	/**
	 * 保存的是我的好友和推荐的好友列表
	 */
	ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();

	private void initHandler() {
		// FriendsHandler holds this fragment, so messages sent from here and from
		// FriendActionExecutor reach it.
		handler = new FriendsHandler(this);
	}

	/**
	 * 初始化所有控件界面
	 * 
	 * @param root
	 */
	private void initViews(View root) {
		searchBox = (LinearLayout) root.findViewById(R.id.message_friend_search_box);
		listLayout = (LinearLayout) root.findViewById(R.id.message_friend_list_layout);
		loginLayout = (RelativeLayout) root.findViewById(R.id.message_friend_list_login);
		listView = (PullToRefreshListView) root.findViewById(R.id.message_friend_list);
		unloadButton = (Button) root.findViewById(R.id.message_unload_button);
	}

	/**
	 * 监控内部控件的点击事件
	 */
	private void bindListeners() {
		unloadButton.setOnClickListener(this);
		searchBox.setOnClickListener(this);
		listLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// 刷新监听器
		listView.setOnRefreshListener(this);
		// Only pulling down from the top is enabled as a gesture.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 绑定适配器
		listView.setAdapter(adapter);
	}

	/**
	 * 更新界面内容
	 */
	final void refreshList() {
		// An empty adapter hides only the list view; listLayout is made visible here but never
		// hidden.
		if (adapter.getList().size() > 0) {
			listLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}
		// Runs in both cases, so an emptied list is also redrawn.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载好友信息
	 */
	final void loadFriends() {
		// With no active user, friends keeps its previous contents; otherwise the field is
		// reassigned to the store's result, which the adapter sees only after setList.
		if (appContext.getActiveUser() != null) {
			// 获取该用的所有好友
			friends = friendDao.queryFriendsBySn(appContext.getActiveUser().getSn());
		}
	}

	@Override
	public void onActionReceive(int action, Bundle exts) {
		super.onActionReceive(action, exts);
		// While hidden, broadcasts are not applied and only set needRefresh.
		if (isShow()) {
			switch (action) {
				case UIBroadcastReceiver.BROADCAST_ACTION_LOGIN:
					friends.clear();//清空上次保存好友信息的集合
					adapter.setList(friends);
					adapter.notifyDataSetChanged();
					needReload = true;
					break;
				case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_LIST:
				case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_REQUEST:
				case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_APPLY:
				case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_REFUSE:
					// Friend-list and request changes reload from the store and redraw. The reload
					// flag then depends on the size, so 0 friends sets it true and 3 friends sets
					// it false.
					loadFriends();
					adapter.setList(friends);
					refreshList();
					// 重载的标志位
					needReload = !(friends.size() != 0);
					handler.sendEmptyMessage(0);
					break;
				// This action only sets the reload flag and leaves the list untouched.
				case 39://推荐的好友添加成功
					needReload = true;
					break;
				case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_LIST_ERROR:// 获取推荐好友列表完毕
					// The error broadcast redraws what the adapter already holds, without reading
					// the store again.
					adapter.notifyDataSetChanged();
					handler.sendEmptyMessage(0);
					// 完成后,这里需要刷新一下界面
					needReload = true;
					break;
				default:
					break;
			}
		} else {
			// 标识更新一次好友列表
			needRefresh = true;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.message_friend_search_box:
				// 动态搜索点击次数
				MobclickAgent.onEvent(getActivity(), "");
				//新加搜索来源值（从动态进入搜索）
				Bundle bundle=new Bundle();
				bundle.putString("search_scale", "search_native");
				ActivityRegistry.getInstance(appContext).showActivity(
						4005, bundle);
				break;
			case R.id.message_friend_list_layout:
				// 界面加载切换时，需要隐藏键盘
				this.hideSoftInput();
				break;
			case R.id.message_unload_button:
				UserActivityModule.getInstance(getActivity()).showActivity(
						2201);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (friendDao == null) {
			friendDao = FriendManager.getInstance(getActivity());
		}
		if (appContext == null) {
			// 非常关键的对AppContext的初始化,使用getActivity方法获上下文对象
			appContext = (AppContext) getActivity().getApplicationContext();
		}

		// Created in onCreate because bindListeners, called from onCreateView, attaches it to the
		// list.
		adapter = new FriendListAdapter(getActivity(), "");
		// 设置监听的事件
		adapter.setOnRightButtonClickListener(this);
		// 设置应该刷新
		needReload = true;
		setNeedBroadcast(true);
		// 创建刷新界面用的Handler
		initHandler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// 这是fragment的根视图
		View root = inflater.inflate(R.layout.message_friends_fragment, null);
		// 初始化所有视图控件
		initViews(root);
		bindListeners();
		return root;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 判断当前的连接状态
		MessageClient client = MessageClientProvider.getClient(appContext);
		// Nothing opens until the message client reports it is initialised; a toast is shown
		// instead.
		if (!client.isInit()) {
			ToastUtils.ToastMessage(appContext, getString(R.string.message_friend_not_init));
			return;
		}
		ModelFriend friend = (ModelFriend) parent.getItemAtPosition(position);
		// 判断好友是否为陌生人或者系统推荐
		if (friend.getFriendType() == FriendType.STRANGER
				|| friend.getFriendType() == FriendType.RECOMMANDFRIEND) {// 陌生人
			// 排除默认的系统好友
			if (!friend.getDid().equals("DMTalk")) {
				// The fixed did "DMTalk" is excluded, so clicking it does nothing. Other strangers
				// and recommendations get a bundle with uid, name and did, and the patient module
				// screen is opened with it.
				Bundle bundle = new Bundle();
				bundle.putString("uid", friend.getDid());
				bundle.putString("name", friend.getName());

				if ("doctor".equals("doctor")) {
					bundle.putString("did", friend.getDid());
					bundle.putString("name", friend.getName());
					MobclickAgent.onEvent(appContext, EventKeys.CHATDATA);
					PatientModule
							.getInstance(getActivity())
							.showActivity(16004, bundle);
				} else {
					if (NetworkUtils.isNetworkConnected(getActivity())) {
						bundle.putString(DMessageAction.ACTION_FROM.getActionName(), "messagefriend");
						ActivityRegistry.getInstance(getActivity()).showActivity(4004, bundle);
					} else {
						ToastUtils.ToastMessage(getActivity(), R.string.network_not_connected_tips);
					}
				}
			}
		} else {
			// 已经都好友

			// 判断是否为系统好友
			if (friend.getFriendType() == FriendType.SYSTEM) {
				// System friends open as a public_service conversation and carry friendtype, which
				// makes MessageConversationActivity clear its right icon. That activity builds its
				// fragment Uri from its own package name, not from this host.
				Intent intent = new Intent(getActivity(),
						MessageConversationActivity.class);
				intent.setData(Uri
						.parse("rong://com.mirelor")
						.buildUpon()
						.appendPath("conversation")
						.appendPath("public_service")
						.appendQueryParameter("targetId", friend.getDid())
						.appendQueryParameter("friendtype", friend.getFriendType().getTypeId() + "")
						.appendQueryParameter("title", friend.getName())
						.build());
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(),
						MessageConversationActivity.class);
				// Any other friend type opens a private chat, and the activity turns the private
				// segment into ConversationType.PRIVATE.
				intent.setData(Uri.parse("rong://com.mirelor").buildUpon()
						.appendPath("conversation").appendPath("private")
						.appendQueryParameter("targetId", friend.getDid())
						.appendQueryParameter("title", friend.getName())
						.build());
				startActivity(intent);
			}

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Offline or logged-out pulls skip syncing and just message the handler. With a user, two
		// sync events are sent under the user's sn, and the handler is not messaged in that
		// branch.
		if (!NetworkUtils.isNetworkConnected(appContext)) {
			ToastUtils.ToastMessage(getActivity(), R.string.network_not_connected_tips);
			//直接跳过对后台服务的发送请求
			handler.sendEmptyMessage(0);
		} else if (appContext.getActiveUser() != null) {
			// 要求更新好友列表
			SyncEvents.sendSyncEvent(appContext.getBaseContext(), 4, appContext.getActiveUser().getSn(), false, false);
			// 要求从服务器申请更新推荐好友
			SyncEvents.sendSyncEvent(appContext.getBaseContext(), 1003, appContext.getActiveUser().getSn(), true, false);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		//关闭刷新栏
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		MessageMainFragment parent = (MessageMainFragment) getParentFragment();
		if (parent != null) {
			parent.putReceive(this);
		}

		// A broadcast missed while hidden causes one handler message, and the flag is cleared
		// whether or not it was set.
		if (needRefresh) {// 界面回退,刷新好友列表
			handler.sendEmptyMessage(0);

		}
		needRefresh = false;
		// 加载显示在界面上的信息,如果已加载过好友列表则直接显示
		loadFriends();
		// Cached friends are shown only if the list is non-empty and settings record that this
		// user's friends were loaded. Otherwise the sync state decides: SUCCESS redraws, FAIL
		// requests another friend-list sync, and other states do nothing. These lines call getSn
		// and isTemp on the active user without a null check.
		if (friends != null && friends.size() > 0
				&& AppSettings.getInstance(appContext)
				.isLoadedFriends(appContext.getActiveUser().getSn())) {
			adapter.setList(friends);
			refreshList();

		} else {
			// 获取好友列表同步状态,目的通知相应的界面做出相应的操作
			FriendListState state = FriendListManager.getInstance(appContext)
					.getState();
			switch (state) {
				case SUCCESS:
					adapter.notifyDataSetChanged();
					break;
				case FAIL:
					// 获取失败时重新请求同步好友列表
					SyncEvents.sendSyncEvent(appContext.getBaseContext(), 4, appContext.getActiveUser().getSn(), false, false);
					break;
				default:
					break;
			}
		}
		// 判断如果当前是游客模式就应该是显示未登录模式
		if (appContext.getActiveUser().isTemp()) {
			// Guests see the login panel instead of the list; INVISIBLE keeps the hidden layout's
			// space, unlike GONE.
			loginLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.INVISIBLE);
		} else {
			loginLayout.setVisibility(View.INVISIBLE);
			listLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRightButtonClick(ModelFriend friend, int position) {
		// 详细加好友点击次数
		MobclickAgent.onEvent(getActivity(), "");
		// The type is read from the adapter item at position, while the friend argument is the one
		// passed on.
		ModelFriend tempFriend = (ModelFriend) adapter.getItem(position);
		// Recommended friends open the add-friend screen with the friend stored under friend_key.
		// Other types skip that screen and send the apply action at once.
		if (tempFriend.getFriendType() == FriendType.RECOMMANDFRIEND) {
			// 跳转到添加好友界面
			Bundle bundle = new Bundle();
			bundle.putParcelable("friend_key", friend);
			ActivityRegistry.getInstance(getActivity()).showActivity(
					4002, bundle);
		} else {
			if (sendTask != null) {
				// The earlier task is cancelled before a new one takes its place in sendTask.
				sendTask.cancel();
			}
			// 显示加载对话框
			loadingDialog = LoadingDialog.getInstance();
			loadingDialog.show(getActivity(), getResources().getString(R.string.message_friend_processing));
			// 执行发起加好友的申请
			sendTask = new FriendActionExecutor(getActivity(), handler,
					loadingDialog);
			sendTask.execute(MessageAction.ACTION_APPLY.getActionName(),
					friend.getDid());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The soft keyboard is hidden whenever the fragment stops.
		this.hideSoftInput();
	}
}
