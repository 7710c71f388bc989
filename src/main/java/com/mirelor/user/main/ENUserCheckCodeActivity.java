/*
 * Collects a user name and a password typed twice, validates them, and hands them to
 * UserRequests.checkName, whose reply arrives on the handler. onCreate reads the "typePage" extra,
 * falling back to "typeRegister" with a fresh Bundle, then sets up the views, creates the handler
 * and attaches a cancel listener to the loading dialog. Only register mode shows the name field
 * and reacts to the finish button; the "typeFindpass" mode changes just the title. Validation
 * checks the name first and the passwords only if the name passes.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public class ENUserCheckCodeActivity extends BaseActivity
{

	/**
	 * Page mode taken from the "typePage" extra; "typeRegister" shows the name field and enables
	 * the finish button, "typeFindpass" picks the forgot-password title.
	 */
	private String pageType;
	Activity activity;
	LoadingDialog progressDialog;
	private Handler handler = null;
	/**
	 * Reused to carry registerName and registerPass to checkName together with the incoming
	 * extras; created empty when the intent has none, so putString always has a bundle.
	 */
	private Bundle extras;
	private EditWithIcon nameInput;
	EditWithIcon passwordInput;
	private EditWithIcon confirmPasswordInput;

	/**
	 * Creates the handler once; later calls keep the existing instance.
	 */
	private void initHandler()
	{
		if (null == handler)
		{
			handler = new CheckCodeHandler(this);
		}
	}

	/**
	 * Masks the field as a password, marks the right icon selected, puts the cursor at the end and
	 * gives the right-icon listener both this activity and the field.
	 */
	private void initPasswordField(EditWithIcon passwordText)
	{
		passwordText.setEditInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordText.setPasType();
		passwordText.setRightImageSelected(true);
		passwordText.setEtInputBoxShow(true);
		passwordText.setEditSelection((passwordText.getText().length()));
		passwordText.setOnRightImageClickedListener(new CheckCodeRightImageListener(this, passwordText));
	}

	/**
	 * Returns true only if every name and password check passes; the first failing check focuses
	 * its field, shows a dialog tip and ends validation.
	 */
	private static boolean validateInputs(Context context, EditText nameText, EditText pas1,EditText pas2)
	{
		boolean isLegal = false;
		String name = nameText.getText().toString();
		try
		{
			if (StringUtils.isEmpty(name))
			{
				nameText.requestFocus();
				DialogUtils.showDialogTips(context, context.getResources().getString(R.string.user_cannt_be_null));
			} else if (name.contains("@"))
			{
				nameText.requestFocus();
				DialogUtils.showDialogTips(context, context.getResources().getString(R.string.user_cannt_contain_spicial_char));
			} else if (name.matches("\\d*$"))
			{
				nameText.requestFocus();
				DialogUtils.showDialogTips(context, context.getResources().getString(R.string.user_cannt_be_all_num));
			} else if (name.getBytes("gbk").length < 4)
			{

				nameText.requestFocus();
				DialogUtils.showDialogTips(context, context.getResources().getString(R.string.user_is_short));
			} else
			{
				isLegal = true;
			}
		} catch (UnsupportedEncodingException e)
		{
			Logger.printThrowable(e);
			// 编码不支持时跳过长度检查，继续校验密码
			isLegal = true;
		}

		if (isLegal)
		{
			// Reset so that only the password checks decide the final result.
			isLegal = false;
			String pass1 = pas1.getText().toString();
			String pass2 = pas2.getText().toString();
			// The first password needs at least 6 UTF-16 characters, and the confirmation must
			// then be non-empty and exactly equal, case included.
			if (!StringUtils.isEmpty(pass1) && pass1.length() >= 6)
			{
				if (StringUtils.isEmpty(pass2) || !pass1.equals(pass2))
				{
					pas2.requestFocus();
					DialogUtils.showDialogTips(context, context.getResources().getString(R.string.psw_is_not_same));
				} else
				{
					isLegal = true;
				}
			} else
			{
				pas1.requestFocus();
				DialogUtils.showDialogTips(context, context.getResources().getString(R.string.psw_is_inValid));
			}
		}

		return isLegal;
	}

	/**
	 * Cancels any request to ApiPaths.checkPhoneCode still running on the shared client.
	 */
	final void cancelCheckCodeRequest() {
		// Uses the activity field, which is assigned in onCreate, so this must run after onCreate.
		NetClientProvider.getClient(activity).cancelRequest(ApiPaths.checkPhoneCode);
	}

	private void initViews()
	{
		nameInput = (EditWithIcon) findViewById(R.id.ewi_name);
		passwordInput = (EditWithIcon) findViewById(R.id.ewi_pwd);
		confirmPasswordInput = (EditWithIcon) findViewById(R.id.ewi_pwd_again);
		initPasswordField(passwordInput);
		initPasswordField(confirmPasswordInput);
		passwordInput.setENTextStyle();
		confirmPasswordInput.setENTextStyle();
		// Only register mode shows the name field and limits it to 20 characters with space
		// stripping.
		if (pageType.equals("typeRegister"))
		{
			nameInput.setVisibility(View.VISIBLE);
			nameInput.setEditChangedListener(new MaxLengthWatcher(nameInput.getmEdit(),20));
		}
		// The password field gets its text watcher in every mode.
		passwordInput.setEditChangedListener(new CheckCodeTextWatcher(this));
	}

	private void updateTitle()
	{
		// Any mode other than "typeFindpass" gets the register title.
		String title = pageType.equals("typeFindpass") ? getResources().getString(R.string.user_forget_password)
				: getResources().getString(R.string.user_register);

		setTitle(title);
		setTitleColor(getResources().getColor(R.color.RGB_FFFFFF));
	}

	private boolean isNetworkConnected()
	{
		return NetworkUtils.isNetworkConnected(getBaseContext());
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_finish:
				if (pageType.equals("typeRegister"))
				{
					// This event is recorded on every tap, while REGISTERDONE is recorded only
					// after validation and the network check succeed.
					MobclickAgent.onEvent(this,"c193");
					if (validateInputs(activity, nameInput.getmEdit(), passwordInput.getmEdit(), confirmPasswordInput.getmEdit()))
					{
						if (!isNetworkConnected())
						{
							ToastUtils.showToast(getBaseContext(),
									R.string.network_not_connected_tips,ToastUtils.DNUSHORT);
							return;
						}
						MobclickAgent.onEvent(getBaseContext(), AnalyticsEvents.REGISTERDONE);
						// The values are stored in the shared extras so checkName receives them
						// alongside the page mode.
						extras.putString("registerName", nameInput.getText().toString());
						extras.putString("registerPass", passwordInput.getText().toString());
						// The call does not return a result here; the outcome is delivered to the
						// handler created in onCreate.
						UserRequests.checkName(activity, extras, handler);
					}
				}

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.en_user_check_code_activity);

		activity = this;
		extras = getIntent().getExtras();

		if (extras != null)
		{
			pageType = extras.getString("typePage");

		} else
		{
			pageType = "typeRegister";
			extras = new Bundle();
		}

		initViews();
		progressDialog = LoadingDialog.getInstance();

		initHandler();

		// Attached after getInstance; the listener receives this activity.
		progressDialog.setOnCancelListener(new CheckCodeCancelListener(this));

	}


	@Override
	protected void onResume()
	{
		super.onResume();
		// The title is set again on every resume.
		updateTitle();
	}

	/**
	 * Strips spaces and truncates to maxLength while the user types; each setText here triggers
	 * onTextChanged again, and the later pass finds the text within limits and does nothing.
	 */
	private class MaxLengthWatcher implements TextWatcher
	{
		private int maxLength;

		private EditText editText;

		public MaxLengthWatcher(EditText editText, int maxLength)
		{
			this.editText = editText;
			this.maxLength = maxLength;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count)
		{
			Editable editable = editText.getText();
			// Spaces are removed before the length is checked, so "ab c" becomes "abc" with the
			// cursor at the end; if the text is also too long, the re-entered call truncates it.
			if(!TextUtils.isEmpty(editable)&&editable.toString().contains(" ")){
				editText.setText(editable.toString().replace(" ",""));
				editText.setSelection(editText.getText().length());
			}else if (editable.length() > maxLength)
			{
				// The cursor is saved before setText moves it.
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				//截取新字符串
				String newStr = str.substring(0, maxLength);
				editText.setText(newStr);
				editable = editText.getText();

				//新字符串的长度
				int newLen = editable.length();
				//旧光标位置超过字符串长度
				if (selEndIndex > newLen)
				{
					// Clamps the saved cursor to the new end so setSelection stays within the
					// text.
					selEndIndex = editText.length();
				}
				//设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
				//用户名称不能超过20个字符
				ToastUtils.showToast(activity,getResources().getString(R.string.out_is_inValid),ToastUtils.DNUSHORT);
				// Focus is requested again after the toast so the user can keep editing.
				editText.requestFocus();
			}
		}

		@Override
		public void afterTextChanged(Editable editable)
		{

		}
	}
}
