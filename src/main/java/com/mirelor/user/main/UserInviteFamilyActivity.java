/*
 * Shows one message-center entry that is either a family invitation ("family_invite_request") or a
 * notice of a family member's new data ("family_data"), chosen by the intent's "to" extra. The
 * MessageBean arrives under "bound_request". On each onResume, fillContent parses the message text
 * and link, and invitations then ask the server for their current state. The action button accepts
 * an invitation through processInvite; for data notices it opens the main screen on the friend's
 * data if the local friend store marks them as family, and otherwise shows a two-button dialog.
 */
package com.mirelor.user.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.ApiBase;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.MessageBean;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请成为亲友页面
 * 
 */
public class UserInviteFamilyActivity extends BaseBaseActivity implements View.OnClickListener{

	private MessageBean message;
	/**
	 * Sent as the "action" parameter by processInvite.
	 */
	private static final String ACTION_AGREE = "1";// 接受邀请
	private static final String ACTION_REFUSE = "2";// 拒绝邀请
	/**
	 * Overwritten in onCreate from the intent's "to" extra. Each instance keeps its own
	 * value. It must be non-null before onResume compares it.
	 */
	private String TO = "to";
	private String contentText, linkUrl, inviteId;
	String inviterName, friendSn;
	private TextView contentView, introView;
	private CircleHeadImageView avatarView;
	Button actionButton;
	private Bundle extras;

	private User activeUser;
	FriendManager messageDb;
	private AppContext appContext;
	CircleHeadImageView statusView;

	private void initViews() {
		contentView = (TextView) findViewById(R.id.content);
		avatarView = (CircleHeadImageView) findViewById(R.id.user_icon);
		statusView = (CircleHeadImageView) findViewById(R.id.connect);
		actionButton = (Button) findViewById(R.id.btn_agree);
		introView = (TextView)findViewById(R.id.tv_intrduce);
		actionButton.setOnClickListener(this);
	};
	
	/**
	 * 0 leaves the button active with the invite text; 1 and 2 disable it, 1 also marking it
	 * selected. Other values change nothing.
	 */
	void updateStatus(int status) {
		switch (status) {
		case 0:
			this.statusView.setImageDrawable(getResources().getDrawable(R.drawable.more_message_center_icon_not_connect));
			actionButton.setText(getString(R.string.agree_invite));
			break;
		case 1:
			this.statusView.setImageDrawable(getResources().getDrawable(R.drawable.more_message_center_icon_connect));
			actionButton.setText(getString(R.string.agree));
			actionButton.setEnabled(false);
			actionButton.setSelected(true);
			break;
		case 2:
			this.statusView.setImageDrawable(getResources().getDrawable(R.drawable.more_message_center_icon_not_connect));
			actionButton.setText(getString(R.string.refused));
			actionButton.setEnabled(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 处理邀请
	 */
	private void processInvite(String action) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		// inviteId is parsed in fillContent, so this must run after fillContent.
		params.put("invite_id", inviteId);
		NetClientProvider.getClient(this.getApplicationContext()).requestJsonDataNew(ApiPaths.PROCESS_FAMILY_INVITED,
				params, true, new InviteFamilyAcceptCallback(this));
	}

	private void queryBindInvite() {
		// When offline the state query is skipped without any message.
		if (NetworkUtils.isNetworkConnected(this)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("invite_id", inviteId);
			NetClientProvider.getClient(this.getApplicationContext()).requestJsonDataNew(ApiPaths.GET_BIND_INVITE,
					params, true, new InviteFamilyStateCallback(this));
		}
	}

	/**
	 * 根据内容判断操作
	 */
	private void fillContent() {
		//1.填充消息内容
		contentText = message.getcontent();
		contentView.setText(contentText);
		linkUrl = message.getLink();
		//2.获取用户名,并且变成蓝色
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(contentView.getText().toString()); 
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4a89dc"));
		//3.如果是绑定帐号,那么根据分词,获取邀请人名,sn,inviteid;如果是亲友数据,那么获取对方sn.
		if(TO.equals("family_invite_request")){//此处为绑定帐号
			//邀请人
			spanBuilder.setSpan(span, 0, contentText.lastIndexOf("申请"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
            contentView.setText(spanBuilder);  
			inviterName = contentText.substring(0, contentText.lastIndexOf("申请"));
			//获得对方的sn
			friendSn = linkUrl.substring(linkUrl.lastIndexOf('=') + 1, linkUrl.length());
			inviteId = linkUrl.substring(linkUrl.lastIndexOf(':') + 1, linkUrl.lastIndexOf('&'));
		}else if(TO.equals("family_data")){//亲友数据
			//邀请人
			spanBuilder.setSpan(span, contentText.indexOf("人")+1, contentText.indexOf("有新的血糖数据"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
            contentView.setText(spanBuilder); 
            this.statusView.setImageDrawable(getResources().getDrawable(R.drawable.more_message_center_icon_connect));
			friendSn = linkUrl.substring(linkUrl.lastIndexOf(':') + 1);
			actionButton.setText(this.getString(R.string.check_data));
			this.introView.setVisibility(View.INVISIBLE);
		}
		//加载图片
		NetClientProvider.getClient(this).loadImage(this.avatarView, ApiBase.getBaseHeadUrl(friendSn));
	}

	@Override
	public void onBackClick() {
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree:
			if (!NetworkUtils.isNetworkConnected(this)) {
				ToastUtils.ToastMessage(this, this.getString(R.string.network_not_connected));
				return;
			}
			//如果是绑定帐号,点击为同意
			if (TO.equals("family_invite_request")){//绑定帐户
				// For invitations the button always means accept; any refusal would use
				// ACTION_REFUSE.
				processInvite(ACTION_AGREE);
			}else{
				//判断当前帐户
				appContext = (AppContext) getApplicationContext();
				activeUser = appContext.getActiveUser();
				messageDb = FriendManager.getInstance(this.getApplicationContext());
				// With no active user, the click does nothing.
				if (!(null == activeUser)) {
					ModelFriend friend = messageDb.queryFriend(activeUser.getSn(), friendSn);
					//该对象已经是亲友,直接跳转到首页
					if (friend != null && friend.isFamily()) {
						Intent intent = new Intent(this, MainActivity.class);
						intent.putExtra("sn", friendSn);
						intent.putExtra("from", "messagecenter");
						startActivity(intent);
						this.finish();
					}else {
						NetworkUtils.showTwoButtonDialog(this, this.getString(R.string.not_family), new InviteFamilyRightButtonListener(this));
					}
				}
			}
			break;
			default:
				break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_family);
		setTitle(this.getString(R.string.user_invite_family_message));
		extras = this.getIntent().getExtras();
		if (extras != null) {
			message = (MessageBean) extras.getParcelable("bound_request");
		}
		TO = this.getIntent().getStringExtra("to");
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page; false is returned for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		fillContent();
		// Runs after fillContent, which sets the inviteId the query sends.
		if (TO.equals("family_invite_request"))
			queryBindInvite();
	}
}
