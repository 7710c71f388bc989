/*
 * Shows the current user's bound device code and lets the user check binding, open the description
 * page, or move to the binding screen after a confirmation dialog. The device code is read from
 * AppSettings under the user's SN, so loadUserSn must run before that lookup. Pressing the binding
 * text shows a loading dialog and starts a DeviceInfoLoader CHECK_BIND request, whose results
 * arrive on a BindingHandler that holds this activity.
 */
package com.mirelor.xing.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.doctor.R;
import com.mirelor.user.db.bean.User;
import com.mirelor.xing.db.bean.DeviceAction;
import com.mirelor.xing.loader.DeviceInfoLoader;

/**
 * 杏绑定页面
 */
public class XingBindingActivity extends BaseActivity {

	private TextView bindingText;
	Handler handler;
	private LinearLayout devicesLayout;
	private TextView devicesText;
	LoadingDialog loadingDialog;
	/**
	 * Per-user store of device codes, keyed by userSn.
	 */
	private AppSettings deviceStore;
	/**
	 * Stays null when there is no active user or the user has no SN.
	 */
	private String userSn;

	/**
	 * 初始化用户
	 */
	private void loadUserSn() {
		// 获取缓存中的用户SN
		if (getBaseContext() != null) {
			AppContext appContext = (AppContext) getBaseContext()
					.getApplicationContext();
			User user = appContext.getActiveUser();
			if (null != user && user.getSn() != null)
				userSn = user.getSn();
		}
	}

	private void initHandler() {
		handler = new BindingHandler(this);
	}

	/**
	 * The left button confirms: it opens XingUnBindingActivity and finishes this screen, so going
	 * back from there does not return here. The right button only closes the dialog.
	 */
	final void showUnbindDialog() {
		final Dialog dialog = new Dialog(XingBindingActivity.this,
				R.style.WheelDialog);
		dialog.setContentView(R.layout.common_dialog_with_two_button);
		Button sureBtn = (Button) dialog
				.findViewById(R.id.two_button_dialog_left_button_id);
		sureBtn.setText(getResources().getString(R.string.sure));

		Button cancelBtn = (Button) dialog
				.findViewById(R.id.two_button_dialog_right_button_id);
		cancelBtn.setText(getResources().getString(R.string.cancel));

		TextView messageTextview = (TextView) dialog
				.findViewById(R.id.two_button_dialog_cotent_id);
		messageTextview.setText(getResources().getString(
				R.string.mirelor_apricot_unbind_text));
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(XingBindingActivity.this,
						XingUnBindingActivity.class);
				startActivity(it);
				dialog.dismiss();
				finish();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
		// The window size is set after show(). The width is the screen width minus 100 pixels, and
		// the height wraps the content.
		dialog.getWindow().setLayout(
				NetworkUtils.getScreenWidth(XingBindingActivity.this) - 100,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apricot_binding_activity_layout);
		// The store and handler are set up before any listener can start a load that needs them.
		deviceStore = AppSettings.getInstance(this);
		initHandler();
		loadUserSn();
		this.setTitle(getResources().getString(R.string.my_mirelor_apricot_string));
		bindingText = (TextView) findViewById(R.id.apricot_binding_text_id);
		devicesText = (TextView) findViewById(R.id.apricot_binding_text_devices);
		devicesLayout = (LinearLayout) findViewById(R.id.ll_goto_apricot_desc);
		devicesLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(XingBindingActivity.this,
						ApricotDescActivity.class);
				it.putExtra("show_title", true);
				startActivity(it);
			}
		});
		// Read after loadUserSn so the lookup uses the user's SN. An empty or null code leaves the
		// layout's default text.
		String devicesCode = deviceStore.getCurrentDevicesCode(userSn);
		if (!TextUtils.isEmpty(devicesCode)) {
			devicesText.setText("S/N: " + devicesCode);
		}

		bindingText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click takes the shared LoadingDialog instance and starts a new loader.
				// Results go to the handler, and the dialog is passed to the loader.
				loadingDialog = LoadingDialog.getInstance();
				loadingDialog.show(XingBindingActivity.this, "");
				new DeviceInfoLoader(XingBindingActivity.this, handler, null, loadingDialog).getDeviceInfo(DeviceAction.CHECK_BIND);
			}
		});

	}

}
