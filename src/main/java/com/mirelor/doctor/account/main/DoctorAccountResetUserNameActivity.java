/*
 * Changes the logged-in user's username. The submit button's ResetUserNameSubmitListener can call
 * the package-visible validateInput and resetUsername. resetUsername sends the trimmed name in a
 * request signed with the active user's access token, with a ResetUserNameRequestCallback for the
 * reply. It uses the same layout as the password screen, with the username field left visible.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换用户名
 */
public class DoctorAccountResetUserNameActivity extends BaseActivity {

    EditWithIcon usernameInput;

    Context context;
    AppContext appContext;
    LoadingDialog progressDialog;// 加载dialog
    private final int mode=1;

    Handler handler = new ResetUserNameHandler(this);

    /**
	 * 方法 initViews	初始化视图
	 */
    private void initViews() {
        context=this;
        // AppContext supplies the active user whose token signs the request.
        appContext=(AppContext) context.getApplicationContext();
        usernameInput = (EditWithIcon) findViewById(R.id.user_reset_username_content);
		View btn = findViewById(R.id.user_reset_username_finish);
        btn.setOnClickListener(new ResetUserNameSubmitListener(this));
    }
	
	/**
	 * 方法 validateInput	校验数值
	 * @return boolean	
	 */
    final boolean validateInput(){
        boolean result=true;
        // An empty name shows an inline error on the field and returns false; any non-empty text
        // passes.
        if(StringUtils.isEmpty(usernameInput.getText())){
            result=false;
            usernameInput.setError(getResources().getString(R.string.user_findpassword_samemail_hint_empty));
        }

        return result;
    }
	
	/**
	 * 方法 resetUsername	重置用户名
	 * @return void	
	 */
    final void resetUsername(){
        HashMap<String, String> params = new HashMap<String, String>();
        // With no active user nothing is sent.
        User user=appContext.getActiveUser();
        if(user != null)
        {
            String ctime = String.valueOf(System.currentTimeMillis() / 1000);
            String token=user.getAccessToken();
            params.put("ctime", ctime);
            params.put("token",token);

            JSONObject cdata=new JSONObject();
            try {
                // Leading and trailing spaces are trimmed, so "  Li  " is sent as "Li".
                cdata.put("username", usernameInput.getText().trim());
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
            params.put("cdata",cdata.toString());
            StringBuffer buf=new StringBuffer();
            // Signature input is ctime + cdata JSON + token, double-hashed below with the signing
            // key as in the other account requests.
            String sign=buf.append(ctime).
                    append(cdata.toString()).
                    append(token).
                    toString();
            params.put("csign", StringUtils.MD5(StringUtils.MD5(sign) + "YOUR_SIGN_KEY"));
            NetClientProvider.getClient(context).requestJsonData(ApiPaths.resetUsername,
                    params,
                    new ResetUserNameRequestCallback(this));
        }

    }

    /**
	 * @see BaseActivity#onCreate(Bundle)
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_user_change_username_layout);
        setTitle(getResources().getString(R.string.doctor_account_reset_user_name_title));
        initViews();
    }
}
