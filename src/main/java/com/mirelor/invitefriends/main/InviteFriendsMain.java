/*
 * Runs the invite-friends screen, with four share entries and two text links that all send taps to
 * one onClick. onCreate finds and binds these views, then starts an InviteTask only when the
 * network is up. Each share or route branch first checks connectivity and shows the same
 * network-error toast when offline. A result for request 14002 can write a returned name into
 * whoInviteView, so onCreate must have looked that view up first.
 */
package com.mirelor.invitefriends.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mirelor.app.AppContext;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.doctor.R;
import com.mirelor.invitefriends.router.InviteFriendsRouter;
import com.mirelor.third.share.MirelorShareEnum;
import com.mirelor.third.share.ShareClient;

/**
 *
 * 邀请好友页面
 *
 */
public class InviteFriendsMain extends BaseActivity implements OnClickListener {

	/**
	 * The ids are kept in the same order as itemViews, and onCreate fills that array by index and
	 * binds this activity as each entry's click listener.
	 */
	private final static int item_ids[] = { R.id.invitefriends_QQ, R.id.invitefriends_weixin, R.id.invitefriends_sinawebo, R.id.invitefriends_shortmessage };
	private final static int text_ids[] = { R.id.integral, R.id.tenet };
	/**
	 * Both view arrays are sized from their id arrays so that the binding loops in onCreate stay
	 * in step with them.
	 */
	private TextWithIcon[] itemViews = new TextWithIcon[item_ids.length];
	private DiskCacheManager cacheManager;
	private TextView[] textViews = new TextView[text_ids.length];

	private InviteTask inviteTask;
	private ShareClient shareHelper = null;
	TextWithIcon whoInviteView;
	RequestQueue requestQueue = null;
	AppContext appContext;
	private Handler handler = new Handler();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 14002 is handled, and a cancelled result is ignored. An empty or missing
		// "name" extra leaves the existing sub text as it is.
		if (requestCode == 14002 && resultCode != Activity.RESULT_CANCELED) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				String name = extras.getString("name");
				if (!StringUtils.isEmpty(name)) {
					whoInviteView.setSubViewStr(name);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tenet:
				if (NetworkUtils.isNetworkConnected(appContext)) {
					// Opens the screen registered under code 14001 through the router singleton,
					// but only when online.
					InviteFriendsRouter.getInstance(appContext).showActivity(14001);
				} else {
					ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
				}
				break;
			case R.id.invitefriends_QQ:
				if (NetworkUtils.isNetworkConnected(appContext)) {
					// Shares the integral_send text with a download link and the int 1. Its
					// meaning is defined inside ShareClient.
					ShareClient.getInstance(this).shareQQ(getResources().getString(R.string.integral_send), "http://d.example/download/", 1);
				} else {
					ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
				}
				break;
			case R.id.invitefriends_weixin:
				if (NetworkUtils.isNetworkConnected(appContext)) {
					ShareClient.getInstance(this).shareWeiChat(getResources().getString(R.string.integral_send));
				} else {
					ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
				}
				break;
			case R.id.invitefriends_sinawebo:
				if (NetworkUtils.isNetworkConnected(appContext)) {
					// Sina goes through the generic share method, with null for the three middle
					// arguments and only the message text filled in.
					ShareClient.getInstance(this).share(MirelorShareEnum.SHARE_SINA, null, null, null, getResources().getString(R.string.integral_send));
				} else {
					ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
				}
				break;
			case R.id.invitefriends_shortmessage:
				if (NetworkUtils.isNetworkConnected(appContext)) {
					// Sends the same integral_send text as a short message, passing 0 as the
					// second argument.
					ShareClient.getInstance(this).shareMessage(getResources().getString(R.string.integral_send), 0);
				} else {
					ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitefriends_main_activity);
		appContext = (AppContext) getApplicationContext();
		cacheManager = DiskCacheManager.getInstance(this);
		// 绑定监听
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = (TextWithIcon) this.findViewById(item_ids[i]);
			itemViews[i].setOnClickListener(this);
		}

		for (int i = 0; i < text_ids.length; i++) {
			textViews[i] = (TextView) findViewById(text_ids[i]);
			textViews[i].setOnClickListener(this);
		}

		// Must be set here, because onActivityResult writes the returned name into this view.
		whoInviteView = (TextWithIcon) this.findViewById(R.id.invitefriends_whoinvite);
		// No InviteTask is created while offline, so inviteTask stays null and only the toast is
		// shown.
		if (NetworkUtils.isNetworkConnected(appContext)) {
			inviteTask = new InviteTask(this);
			inviteTask.execute();
		} else {
			ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
		}
	}
}
