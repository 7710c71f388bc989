/*
 * Binds a new mobile number to the logged-in account in two stages, tracked by state. In
 * STATE_PHONE_ONLY only the phone number is entered and validated. In STATE_WITH_CODE the
 * verification code is required too. Submit clicks go to PhoneBindClickListener.
 * checkRegisterBody, sendMobileCode and changeMobile each send a request signed with the active
 * user's token, and each uses its own callback. A PhoneCodeObserver registered on SMS content in
 * onCreate gets the handler, and readSmsCode scans unread inbox messages for the code. onDestroy
 * cancels all three requests and unregisters the observer.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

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
 * 绑定手机号码
 */
public class DoctorAccountResetPhoneNumberActivity extends BaseActivity{
    Context context;
    AppContext appContext;
    EditWithIcon phoneInput;
    EditWithIcon codeInput;
    Button  submitButton;
    View divider;// 验证码和输入框的虚线
    LoadingDialog progressDialog;
    /**
     * what code posted by sendResetMessage.
     */
    private final int MSG_RESET_DONE = 100;
    private final int MSG_CODE_SENT = 200;
    private final int STATE_PHONE_ONLY = 1;
    private final int STATE_WITH_CODE = 2;
    /**
     * Starts in the phone-only stage, in which the code field and its divider are hidden.
     */
    int state = STATE_PHONE_ONLY;
    Handler handler = new ResetPhoneHandler(this);
    /**
     * 方法 validateInput	校验输入
     * @return boolean	
     */
    final boolean validateInput(){
        boolean isValid=false;

        // Errors are shown inline on the field via setError instead of as toasts, and only the
        // first failing field gets one.
        if(StringUtils.isEmpty(phoneInput.getText())){
            phoneInput.setError(getResources().getString(R.string.phone_number_cannot_be_empty));
        }else if(state==STATE_PHONE_ONLY){
            isValid=true;
        }else if(StringUtils.isEmpty(codeInput.getText())){
            codeInput.setError(getString(R.string.code_can_not_be_empty));
        }else{
            isValid=true;
        }

        return isValid;
    }

    final void sendResetMessage(){
        Message resetMessage = handler.obtainMessage();
        resetMessage.what = MSG_RESET_DONE;
        handler.sendMessage(resetMessage);
    }
    /**
     * 方法 checkRegisterBody	绑定检测信息
     * @return void
     */
    final void checkRegisterBody(){

        // Every request method here does nothing without an active user, because the token comes
        // from it.
        User user = appContext.getActiveUser();
        if(user != null)
        {
            HashMap<String, String> params = new HashMap<String, String>();

            String ctime = String.valueOf(System.currentTimeMillis() / 1000);
            String token=user.getAccessToken();
            params.put("ctime", ctime);
            params.put("token",token);

            JSONObject cdata=new JSONObject();
            try {
                // Checks the entered number under the "User_Mobile" class; the reply goes to
                // PhoneCodeCallback.
                cdata.put("class", "User_Mobile");
                cdata.put("value", phoneInput.getText());
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
            params.put("cdata",cdata.toString());

            StringBuffer buf=new StringBuffer();
            String sign=buf.append(ctime).
                    append(cdata.toString()).
                    append(token).
                    toString();
            // Same scheme as the other requests: csign = MD5(MD5(ctime + cdata + token) + signing
            // key).
            params.put("csign", StringUtils.MD5(StringUtils.MD5(sign)+ "YOUR_SIGN_KEY"));
            NetClientProvider.getClient(context).requestJsonData(ApiPaths.checkRegisterBody,
                    params,
                    new PhoneCodeCallback(this));
        }

    }

    /**
     * 方法 sendMobileCode 发送短信验证码
     * @return void	
     */
    final void sendMobileCode(){
        User user = appContext.getActiveUser();
        if(user != null)
        {
            HashMap<String, String> params = new HashMap<String, String>();

            String ctime = String.valueOf(System.currentTimeMillis() / 1000);
            String token=user.getAccessToken();
            params.put("token",token);
            params.put("ctime", ctime);

            JSONObject cdata=new JSONObject();
            try {
                cdata.put("mobile", phoneInput.getText());
                // The "bind" flag goes with the number in the SMS code request; the reply goes to
                // PhoneBindCallback.
                cdata.put("flag", "bind");
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
            params.put("cdata",cdata.toString());

            StringBuffer buf=new StringBuffer();
            String sign=buf.append(ctime).
                    append(cdata.toString()).
                    append(token).
                    toString();
            params.put("csign", StringUtils.MD5(StringUtils.MD5(sign)+ "YOUR_SIGN_KEY"));
            NetClientProvider.getClient(context).requestJsonData(ApiPaths.sendMobileCode,
                    params,
                    new PhoneBindCallback(this));
        }

    }
    /**
     * 方法 changeMobile	更换手机绑定
     * @return void	
     */
    final void changeMobile(){
        User user = appContext.getActiveUser();
        if(user != null)
        {
            HashMap<String, String> params = new HashMap<String, String>();

            String ctime = String.valueOf(System.currentTimeMillis() / 1000);
            String token=user.getAccessToken();
            params.put("ctime", ctime);
            params.put("token",token);

            JSONObject cdata=new JSONObject();
            try {
                cdata.put("mobile", phoneInput.getText());
                // Sends the number and the code exactly as typed, without trimming; the reply goes
                // to MobileBindCallback.
                cdata.put("code", codeInput.getText());
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
            params.put("cdata",cdata.toString());

            StringBuffer buf=new StringBuffer();
            String sign=buf.append(ctime).
                    append(cdata.toString()).
                    append(token).
                    toString();
            params.put("csign", StringUtils.MD5(StringUtils.MD5(sign)+ "YOUR_SIGN_KEY"));

            NetClientProvider.getClient(context).requestJsonData(ApiPaths.changeMobile,
                    params,
                    new MobileBindCallback(this));
        }

    }
    /**
     * Field initializers run in textual order, so handler is already built when it is passed to
     * the observer here.
     */
    private ContentObserver smsObserver = new PhoneCodeObserver(this, handler);
    /**
     * 方法 readSmsCode	读取验证码
     * @return String
     */
    final String readSmsCode(){
        Cursor cursor = null;
        String result = null;
        try {
            // Queries unread inbox messages (read = 0), newest first, so the first match is the
            // most recent message.
            cursor = this.managedQuery(Uri.parse("content://sms/inbox"),
                    new String[] { "address", "person", "body" }, " read = ?", new String[] { "0" }, "date desc");
            // Returns null when there are no unread messages or the cursor is unusable.
            if (cursor == null||cursor.isClosed() ||cursor.getCount() == 0) {
                return null;
            }
            if (cursor.moveToFirst()) {
                do {
                    // Newlines are removed so the keyword checks and code extraction see the body
                    // as one line.
                    String body = cursor.getString(cursor.getColumnIndex("body")).replaceAll("\n", "");
                    // A message is taken only if it contains both resource strings, which filters
                    // out unrelated unread SMS.
                    if (!StringUtils.isEmpty(body) &&
                            body.contains(getResources().getString(R.string.phone_check_code)) &&
                            body.contains(getResources().getString(R.string.register_mirelor)))// 手机短信的机制
                    {
                        // Takes the code from the newest matching message via
                        // StringUtils.getMessageCode with argument 4, then stops scanning.
                        result = StringUtils.getMessageCode(body, 4);
                        break;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure, such as a denied SMS read, is logged, the cursor is closed, and the
            // result found so far (usually null) is returned.
            Logger.printThrowable(e);
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }
    /**
	 * @see BaseActivity#onCreate(Bundle)
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_user_change_mobile_layout);
        setTitle(getResources().getString(R.string.user_bound_mobile));
        context=this;
        appContext= (AppContext) context.getApplicationContext();
        phoneInput= (EditWithIcon) findViewById(R.id.user_reset_mobile_number);
        // Phone keypad for the number; the code field below uses a numeric keypad.
        phoneInput.setEditInputType(InputType.TYPE_CLASS_PHONE);

        codeInput= (EditWithIcon) findViewById(R.id.user_reset_mobile_code);
        codeInput.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        divider = findViewById(R.id.change_phone_line);// 获取虚线
        // The code field and its divider start hidden, matching the initial STATE_PHONE_ONLY.
        codeInput.setVisibility(View.GONE);// 隐藏验证码
        divider.setVisibility(View.GONE);// 验证码虚线隐藏

        submitButton= (Button) findViewById(R.id.user_reset_mobile_button);
        submitButton.setOnClickListener(new PhoneBindClickListener(this));
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

    }
	/**
	 * 销毁生命周期
	 * @see BaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
        NetClientProvider.getClient(context).cancelRequest(ApiPaths.checkRegisterBody);
        NetClientProvider.getClient(context).cancelRequest(ApiPaths.sendMobileCode);
        NetClientProvider.getClient(context).cancelRequest(ApiPaths.changeMobile);
        // The observer is unregistered here, pairing the registration in onCreate, before the
        // activity is torn down.
        getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}
}
