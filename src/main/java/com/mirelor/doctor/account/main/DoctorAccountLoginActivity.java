/*
 * Runs the doctor login screen. On creation it reads an optional "phone" extra, wires the inputs,
 * marks any stored account inactive and prefills the saved credentials. A login tap first counts
 * toward clearing the log file. It then requires a network connection and non-empty input before
 * it shows the loading dialog and posts a signed request whose LoginCallback handles the reply.
 * onLoginSuccess closes the dialog, routes onward, sends two broadcasts and stores the username
 * and hashed password for the next prefill. The context field is set only late in onCreate, and a
 * second back press while exitPending is set exits the app.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;
import com.umeng.analytics.MobclickAgent;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
  * 登录界面
 */

public class DoctorAccountLoginActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "DoctorAccountLoginActiv";

	EditWithIcon passwordEdit;
	private EditWithIcon usernameEdit;
	//登陆点击次数，十次清空log文件
	private int loginClickCount;

	/**创建等待对话框*/
	LoadingDialog loadingDialog;

	/**
	 * Assigned at the end of onCreate, after initViews and the loading dialog setup, so it is null
	 * during those steps.
	 */
	Context context;

	/**
	 * 外部传入的手机号
	 *  */
	String presetPhone = null;
	/**
	 * Set by the first back press; a second back press while it is still true exits the app.
	 */
	boolean exitPending = false;
	static final int CODE_DIALOG_DISMISS = 1;
	/**
	 * Used only to post the delayed LoginResetRunnable from onKeyDown.
	 */
	private Handler handler = new LoginHandler(this);



	/**
	 * 初始化页面控件及其他
	 */
	private void initViews() {
		//用户名
		usernameEdit = (EditWithIcon) findViewById(R.id.user_login_edit_username);
		usernameEdit.setEditChangedListener(new EditChangedListener(this));

		//密码
		passwordEdit = (EditWithIcon) findViewById(R.id.user_login_edit_password);
		// The password variation masks the typed characters.
		passwordEdit.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		//找回密码
		TextView mFindPasswordBut = (TextView) findViewById(R.id.user_lost_password);
		mFindPasswordBut.setOnClickListener(this);
		// setFlags replaces the paint's flags rather than adding to them, so only the underline
		// flag is left set.
		mFindPasswordBut.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		findViewById(R.id.user_login_button).setOnClickListener(this);
		findViewById(R.id.user_register_button).setOnClickListener(this);

		//将已存在的账户置为未激活
		DoctorAccountDao dao = DoctorAccountDao.getInstance(this);
		User user = null;
		if(dao != null){
			user = dao.getExistedAccount();
		}
		// The update is guarded by the user alone, because the user can only be non-null when the
		// DAO was found.
		if(user != null){
			user.setActived(false);
			dao.updateAccount(user);
		}
	}


	/**
	 * 检查安全权限以及登录
	 *
	 * @param activeUser 当前用户
	 */
	final void checkSafeLevel(User activeUser) {
		// A null user sends nothing, so no callback runs.
		if (activeUser != null) {
			//异步请求
			HashMap<String, String> params = new HashMap<String, String>();

			// The server time is in whole seconds, so 12345678 ms becomes "12345".
			String ctime = String.valueOf(System.currentTimeMillis() / 1000);
			String token = activeUser.getAccessToken();
			params.put("ctime", ctime);
			params.put("token", token);

			// The signature is the MD5 of (the MD5 of ctime followed by token) followed by a fixed
			// salt string, so it must be built from the same ctime and token that are sent.
			String sign = StringUtils.MD5(StringUtils.MD5(ctime + token) + "YOUR_API_SIGN_SALT");
			params.put("csign", sign);
			NetClientProvider.getClient(context).requestJsonData(ApiPaths.loadSafeLevel, params, new SafeInfoCallback(DoctorAccountLoginActivity.this, activeUser));
		}
	}

	private void clearLogFile() {
		FileWriter fw;
		try {
			// Truncates log.txt at the SD card path by opening it without append and writing
			// nothing. An IOException is only printed, so the login tap still goes on.
			fw = new FileWriter(NetworkUtils.getSDCardPath() + "/log.txt");
			fw.write("");
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查网络链接
	 */
	private boolean hasNetwork() {
		return NetworkUtils.isNetworkConnected(getBaseContext());
	}

	private void submitLogin() {
		String url = ApiPaths.login;
		Map<String,String> params = new HashMap<String,String>();
		String time = String.valueOf(System.currentTimeMillis()/1000);
		params.put("ctime", time);

		JSONObject postData = new JSONObject();
		try {
			// The \\s* pattern removes every whitespace character, so " 138 0000 " is sent as
			// "1380000".
			postData.put("user", usernameEdit.getText().replaceAll("\\s*",""));
			String password = passwordEdit.getText().replaceAll("\\s*","");
			// A password prefilled from settings holds "MD5:" plus a hash, and that hash is sent
			// as is. A typed "abc" is hashed here, so both cases send MD5("abc").
			if(password.startsWith("MD5:")){
				postData.put("pass", password.substring("MD5:".length()));
			}else{
				postData.put("pass", StringUtils.MD5(password));
			}
			postData.put("identity","doc");
			postData.put("set", NetworkUtils.getLoginSet(context));
			AppSettings appSetting = AppSettings.getInstance(context);
			String mPlatform = appSetting.getPushPlatformName();
			String cid = appSetting.getPushClientId();

			NetworkUtils.writeToSd(TAG + " - pushPlatform = " + mPlatform + " , pushClientId = " + cid);

			// Only the exact value "xiaomi" sends the push id as miid; any other platform, null
			// included, sends it as gtid.
			if("xiaomi".equals(mPlatform)){
				postData.put("miid",cid);
			}else{
				postData.put("gtid",cid);
			}
			postData.put( "source", NetworkUtils.getChannel( context ) );
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		params.put("cdata", postData.toString());

		// The signature covers the seconds timestamp and the exact cdata string, so postData must
		// not change after this point.
		String csign = StringUtils.MD5(StringUtils.MD5(time+postData.toString()) + "YOUR_API_SIGN_SALT");
		params.put("csign", csign);
		NetClientProvider.getClient(context).requestJsonData(url,params,new LoginCallback(this));
	}

	/**
	 * 关闭等待框
	 */
	final void dismissLoadingDialog() {
		// Does nothing when the dialog is null or already hidden, so it can be called more than
		// once.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 填充已经保存的账户信息
	 */
	private void fillSavedAccount(){
		AppSettings appSetting = AppSettings.getInstance(this);
		String userName = appSetting.getLoginUserName();
		if(!TextUtils.isEmpty(userName)){
			usernameEdit.setText(userName);
			usernameEdit.setEditSelection(usernameEdit.getText().length());
		}
		String password = appSetting.getLoginPassword();
		if(!TextUtils.isEmpty(password)){
			passwordEdit.setText(password);
			passwordEdit.setEditSelection(passwordEdit.getText().length());
		}

		// A phone passed in the intent replaces the saved username, and focus moves to the
		// password field while the saved password stays filled.
		if(presetPhone != null){
			usernameEdit.setText(presetPhone);

			passwordEdit.requestFocuse();
		}
	}

	/**
	 * 保存用户名
	 */
	private void saveLoginUserName(){
		String userName = usernameEdit.getText().toString();
		if(!TextUtils.isEmpty(userName)){
			AppSettings.getInstance(this).setLoginUserName(userName);
		}
	}

	private void saveLoginPassword(){
		String password = passwordEdit.getText().toString();
		// 本地记录用户密码
		if(!TextUtils.isEmpty(password) && !password.startsWith("MD5:")){
			AppSettings.getInstance(this).setLoginpassword("MD5:"+StringUtils.MD5(password));
		}
	}

	final void requestAuthentication() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", "");
		NetClientProvider.getClient(context).requestJsonDataNew(
				DoctorAccountUrls.URL_DOCTOR_GET_AUTHENTICATION,
				map, true, new AuthenticationCallback(this));
	}

	/** 登陆成功后的操作 */
	final void onLoginSuccess() {
		dismissLoadingDialog();
		ToastUtils.ToastMessage(context, getResources().getString(R.string.doctor_account_login_success_hint));
		// onRestoreInstanceState uses the same route and flag value for an active user who is not
		// temporary.
		ModuleRouter.getInstance(context).showActivity(15000, 67108864);
		UIBroadcastReceiver.sendBroadcast(this.getBaseContext(), UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_LOGIN, null);

		//保存密码
		saveLoginPassword();
		//保存用户名
		saveLoginUserName();
		// 通知登录
        UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_RONG_CONNECT, null);
	}

	 /**
	 * 检查输入的用户名、密码
	 */
	public boolean checkInput() {
		boolean result = true;
		String username = usernameEdit.getText();
		String password = passwordEdit.getText();
		// The username is checked first, so each tap marks at most one field with an error.
		if (StringUtils.isEmpty(username)) {
			usernameEdit.requestFocus();
			usernameEdit.setError(getResources().getString(R.string.user_name_isEmpty));
			result = false;
		}else if (StringUtils.isEmpty(password)) {
			passwordEdit.requestFocus();
			passwordEdit.setError(getResources().getString(R.string.user_pasd_isEmpty));
			result = false;
		}
		return result;
	}

	@Override
	public void onActionReceive(int action, Bundle data) {
		super.onActionReceive(action, data);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
			case R.id.user_register_button:
				MobclickAgent.onEvent(context, EventKeys.Doc_Register);

				DoctorAccountActivityRegistry.getInstance(getBaseContext()).showActivity(18202);
				break;

			case R.id.user_login_button:
				// The count rises even when the tap is later rejected for no network or empty
				// input. The tenth tap resets it to 0 and clears the log file.
				this.loginClickCount++;
				if(this.loginClickCount == 10)
				{
					this.loginClickCount = 0;
					this.clearLogFile();
				}
				if(!this.hasNetwork())
				{
					ToastUtils.showToast(this.getBaseContext(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
					break;
				}
				if(this.checkInput())
				{
					MobclickAgent.onEvent(context, EventKeys.DocLogin);

					this.loadingDialog.show(this, getString(R.string.user_logining), false);
					this.submitLogin();
				}
				break;

			case R.id.user_lost_password:             //找回密码
				MobclickAgent.onEvent(context, EventKeys.Doc_Forget_Pass);
				bundle = new Bundle();
				bundle.putString("typePage", "typeFindpass");
				// The current username text goes to the find-password screen as phoneNumber, and
				// this screen then finishes.
				bundle.putString("phoneNumber", usernameEdit.getText());

				DoctorAccountActivityRegistry.getInstance(getBaseContext()).showActivity(18229, bundle);
				finish();

				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_login_activity);

		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, and presetPhone then stays
		// null.
		if (extras != null){
			presetPhone = getIntent().getExtras().getString("phone");
		}

		//设置控件
		initViews();

		loadingDialog = LoadingDialog.getInstance();
		loadingDialog.setOnCancelListener(new LoginCancelListener(this));

		context = this;

		setNeedBroadcast(true);
		hiddenBack(true);

		// Runs last because it needs the edits from initViews and the presetPhone read above.
		fillSavedAccount();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here, while other keys keep the default handling.
		boolean handled = true;

		if(keyCode == KeyEvent.KEYCODE_BACK){
			//再按一次退出应用
			if(!exitPending){
				exitPending = true;

				//4秒后重置退出标记
				handler.postDelayed(new LoginResetRunnable(this), 4000);

				// Kept in exitToast so the second press can cancel it before exiting.
				exitToast = Toast.makeText(this, R.string.exit_hint, Toast.LENGTH_LONG);
				exitToast.show();
			}else{
				//取消提示并退出应用
				if(exitToast != null){
					exitToast.cancel();
				}

				AppManager.getAppManager().AppExit(this);
			}
		}else{
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		 AppContext appContext = (AppContext) getApplicationContext();
         User user = appContext.getActiveUser();
         // An active user who is not temporary skips this screen and goes to the same destination
         // as a successful login.
         if(!user.isTemp()){
         	ModuleRouter.getInstance(context).showActivity(15000, 67108864);
         }
	}

	Toast exitToast = null;
}
