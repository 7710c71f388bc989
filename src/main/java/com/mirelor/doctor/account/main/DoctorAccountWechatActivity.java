/*
 * Shows the WeChat account bound to the active doctor and lets them remove that binding. onCreate
 * looks up the stored SafeInfo by the active user's sn. It fills the tip texts from a JSON string
 * kept in AppSettings, and the nickname and avatar from the SafeInfo. A tap on the remove button
 * checks the network, shows the shared loading dialog and sends a signed unbind request. The reply
 * goes to WechatUnbindCallback.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorAccountWechatActivity extends BaseActivity implements View.OnClickListener{

	Context context;
	private AppContext appContext;
	DoctorAccountDao doctorAccountDao;
	private ImageView userAvatar;
	private TextView userNameText;
	private TextView bindTipTitle;
	private TextView bindTipContent;
	private AppSettings appSettings;
	private Button removeButton;
	LoadingDialog loadingDialog;
	/**
	 * 绑定的微信用户信息
	 */
	SafeInfo wechatUser;


	private void showBindTips(){
		String wechatTips = appSettings.getBindWechatTips();
		// Expects a JSON object with "title" and "content". optString gives an empty string for a
		// missing key, so each view is set only when its value is non-empty, and malformed JSON
		// leaves both views unchanged.
		if(!StringUtils.isEmpty(wechatTips)){
			try {
				JSONObject json = new JSONObject(wechatTips);
				String title = json.optString("title");
				String content = json.optString("content");
				if(!StringUtils.isEmpty(title)){
					bindTipTitle.setText(title+":");
				}

				if(!StringUtils.isEmpty(content)){
					bindTipContent.setText(content);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initViews(){
		bindTipTitle = (TextView) findViewById(R.id.bind_tip_title);
		bindTipContent = (TextView) findViewById(R.id.bind_tip_content);
		userNameText = (TextView) findViewById(R.id.wechat_user_name);
		userAvatar = (ImageView) findViewById(R.id.wechat_user_adavtar);
		removeButton = (Button) findViewById(R.id.remove_wechat_user);

		removeButton.setOnClickListener(this);
	}
	
	
	private void showWechatUser(){
		if(wechatUser != null){
			userNameText.setText(wechatUser.getNickname());
			// The same default avatar serves as both the loading placeholder and the error image.
			NetClientProvider.getClient(context).loadImage(userAvatar, wechatUser.getHeadimgurl(), R.drawable.more_default_avatar, R.drawable.more_default_avatar);
		}
	}
	
	/**
	 * 取消微信用户的绑定
	 */
	private void unbindWechat(){
		User user = appContext.getActiveUser();
		// Without an active user, no request is sent.
		if (user != null) {
			HashMap<String, String> dataMap = new HashMap<String, String>();
			// Request time in whole seconds: 12345678901 ms becomes "12345678".
			String timeString = String.valueOf(System.currentTimeMillis() / 1000);
			String accessToken = user.getAccessToken();
			dataMap.put("ctime", timeString);
			dataMap.put("token", accessToken);
			JSONObject json = new JSONObject();
			String url = null;
			try {
				url = ApiPaths.thirdUnBound;
				// The request body names the bound account class to remove.
				json.put("class", "WEIXIN_D");
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
			dataMap.put("cdata", json.toString());
			// csign covers ctime, cdata and token in that order, so changing any of those values,
			// or the JSON text of cdata, changes the signature.
			String sign = StringUtils.MD5(StringUtils.MD5(timeString + json.toString() + accessToken)
					+ "YOUR_API_SIGN_KEY");
			dataMap.put("csign", sign);
			NetClientProvider.getClient(context).requestJsonData(url, dataMap, new WechatUnbindCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		if(!NetworkUtils.isNetworkConnected(context)){
			ToastUtils.ToastMessage(context, getString(R.string.network_not_connected));
		}else{
			// LoadingDialog comes from a shared getInstance, so any dialog already showing is
			// dismissed before it is shown again with the unbind text.
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			loadingDialog.show(context, getString(R.string.unbind_wechat));
			unbindWechat();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_wechat);
		context = this;
		appSettings = AppSettings.getInstance(context);
		appContext = ((AppContext) getApplicationContext());
		doctorAccountDao = DoctorAccountDao.getInstance(context);
		wechatUser = doctorAccountDao.getSafeInfoBySn(appContext.getActiveUser().getSn());
		setTitle(getString(R.string.bind_wechat_get_store));
		// This must be set before any click can reach onClick, which is why initViews, where the
		// button listener is registered, runs after it.
		loadingDialog = LoadingDialog.getInstance();
		initViews();
		showBindTips();
		showWechatUser();
	}
	

}
