/*
 * Hosts the message area as a two-tab screen, conversations and friends, built on a
 * FragmentTabHost, and keeps one shared instance through a static singleton. When a broadcast
 * action arrives, a friend-request count change refreshes the red dot on the friends tab. Every
 * action is then passed to each listener registered through putReceive. onResume registers this
 * fragment with its host activity, schedules an unread-count update and sets up the title bar; it
 * casts the host to UserMessageFrendsActivity.
 */
package com.mirelor.message.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.message.db.FriendManager;
import com.mirelor.user.main.UserMessageFrendsActivity;

import java.util.HashMap;

/**
 * 消息Fragment
 */
public class MessageMainFragment extends DNUFragmentBase {

	/**
	 * Created lazily in getInstance and cleared by resetFragment, so the next getInstance call
	 * builds a fresh fragment.
	 */
	private static MessageMainFragment messageMainFragment;


	// 对应tab的tag和显示的名字
	public static final int MAIN_FRAGMENT_INDEX = 2;
	private final static String TAG = MessageMainFragment.class.getName();
	/**
	 * TAGS, TITLE_IDS and fragments are parallel arrays indexed by tab position; index 1 is the
	 * friends tab that carries the red dot.
	 */
	static final String[] TAGS = {"MESSAGE","FRIENDS"};
	private static final int[] TITLE_IDS ={
			R.string.message_message,R.string.message_friend};
	private static final Class[] fragments = {MessageConversationListFragment.class,MessageFriendsFragment.class};
	private FragmentTabHost tabHost;
	private Handler handler = new MessageMainHandler(this);
	private TextView redPointView;

	AppContext appContext;
	/**
	 * Listeners that receive forwarded broadcast actions, keyed by class name. A second listener
	 * of the same class replaces the first.
	 */
	private HashMap<String, UIBroadcastReceiver.ActionListener> receivers = new HashMap<>();

	/**
	 * 创建标签
	 */
	private View createTabIndicator(int titleId, int drawable) {
		FrameLayout itemView = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.message_tab_indicator_item, null);
		TextView textView = (TextView) itemView.findViewById(R.id.message_tab_indicator_text);
		// Passing 0 as the drawable, as onCreateView does, leaves the tab with no top icon.
		textView.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
		textView.setText(titleId);
		return itemView;
	}

	// 有陌生人时在好友tab上显示红点
	private void refreshRedPoint() {
		// Does nothing until onCreateView has found the dot view. The dot shows only while the
		// current user has at least one stranger entry.
		if(redPointView != null){
			if(FriendManager.getInstance(getActivity()).queryStranger(appContext.getActiveUser().getSn()).size()>0){
				redPointView.setVisibility(View.VISIBLE);
			}else{
				redPointView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 配置标题和右侧按钮
	 */
	private void configureTitleBar() {
		BaseActivity activity  = (BaseActivity)getActivity();
		if (activity != null) {
			activity.setTitle(R.string.user_message_frends);
			activity.setRightIcon(R.string.icon_string_add_user,
				new MessageEntryClickListener(this),true);
			//设置左边按钮图片不可见
			activity.clearLeftIcon();
		}
	}

	/**
	 * 获取MessageMainFragment单例
	 */
	public static MessageMainFragment getInstance() {
		// Locking on the class object makes the check-and-create step atomic, so concurrent
		// callers get the same instance.
		synchronized (MessageMainFragment.class) {
			if (messageMainFragment == null) {
				messageMainFragment = new MessageMainFragment();
			}

			return messageMainFragment;

		}


	}

	public static void resetFragment(){
		messageMainFragment = null;
	}

	@Override
	public void onActionReceive(int action, Bundle bundle) {
		super.onActionReceive(action,bundle);
		// Only the friend-request count action is handled here, but every action, handled or not,
		// is still forwarded to the registered listeners below.
		switch (action) {
			case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_REQUEST_NUM:
				refreshRedPoint();
				break;

			default:
				break;
		}
		for (String key: this.receivers.keySet()) {
			UIBroadcastReceiver.ActionListener listener = this.receivers.get(key);
			if(listener != null){
				listener.onActionReceive(action,bundle);
			}
		}
}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//加载fragment
		View content = inflater.inflate(R.layout.message_main_fragment, null);
		//初始化fragment的标签
		tabHost = (FragmentTabHost) content.findViewById(R.id.message_tab_host);
		// setup must run before any addTab call; the child fragment manager places the tab
		// fragments into the message_content container.
		tabHost.setup(getActivity(), getChildFragmentManager(), R.id.message_content);
		//修改tab上的分割线
		tabHost.getTabWidget().setDividerDrawable(R.color.RGB_00000000);
		//切换tab时的监听
		tabHost.setOnTabChangedListener(new MessageTabChangeListener(this));
		//初始化内容
		for (int i = 0; i < fragments.length; i++) {
			View indicator = createTabIndicator(TITLE_IDS[i], 0);

			// Only the friends tab, at index 1, keeps a reference to its red dot view.
			if(i==1){
				redPointView = (TextView) indicator.findViewById(R.id.red_point);
			}
			TabHost.TabSpec spec = tabHost.newTabSpec(TAGS[i]).setIndicator(indicator);

			tabHost.addTab(spec, fragments[i], null);
		}

		// refreshRedPoint and onResume both read appContext, so it is filled on the first view
		// creation and kept afterwards.
		if (appContext == null) {
			this.appContext = ((AppContext) getActivity().getApplicationContext());
		}

		this.setNeedBroadcast(true);

		//从刷新页面跳转过来
		Bundle mBundle = getArguments();
		if(mBundle !=null){
			// Arguments whose "FROM" value is "REFRESH_LIST" open the friends tab instead of the
			// conversation tab.
			if(mBundle.getString("FROM").equals("REFRESH_LIST"))
				tabHost.setCurrentTab(1);
		}

		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		UserMessageFrendsActivity activity = (UserMessageFrendsActivity) getActivity();
		activity.putReceive(this);

		// The unread-count update runs 500 ms later through the fragment's handler instead of
		// immediately.
		handler.postDelayed(new UnreadCountRunnable(this),500);

		//显示标题
		configureTitleBar();

		// 如果是临时用户，则隐藏右边的图标
		if (appContext != null && !appContext.getActiveUser().isTemp()) {
			activity.hiddenRightIcon(false);
		} else {
			activity.hiddenRightIcon(true);
		}

		refreshRedPoint();

	}

	public void putReceive(UIBroadcastReceiver.ActionListener receiver) {
		// Null listeners are ignored.
		if(receivers != null && receiver != null)
			this.receivers.put(receiver.getClass().getName(), receiver);
	}
}
