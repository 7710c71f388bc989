/*
 * Changes the logged-in user's password. Tapping the button runs validateInput, shows a loading
 * dialog and calls resetPassword. resetPassword sends the MD5 of the old and new passwords in a
 * request signed with the active user's access token, with a ResetPasswordCallback for the reply.
 * The username-change layout is reused: initViews hides its username field and shows the password
 * block. If AppContext has no active user, nothing is sent. sendDismissMessage posts what=1111 to
 * the handler.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class DoctorAccountResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditWithIcon oldPasswordInput; // 旧密码
    EditWithIcon newPasswordInput ; // 新密码
    private EditWithIcon newPasswordAgainInput; // 新密码 再次输入
	private EditWithIcon usernameInput;//原用户名
	private LinearLayout contentLayout;//密码输入布局
    Context context; // 当前的内容
    AppContext appContext;
    /**
     * Never reassigned in this class, so the MIRELOR check in resetPassword always holds and
     * oldpass is always sent.
     */
    private LoginType loginType = LoginType.MIRELOR; // 用户登录方式
    LoadingDialog progressDialog;
    private Handler handler = new ResetPasswordHandler(this);
	/** 
	 *<p>Description: 初始化视图 </p>
	 */
    private void initViews() {
        context=this;
        // The application context is cast to AppContext to reach getActiveUser, which supplies the
        // access token.
        appContext= (AppContext) context.getApplicationContext();
        oldPasswordInput = (EditWithIcon) findViewById(R.id.user_reset_password_before_password);
        oldPasswordInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput=(EditWithIcon) findViewById(R.id.user_reset_password_new_password);
        newPasswordInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		usernameInput=(EditWithIcon) findViewById(R.id.user_reset_username_content);
		// The shared layout holds a username field that this screen hides, and a password block it
		// makes visible.
		usernameInput.setVisibility(View.GONE);
		contentLayout=(LinearLayout) findViewById(R.id.reset_password_content);
		contentLayout.setVisibility(View.VISIBLE);

        newPasswordAgainInput = (EditWithIcon) findViewById(R.id.user_reset_password_new_password_again);
        newPasswordAgainInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button btn=(Button) findViewById(R.id.user_reset_username_finish);
		btn.setOnClickListener(this);
        // The shared finish button is relabelled for this screen.
        btn.setText(getString(R.string.user_commint_phone_and_code));
    }
	
	/**
	 * 校验输入数值
	 * @return：是否成功
	 */
    private boolean validateInput(){
        // Order of checks: old password empty, then shorter than 6, then new password empty, then
        // shorter than 6, then confirmation empty, then mismatch, then new equal to old. The first
        // failure shows a short toast and returns false.
        String oldPassword = oldPasswordInput.getText().toString();
        if(StringUtils.isEmpty(oldPassword)){
            oldPasswordInput.requestFocus();
            Toast.makeText(getBaseContext(), getResources().getString(R.string.doctor_user_reset_password_input_before_password), Toast.LENGTH_SHORT).show();
        }else if (oldPasswordInput.getText().toString().length() < 6){// 长度小于6位
            oldPasswordInput.requestFocus();
            Toast.makeText(getBaseContext(), getResources().getString(R.string.old_psw_is_inValid), Toast.LENGTH_SHORT).show();
        }else{
            String newPassword = newPasswordInput.getText().toString();
            if(StringUtils.isEmpty(newPassword)){
                newPasswordInput.requestFocus();
                Toast.makeText(getBaseContext(), getResources().getString(R.string.doctor_user_reset_password_input_new_password), Toast.LENGTH_SHORT).show();
            }else if(newPassword.length() < 6){
                newPasswordInput.requestFocus();
                Toast.makeText(getBaseContext(), getResources().getString(R.string.psw_is_inValid), Toast.LENGTH_SHORT).show();
            }else{
                String newPasswordAgain = newPasswordAgainInput.getText();
                if(StringUtils.isEmpty(newPasswordAgain)){
                    newPasswordAgainInput.requestFocus();
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.doctor_user_reset_password_input_new_password_again), Toast.LENGTH_SHORT).show();
                }else if(!newPassword.equals(newPasswordAgain)){
                    newPasswordAgainInput.requestFocus();
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.pass_twince_not_same), Toast.LENGTH_SHORT).show();
                }else if(oldPassword.equals(newPassword)){
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.pass_twince_same), Toast.LENGTH_SHORT).show();
                }else{
                    return true;
                }
            }
        }
        return false;
    }

	final void sendDismissMessage(){
		Message dismiss = handler.obtainMessage();
		// Value 1111 is the what code posted to this activity's handler; it carries no other data.
		dismiss.what = 1111;
		handler.sendMessage(dismiss);
	}

	/**
	 * 方法 resetPassword	修改密码
	 * @return void	
	 */
    private void resetPassword(){
        HashMap<String, String> params = new HashMap<String, String>();

        String ctime = String.valueOf(System.currentTimeMillis() / 1000);

        // With no active user there is no token, so nothing is sent.
        User user = appContext.getActiveUser();
		if(user != null)
		{
			String token=user.getAccessToken();
			params.put("ctime", ctime);
			params.put("token",token);

			JSONObject cdata=new JSONObject();
			try {
				if(loginType == LoginType.MIRELOR)
				{
					// Input is trimmed before hashing, so " abc123 " and "abc123" give the same
					// hash.
					cdata.put("oldpass", StringUtils.MD5(oldPasswordInput.getText().toString().trim()));
				}

				cdata.put("newpass", StringUtils.MD5(newPasswordInput.getText().toString().trim()));
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
			params.put("cdata",cdata.toString());
			StringBuffer buf=new StringBuffer();
			// Signature input is ctime + cdata JSON + access token.
			String sign=buf.append(ctime).
					append(cdata.toString()).
					append(token).
					toString();
			// csign = MD5(MD5(ctime + cdata + token) + signing key).
			params.put("csign", StringUtils.MD5(StringUtils.MD5(sign)+ "YOUR_SIGN_KEY"));
			NetClientProvider.getClient(appContext).requestJsonData(ApiPaths.resetPassword,
					params,
					new ResetPasswordCallback(this));
		}
    }

    /**
	 * @see android.view.View.OnClickListener#onClick(View)
	 */
	@Override
    public void onClick(View v) {
        // The button is the only registered listener, so every click attempts the change once
        // validation passes.
        if(validateInput()){
            progressDialog = LoadingDialog.getInstance();
            progressDialog.show(context,getString(R.string.user_changing));
            resetPassword();
        }
    }
	/**
	 * @see BaseActivity#onCreate(Bundle)
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_user_change_username_layout);
		setTitle(getResources().getString(R.string.user_reset_password));
        initViews();
    }

}
