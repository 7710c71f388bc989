/*
 * Shows the friend search entry screen with three actions: open the online friend search, or share
 * an invitation to QQ or WeChat. A share button is made unclickable when its share starts and made
 * clickable again in onResume, so it cannot start a second share until the screen resumes. Without
 * a network connection a toast is shown and the button stays clickable.
 */
package com.mirelor.message.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.message.activityregistry.ActivityRegistry;
import com.mirelor.third.share.ShareClient;

public class MessageSearchActivity extends BaseActivity implements View.OnClickListener {


	private LinearLayout friendSearchButton;
	private LinearLayout inviteQqLayout;
	private LinearLayout inviteWxLayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.message_search_friend_btn1:// 搜索好友
				Bundle bundle = new Bundle();
				// The "search_internet" scale makes SearchActivity run online searches and load
				// more pages as the list scrolls.
				bundle.putString("search_scale","search_internet");
				ActivityRegistry.getInstance(getBaseContext()).showActivity(4005, bundle);
				break;
			case R.id.message_friend_invite_qq:// 分享到QQ
				if(NetworkUtils.isNetworkConnected(getBaseContext())) {
					inviteQqLayout.setClickable(false);
					ShareClient.getInstance(this).shareQQ(getResources().getString(R.string.integral_send),
							"http://app.example/download/", 1);
				} else {
					ToastUtils.ToastMessage(getBaseContext(), getResources().getString(R
							.string.network_not_connected_tips));
				}
				break;
			case R.id.message_friend_invite_wx:// 分享到微信
				if(NetworkUtils.isNetworkConnected(getBaseContext())) {
					inviteWxLayout.setClickable(false);
					ShareClient.getInstance(this).shareWeiChat(getResources().getString(R.string.integral_send));
				} else {
					ToastUtils.ToastMessage(getBaseContext(), getResources().getString(R
							.string.network_not_connected_tips));
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_search_friend_activity);

		//初始化标题
		setTitle(getResources().getString(R.string.message_search_title));
		//初始化控件

		friendSearchButton = (LinearLayout) this.findViewById(R.id.message_search_friend_btn1);
		friendSearchButton.setOnClickListener(this);

		inviteQqLayout = (LinearLayout) this.findViewById(R.id.message_friend_invite_qq);
		inviteQqLayout.setOnClickListener(this);

		inviteWxLayout = (LinearLayout) this.findViewById(R.id.message_friend_invite_wx);
		inviteWxLayout.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Makes clickable again the share buttons that onClick disabled, once the user returns to
		// this screen.
		inviteQqLayout.setClickable(true);
		inviteWxLayout.setClickable(true);
	}
}
