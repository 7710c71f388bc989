/*
 * Lets the user request password recovery for an email address. The button either submits or
 * closes the screen, depending on its current label. requestFindPassword checks the network and
 * the input, shows the loading dialog, and posts mode "User_Email" with the entered value to
 * ApiPaths.findPassword, handing the reply to FindPassResponseCallback. dismissProgress lets that
 * callback hide the dialog, and the handler is created lazily on the first resume.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class ENUserFindPassActivity extends BaseBaseActivity implements View.OnClickListener
{

	private Context context;
	EditWithIcon accountInput;
	TextView tipText;
	Button registerButton;
	LoadingDialog progressDialog;
	private Handler handler = null;


	private void initHandler()
	{
		if (null == handler)
		{
			handler = new FindPassHandler(this);
		}
	}

	private void updateTitle()
	{
		setTitle(getResources().getString(R.string.user_find_password));
		setTitleColor(getResources().getColor(R.color.RGB_FFFFFF));
	}

	private void initViews()
	{
		accountInput = (EditWithIcon) findViewById(R.id.user_phone_register_edit);
		tipText = (TextView)findViewById(R.id.tip);
		registerButton = (Button) findViewById(R.id.user_register_button);
	}

	/**
	 * Steps run in order: network check, then empty-input check, and only then are the dialog
	 * shown and the request sent.
	 */
	private void requestFindPassword() {
		if (!NetworkUtils.isNetworkConnected(this)) {
			ToastUtils.ToastMessage(this, getString(R.string.network_not_connected_tips));
		} else {
			if (progressDialog != null)
				progressDialog = LoadingDialog.getInstance();

			final String valueStr = accountInput.getText().toString();
			if (StringUtils.isEmpty(valueStr)) {
				ToastUtils.ToastMessage(this, getString(R.string.input_your_email_address));
			} else {
				progressDialog.show(ENUserFindPassActivity.this, getString(R.string.Checking_Value));

				// The server receives the lookup mode and the raw text of the account field under
				// the keys "mode" and "value".
				Map<String, String> params = new HashMap<String, String>();
				params.put("mode", "User_Email");
				params.put("value", valueStr);

				// The response goes to FindPassResponseCallback, which receives this activity and
				// can call back into dismissProgress.
				NetClientProvider.getClient(getApplicationContext()).requestJsonDataNew(ApiPaths.findPassword,
						params, true,
						new FindPassResponseCallback(ENUserFindPassActivity.this));
			}
		}
	}

	/**
	 * Hides the loading dialog only if one exists and is currently showing; otherwise it returns
	 * without effect.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}


	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.user_register_button:
				// The button label is compared with the "next" string resource; any other label
				// closes the screen instead of sending a request.
				if (registerButton.getText().toString().equals(getString(R.string.next)))
				{
					MobclickAgent.onEvent(this, "c188");
					requestFindPassword();
				} else
					finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置主窗体视图
		setContentView(R.layout.en_user_find_pass_activity);

		context = this;
		progressDialog = LoadingDialog.getInstance();

		initViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		updateTitle();
		// The handler is created on the first resume and kept on later ones.
		initHandler();
	}

}
