/*
 * Shows the active doctor's account security state as three items and opens the matching edit
 * screens. When a network is present, onCreate requests the safety info from the server and hands
 * the reply to ManagerSafeInfoCallback. onResume reads the SafeInfo cached in the account DAO
 * under the user's sn. When one is found, it stores it in mSafeInfo and redraws the items through
 * refreshSafeInfo. Clicks show a toast when there is no network, and do nothing at all until
 * mSafeInfo is set.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.TextItemWithHint;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

/**医生账户安全管理页面*/
public class DoctorAccountManagerActivity extends BaseActivity implements OnClickListener {

	/**重置密码*/
	private TextItemWithHint resetPasswordItem;
	/**重置登录名*/
	private TextItemWithHint resetUsernameItem;
	/**绑定手机*/
	private TextItemWithHint boundPhoneItem;
	/**上下文*/
	Context context;
	/**App上下文*/
	AppContext appContext;
	/**账户数据库*/
	DoctorAccountDao accountDao;
	/**安全信息*/
	SafeInfo mSafeInfo = null;

	/**初始化控件*/
	private void initViews() {
		resetPasswordItem = (TextItemWithHint) findViewById(R.id.user_account_reset_password);
		resetUsernameItem = (TextItemWithHint) findViewById(R.id.user_account_reset_username);
		boundPhoneItem = (TextItemWithHint) findViewById(R.id.user_account_bound_phone);

		resetPasswordItem.setOnClickListener(this);
		resetUsernameItem.setOnClickListener(this);
		boundPhoneItem.setOnClickListener(this);

	}

	/**
	 * 加载用户的安全信息
	 * @param safe_info 安全信息
	 */
	final void refreshSafeInfo(SafeInfo safe_info){
		//重置登录密码
		if(safe_info.isPass_reset()){
			// A finished step shows the "already" text in the normal data color, and an open step
			// shows the "now" text in the highlight color. The same pattern holds for all three
			// items.
			resetPasswordItem.setContentText(getResources().getString(R.string.user_account_rewrite_already));
			resetPasswordItem.setContentColor(getResources().getColor(R.color.data_normal));
		}else{
			resetPasswordItem.setContentText(getResources().getString(R.string.user_account_rewrite_now));
			resetPasswordItem.setContentColor(getResources().getColor(R.color.RGB_4A89DC));
		}
		//重置登录名
		if(safe_info.isName_reset()){
			resetUsernameItem.setContentText(getResources().getString(R.string.user_account_rewrite_already));
			resetUsernameItem.setContentColor(getResources().getColor(R.color.data_normal));
		}else{
			resetUsernameItem.setContentText(getResources().getString(R.string.user_account_rewrite_now));
			resetUsernameItem.setContentColor(getResources().getColor(R.color.RGB_4A89DC));
		}
		//绑定手机号
		if(!StringUtils.isEmpty(safe_info.getMobile_number())){
			// The phone item has three states: a number that is present and checked, a number that
			// is present but not yet checked, or no number, which falls to the else branch.
			if(safe_info.isMobile_checked()){
				boundPhoneItem.setContentText(getResources().getString(R.string.user_account_bound_already));
				boundPhoneItem.setContentColor(getResources().getColor(R.color.data_normal));
			}else{
				boundPhoneItem.setContentText(getResources().getString(R.string.user_account_bound_wait_check));
				boundPhoneItem.setContentColor(getResources().getColor(R.color.RGB_4A89DC));
			}
		}else{
			boundPhoneItem.setContentText(getResources().getString(R.string.user_account_bound_now));
			boundPhoneItem.setContentColor(getResources().getColor(R.color.RGB_4A89DC));
		}

	}

	/**
	 * 展示更换手机号对话框
	 * @param phone 已绑定的手机号
	 */
	private void showChangePhoneDialog(String phone){
		// Builds the shared two-button dialog, with the left button changing the binding and the
		// right one dismissing.
		final Dialog dialog = new Dialog(context, R.style.WheelDialog);
		dialog.setContentView(R.layout.common_dialog_with_two_button);
		Button leftButton = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
		leftButton.setText(getResources().getString(R.string.bound_changed));
		Button rightButton = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
		rightButton.setText(getResources().getString(android.R.string.cancel));
		TextView contentView = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
		String format = getResources().getString(R.string.bound_phone_change);
		// The bound phone number fills the placeholder in the bound_phone_change text.
		contentView.setText(String.format(Locale.US, format, phone));
		leftButton.setOnClickListener(new ManagerDialogClickListener(this, dialog));
		rightButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
		dialog.show();
		int width = NetworkUtils.getScreenWidth(this);
		// The width is set after show(): a 1080-pixel-wide screen gives a 980-pixel dialog, with
		// the height fitting its content.
		dialog.getWindow().setLayout(width - 100, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 加载账户的安全信息
	 */
	private void loadSafeInfo() {
		User activeUser = appContext.getActiveUser();
		// Nothing is requested without an active user.
		if (activeUser != null) {
			//异步请求
			HashMap<String, String> params = new HashMap<String, String>();

			String ctime = String.valueOf(System.currentTimeMillis() / 1000);
			String token = activeUser.getAccessToken();
			params.put("ctime", ctime);
			params.put("token", token);

			// Uses the same signing as checkSafeLevel on the login screen: the MD5 of (the MD5 of
			// the seconds timestamp plus the token) plus a fixed salt string.
			String sign = StringUtils.MD5(StringUtils.MD5(ctime + token) + "YOUR_API_SIGN_SALT");
			params.put("csign", sign);
			NetClientProvider.getClient(context).requestJsonData(ApiPaths.loadSafeLevel, params, new ManagerSafeInfoCallback(DoctorAccountManagerActivity.this));
		}
	}

	private boolean hasNetwork(){
		return NetworkUtils.isNetworkConnected(getBaseContext());
	}

	@Override
	public void onClick(View v) {
		// The network is checked on every click, before mSafeInfo is looked at.
		if(!hasNetwork()){
			ToastUtils.showToast(this.getBaseContext(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
		}else{
			// mSafeInfo stays null until a SafeInfo is found, and until then taps are ignored with
			// no message.
			if(mSafeInfo != null){
				switch (v.getId()) {
					case R.id.user_account_reset_password:  //重置密码
						MobclickAgent.onEvent(this, EventKeys.Reset_Password);
						DoctorAccountActivityRegistry.getInstance(context).showActivity(18210);
						break;
					case R.id.user_account_reset_username:  //重置登录名
						MobclickAgent.onEvent(this, EventKeys.Reset_Name);
						DoctorAccountActivityRegistry.getInstance(context).showActivity(18211);
						break;
					case R.id.user_account_bound_phone:     //绑定手机号
						MobclickAgent.onEvent(this, EventKeys.Change_Phone);
						// A checked number opens the change dialog, a number that is present but
						// unchecked does nothing, and no number opens the bind screen.
						if(!StringUtils.isEmpty(mSafeInfo.getMobile_number())){
							if(mSafeInfo.isMobile_checked()){
								showChangePhoneDialog(mSafeInfo.getMobile_number());
							}
						}else{
							DoctorAccountActivityRegistry.getInstance(context).showActivity(18212);
						}
						break;
				}
			}
		}
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_manager_activity);

		setTitle(getResources().getString(R.string.doctor_account_manager_title));

		initViews();

		context = this;
		//加载数据
		appContext = (AppContext) context.getApplicationContext();
		accountDao = DoctorAccountDao.getInstance(context);

		// Offline, no request is made, but onResume can still show a cached SafeInfo.
		if(hasNetwork()){
			loadSafeInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		SafeInfo safeInfo = null;
		// The lookup uses the active user's sn. With no user or no cached row, mSafeInfo and the
		// items stay as they were.
		if(appContext.getActiveUser() != null){
			safeInfo = accountDao.getSafeInfoBySn(appContext.getActiveUser().getSn());
		}
		if(safeInfo != null){
			mSafeInfo = safeInfo;
			refreshSafeInfo(safeInfo);
		}
	}
}
