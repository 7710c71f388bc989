/*
 * Shows the login screen, pre-filling the first saved account and offering a popup list of saved
 * accounts under the username field. On the login button it checks the network and both fields,
 * shows the shared loading dialog and starts a UserLoginManager login whose result goes to
 * loginListener. Third-party LoginCallback results are not handled inline but posted to the
 * handler as message codes, 1 for completion and 2 for error or cancel. userList is shared state:
 * it is read by the adapter, the auto-fill and the password lookup, and replaced by
 * loadSavedUsers.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.third.login.listener.LoginCallback;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class UserLoginActivity extends BaseBaseActivity implements View.OnClickListener, LoginCallback {

	EditWithIcon usernameEdit;
	EditWithIcon passwordEdit;
	PopupWindow popupWindow;

	/**
	 * Saved users other than the active one, from UserDataManager.getAllNotActiveUser(); it is
	 * loaded in onCreate and loaded again in loadSavedUsers.
	 */
	ArrayList<User> userList;
	UserDataManager userDao;
	Context context;
	UserListAdapter userAdapter;

	/**
	 * 登录过渡框
	 */
	LoadingDialog loadingDialog;
	
	private final int LOGIN_MODE_AUTO = 1;
	private final int LOGIN_MODE_MANUAL = 2;
	/**是否自动填写用户*/
	private boolean autoInput = true;
	/**
	 * Counts login button presses and goes back to 0 on the tenth press, so writeEmptyLogFile runs
	 * once per ten presses.
	 */
	private int clickCount;

    /**是否是守护登录*/
	boolean guardLogin = false;
	
	/** 登录结果监听器* */
	private UserLoginManager.LoginListener loginListener = new LoginResultCallback(this);
	/** 登录执行进度显示 * */
	private Handler handler = new LoginProgressHandler(this);


	class UserListAdapter extends BaseAdapter {

		final UserLoginActivity activity = UserLoginActivity.this;

		private UserListAdapter() {
		}

		@Override
		public int getCount() {
			return userList.size();
		}

		@Override
		public Object getItem(int position) {
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused; the delete
			// icon's listener gets the row position and its user.
			View vv = LayoutInflater.from(UserLoginActivity.this).inflate(R.layout.user_more_user_item_layout, null);
			TextView nameView = (TextView) vv.findViewById(R.id.user_show_more_user_name);
			IconTextView deleteView = (IconTextView) vv.findViewById(R.id.user_show_more_user_delete);

			User user = userList.get(position);
			nameView.setText(user.getName());
			deleteView.setOnClickListener(new DeleteAccountClickListener(this, position, user));

			return vv;
		}

	}

	private void initViews() {
		usernameEdit = (EditWithIcon) findViewById(R.id.user_login_edit_username);
		passwordEdit = (EditWithIcon) findViewById(R.id.user_login_edit_password);
		passwordEdit.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if (NetworkUtils.isNotChinese(this)) {
			passwordEdit.setENTextStyle();
		}
		passwordEdit.setPasType();
		passwordEdit.setEtInputBoxShow(false);
		passwordEdit.setRightImageSelected(false);
		passwordEdit.setEditSelection(passwordEdit.getText().length());
		passwordEdit.setOnRightImageClickedListener(new PasswordVisibilityClickListener(this));
		passwordEdit.setEditChangedListener(new PasswordTextWatcher(this));

		//设置忘记密码文字为抗锯齿
		TextView forgetPassword = (TextView) findViewById(R.id.user_lost_password);
		TextPaint paint = forgetPassword.getPaint();
		paint.setAntiAlias(true);

		// Without extras, autoInput stays true and guardLogin stays false.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				autoInput = bundle.getBoolean("auto_input", true);
                guardLogin = bundle.getBoolean("guard_login",false);
			}
		}

		// fillFirstUser reads the userList loaded in onCreate; loadSavedUsers then reloads it and
		// decides whether the dropdown icon shows.
		if (autoInput) {
			fillFirstUser();
		}

		loadSavedUsers();

		// The username watcher is attached last, so text set by the auto-fill above does not reach
		// it.
		usernameEdit.setEditChangedListener(new UsernameTextWatcher(this));

	}

	/**
	 * Finds the first saved user whose name equals username exactly and fills that user's stored
	 * password; if none matches, the password field is cleared.
	 */
	final void fillPasswordFor(String username) {
		for (User user : userList) {
			if (user.getName().equals(username)) {
				String password = user.getPassword();
				if (!TextUtils.isEmpty(password)) {
					// A non-empty stored password is shown with the "MD5:" prefix, for example
					// "abc" becomes "MD5:abc"; an empty or null one is set unchanged.
					password = "MD5:" + password;
				}
				passwordEdit.setText(password);
				return;
			}
		}
		passwordEdit.setText("");
	}
	
	/**
	 * Truncates log.txt under the SD card path to zero length; an IOException is only printed, and
	 * then the writer is not closed.
	 */
	private void writeEmptyLogFile(){
    	try {
			FileWriter writer = new FileWriter(NetworkUtils.getSDCardPath() + "/log.txt");
			writer.write("");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 自动填写登录用户
	 */
	private void fillFirstUser() {
		// With no saved users nothing is filled; otherwise only the first user in the list is
		// used, and the cursor goes to the end of the name.
		if (userList != null && userList.size() > 0) {
			User user = userList.get(0);
			usernameEdit.setText(user.getName());
			String password = user.getPassword();
			if (!TextUtils.isEmpty(password)) {
				password = "MD5:" + password;
			}
			passwordEdit.setText(password);
			if (user.getName() != null) {
				usernameEdit.setEditSelection(user.getName().length());
			}
		}
	}

	/**
	 * 加载保存的用户
	 */
	private void loadSavedUsers() {
		// The cast assumes the DAO returns an ArrayList; a null or empty result hides the dropdown
		// icon, so the popup cannot be opened.
		userList = (ArrayList<User>) userDao.getAllNotActiveUser();
		if (userList != null && userList.size() > 0) {
			usernameEdit.setRightIconVisiable(true);
			usernameEdit.setOnRightIconClickedListener(new AccountDropdownClickListener(this));
		} else {
			usernameEdit.setRightIconVisiable(false);
		}
	}

	@Override
	public void onError(int method, Throwable throwable) {
		// Error and cancel post the same code 2, so the handler cannot tell them apart.
		Message message = handler.obtainMessage(2);
		handler.sendMessage(message);
	}

	@Override
	public void onComplete(HashMap<String, Object> map) {
		Message message = handler.obtainMessage(1);
		handler.sendMessage(message);
	}

	@Override
	public void onCancel(int method) {
		Message message = handler.obtainMessage(2);
		handler.sendMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_activity);
        this.context = this;
		// userDao and userList must be set before initViews, because initViews calls fillFirstUser
		// and loadSavedUsers.
		userDao = UserDataManager.getInstance(this);
        loadingDialog = LoadingDialog.getInstance();
		userList = (ArrayList<User>) userDao.getAllNotActiveUser();
        this.initViews();
	}

	final void showAllUsersPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.user_show_all_user_popwindow_layout, null);
		// The popup is as wide as the username field and wraps its content in height. This
		// only builds a new window on each call; the caller shows it.
		popupWindow = new PopupWindow(view, usernameEdit.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) view.findViewById(R.id.user_login_show_all_user_listview);

		userAdapter = new UserListAdapter();
		listView.setAdapter(userAdapter);
		listView.setOnItemClickListener(new AccountItemClickListener2(this));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

    private boolean isNetworkAvailable(){
        return NetworkUtils.isNetworkConnected(getBaseContext());
    }

    @Override
	public void onClick(View v) {
		Bundle bundle = null;
        switch (v.getId()) {
			case R.id.user_login_button:
				clickCount++;
				if(clickCount == 10){
					clickCount = 0;
					writeEmptyLogFile();
				}
				MobclickAgent.onEvent(this, "c215");//登录
                // 检查网络
                if (!isNetworkAvailable()) {
                    // Offline, the tip is shown and the method returns before validation, so no
                    // loading dialog appears and no login starts.
                    DialogUtils.showDialogTips(context, getResources().getString(R.string.network_not_connected_tips));
                    return;
                }
				if (this.checkInput()) {
                    // The dialog is shown only if it is not already visible and the activity is
                    // not finishing; the login itself starts either way.
                    if(!loadingDialog.isShowing() && !isFinishing()){
                        loadingDialog.show(this, this.getString(R.string.user_logining), false);
                    }
					UserLoginManager util = new UserLoginManager(context);
					util.setLoginListener(loginListener);//登录完成回调。
					// The field text is sent as it stands, including the "MD5:" prefix when the
					// password came from a saved user.
					util.login(LoginType.MIRELOR, usernameEdit.getText(), passwordEdit.getText());
				}
				break;

			case R.id.user_register_button:
				MobclickAgent.onEvent(this, "c214");// 注册
				MobclickAgent.onEvent(this, AnalyticsEvents.REGISTER);
            	bundle = new Bundle();
				bundle.putString("typePage", "typeRegister");
				// Registration opens a different router target depending on
				// NetworkUtils.isNotChinese; both get typePage "typeRegister".
				if (NetworkUtils.isNotChinese(this)) {
					ModuleRouter.getInstance(this).showActivity(2244, bundle);
				} else {
					ModuleRouter.getInstance(this).showActivity(2202, bundle);
				}
				break;

			case R.id.user_lost_password:
				MobclickAgent.onEvent(this, "c213");// 点击了忘记密码
				// In the non-Chinese case the target opens with no bundle; otherwise the typed
				// username is passed as phoneNumber.
				if (NetworkUtils.isNotChinese(this)) {
					ModuleRouter.getInstance(this).showActivity(2246);
				} else {

					 bundle = new Bundle();
					bundle.putString("typePage", "typeFindpass");
					bundle.putString("phoneNumber", usernameEdit.getText());
					ModuleRouter.getInstance(this).showActivity(2203, bundle);
				}
				break;

            default:
                break;
        }
	}


    /**
     * Checks the username first: if both fields are empty, only the username error is shown and
     * the username field gets focus.
     */
    public boolean checkInput() {
        String username = usernameEdit.getText();
        String password = passwordEdit.getText();

        if (StringUtils.isEmpty(username)) {
            usernameEdit.requestFocus();
            DialogUtils.showDialogTips(context, getResources().getString(R.string.user_name_isEmpty));
            return false;
        } else if (StringUtils.isEmpty(password)) {
            passwordEdit.requestFocus();
            DialogUtils.showDialogTips(context, getResources().getString(R.string.user_pasd_isEmpty));
            return false;
        }
        return true;
    }


    private void updateTitle() {
        setTitle(getResources().getString(R.string.user_login));
        setTitleColor(getResources().getColor(R.color.RGB_FFFFFF));

    }

    @Override
    protected void onResume() {

        super.onResume();

        // If the loading dialog is still up on resume, code 2 is posted after 3000 ms, the same
        // code that error and cancel send.
        if(loadingDialog != null && loadingDialog.isShowing()){
            Message message = handler.obtainMessage(2);
            handler.sendMessageDelayed(message, 3000);
        }
        this.updateTitle();
    }

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared dialog is dismissed here so that it does not stay shown after the activity is
		// destroyed.
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

}
