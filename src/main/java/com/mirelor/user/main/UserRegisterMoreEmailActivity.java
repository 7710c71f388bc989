/*
 * Sends an email address for the password-recovery request, combined with the mode and value
 * passed in the launching Intent. onCreate reads those extras, inflates the layout and attaches an
 * EmailRegisterClickListener to the next button. submitEmail builds the signed form and posts it
 * to ApiPaths.findPassword, handing the loading dialog to ForgotPasswordEmailCallback.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册更多--邮箱注册界面
 */
public class UserRegisterMoreEmailActivity extends BaseActivity {

	// 用户名(注册的邮箱)
	private EditWithIcon usernameEdit;
	// 下一步
	private Button nextButton;
	/**
	 * Copied from the Intent extras in onCreate and sent unchanged inside cdata; if the extra is
	 * absent it is null, and JSONObject.put then leaves the key out.
	 */
	private String mode;
	private String value;

	Context context;

	final void submitEmail() {
		String email = usernameEdit.getText();
		// An empty address only shows a toast; no dialog opens and nothing is sent.
		if(StringUtils.isEmpty(email)) {
			Toast.makeText(getBaseContext(), R.string.user_findpassword_samemail_hint_empty, Toast.LENGTH_SHORT).show();
		} else {

			final LoadingDialog progressDialog = LoadingDialog.getInstance();
			progressDialog.show(context, null);

			Map<String, String> param = new HashMap<String, String>();

			// Seconds since the epoch, used by both the ctime field and the signature so the two
			// agree.
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			// 时间戳
			param.put("ctime", time);

			JSONObject cDataJSONOBject = new JSONObject();

			try {

				cDataJSONOBject.put("mode", mode);
				cDataJSONOBject.put("value", value);
				cDataJSONOBject.put("user", email);
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
			param.put("cdata", cDataJSONOBject.toString());
			// The signature is the MD5 of (the MD5 of ctime followed by the cdata JSON text)
			// followed by a fixed suffix, so cdata must not change after this line.
			param.put("csign", StringUtils.MD5(StringUtils.MD5(time + cDataJSONOBject.toString()) + "API_SIGN_KEY_PLACEHOLDER"));

			NetClientProvider.getClient(context).requestJsonData(ApiPaths.findPassword,param,new ForgotPasswordEmailCallback(this, progressDialog));

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent == null) {
			// finish() does not end onCreate, so the layout is still inflated and the views wired
			// when the Intent is missing.
			finish();
		} else {
			mode = intent.getStringExtra("mode");
			value = intent.getStringExtra("value");
		}
		//设置屏幕界面
		View view = LayoutInflater.from(this).inflate(R.layout.user_register_more_email_activity, null);
		setContentView(view);

		NetworkUtils.setViewMargin(this,view);


		/*******************************初始化控件*************************************/
		// 用户名(邮箱)输入框
		usernameEdit = (EditWithIcon) findViewById(R.id.user_register_more_edittext_username);
		//下一步
		nextButton = (Button) findViewById(R.id.user_register_more_button_next_step);


		/*******************************初始化监听和赋值*************************************/
	
		context = this;
		//当点击下一步时,进行邮箱验证
		nextButton.setOnClickListener(new EmailRegisterClickListener(this));
	}
}
