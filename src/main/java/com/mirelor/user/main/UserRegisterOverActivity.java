/*
 * Final sign-up step: validates a display name and a password entered twice, then asks the server
 * whether the name is acceptable. A click first checks the network, then runs validateInput, which
 * stops at the first failing field and marks it. Only on success does it log an analytics event,
 * show the loading dialog and call checkUserName. The signed request goes to
 * ApiPaths.checkRegisterBody with a RegisterOverCallback, and onStop cancels any request still
 * pending on that path. NameLengthWatcher gives live feedback on the name length while typing.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册最后一步界面
 */
public class UserRegisterOverActivity extends BaseActivity implements View.OnClickListener {
    EditWithIcon nameEdit;
    EditWithIcon passwordEdit;
    private EditWithIcon confirmEdit;
    private Button overButton;

    LoadingDialog loadingDialog;
    Context context;
    Handler handler = new RegisterOverHandler(this);



    private void initViews() {

        nameEdit = (EditWithIcon) findViewById(R.id.register_over_input_name);

        //设置姓名长度最大值为20字节
        nameEdit.getmEdit().addTextChangedListener(new NameLengthWatcher());

        passwordEdit = (EditWithIcon) findViewById(R.id.register_over_input_pasd);

        passwordEdit.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        confirmEdit = (EditWithIcon) findViewById(R.id.register_over_input_pasd_again);

        confirmEdit.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        overButton = (Button) findViewById(R.id.register_over_step_over);
        overButton.setOnClickListener(this);
    }


    /**
     * Only flags the field while typing and does not trim the text; the 20-byte rule is applied
     * again in validateInput.
     */
    private class NameLengthWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try{
                // Length is counted in GBK bytes: ASCII letters take one byte and common Chinese
                // characters two, so 10 Chinese characters (20 bytes) pass and 11 (22 bytes) are
                // flagged.
                int len = editable.toString().getBytes("gbk").length;
                if(len > 20){
                    nameEdit.requestFocus();
                    nameEdit.setError(getResources().getString(R.string.out_is_inValid));
                }
            }catch(Exception e){
                Logger.printThrowable(e);
            }
        }
    }

    /**
     * 验证用户输入，用户名如果为空，则返回错误提示。
     * 同时验证密码是否为空，密码的长度是否合法，密码与确认密码是否相同
     *
     * @return 验证成功返回 true
     */
    private  boolean validateInput() {

        String name = nameEdit.getText();
        // Stays false unless every check below passes; each failing branch marks one field and
        // falls through to the return.
        boolean validate = false;
        //先验证用户名
        if (StringUtils.isEmpty(name)) {
            nameEdit.requestFocus();
            nameEdit.setError(getResources().getString(R.string.user_pasd_isEmpty));
        }else {
            try{
                int len = name.getBytes("gbk").length;
                if(len > 20){
                    nameEdit.requestFocus();
                    nameEdit.setError(getResources().getString(R.string.out_is_inValid));
                    // Returns at once here, while the other failures reach the shared return with
                    // validate still false.
                    return false;
                }
            }catch(UnsupportedEncodingException e){
                Logger.printThrowable(e);
            }
            // A name containing @ is refused, for example an email address typed as the name.
            if (name.contains("@")) {
                nameEdit.requestFocus();
                nameEdit.setError(getResources().getString(R.string.email_symbol_is_inValid));
            } else if (name.matches("\\d*$")) {
                nameEdit.requestFocus();
                nameEdit.setError(getResources().getString(R.string.all_number_is_inValid));
            } else {
                // Password rules are reached only once the name has passed all its checks.
                String password = passwordEdit.getText();
                String passwordAgain = null;
                //判断密码是否为空，为空时返回错误
                if (StringUtils.isEmpty(password)) {
                    passwordEdit.requestFocus();
                    passwordEdit.setError(getResources().getString(R.string.user_pasd_isEmpty));
                }else {
                    //先获得确认密码
                    passwordAgain = confirmEdit.getText();
                    //判断确认密码是否合法，不合法则返回错误
                    if(StringUtils.isEmpty(passwordAgain) || passwordAgain.length() < 6){
                        confirmEdit.requestFocus();
                        confirmEdit.setError(getResources().getString(R.string.psw_is_inValid));
                    }else {
                        //如果两个密码都合法，则判断两个密码是否相同
                        //如果密码相同，则返回true，否则弹出不相同的提示信息。
                        if(password.equals(passwordAgain)){
                            validate = true;
                        }else {
                            // Mismatched passwords get a toast rather than a field error, so no
                            // field takes focus.
                            Toast.makeText(this, getResources().getString(R.string.pass_twince_not_same),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
        return validate;
    }

    private void checkUserName() {

        Map<String, String> param = new HashMap<String, String>();

        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // 时间戳
        param.put("ctime", time);

        // The token is the literal text "null", and the same text is appended to cdata inside the
        // signature below.
        param.put("token", "null");

        JSONObject cDataJSONOBject = new JSONObject();

        try {

            cDataJSONOBject.put("class", "User_Name");
            cDataJSONOBject.put("value", nameEdit.getText());
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }

        // The signature hashes ctime + cdata + "null", then hashes that digest followed by a fixed
        // suffix; changing any of these fields after signing breaks the match.
        param.put("cdata", cDataJSONOBject.toString());

        // 请求签名
        param.put("csign",
                StringUtils.MD5(StringUtils.MD5(time + cDataJSONOBject.toString()
                        + "null")
                        + "API_SIGN_KEY_PLACEHOLDER"));

        // The callback receives the activity; the loading dialog shown in onClick is not closed in
        // this method.
        NetClientProvider.getClient(context).requestJsonData(ApiPaths.checkRegisterBody, param, new RegisterOverCallback(this));
    }

    @Override
    public void onClick(View v) {
        //验证网络连接
        boolean isConnected = NetworkUtils.isNetworkConnected(getBaseContext());
        // The network is checked before validation, so an offline user sees only the network toast
        // even with invalid input.
        if (!isConnected) {
            ToastUtils.showToast(getBaseContext(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
            return;
        }

        if (validateInput()) {
            MobclickAgent.onEvent(getBaseContext(), AnalyticsEvents.REGISTERDONE);

            loadingDialog.show(context, getString(R.string.checking_name));
            checkUserName();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.user_register_over_activity, null);
        setContentView(view);

        NetworkUtils.setViewMargin(this, view);
        // 设置title
        setTitle(getResources().getString(R.string.user_register));
        context = this;
        // 初始化部分界面
        initViews();
        // Assigned right after initViews sets the click listener, while still inside onCreate, so
        // it is in place before onClick can run.
        loadingDialog = LoadingDialog.getInstance();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending name check by its API path whenever the activity stops, including
        // when the user switches away mid-request.
        NetClientProvider.getClient(context).cancelRequest(ApiPaths.checkRegisterBody);
    }
}
