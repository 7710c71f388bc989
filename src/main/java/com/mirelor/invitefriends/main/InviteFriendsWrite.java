/*
 * Lets the user enter who invited them and confirm it. On confirm, the hasMigrated flag and the
 * input text pick one of three dialogs. Accepting the confirm dialog posts message 1 to the
 * handler, which dismisses the loading dialog, sets RESULT_OK and finishes. MessageSender gets the
 * same handler, so its results arrive through the codes handled in handleMessage.
 */
package com.mirelor.invitefriends.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mirelor.app.AppContext;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.R;
import com.mirelor.message.sender.MessageSender;

public class InviteFriendsWrite extends BaseActivity implements OnClickListener {
	private Button confirmButton;
	EditWithIcon inputView;

	Context context;
	LoadingDialog loadingDialog;
	RequestQueue requestQueue = null;
	AppContext appContext;

	/**
	 * When true, confirm shows the migrated dialog and skips the input check. It defaults to
	 * false.
	 */
	boolean hasMigrated;
	private MessageSender messageSender;

	/**
	 * Messages use these codes: 1 means success, so the dialog is dismissed, RESULT_OK is set and
	 * the activity finishes. -1 and -2 both show msg.obj as a toast, so senders must put a String
	 * there. loadingDialog must be set in onCreate before any message arrives.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					loadingDialog.dismiss();
					setResult(RESULT_OK);
					InviteFriendsWrite.this.finish();
					break;
				case -1:
					loadingDialog.dismiss();
					ToastUtils.ToastMessage(InviteFriendsWrite.this, (String) msg.obj);
					break;
				case -2:
					loadingDialog.dismiss();
					ToastUtils.ToastMessage(InviteFriendsWrite.this, (String) msg.obj);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a parent, and child views are looked up on rootLayout
		// rather than on the activity.
		LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.invitefriends_write_activity, null);
		setContentView(rootLayout);
		 appContext = (AppContext) getApplicationContext();
		context = this;
		// The handler dismisses this instance, so it must be assigned before any message can
		// arrive.
		loadingDialog = LoadingDialog.getInstance();

		inputView = (EditWithIcon) rootLayout.findViewById(R.id.input_invitefriends);
		confirmButton = (Button) rootLayout.findViewById(R.id.confirm);
		// Receives this activity's handler so that results come back as the what codes handled
		// above.
		messageSender = new MessageSender(this, handler);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The null check is needed because requestQueue starts as null. cancelAll(this) drops only
		// the requests tagged with this activity.
		if (requestQueue != null)
			requestQueue.cancelAll(this);
	}

	/**
	 * 未输入填写的提示框
	 */
	private void showElseDialog() {
		// The dialog is local and captured by the anonymous listener, so it must stay effectively
		// final.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.invitefriends_pop_else_activity);
		dialog.show();
		TextView know = (TextView) dialog.findViewById(R.id.know);
		know.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 已填写时的确认框
	 */
	private void showPopDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.invitefriends_pop_activity);
		dialog.show();
		// Sets the width after show(), to the screen width minus 100 pixels. For example, a
		// 1080-wide screen gives a 980-wide dialog.
		dialog.getWindow().setLayout(NetworkUtils.getScreenWidth(this) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
		View v1 = dialog.findViewById(R.id.pop_know);
		v1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is dismissed first. The posted what=1 message is handled on a later
				// loop pass, which then finishes the activity with RESULT_OK.
				InviteFriendsWrite.this.sendRefreshMessage();
			}
		});
		// 取消
		View v2 = dialog.findViewById(R.id.pop_cancle);
		v2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing without calling setResult leaves the result as RESULT_CANCELED.
				InviteFriendsWrite.this.finish();
			}
		});
	}

	/**
	 * 已迁移时的提示框
	 */
	private void showNoMigrateDialog() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.invate_friend_no_migrate);
		dialog.show();
		dialog.getWindow().setLayout(NetworkUtils.getScreenWidth(this) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
		View v1 = dialog.findViewById(R.id.migrate_know);
		v1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				InviteFriendsWrite.this.finish();
			}

		});
		// 取消
		View v2 = dialog.findViewById(R.id.pop_cancle);
		v2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InviteFriendsWrite.this.finish();
			}
		});
	}

	final void sendRefreshMessage() {
		// obtainMessage takes a pooled Message that already targets this handler.
		Message message = handler.obtainMessage();
		message.what = 1;
		handler.sendMessage(message);
	}


	@Override
	public void onClick(View view) {
		String str = inputView.getText();
		switch (view.getId()) {
			case R.id.confirm:// 提示
				// The migration check comes before the empty check. For example, with hasMigrated
				// false, an empty input gives the prompt dialog and "abc" gives the confirm
				// dialog.
				if (hasMigrated == true) {
					showNoMigrateDialog();
				}else{
					if (StringUtils.isEmpty(str)) {
						showElseDialog();
					} else {
						showPopDialog();
					}
				}
				break;
			default:
				break;
		}
	}
}
