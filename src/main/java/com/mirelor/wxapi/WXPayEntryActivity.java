/*
 * Receives WeChat payment results. The API is built with the shared wxAppId and handed each
 * incoming intent, and results come back in onResp. For a pay response with code success, error or
 * cancel, a pay-state flag is stored for the active user's sn before the activity finishes.
 */
package com.mirelor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.user.db.bean.User;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, GeneralWebViewActivity.wxAppId);
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when the activity is reused, before the new intent is
		// handled.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) { 
		Logger.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5: pay-by-WeChat command type
		if (resp.getType() == 5) {
            User activeUser = ((AppContext) getApplication()).getActiveUser();
			// The flag is set to true alike for success, error and cancel, so it does not tell
			// them apart. Other codes or no active user leave it unchanged, but the activity still
			// finishes.
			if(activeUser != null && (resp.errCode==SUCCESS || resp.errCode == ERROR ||resp.errCode == CANCEL))
				AppSettings.getInstance(this).setWxPayState(activeUser.getSn(), true);
			finish();
		}
	}
	
	public final static int SUCCESS = 0;
	public final static int ERROR = -1;
	public final static int CANCEL = -2;
}
