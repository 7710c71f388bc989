/*
 * Shows an identity choice after the user has entered registration details, then either registers
 * a new account or uploads edited profile data. onCreate copies the launching intent's extras into
 * extrasBundle, wires the family and patient buttons and the two response views, and posts a
 * delayed first step to responseHandler. Picking family stores dmtype 5 in the extras and calls
 * submitRegistration. Depending on isUploadMode, that method calls UserRequests.uploadInfo or
 * builds and sends a signed register request in doRegister. Picking patient passes the same extras
 * on through UserActivityModule. Tapping a response view slides it away and posts the next step
 * 500 ms later.
 */
package com.mirelor.user.main;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.module.UserActivityModule;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：用户选择身份页面
 *
 */
public class ENUserSelectIdentity extends BaseBaseActivity implements View.OnClickListener {

    private ImageView headView1;
    ImageView headView2, headView3;
    ScrollView scrollView;
    GifView gifView1, gifView2, gifView3;
    TextView textView1, textView3, textView5;
    ImageView monkeyView1, monkeyView2, monkeyView3;
    TextView responseView1, responseView2, patientButton, familyButton;
    /**
     * When true, submitRegistration uploads edited info instead of registering; it starts false.
     */
    boolean isUploadMode = false;
    /**
     * Callback handed to UserRequests.uploadInfo; it is created once in onCreate and reused on
     * every tap.
     */
    DataCallback<JSONObject> registerCallback;
    LoadingDialog progressDialog;
    Bundle extrasBundle;
    Activity activity;

    // 当前时间戳，注册请求使用
    private long requestTime = 0;
    /**
     * Receives the what=1 message posted by sendDismissMessage; it is built in a field
     * initializer, so it exists before onCreate runs.
     */
    private Handler identityHandler = new SelectIdentityHandler(this);

    /**
     * 选择好身份之后，提交信息
     */
    private void submitRegistration() {

        // With no connection, the user only sees a toast: no dialog is shown and no request is
        // sent.
        if (NetworkUtils.isNetworkConnected(activity)) {

            // The dialog is shown only when it is not already up and the activity is not
            // finishing, so repeated taps do not stack dialogs.
            if (!progressDialog.isShowing() && !isFinishing()) {
                progressDialog.show(activity, getString(R.string.registering), false);
            }

            // 区分是注册还是修改信息 - 如果是修改信息
            if (isUploadMode) {

                UserRequests.uploadInfo(activity, extrasBundle, registerCallback);
            } else {

                // The request id is fixed on the first register attempt and reused on retries, and
                // the sign depends on it; for example, 1234567 ms becomes 1234 every time.
                if (requestTime == 0) {
                    requestTime = System.currentTimeMillis() / 1000;
                }

                doRegister();
            }
        } else {
            ToastUtils.ToastMessage(activity, getResources().getString(R.string.network_not_connected_tips));
        }
    }

    /**
     * Lets the dismiss step be triggered from any thread, because the handling always runs on the
     * looper of the thread that built identityHandler.
     */
    final void sendDismissMessage() {

        Message msg = identityHandler.obtainMessage();
        msg.what = 1;
        identityHandler.sendMessage(msg);
    }


    // 执行注册请求
    private void doRegister() {

        // 获取注册参数
        String user = extrasBundle.getString("registerName");
        // The password is sent only as its MD5 hash.
        String pass = StringUtils.MD5(extrasBundle.getString("registerPass"));
        String strRequestId = String.valueOf(requestTime);
        // deviceId is the MD5 of the generated UUID, not the raw UUID.
        String uuid = StringUtils.MD5(StringUtils.genUUID(this));

        // The locale check picks the mode: User_Email when isNotChinese is true, otherwise
        // User_Mobile; either way the value comes from phoneNumber.
        String mode = NetworkUtils.isNotChinese(this) ? "User_Email" : "User_Mobile";
        String value = extrasBundle.getString("phoneNumber");
        String code = extrasBundle.getString("phoneCode");

        // Two-level signature: iSign = MD5(user + pass + mode + value), then sign = MD5(uuid +
        // iSign + requestId), so changing any input or the concatenation order changes sign.
        String iSign = StringUtils.MD5(user + pass + mode + value);
        String temp = new StringBuilder().append(uuid).append(iSign).append(strRequestId).toString();
        String sign = StringUtils.MD5(temp);
        String source = NetworkUtils.getChannel(activity);

        HashMap<String, String> params = new HashMap<String, String>();

        // ctime is a fresh seconds value on each call, unlike requestId, which stays fixed after
        // the first attempt.
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", ctime);

        JSONObject data = new JSONObject();
        // If a put fails, the exception is only logged and the request still goes out with
        // whatever keys were added before it.
        try {
            data.put("code", code);
            data.put("mode", mode);
            data.put("value", value);
            data.put("user", user);
            data.put("pass", pass);
            data.put("requestId", strRequestId);
            data.put("deviceId", uuid);
            data.put("sign", sign);
            data.put("source", source);

            // Only this one channel value adds extra fields: the raw UUID, the push client id and
            // checkValue = MD5(MD5(source + rawUUID) + channel name).
            if ("leyu".equals(source)) {

                String resUUID = StringUtils.genUUID(this);
                data.put("channel", source);
                data.put("uuid", resUUID);
                data.put("ixinid", AppSettings.getInstance(activity).getPushClientId());
                data.put("checkValue", StringUtils.MD5(StringUtils.MD5(source + resUUID) + "leyu"));
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }

        params.put("cdata", data.toString());

        // csign is built from the same data.toString() that was sent as cdata, so data must not
        // change between the two, or the pair will not match.
        String csign = StringUtils.MD5(StringUtils.MD5(ctime + data.toString()) + "YOUR_CSIGN_KEY");
        params.put("csign", csign);

        // The register response goes to RegisterResponseCallback, not to registerCallback.
        NetClientProvider.getClient(this).requestJsonData(ApiPaths.register, params, new RegisterResponseCallback(this));
    }

    /**
     * 用参数包中的资料更新当前用户的信息
     *
     * @param bundle 参数包
     * @return UserInfo
     */
    public static UserInfo getUploadInfo(Context aContext, Bundle bundle) {

        // Starts from the stored record for the active user's sn, or from a new UserInfo carrying
        // only that sn when none is stored.
        AppContext appContext = (AppContext) aContext.getApplicationContext();
        UserDataManager manager = UserDataManager.getInstance(aContext);
        UserInfo uploadUserInfo = manager.getUserInfoBySn(appContext.getActiveUser().getSn());

        if (uploadUserInfo == null) {
            uploadUserInfo = new UserInfo();
            uploadUserInfo.setSn(appContext.getActiveUser().getSn());
        }

        // Each of these fields is overwritten; a key missing from the bundle yields 0 from getLong
        // or getInt, so that field becomes zero rather than keeping its stored value.
        uploadUserInfo.setBirth(bundle.getLong("birth"));
        uploadUserInfo.setDiagnosis(bundle.getLong("diagnosis"));
        uploadUserInfo.setDmType(bundle.getInt("dmtype"));
        uploadUserInfo.setGender(bundle.getInt("gender"));
        uploadUserInfo.setHeight(bundle.getInt("height"));
        uploadUserInfo.setWeight(bundle.getInt("weight"));
        uploadUserInfo.setTreat(bundle.getInt("treat"));

        return uploadUserInfo;
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        gifView1 = (GifView) findViewById(R.id.gif1);
        gifView2 = (GifView) findViewById(R.id.gif2);
        gifView3 = (GifView) findViewById(R.id.gif3);
        // All three GIF views decode the same drawable synchronously.
        gifView1.setGifImageType(GifView.GifImageType.SYNC_DECODER);
        gifView1.setGifImage(R.drawable.inputing);
        gifView2.setGifImageType(GifView.GifImageType.SYNC_DECODER);
        gifView2.setGifImage(R.drawable.inputing);
        gifView3.setGifImageType(GifView.GifImageType.SYNC_DECODER);
        gifView3.setGifImage(R.drawable.inputing);

        headView1 = (ImageView) findViewById(R.id.iv_head1);
        headView2 = (ImageView) findViewById(R.id.iv_head2);
        headView3 = (ImageView) findViewById(R.id.iv_head3);

        textView1 = (TextView) findViewById(R.id.tv_text1);
        textView3 = (TextView) findViewById(R.id.tv_text3);
        textView5 = (TextView) findViewById(R.id.tv_text5);
        monkeyView1 = (ImageView) findViewById(R.id.iv_monkey1);
        monkeyView2 = (ImageView) findViewById(R.id.iv_monkey2);
        monkeyView3 = (ImageView) findViewById(R.id.iv_monkey3);

        responseView1 = (TextView) findViewById(R.id.tv_response1);
        responseView2 = (TextView) findViewById(R.id.tv_response2);
        // Only the response views are wired here; the family and patient buttons are wired in
        // onCreate.
        responseView1.setOnClickListener(this);
        responseView2.setOnClickListener(this);
    }

    /**
     * 慢滑走view
     * @param view 控件
     * @param x y 方向位移
     */
    private void slideOutView(View view, float x) {

        // Moves the view 150 px right and by x px vertically over 300 ms; a negative x moves it
        // up.
        ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("translationX", 0, 150),
                PropertyValuesHolder.ofFloat("translationY", 0, x)).setDuration(300).start();
        // Clearing the listener stops a second tap from replaying the slide and posting the step
        // again.
        view.setOnClickListener(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.en_activity_use_select_identity);

        setTitle(getString(R.string.data_tang_xiao_hu));
        // The dialog comes from getInstance rather than a new object per activity.
        progressDialog = LoadingDialog.getInstance();

        familyButton = ((TextView) findViewById(R.id.tv_family));
        patientButton = ((TextView) findViewById(R.id.tv_patient));
        familyButton.setOnClickListener(ENUserSelectIdentity.this);
        patientButton.setOnClickListener(ENUserSelectIdentity.this);

        // extrasBundle stays null when the intent has none; onClick and doRegister read and write
        // it.
        if (getIntent() != null) {
            extrasBundle = getIntent().getExtras();
        }

        activity = this;

        if (registerCallback == null) {
            registerCallback = new SelectIdentityResponseCallback(this);
        }

        initViews();

        // The sequence starts with step 1, 500 ms after creation; later steps are posted from
        // onClick.
        Message message = responseHandler.obtainMessage();
        message.what = 1;
        responseHandler.sendMessageDelayed(message, 500);

        setbackOnClick(new SelectIdentityCloseClickListener(this));

    }

    /**
     * Drives the staged steps by message what value: 1 at start, 4 after response 1, 2 after
     * response 2.
     */
    Handler responseHandler = new SelectIdentityStepHandler(this);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_family://家属身份
                MobclickAgent.onEvent(getBaseContext(), "c195");
                MobclickAgent.onEvent(getBaseContext(), "c207");
                // dmtype 5 marks the family identity, and submission follows at once with no
                // further input.
                extrasBundle.putInt("dmtype", 5);
                submitRegistration();
                break;

            case R.id.tv_patient://我是患者
                MobclickAgent.onEvent(getBaseContext(), "c196");
                // The patient path only forwards the extras to screen 2234; nothing is submitted
                // from here.
                UserActivityModule.getInstance(this).showActivity(2234, extrasBundle);
                break;

            case R.id.tv_response1:
                // Response 1 slides up 210 dp converted to pixels, then step 4 is queued; response
                // 2 below slides 325 dp and queues step 2.
                slideOutView(view, -NetworkUtils.dip2px(ENUserSelectIdentity.this, 210));
                Message msg = responseHandler.obtainMessage();
                msg.what = 4;
                responseHandler.sendMessageDelayed(msg, 500);
                break;

            case R.id.tv_response2:
                slideOutView(view, -NetworkUtils.dip2px(ENUserSelectIdentity.this, 325));
                Message msgr = responseHandler.obtainMessage();
                msgr.what = 2;
                responseHandler.sendMessageDelayed(msgr, 500);
                break;
        }

    }
}
