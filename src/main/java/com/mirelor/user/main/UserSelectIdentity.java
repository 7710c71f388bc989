/*
 * Presents an identity choice during sign-up and plays a short scripted animation through
 * animHandler: onCreate posts step 1 after 500 ms, and each response tap slides its view away and
 * posts step 2 or 4. Choosing family stores dmtype 5 in the incoming extras and registers the
 * account, while choosing patient forwards the extras to route 2234. Registration signs the
 * extras' name, password and phone with a device hash and a request time fixed on the first
 * attempt, then posts them to the register endpoint. getUploadInfo merges the extras' profile
 * fields into the active user's record.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.ant.liao.GifView.GifImageType;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSelectIdentity extends BaseBaseActivity implements OnClickListener{
	TextView familyView;
	TextView patientView;
	/**
	 * When true, submitRegister uploads the profile held in extras instead of sending a
	 * registration.
	 */
	boolean uploadMode = false;
	/**
	 * Form values from the launching intent, left null without one; onClick and requestRegister
	 * use it directly.
	 */
	Bundle extras;
	DataCallback<JSONObject> callback;
	Activity activity;
	LoadingDialog loadingDialog;
	GifView gifView1, gifView2, gifView3;
	private ImageView headView1;
	ImageView headView2, headView3;
	TextView textView1, textView3, textView5;
	ImageView monkeyView1, monkeyView2, monkeyView3;
	TextView responseView1, responseView2;
	
	/**服务器请求的开始时间，用来生成唯一的请求ID号*/
	private long requestTime = 0L;
	ScrollView scrollView;
	
	private Handler mainHandler = new IdentityDismissHandler(this);
	/**
	 * Queues message 1 on mainHandler instead of acting directly; IdentityDismissHandler decides
	 * what it does.
	 */
	final void sendDismissMessage() {
		Message msg = mainHandler.obtainMessage();
		msg.what = 1;
		mainHandler.sendMessage(msg);
	}
	/**
	 * Takes the animation step messages: 1 from onCreate, and 2 and 4 from the response taps.
	 */
	Handler animHandler = new IdentityStepHandler(this);

	/**
	 * Must run after setContentView. All three GIF views decode the same drawable synchronously,
	 * and only the two response views become clickable here.
	 */
	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		gifView1 = (GifView) findViewById(R.id.gif1);
		gifView2 = (GifView) findViewById(R.id.gif2);
		gifView3 = (GifView) findViewById(R.id.gif3);
		gifView1.setGifImageType(GifImageType.SYNC_DECODER);
		gifView1.setGifImage(R.drawable.inputing);
		gifView2.setGifImageType(GifImageType.SYNC_DECODER);
		gifView2.setGifImage(R.drawable.inputing);
		gifView3.setGifImageType(GifImageType.SYNC_DECODER);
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
		responseView1.setOnClickListener(this);
		responseView2.setOnClickListener(this);
	}

	/**
	 * Slides the view 150 px right and y px down (up when y is negative) over 500 ms. It then
	 * drops its click listener so a second tap can't queue the same step again.
	 */
	private void animateAndHide(View view, float y) {
		ObjectAnimator anim = ObjectAnimator
				.ofPropertyValuesHolder(
						view,
						PropertyValuesHolder.ofFloat("translationX", 0, 150f),
						PropertyValuesHolder.ofFloat("translationY", 0, y));
		anim.setDuration(500).start();
		view.setOnClickListener(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_select_identity);
		setTitle(getString(R.string.data_tang_xiao_hu));
		loadingDialog = LoadingDialog.getInstance();
		familyView = (TextView) findViewById(R.id.tv_family);
		patientView = (TextView) findViewById(R.id.tv_patient);
		familyView.setOnClickListener(this);
		patientView.setOnClickListener(this);
		if(this.getIntent() != null){
			extras = this.getIntent().getExtras();
		}
		activity = this;
		if(callback == null){
			callback = new IdentityRegisterCallback(this);
		}
		initViews();
		// The first scripted step arrives 500 ms after the views are bound.
		Message msg = animHandler.obtainMessage();
		msg.what = 1;
		animHandler.sendMessageDelayed(msg, 500);
		setbackOnClick(new IdentityBackListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_family:
			MobclickAgent.onEvent(getBaseContext(), "c195");// 友盟统计
			MobclickAgent.onEvent(getBaseContext(), "c207");// 友盟统计
			// Family is recorded as dmtype 5 in the shared extras, the same key getUploadInfo
			// later reads.
			extras.putInt("dmtype", 5);
			submitRegister();
			break;

		case R.id.tv_patient:
			MobclickAgent.onEvent(getBaseContext(), "c196");// 友盟统计
			UserActivityModule.getInstance(this).showActivity(
					2234, extras);
			break;
		case R.id.tv_response2:
			// 325 dp is converted to pixels so the slide matches screen density, and step 2 is
			// timed to land as the 500 ms slide ends.
			animateAndHide(v,
					-NetworkUtils.dip2px(this, 325));
			Message msg2 = animHandler.obtainMessage();
			msg2.what = 2;
			animHandler.sendMessageDelayed(msg2, 500);
			break;
		case R.id.tv_response1:
			// Same as the other response, but it moves 235 dp up and leads to step 4.
			animateAndHide(v, -NetworkUtils.dip2px(this, 235));
			Message msg1 = animHandler.obtainMessage();
			msg1.what = 4;
			animHandler.sendMessageDelayed(msg1, 500);
			break;
		default:
			break;
		}
	}

	/**
	 * When offline, it only shows a toast. Online, the loading dialog opens unless it is already
	 * up or the activity is finishing, and then one of two requests is sent.
	 */
	private void submitRegister() {
		if (NetworkUtils.isNetworkConnected(activity)) {
			if(!loadingDialog.isShowing() && !this.isFinishing()){
				loadingDialog.show(activity,getString(R.string.registering), false);
			}
			if(this.uploadMode){
				//注册信息中包含 用户信息
				UserRequests.uploadInfo(activity, extras, callback);
			}else{
				// Set in seconds on the first attempt only, so a retry reuses the same requestId
				// and therefore the same sign.
				if(requestTime == 0){
					requestTime = System.currentTimeMillis()/1000;
				}
				requestRegister();
			}
		} else {
			ToastUtils.ToastMessage(activity,getResources().getString(R.string.network_not_connected_tips));
		}
	}

	/**
	 * The sign is built in two MD5 rounds as the comment below shows, and a second, outer
	 * signature covers the whole JSON body together with ctime.
	 */
	private void requestRegister() {
		String userName = extras.getString("registerName");
		// Only this MD5 of the password enters both the sign and the body.
		String password = StringUtils.MD5(extras.getString("registerPass"));
		String requestId = String.valueOf(requestTime);							//请求开始时间（秒）
		String deviceId = StringUtils.MD5(StringUtils.genUUID(this));
		String mode = NetworkUtils.isNotChinese(this)?"User_Email":"User_Mobile"; //用户名状态  邮箱 / 手机
		String regphone = extras.getString("phoneNumber");                      //手机号    如果是手机，就存放手机号码
		String code = extras.getString("phoneCode");
		// sign = md5(deviceId + md5(user + md5(pass) + mode + regphone) + requestId)
		StringBuilder buff = new StringBuilder();
		buff.append(userName).append(password).append(mode).append(regphone);
		String md5UMPC = StringUtils.MD5(buff.toString());                      //生成用户名+密码+辨识类型+手机号 的 MD5加密
		buff = new StringBuilder();
		buff.append(deviceId).append(md5UMPC).append(requestId);
		String sign = StringUtils.MD5(buff.toString());                  //生成 生成唯一ID + MD5加密
		String channel = NetworkUtils.getChannel(this.activity);
		Map<String, String> params = new HashMap<String, String>();
		// ctime is taken anew on every call, unlike requestId, so between retries only the outer
		// csign changes.
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		params.put("ctime", ctime);
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("mode", mode);
			json.put("value", regphone);
			json.put("user", userName);
			json.put("pass", password);
			json.put("requestId", requestId);
			json.put("deviceId", deviceId);
			json.put("sign", sign);
			json.put("source", channel);
			//需要接入乐语
			if("leyu".equals(channel)){
				// Only this channel gets the extra uuid, push client id and a double-MD5 check
				// value over channel and uuid.
				String uuid = StringUtils.genUUID(this);
				json.put("channel", channel);
				json.put("uuid", uuid);
				json.put("ixinid", AppSettings.getInstance(this.activity).getPushClientId());
				json.put("checkValue", StringUtils.MD5(StringUtils.MD5(channel + uuid) + "leyu"));
			}
		} catch (JSONException e) {
			// A failed put is only logged; the request still goes out with the fields added before
			// it.
			Logger.printThrowable(e);
		}
		params.put("cdata", json.toString());
		// csign hashes ctime joined with the same JSON text sent as cdata, then hashes again with
		// a fixed suffix. Any change to the JSON after this point would break the match.
		params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + json.toString()) + "YOUR_CSIGN_SALT"));
 		NetClientProvider.getClient(this).requestJsonData(
				ApiPaths.register, 
				params,
				new IdentitySubmitCallback(this)
				);
	}

	/**
	 * Starts from the active user's stored record found by serial number, or a new one holding
	 * only that serial. It then overwrites seven profile fields from extras, with missing keys
	 * read as 0. The result is returned, not stored.
	 */
	public static UserInfo getUploadInfo(Context context, Bundle extras) {
		AppContext appContext = (AppContext)context.getApplicationContext();
		UserInfo info = UserDataManager.getInstance(context).getUserInfoBySn(appContext.getActiveUser()
				.getSn());
		if (info == null) {
			info = new UserInfo();
			info.setSn(appContext.getActiveUser().getSn());
		}
		info.setBirth(extras.getLong("birth"));
		info.setDiagnosis(extras.getLong("diagnosis"));
		info.setDmType(extras.getInt("dmtype"));
		info.setGender(extras.getInt("gender"));
		info.setHeight(extras.getInt("height"));
		info.setWeight(extras.getInt("weight"));
		info.setTreat(extras.getInt("treat"));
		return info;
	}
}
