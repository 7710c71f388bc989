package com.mirelor.user.main;

import android.app.Dialog;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.VerifyCodeSender;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定账号里面的输入验证码界面
 */
public class AccountSecurityInputCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 验证码输入框
     */
    EditText codeInput;
    /**
     * 获取验证码按钮
     */
    TextView sureText;
    /**
     * 获取语音验证码的文本
     */
    private TextView doTelephoneText;
    /**
     * 点击拨打的电话的文本
     */
    private TextView callText;
    /**
     * 提交验证码按钮
     */
    private Button codeSureButton;
    /**
     * 点击拨打语音电话的布局
     */
    LinearLayout doTelephoneLayout;
    /**
     * 拨打语音电话中的布局
     */
    LinearLayout telephoneIngLayout;
    /**
     * 手机号
     */
    private TextView phoneText;
    /**
     * 倒计时的时间
     */
    private final int initialCountdown = 60;
    /**
     * 获取验证码按钮需要显示倒计时
     */
    int countdown = initialCountdown;
    /**
     * 手机号
     */
    String phoneNumber;
    LoadingDialog loadingDialog;
    User activeUser;
    AppContext appContext;

    /**
     * 默认类型
     */
    private final int typeDefault = 0;
    /**
     * 发送短信
     */
    private final int typeSms = 1;
    /**
     * 发送语音
     */
    private final int typeVoice = 2;

    /**
     * The handler is created at construction, before onCreate, so it already exists when it is
     * handed to the SMS observer below.
     */
    Handler handler = new AccountCodeHandler(this);
    /**
     * 短信观察者
     */
    ContentObserver smsObserver = new SmsCodeObserver(this, handler);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_security_input_code_activity);

        // The launching intent must carry extras with "phoneNumber", since getExtras() is
        // dereferenced directly.
        phoneNumber = getIntent().getExtras().getString("phoneNumber");

        /* 获取倒计时时间 */
        int time = AppSettings.getInstance(this).getArticleCateMaxVersion();
        // A stored value of 0 keeps the 60-second default; any other value becomes the starting
        // countdown.
        if (time != 0) {
            countdown = time;
        }

        findView();

        //注册一个ContentObserver用于监听短信到来
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

        // Must be set before showLoading is used, because showLoading calls isShowing on it
        // without a null check.
        loadingDialog = LoadingDialog.getInstance();

        // The countdown and the first SMS request start right away. activeUser is only needed
        // later by bindPhone, so it can be read after them.
        startCountdown();
        requestCode(typeSms);

        appContext = (AppContext) this.getApplication();
        activeUser = appContext.getActiveUser();
    }

    /**
     * 开启倒计时
     */
    private void startCountdown() {
        /* 启动倒计时 */
        new Thread(new CountdownRunnable(this)).start();
    }

    /**
     * 请求服务端发送验证码
     *
     * @param type 验证码的类型 {@link #typeSms} 或 {@link #typeVoice}
     */
    private void requestCode(int type) {
        // The "bind" argument and the type (typeSms 1 or typeVoice 2) go to VerifyCodeSender with
        // the phone number; the reply goes to AccountSecurityCodeCallback.
        VerifyCodeSender.sendCode(this, type, "bind", phoneNumber, new AccountSecurityCodeCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This call is paired with the registration in onCreate. Without it, the resolver would
        // keep calling the observer of a destroyed activity.
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    /**
     * 点击语音验证码的弹出框
     */
    private void showCallDialog(final String phone) {
        final Dialog dialog = new Dialog(this, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);

        Button cancel = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        cancel.setText(getString(R.string.cancel));

        Button callButton = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        callButton.setText(getString(R.string.call));

        TextView textView = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        textView.setText(phone);

        // Cancel only closes the dialog; the call button's listener receives both the dialog and
        // the number to dial.
        cancel.setOnClickListener(new DismissDialogClickListener2(this, dialog));
        callButton.setOnClickListener(new CallPhoneClickListener(this, dialog, phone));
        dialog.show();
    }

    /**
     * 提交绑定手机
     */
    private void bindPhone() {
        showLoading(getString(R.string.user_bounding));

        Map<String, String> params = new HashMap<String, String>();
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String token = activeUser.getAccessToken();

        params.put("ctime", time);
        params.put("token", token);
        JSONObject cdata = new JSONObject();
        try {
            cdata.put("mobile", phoneNumber);
            cdata.put("code", codeInput.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("cdata", cdata.toString());

        // The request is signed the same way as on the phone entry screen: ctime, the cdata text
        // and the token are hashed, and that hash is hashed again with a fixed suffix.
        String sign = StringUtils.MD5((time + cdata.toString() + token));
        String csign = StringUtils.MD5(sign + "YOUR_CSIGN_SALT");
        params.put("csign", csign);
        NetClientProvider.getClient(this).requestJsonData(ApiPaths.changeMobile, params, new BindMobileCallback(this));
    }

    private void showLoading(String message) {
        // Showing is skipped when the dialog is already up or the activity is finishing, so no
        // dialog is attached to a closing window.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show(this, message, false);
        }
    }


    public void findView() {
        codeInput = (EditText) findViewById(R.id.et_code);
        sureText = (TextView) findViewById(R.id.tv_sure);
        doTelephoneText = (TextView) findViewById(R.id.tv_do_telephone);
        callText = (TextView) findViewById(R.id.tv_call);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        codeSureButton = (Button) findViewById(R.id.bt_code_sure);

        doTelephoneLayout = (LinearLayout) findViewById(R.id.ll_do_telephone);
        telephoneIngLayout = (LinearLayout) findViewById(R.id.ll_telephone_ing);

        phoneText.setText(getString(R.string.send_check_code_already2, phoneNumber));
        doTelephoneText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        callText.setOnClickListener(this);
        codeSureButton.setOnClickListener(this);

    }

    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure: {
                /* 网络连接判断 */
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtils.showToast(getBaseContext(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
                    return;
                }
                // A resend only happens when countdown equals initialCountdown. While the two
                // differ the tap is ignored, so no second countdown thread is started.
                if (countdown == initialCountdown) {
                    requestCode(typeSms);
                    startCountdown();
                } /* end if */
                break;
            }
            case R.id.bt_code_sure: {
                /* 网络连接判断 */
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtils.ToastMessage(this, R.string.network_not_connected_tips);
                    return;
                }
                /* 验证码不能为空判断 */
                if (StringUtils.isEmpty(codeInput.getText().toString())) {
                    // An empty code marks the input field with an error instead of sending a
                    // request.
                    codeInput.setError(getResources().getString(R.string.empty_is_inValid));
                    return;
                } /* end if */

                bindPhone();
                break;
            }
            case R.id.tv_do_telephone: {
                // Unlike the SMS resend, the voice request has no network check and no countdown
                // gate; the two layouts swap to show that a call is in progress.
                requestCode(typeVoice);

                doTelephoneLayout.setVisibility(View.GONE);
                telephoneIngLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.tv_call: {
                showCallDialog(getString(R.string.voice_service_phone));
                break;
            }
        }
    }
}
