/*
 * Lets a logged-in user send a friend request with a short message. onCreate reads the target
 * friend from the "friend_key" extra and fills the name text and the button labels. Clicking
 * confirm checks the active user and stops guests with a toast. Otherwise it passes the friend's
 * did and the typed text to addFriend, which posts the request through the shared net client and
 * leaves the reply to FriendOperationCallback. The input field starts with its cursor hidden,
 * CursorVisibleTouchListener responds to touches on it, and InputLengthWatcher watches its text.
 */
package com.mirelor.message.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

/**
 * 发送申请的界面
 * 
 */
public class MessageFriendOperationActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener {
	private ModelFriend friend;
	private TextView nameView;
	EditText contentEdit;
	private Button enterButton;
	AppContext appContext;
	private String className = MessageFriendOperationActivity.class.getName();
	Handler handler = new Handler();

	public void addFriend(String did, String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		// fusn carries the target's did and mysn the current user's sn. mysn is left out when
		// there is no active user, while extra always carries the typed message, even when it is
		// empty.
		params.put("fusn", did);
		if (appContext.getActiveUser() != null) {
			params.put("mysn", appContext.getActiveUser().getSn());
		}
		params.put("extra", content);
		NetClientProvider.getClient(appContext).requestJsonDataNew(
				MessageApiUrls.ADD_REQUEST, params, true,
				new FriendOperationCallback(this));
	}

	@Override
	public void onClick(View v) {
		User user = appContext.getActiveUser();
		// With no active user, the click does nothing at all.
		if (user != null) {
			if (user.isTemp()) {// 游客模式
				ToastUtils.ToastMessage(this, getResources().getString(R.string.message_user_unlogin));
			} else {
				String content = contentEdit.getText().toString();
				addFriend(friend.getDid(), content);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_friend_operation_activity);
		appContext = (AppContext) this.getApplicationContext();
		nameView = (TextView) this.findViewById(R.id.message_friend_operation_name);
		contentEdit = (EditText) this.findViewById(R.id.message_friend_operation_content);
		contentEdit.setOnEditorActionListener(this);
		// The cursor stays hidden until the touch listener changes it.
		contentEdit.setCursorVisible(false);// 隐藏光标
		contentEdit.addTextChangedListener(new InputLengthWatcher(this));
		contentEdit.setOnTouchListener(new CursorVisibleTouchListener(this));
		enterButton = (Button) this.findViewById(R.id.message_friend_operation_enter);
		enterButton.setOnClickListener(this);
		Intent intent = this.getIntent();
		// When no friend is passed, the label updates below are skipped and the layout's default
		// text stays.
		friend = (ModelFriend) intent.getParcelableExtra("friend_key");

		if ("doctor".equals("doctor")) {
			if (friend != null) {
				nameView.setText(Html.fromHtml(getResources().getString(R.string.doctor_operation_name, friend.getName())));
				enterButton.setText(R.string.doctor_operation_enter);
				// 设置标题的内容
				setTitle(R.string.doctor_message_patients_user_add_patient);
			}
		} else {
			if (friend != null) {
				nameView.setText(Html.fromHtml(getResources().getString(R.string.message_friend_operation_name, friend.getName())));
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the editor action to its default handling.
		return false;
	}

}
