/*
 * Lists the user's messages in a pull-to-refresh list that loads 20 per page from
 * ApiPaths.MESSAGE_LIST, and opens each message by its link. Pull-down and pull-up only set the
 * static flags isRefresh or isLoadMore; loadMessages reads them to choose the page and then clears
 * them. Read state is kept in two places: a JSON list of read messages stored in AppSettings under
 * the active user's Sn, which getView checks to hide badges, and a request to
 * ApiPaths.MESSAGE_HAVE_READ. A tap marks the message read in memory, locally and on the server,
 * then navigates.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.BadgeView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ActionRouter;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.MessageBean;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * UserMessageCenterActivity,消息中心页面
 */
public class UserMessageCenterActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
	/**
	 * 系统消息
	 */
	public static final int MESSAGE_TYPE_SYSTEM = 0;
	/**
	 * 文章推送
	 */
	public static final int MESSAGE_TYPE_ARTICLE_PUSH = 1;
	/**
	 * 消息
	 */
	public static final int MESSAGE_TYPE_MESSAGE = 2;
	/**
	 * 积分推送
	 */
	public static final int MESSAGE_TYPE_SCORE_PUSH = 3;

	/**
	 * 优惠券
	 */
	public static final int MESSAGE_TYPE_COUPON = 4;

	/**
	 * 当前页码，从1开始，每页20条
	 */
	public static int PAGE_INDEX = 0;

	/**
	 * 是否刷新
	 */
	private static boolean isRefresh = false;

	/**
	 * 是否加载
	 */
	private static boolean isLoadMore = false;

	/**
	 * 页数（可以直接写 “page”：（PAGE_INDEX））
	 */
	private String pageNumber;


	/**
	 * 刷新控件
	 */
	PullToRefreshListView refreshListView;
	/**
	 * 消息使用到的数据集
	 */
	ArrayList<MessageBean> messages;
	/**
	 * 消息使用到的适配器
	 */
	MessageListAdapter messageAdapter;

	/**
	 * 加载消息使用到的等待框
	 */
	LoadingDialog loadingDialog;


	static boolean isFromRefreah = false;

	private Context context;

	LinearLayout tipLayout;
	ImageView tipIcon;
	TextView tipText;

	private AppContext appContext;

	private AppSettings localCache;

	private Gson gson;

	boolean isFirstLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(this).inflate(R.layout.user_activity_message_center_layout, null); // 获取根布局
		setContentView(view);
		// 布局调整
		NetworkUtils.setViewMargin(this, view);

		tipLayout = (LinearLayout) findViewById(R.id.activity_user_center_message_tip);
		tipLayout.setOnClickListener(this);
		tipIcon = (ImageView) findViewById(R.id.iv_tip);
		tipText = (TextView) findViewById(R.id.tv_tip);

		refreshListView = (PullToRefreshListView) this.findViewById(R.id.activity_user_center_message_lv);
		refreshListView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		messages = new ArrayList<MessageBean>();

		messageAdapter = new MessageListAdapter(messages);

		refreshListView.setAdapter(messageAdapter);

        if(loadingDialog == null){
            loadingDialog = LoadingDialog.getInstance();
        }

		// PAGE_INDEX and isLoadMore are static and outlive earlier instances, so they are reset
		// before the first load.
		PAGE_INDEX = 1;
		isLoadMore = false;
		// The offline branch of loadMessages dismisses this dialog; otherwise it stays up while
		// the request runs.
		loadingDialog.show(this, getResources().getString(R.string.loading));// 显示等待框

		// 拉取消息
		this.loadMessages();

		context = this;

        appContext = (AppContext) context.getApplicationContext();
        gson = new Gson();
        localCache = AppSettings.getInstance(getApplicationContext());

	}

	class ViewTag {

		TextView titleView;
		TextView dateView;
		IconTextView iconView;
		BadgeView badgeView;
		View lineView;
	}

	class MessageListAdapter extends BaseAdapter {

		private ArrayList<MessageBean> messages;

		public MessageListAdapter(ArrayList<MessageBean> messages) {
			this.messages = messages;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return messages != null ? messages.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			ViewTag viewTag;
			// The row holder is created once per inflated row and kept in its tag, so recycled
			// rows skip findViewById.
			if (view == null) {
				view = LayoutInflater.from(UserMessageCenterActivity.this).inflate(R.layout.message_listview_item,
						viewgroup, false);
				viewTag = new ViewTag();
				viewTag.titleView = (TextView) view.findViewById(R.id.message_title);
				viewTag.dateView = (TextView) view.findViewById(R.id.message_date);
				viewTag.iconView = (IconTextView) view.findViewById(R.id.message_icon);
				viewTag.badgeView = (BadgeView) view.findViewById(R.id.message_indicator_badge);
				viewTag.lineView = view.findViewById(R.id.line);
				view.setTag(viewTag);
			} else {
				viewTag = (ViewTag) view.getTag();
			}
			MessageBean obj = messages.get(position);
			viewTag.titleView.setText(obj.getcontent().trim());
			viewTag.dateView.setText(obj.gettime());
			setTypeIcon(viewTag.iconView, obj);
			viewTag.badgeView.setTag(obj.getId());
			// The badge is shown only for messages whose isRead is 0.
			if (obj.getIsRead() == 0 && viewTag.badgeView.getTag().toString().equals(obj.getId())) {
				viewTag.badgeView.setVisibility(View.VISIBLE);
				viewTag.badgeView.setBackgroundResource(R.drawable.round4);
				viewTag.badgeView.setTargetView(viewTag.iconView);
				viewTag.badgeView.setText("");

			} else {
				viewTag.badgeView.setVisibility(View.GONE);
			}

            // A message found in the locally saved read list has its badge hidden even if the
            // server still reports it unread; matching uses contains, so it depends on
            // MessageBean's equals.
            ArrayList<MessageBean>temp =  getReadMessages();
            if(temp != null){
                if(temp.contains(obj)){
                    viewTag.badgeView.setVisibility(View.GONE);
                }
            }

			// The last row hides its divider line; this compares with the activity's messages
			// list, the same list the adapter was built with.
			if (position == UserMessageCenterActivity.this.messages.size() - 1) {
				viewTag.lineView.setVisibility(View.GONE);
			} else {
				viewTag.lineView.setVisibility(View.VISIBLE);
			}
			return view;
		}

		/**
		 * Maps the message type to a background and an icon string; types outside 0 to 4 leave the
		 * icon as it was.
		 */
		private void setTypeIcon(IconTextView iv, MessageBean bean) {
			switch (bean.getType()) {
			case MESSAGE_TYPE_ARTICLE_PUSH:
				iv.setBackgroundResource(R.drawable.message_article_push_bg);
				iv.setText(getResources().getString(R.string.icon_string_tangxueyuan));
				break;
			case MESSAGE_TYPE_SYSTEM:
				iv.setBackgroundResource(R.drawable.message_system_bg);
				iv.setText(getResources().getString(R.string.icon_string_tongzhi));
				break;
			case MESSAGE_TYPE_MESSAGE:
				iv.setBackgroundResource(R.drawable.message_message_bg);
				iv.setText(getResources().getString(R.string.icon_string_xiaoxi));
				break;
			case MESSAGE_TYPE_SCORE_PUSH:
				iv.setBackgroundResource(R.drawable.message_score_push_bg);
				iv.setText(getResources().getString(R.string.icon_string_points));
				break;
			case MESSAGE_TYPE_COUPON:
				iv.setBackgroundResource(R.drawable.message_coupon_bg);
				iv.setText(getResources().getString(R.string.icon_string_wodeyouhuijuan));
				break;
			default:
				break;
			}
		}

	}

    /**
     * Reports one message as read to the server by its id.
     */
    private void markAsRead(MessageBean messageBean) {

        String mesgID = messageBean.getId();
        Map<String, String> param = new HashMap<String, String>();
        param.put("message_id", mesgID);
        NetClientProvider.getClient(this.getApplicationContext()).requestJsonDataNew(ApiPaths.MESSAGE_HAVE_READ,
                param, true, new EmptyJsonCallback(this));
    }

	/**
	 * 加载消息
	 */
	private void loadMessages() {
		// Offline, the list is hidden and a clickable tip is shown; tapping it calls loadMessages
		// again. The isLoadMore or isRefresh flag is left set, so the next successful call still
		// honours it.
		if (!NetworkUtils.isNetworkConnected(UserMessageCenterActivity.this)) {
			refreshListView.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
			tipLayout.setClickable(true);
			tipIcon.setImageDrawable(getResources().getDrawable(R.drawable.default_no_signal));
			tipText.setText(getString(R.string.user_message_center_tip));

			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			return;
		} else {
			refreshListView.setVisibility(View.VISIBLE);
		}
		final Map<String, String> paras = new HashMap<String, String>();
		// 判断是否是加载更多
		if (isLoadMore) {
			++PAGE_INDEX;
			pageNumber = String.valueOf(PAGE_INDEX);
			isLoadMore = false;
			// 判断是否是刷新
		} else if (isRefresh) {
			isFromRefreah = true;
			PAGE_INDEX = 1;
			pageNumber = String.valueOf(PAGE_INDEX);
			isRefresh = false;
			// 首次加载
		} else {
			PAGE_INDEX = 1;
			pageNumber = String.valueOf(PAGE_INDEX);
		}
		// 20 messages per page.
		paras.put("per", "20");
		paras.put("page", pageNumber);
		NetClientProvider.getClient(UserMessageCenterActivity.this).requestJsonDataNew(ApiPaths.MESSAGE_LIST, paras,
				true, new MessageListCallback(this));
	}

    /**
	 * 保存已读消息到本地缓存
	 */
	private void saveReadMessage(MessageBean bean) {
		// Appends the message and rewrites the whole JSON list under the active user's Sn; when
		// nothing is stored yet, a new list is started.
		ArrayList<MessageBean> readedList = getReadMessages();
		// 缓存中已经有已读消息
		if (readedList != null) {
			readedList.add(bean);
            String jsonStr = gson.toJson(readedList);
			localCache.setReadedMemssageList(appContext.getActiveUser().getSn(), jsonStr);
		} else {
			readedList = new ArrayList<MessageBean>();
			readedList.add(new MessageBean());
			readedList.add(bean);
            String jsonStr = gson.toJson(readedList);
			localCache.setReadedMemssageList(appContext.getActiveUser().getSn(), jsonStr);
		}
	}

	/**
	 * Returns null when nothing is stored for the user, which is why both callers check for null.
	 */
	private ArrayList<MessageBean> getReadMessages() {
		String list = localCache.getReadedMemssageList(appContext.getActiveUser().getSn());
        Type type = new MessageListType(this).getType();
		return gson.fromJson(list, type);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_user_center_message_tip:
				// Tapping the offline tip hides it and retries the load.
				tipLayout.setVisibility(View.GONE);
				loadMessages();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MobclickAgent.onEvent(this, "c175");// 查看消息。
		// The pull-to-refresh list's positions are one ahead of messages, so position 1 is
		// messages index 0.
		MessageBean messageBean = messages.get(position - 1);

		// The message is marked read in memory, saved locally and reported to the server before
		// any navigation, so its badge is gone when the list is shown again.
		messageBean.setIsRead(1); // 将渲染View赋值为已读消息
		saveReadMessage(messageBean);
		markAsRead(messageBean);

		String linkUrl = messageBean.getLink();
		Intent intent = new Intent(this, UserInviteFamilyActivity.class);
		Bundle bundle = new Bundle();
		// Links are checked in order: "BINDREQUEST" first, then "DATA"; both open
		// UserInviteFamilyActivity with the message as a parcel and a different "to" value.
		if (linkUrl.contains("BINDREQUEST")) {
			bundle.putParcelable("bound_request", messageBean);
			intent.putExtras(bundle);
			intent.putExtra("to", "family_invite_request");
			startActivity(intent);
		} else if (linkUrl.contains("DATA")) {
			bundle.putParcelable("bound_request", messageBean);
			intent.putExtras(bundle);
			intent.putExtra("to", "family_data");
			startActivity(intent);
		} else {
			// Any other link needs a network connection and is dispatched through ActionRouter.
			if(!NetworkUtils.isNetworkConnected(this)){
				ToastUtils.ToastMessage(this,
						getString(R.string.network_not_connected));
				return;
			}

			ActionRouter.OpenAction actionId = ActionRouter.getAction(linkUrl);
			ActionRouter.dispatch(actionId, this);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// 下拉列表视图刷新调用
		isRefresh = true;
		loadMessages();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// 上拉列表视图刷新调用
		isLoadMore = true;
		loadMessages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinding on resume re-reads the locally saved read list, so messages opened from
		// another screen lose their badge.
		messageAdapter.notifyDataSetChanged();
	}
}
