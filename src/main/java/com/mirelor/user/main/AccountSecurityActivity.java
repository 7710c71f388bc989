/*
 * Collects a phone number and sends a signed request to the checkRegisterBody endpoint;
 * AccountSecurityCallback handles the reply. A "mandatory" extra turns the screen into a forced
 * step: the back control is hidden, the tip text is replaced and the back key is swallowed.
 * Submitting first checks for a non-empty number and a network connection, then builds the
 * request.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号安全界面 (绑定手机啥的)
 * <p>
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener{
    private EditText phoneInput;
    private TextView benefitsScoreText;
    private TextView tipText;

    private Button bindButton;

    private final int benefitsScore = 100;
    String phoneNumber;

    private LoadingDialog loadingDialog;
    private User activeUser;
    private boolean mandatory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_security_activity);

        // Views must be looked up before the mandatory check below, because that check writes to
        // tipText.
        findView();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // mandatory stays false when the activity is started without extras.
            mandatory = bundle.getBoolean("mandatory");
        }
        if (mandatory) {
            hideBack();
            tipText.setText(R.string.benefits_of_the_binding);
        }

        activeUser = ((AppContext) this.getApplication()).getActiveUser();
    }

    public void findView() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        benefitsScoreText = (TextView) findViewById(R.id.tv_benefits_score);
        tipText = (TextView) findViewById(R.id.tv_text);
        benefitsScoreText.setText(getString(R.string.benefits_of_the_binding_score, benefitsScore));

        bindButton = (Button) findViewById(R.id.bt_bind_phone);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_bind_phone:
                submitPhone();
                break;
        }
    }

    private void submitPhone() {
        // The input is trimmed, so input of only spaces counts as empty.
        phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.ToastMessage(this, R.string.phone_number_cannot_be_empty);
            return;
        }

        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.ToastMessage(this, R.string.network_not_connected_tips);
            return;
        }

        requestBindPhone();
    }

    private void requestBindPhone() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance();
        }
        // show is only called when the dialog is not already visible, so a second submit while it
        // is up does not show it again.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show(this, "", false);
        }

        Map<String, String> params = new HashMap<String, String>();
        // ctime is Unix time in whole seconds; for example, 1234567890123 ms becomes "1234567890".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String token = activeUser.getAccessToken();

        params.put("ctime", time);
        params.put("token", token);
        JSONObject cdata = new JSONObject();
        try {
            cdata.put("class", "User_Mobile");
            cdata.put("value", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("cdata", cdata.toString());

        // The signature covers exactly the strings that are sent: ctime, the cdata JSON text and
        // the token are hashed, and that hash is hashed again with a fixed suffix. Changing cdata
        // after this point would make csign no longer match it.
        String sign = StringUtils.MD5((time + cdata.toString() + token));
        String csign = StringUtils.MD5(sign + "YOUR_CSIGN_SALT");
        params.put("csign", csign);
        NetClientProvider.getClient(this).requestJsonData(ApiPaths.checkRegisterBody, params, new AccountSecurityCallback(this));
    }

    /**
     * Does nothing when the dialog was never created or is already closed.
     */
    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // In mandatory mode the back key is consumed. Otherwise control falls through to
            // default, which has no break before it, so the key reaches the base class as usual.
            case KeyEvent.KEYCODE_BACK:
                if (mandatory) {
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
