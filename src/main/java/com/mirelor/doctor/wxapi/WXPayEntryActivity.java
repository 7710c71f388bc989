/*
 * Receives the WeChat SDK's response after a payment and records it for the signed-in user. The
 * IWXAPI built in onCreate parses the launching intent and each later intent, and calls back onReq
 * or onResp on this activity. For a payment response with a known result code, a per-user flag is
 * set in AppSettings, and then the activity closes.
 */
package com.mirelor.doctor.wxapi;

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

/**
 * 微信支付回调接口
 * 类描述: <br/>
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    /**
     * Tag used only for the debug log line in onResp.
     */
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    /**
     * 支付成功
     */
    public static final int SUCCESS = 0;

    /**
     * 支付失败
     */
    public static final int ERROR = -1;

    /**
     * 支付取消
     */
    public static final int CANCEL = -2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id is read from GeneralWebViewActivity, so it must be set there before WeChat
        // returns here.
        api = WXAPIFactory.createWXAPI(this, GeneralWebViewActivity.wxAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so a later getIntent() returns the latest
        // callback and not the first.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * 微信请求返回监听
     * @param req 微信请求结果
     */
    @Override
    public void onReq(BaseReq req) { }

    /**
     * 微信应答
     * @param resp 微信应答内容
     */
    @Override
    public void onResp(BaseResp resp) {
        // resp is used without a null check, so the SDK must always pass a response.
        Logger.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        //5 为支付应答类型
        if (resp.getType() == 5) {
            //得到用户并设置微信回调结果
            User user = ((AppContext)getApplication()).getActiveUser();
            // Success, failure and cancel all set the same flag. The flag records that a result
            // arrived, not which result it was.
            if (user != null && (resp.errCode == SUCCESS
                    || resp.errCode == ERROR
                    || resp.errCode == CANCEL)) {
                AppSettings.getInstance(this).setWxPayState(user.getSn(), true);
            }
            // The activity closes only for payment responses; any other response type leaves it
            // open.
            finish();
        }
    }
}
