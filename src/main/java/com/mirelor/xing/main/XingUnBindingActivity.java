/*
 * Lets the user bind a device by typing its code or scanning a QR code, and remembers earlier
 * codes per user. The codes are stored in AppSettings as one comma-separated string under the
 * user's SN. initViews splits that string into deviceCodes, and removeDeviceCode joins the list
 * again and saves it, so the list and the stored string stay in step. Each bind attempt shows a
 * loading dialog and starts a DeviceInfoLoader DEVICE_BIND request with the code, whose result
 * arrives on a BindDeviceHandler. onCreate must set up the store and the SN before initViews reads
 * the saved codes.
 */
package com.mirelor.xing.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.user.db.bean.User;
import com.mirelor.xing.db.bean.DeviceAction;
import com.mirelor.xing.loader.DeviceInfoLoader;
import com.mirelor.xing.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑杏的界面
 */
public class XingUnBindingActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView scanText;
	private LinearLayout descLayout;
	EditWithIcon codeInput;
	private Button submitButton;
	PopupWindow popupWindow;
	String inputCode;
	DeviceCodeAdapter deviceCodeAdapter;
	/**
	 * Stays empty when there is no active user with an SN.
	 */
	String userSn = "";
	private String savedCodes = "";
	AppSettings deviceStore;
	/**
	 * In-memory copy of the saved codes in stored order, shown by the popup and edited by
	 * removeDeviceCode.
	 */
	List<String> deviceCodes = new ArrayList<String>();
	/**
	 * Matched in onActivityResult to recognise the scanner's result.
	 */
	private static final int BINDING_REQUEST_CODE = 0x3E9;
	LoadingDialog loadingDialog;
	private Handler handler;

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

	/**
	 * Called from both the submit button and the scan result; only the button path rejects an
	 * empty code.
	 */
	private void bindDevice(String devicesCode) {
		loadingDialog = LoadingDialog.getInstance();
		loadingDialog.show(this, "");
		new DeviceInfoLoader(XingUnBindingActivity.this, handler, devicesCode,
				loadingDialog).getDeviceInfo(DeviceAction.DEVICE_BIND);
	}
	
	/**
	 * 初始化handler
	 * */
	private void initHandler() {
		handler = new BindDeviceHandler(this);
	}
	
	/**
	 * The hint changes when the last code is about to be removed. For example, removing index 0
	 * from [A, B] leaves [B] and saves "B", and removing the final code saves an empty string.
	 * index must lie within the list.
	 */
	final void removeDeviceCode(int index) {

		if (this.deviceCodes.size() == 1) {
			// 修改输入框的提示语
			codeInput.setHint(getString(R.string.mirelor_apricot_input_auth_code));
		}
		// 移除序列号
		this.deviceCodes.remove(index);
		this.savedCodes = TextUtils.join(",", this.deviceCodes);
		deviceStore.setLastDevicesCode(userSn, this.savedCodes);
	}

	private void initViews() {
		codeInput = (EditWithIcon) findViewById(R.id.apricot_input_code_exit_id);
		scanText = (TextView) findViewById(R.id.apricot_qr_text_id);
		scanText.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.apricot_input_code_button_id);
		submitButton.setOnClickListener(this);
		descLayout = (LinearLayout) findViewById(R.id.ll_goto_apricot_desc);
		descLayout.setOnClickListener(this);
		// Read after loadUserSn has set userSn. split drops trailing empty parts, so "A,B," yields
		// [A, B].
		savedCodes = deviceStore.getLastDevicesCode(userSn);
		if (null != savedCodes && !TextUtils.isEmpty(savedCodes)) {
			for (String code : savedCodes.split(",")) {
				deviceCodes.add(code);
			}
			// 提示语
			codeInput.setHint(getString(R.string.mirelor_apricot_input_auth_code));
			// The arrow that opens the saved-code popup is enabled only when at least one code was
			// restored.
			if (deviceCodes != null && deviceCodes.size() > 0) {
				codeInput.setArrowVisiable(true);
				codeInput.setOnArrowClickedListener(new ArrowClickListener(this));
			}
		}
	}

	/**
	 * Builds the popup, sized to the input's current width, without displaying it. It is focusable
	 * and touchable outside, with a transparent background, so that a tap outside closes it.
	 */
	final void showDeviceCodePopup() {

		View contentView = LayoutInflater.from(XingUnBindingActivity.this)
				.inflate(R.layout.user_show_all_user_popwindow_layout, null);
		popupWindow = new PopupWindow(contentView, codeInput.getWidth(),
				LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) contentView
				.findViewById(R.id.user_login_show_all_user_listview);
		deviceCodeAdapter = new DeviceCodeAdapter(this);
		listView.setAdapter(deviceCodeAdapter);
		listView.setOnItemClickListener(new DeviceCodeItemClickListener(this));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 启动二维码扫描页面
	 */
	private void openQrScanner() {
		Intent intent = new Intent();
		intent.setClass(this, DoctorAccountQRCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, BINDING_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case BINDING_REQUEST_CODE:
			// Binding starts only after a successful scan that returns extras, and the code is
			// read from the "result" extra.
			if (resultCode == RESULT_OK && data != null) {
				Bundle b = data.getExtras();
				if (b != null) {
					String code = b.getString("result");
					bindDevice(code);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_goto_apricot_desc:
			// Routing code passed to ActivityRouter unchanged.
			ActivityRouter.getInstance(this).showActivity(20006);
			break;
		case R.id.apricot_input_code_button_id:
			// Empty input shows a toast instead of starting a request.
			inputCode = codeInput.getText().toString();
			if (!TextUtils.isEmpty(inputCode)) {
				bindDevice(inputCode);
			} else {
				ToastUtils.ToastMessage(
						this,
						getResources().getString(
								R.string.mirelor_apricot_device_code_empty));
			}
			break;
		case R.id.apricot_qr_text_id:
			openQrScanner();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apricot_unbinding_activity_layout);
		this.setTitle(getResources().getString(R.string.mirelor_apricot_string));
		// The store, user SN and handler are set before initViews and before any click can call
		// bindDevice.
		deviceStore = AppSettings.getInstance(getBaseContext());
		loadUserSn();
		initHandler();
		initViews();
	}

}
