/*
 * Hosts the shared MessageMainFragment instance inside the message_container frame. When the extra
 * "toWhichActivity" equals "UserClickMessageActivity", the shared fragment is reset before
 * getInstance is called. The fragment is added with the intent's extras as arguments only if it is
 * not already added. putReceive keeps broadcast listeners in a map keyed by class name.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.message.main.MessageMainFragment;

import java.util.HashMap;

/**
 * 承载消息中心 fragment 的 activity。
 */
public class UserMessageFrendsActivity extends BaseActivity {

	/** 消息窗口布局控件 */
	private FrameLayout container;
	/** 消息页面 */
	private MessageMainFragment messageFragment;

	/** 接受通知 */
	private HashMap<String, UIBroadcastReceiver.ActionListener> receivers = new HashMap<String, UIBroadcastReceiver.ActionListener>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = LayoutInflater.from(this).inflate(R.layout.user_activity_message_frends_layout, null); // 获取根布局
		setContentView(view);
		// 布局调整
		NetworkUtils.setViewMargin(this, view);

		container = (FrameLayout) findViewById(R.id.message_container);

		if (getIntent() != null && getIntent().getStringExtra("toWhichActivity") != null) {
			if (getIntent().getStringExtra("toWhichActivity").equals("UserClickMessageActivity")) {
				MessageMainFragment.resetFragment();
			}
		}

		messageFragment = MessageMainFragment.getInstance();
		// The shared fragment may already be added, and adding it again is skipped; in that case
		// its arguments are not replaced.
		if (!messageFragment.isAdded()) {
			messageFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.message_container, messageFragment).commit();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 保存通知接收者，以其类名为键
	 */
	public void putReceive(UIBroadcastReceiver.ActionListener action) {
		// Keyed by class name, so a second listener of the same class replaces the first; null
		// listeners are ignored.
		if (receivers != null && action != null)
			receivers.put(action.getClass().getName(), action);
	}

}
