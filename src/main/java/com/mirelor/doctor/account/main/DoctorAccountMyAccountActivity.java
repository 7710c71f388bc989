/*
 * Shows the doctor's account menu. Four entries open other account screens through
 * DoctorAccountActivityRegistry, and the exit button asks for confirmation in a two-button dialog.
 * onResume loads the active user's authentication info from the account DAO by sn. Each click
 * packs that info into a bundle, which only the authentication entry passes on. exitAccount ends
 * the session in a fixed order: messaging disconnect, account marked inactive, push alias unbound,
 * all activities finished, the next screen opened, and only then the active user cleared.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.third.push.PushClientProvider;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

/**
 * 医生账户管理界面
 */
public class DoctorAccountMyAccountActivity extends BaseActivity implements OnClickListener {


	private Context context;

	private final int requestCode = 1;

	/**
	 * 等待对话框
	 */
	LoadingDialog loadingDialog;

	/**
	 * 医生认证信息
	 */
	private DoctorAuthenticationInfoBean authenticationInfo;

	private Handler handler = new MyAccountHandler(this);

	/** 初始化控件 */
	private void initViews() {
		//我的认证
		findViewById(R.id.doctor_account_myAccount_my_authentication).setOnClickListener(this);
		//我的介绍
		findViewById(R.id.doctor_account_myAccount_my_brief_introduction).setOnClickListener(this);
		//我的账单
		findViewById(R.id.doctor_account_myAccount_list).setOnClickListener(this);
		//账号管理
		findViewById(R.id.doctor_account_myAccount_manager).setOnClickListener(this);
		//退出登录
		findViewById(R.id.doctor_account_myAccount_exit_button).setOnClickListener(this);
		findViewById(R.id.doctor_account_myAccount_exit_button).setSelected(true);
	}


	/** 退出登录确认对话框 */
	private void showExitConfirmDialog() {
		final Dialog dialog = new Dialog(this, R.style.WheelDialog);
		dialog.setContentView(R.layout.common_dialog_with_two_button);
		Button leftButton = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
		leftButton.setText(getResources().getString(R.string.sure));
		Button rightButton = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
		rightButton.setText(getResources().getString(R.string.cancel));
		TextView contentView = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
		contentView.setText(getResources().getString(R.string.account_exit_are_you_sure));
		leftButton.setOnClickListener(new QuitAccountClickListener(this, dialog));
		rightButton.setOnClickListener(new DialogCancelClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * 注销当前账户
	 */
    final void exitAccount() {
        //融云账号退出
        if (!TextUtils.isEmpty(AppSettings.getInstance(getBaseContext()).getRongCloudAppKey())) {
            // The client is initialised before disconnect, and both calls are skipped when no
            // messaging app key is stored.
            MessageClientProvider.getClient(getBaseContext()).init();
            MessageClientProvider.getClient(getBaseContext()).disconnect();
        }
        //退出时保存数据
        DoctorAccountDao dao = DoctorAccountDao.getInstance(this);
        AppContext appContext = (AppContext) this.getApplication();
        User activeUser = appContext.getActiveUser();
        
        //账户置为未激活
        if(activeUser != null) {
        	// The inactive flag is written back through the DAO so the stored account no longer
        	// counts as active.
        	activeUser.setActived(false);
        	dao.updateAccount(activeUser);
        }
        //停止推送服务
        String sn = activeUser != null ? activeUser.getSn() : null;
		// The sn is read before the active user is cleared at the end, and an empty or missing sn
		// skips unbinding.
		if(!TextUtils.isEmpty(sn)){
			PushClientProvider.providePushClient(this.getApplicationContext()).unbindAlias(sn);
		}

        // All activities close before the next screen is opened with the CLEAR_TOP flag.
        AppManager.getAppManager().finishAllActivity(); //关闭所有Activity

        // The active user is cleared only after this call, so every earlier step could still read
        // it.
        DoctorAccountActivityRegistry.getInstance(this).showActivity(18201, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((AppContext) this.getApplication()).setActiveUser(null);
    }

	@Override
	public void onClick(View v) {
        // The bundle is built on every click even though only the authentication entry passes it.
        // It carries null when onResume found no active user.
        Bundle bundle = new Bundle();
        bundle.putParcelable("authentication_information", authenticationInfo);
		switch (v.getId()) {
			case R.id.doctor_account_myAccount_my_authentication: //我的认证
				MobclickAgent.onEvent(this, EventKeys.My_Authentication);
				DoctorAccountActivityRegistry.getInstance(getBaseContext()).showActivity(18205, bundle);
				break;

			case R.id.doctor_account_myAccount_my_brief_introduction: //我的介绍
				MobclickAgent.onEvent(this, EventKeys.My_Introduction);
				DoctorAccountActivityRegistry.getInstance(getBaseContext()).showActivity(18206);
				break;

			case R.id.doctor_account_myAccount_list:        //我的账单
				MobclickAgent.onEvent(this, EventKeys.My_Bill);
				DoctorAccountActivityRegistry.getInstance(getBaseContext()).showActivity(18207);
				break;

			case R.id.doctor_account_myAccount_manager:     //账号管理
				MobclickAgent.onEvent(this, EventKeys.My_Account_manage);
				DoctorAccountActivityRegistry.getInstance(getBaseContext()).showActivity(18208);

				break;

			case R.id.doctor_account_myAccount_exit_button: //退出登录
				showExitConfirmDialog();
				break;

			default:
				break;
		}
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_myaccount_activity);

		setTitle(getResources().getString(R.string.doctor_account_my_account_title));

		initViews();

		context = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		DoctorAccountDao dao = DoctorAccountDao.getInstance(DoctorAccountMyAccountActivity.this);
		// Without an active user, authenticationInfo keeps its previous value, which is null on
		// first entry.
		if(((AppContext) this.getApplication()).getActiveUser() != null) {
			authenticationInfo = dao.queryDoctorAuthenticationInfoBySn(((AppContext) this.getApplication()).getActiveUser().getSn());
		}
	}


}
