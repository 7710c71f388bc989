/*
 * Collects a name and a twice-entered password for a doctor registration and submits them together
 * with the mobile number and verification code passed in the launching Intent's "mobile" and
 * "code" extras. When the finish button is tapped, validateInput runs first. If it passes, a
 * loading dialog is shown, an analytics event is recorded and register builds a signed parameter
 * map for the network client, with a RegisterCompleteCallback for the reply. The invite row opens
 * DoctorAccountInvitePersonActivity for a result, and onActivityResult stores the chosen person's
 * rid in refereeId, which register adds to the payload. onStop cancels any pending register
 * request.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.user.db.bean.InvitePerson;
import com.mirelor.user.main.ApiPaths;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第二步
 */
public class DoctorAccountRegisterOverActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the invite-person picker; onActivityResult only reads a result when its
     * requestCode matches this value.
     */
    private static final int REQUSET = 0x000b ; // 请求码
	/**
	 * Value of Message.what that sendDismissMessage posts to the handler.
	 */
	static final int CODE_DIALOG_DISMISS = 1;// 对话框隐藏
    private String mobile ;
    private String verifyCode ;// 传递过来的看证码
    private EditWithIcon nameInput;// 姓名的输入框
    EditWithIcon passwordInput;// 密码的输入框
	private EditWithIcon passwordAgainInput;// 第二次密码输入框
    private Button stepOverButton; // 完成按钮
    private TextWithIcon invitePersonView; // 点击进行好友邀请
    /**
     * rid of the chosen inviter; it stays null until a picker result arrives, and register adds
     * "referee" only when it is non-null.
     */
    private String refereeId ;
    Context context;// 内容
    LoadingDialog progressDialog;
    /**
     * The handler is built with a reference to this activity, so messages posted by
     * sendDismissMessage are handled against it.
     */
    private Handler handler = new RegisterOverHandler(this);
	/** 
	 *<p>Description: 初始化视图 </p>
	 */
    private void initViews() {
        nameInput= (EditWithIcon) findViewById(R.id.register_over_input_name);
        passwordInput=(EditWithIcon) findViewById(R.id.register_over_input_pasd);
        passwordInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordAgainInput= (EditWithIcon) findViewById(R.id.register_over_input_pasd_again);
        passwordAgainInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 设置密码
        stepOverButton=(Button) findViewById(R.id.register_over_step_over);
        stepOverButton.setOnClickListener(this);
        // 邀请好友
        invitePersonView = (TextWithIcon) findViewById(R.id.register_over_invite_person);
        invitePersonView.setOnClickListener(this);
        // The invite label is parsed as HTML so that markup in the string resource is rendered
        // instead of shown as text.
        invitePersonView.setContentStr(Html.fromHtml(getString(R.string.invite_person)));

    }
	
	/**
	 * 校验输入
	 * @return：是否成功
	 */
    private boolean validateInput(){
        // Checks run in a fixed order: name empty, password empty, password shorter than 6, then
        // the two passwords differing. The first failure shows a long toast and returns false;
        // every check except the mismatch also moves focus to the field concerned.
        if(StringUtils.isEmpty(nameInput.getText())){
            nameInput.requestFocus();
            Toast.makeText(this, getResources().getString(R.string.user_cannt_be_null),Toast.LENGTH_LONG).show();
        }else{
            String password = passwordInput.getText();
            if(StringUtils.isEmpty(password)){
                passwordInput.requestFocus();
                Toast.makeText(this, getResources().getString(R.string.user_pasd_isEmpty),Toast.LENGTH_LONG).show();
            }else if(password.length() < 6){
                passwordInput.requestFocus();
                Toast.makeText(this,getResources().getString(R.string.psw_is_inValid),Toast.LENGTH_LONG).show();
            }else if(!password.equals(passwordAgainInput.getText())){
                Toast.makeText(this,getResources().getString(R.string.pass_twince_not_same),Toast.LENGTH_LONG).show();
            }else{
                return true;
            }
        }
        return false;
    }
	
	/**
	 * 方法 register	注册
	 * @return void	
	 */
    private void register() {
        // All whitespace is stripped from name and password before sending, e.g. " Li Ming "
        // becomes "LiMing".
        String name=nameInput.getText().replaceAll("\\s*","");
        String psd=passwordInput.getText().replaceAll("\\s*","");
        String token="YOUR_SIGN_KEY";
        HashMap<String, String> params = new HashMap<String, String>();

        // Seconds since the epoch, as a decimal string; the same string goes into the params and
        // into the signature.
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", ctime);
        JSONObject cdata=new JSONObject();
        try {
        	cdata.put("source", NetworkUtils.getChannel(this));
        	cdata.put("user", name);
        	// Only the MD5 hash of the password is sent, never the plain text.
        	cdata.put("pass", StringUtils.MD5(psd));
        	cdata.put("code", verifyCode);
        	cdata.put("value", mobile);
        	// The referee field appears only after an inviter was picked in onActivityResult.
        	if (refereeId != null)
        		cdata.put("referee", refereeId);
        	cdata.put("identity", "doc");
        	cdata.put("mode", "User_Mobile");
		} catch (JSONException e) {
			// A JSONException is only logged, and the request still goes out with whichever fields
			// were already set.
			Logger.printThrowable(e);
		}
        params.put("cdata",cdata.toString());
        StringBuffer buf=new StringBuffer();
        // Signature input is ctime followed by the cdata JSON. Unlike the logged-in requests in
        // the other activities, no access token is appended, because the user has none yet.
        String sign=buf.append(ctime).
                append(cdata.toString()).
                toString();
        // csign = MD5(MD5(ctime + cdata) + signing key), so the server can recompute it from the
        // ctime and cdata it receives.
        params.put("csign", StringUtils.MD5(StringUtils.MD5(sign)+token));
        // Uses the context field set in onCreate, so this must only run after onCreate.
        NetClientProvider.getClient(context).requestJsonData(ApiPaths.register,
				params,
				new RegisterCompleteCallback(this));
    }
    final void sendDismissMessage(){
    	Message dismiss = handler.obtainMessage();
    	dismiss.what = CODE_DIALOG_DISMISS;
    	handler.sendMessage(dismiss);
    }

    /**
     * @see android.app.Activity#onActivityResult(int, int, Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Cancelled or empty results are ignored, which leaves any earlier referee choice in
        // place.
        if(data!=null&&resultCode==RESULT_OK){
            Bundle bundle=data.getExtras();
            switch (requestCode){
                case REQUSET :
                    // The picker is expected to return an InvitePerson parcelable under the "bean"
                    // key; a null bean changes nothing.
                    InvitePerson mInvitePerson = bundle.getParcelable("bean");
                    if(mInvitePerson != null)
                    {
                        refereeId = mInvitePerson.getRid();
                        invitePersonView.setSubViewStr(mInvitePerson.getName());
                        // The chosen name is shown as the row's subtitle, in the grey colour
                        // resource.
                        invitePersonView.setSubViewColor(R.color.RGB_AAB2BD);
                    }
                    break;
            }
        }
    }
    /**
	 * @see android.view.View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View v) {
        switch(v.getId()){
            case R.id.register_over_step_over:// 监听点击按钮
                if(validateInput()) {
                    // A fresh instance is fetched before each show, and the field is reassigned
                    // each time.
                    progressDialog = LoadingDialog.getInstance();
                    progressDialog.show(context,getString(R.string.registering),false);
                    MobclickAgent.onEvent(context, EventKeys.Register_Done);
                    register();
                }
                break;
            case R.id.register_over_invite_person:
                // 友盟添加点击事件
                MobclickAgent.onEvent(context, EventKeys.Register_Click_Invite);
                Intent mIntent = new Intent(this , DoctorAccountInvitePersonActivity.class);
                // The result comes back through onActivityResult under REQUSET.
                startActivityForResult(mIntent, REQUSET);
                break;
        }

	}

    /**
	 * @see BaseActivity#onCreate(Bundle)
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_over_activity);
		setTitle(getResources().getString(R.string.register_over));
        // Kept in a field because the click handler, register and onStop all use it.
        context=this;
		progressDialog = LoadingDialog.getInstance();
        initViews();
        /**获取传递过来的code**/
        Intent intent = getIntent();
        // If the extras are missing, mobile and verifyCode stay null and register builds its
        // payload without those values set.
        if(intent != null)
        {
            mobile = intent.getStringExtra("mobile");
            verifyCode = intent.getStringExtra("code");
        }
    }
	/**
	 * @see BaseActivity#onStop()
	 */
	@Override
    protected void onStop() {
        super.onStop();
        // Cancels by the register path, so a request is not left running once the screen is no
        // longer visible.
        NetClientProvider.getClient(context).cancelRequest(ApiPaths.register);
    }
}
