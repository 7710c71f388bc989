/*
 * Edits the active user's signature in a counted field capped at 30 characters and prefilled with
 * the current value. sendSaveMessage queues message 1 for SignatureHandler, and saveSignature
 * posts the text with the access token to the user-info update endpoint. onStop cancels any update
 * still pending.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CountEdit;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;

import java.util.HashMap;

public class UserSignature extends BaseActivity {
	Context context;
	AppContext appContext;
	CountEdit signature;
	LoadingDialog loadingDialog;
	
	private Handler handler = new SignatureHandler(this);
	
	/**
	 * Queues message 1 on handler rather than saving at once; SignatureHandler decides what
	 * follows.
	 */
	final void sendSaveMessage() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	/**
	 * The token is added only when an active user exists. The signature is sent as typed, without
	 * trimming, and SignatureUpdateCallback receives the reply.
	 */
	final void saveSignature() {
		HashMap<String, String> params = new HashMap<String, String>();
		if (appContext.getActiveUser() != null) {
			params.put("token",appContext.getActiveUser().getAccessToken());// 参数
		}
		params.put("signature", signature.getEditText());
		
		NetClientProvider.getClient(appContext).requestJsonDataNew(
						ApiPaths.updataUserInfo, params,true,
						new SignatureUpdateCallback(this));

	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.user_activity_user_signature_layout,null);		
		setContentView(view);
		NetworkUtils.setViewMargin(this, view);		
		
		setTitle(getResources().getString(R.string.user_my_signature));
		setRightIcon(R.string.icon_string_wancheng, new SignatureSubmitListener(this), false);
		
		context =this;
		appContext = (AppContext) context.getApplicationContext();
		signature = (CountEdit)findViewById(R.id.user_signature_input_edit);
		signature.setEditHint(R.string.user_individual_signature);
		signature.setCount(0);
		signature.setMaxcount(30);
		// Needs an active user with a non-null signature; the stored value is trimmed before
		// prefilling.
		signature.setEditText(appContext.getActiveUser().getSignature().trim());
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels any update still pending for this path when the screen stops.
		NetClientProvider.getClient(context).cancelRequest(
				ApiPaths.updataUserInfo);
	}
}
