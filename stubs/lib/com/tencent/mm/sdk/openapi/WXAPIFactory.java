// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): no WeChat app is reachable from this build, so a pay
// request is answered at once as unpaid (errCode -1): the answer goes, as WeChat sends it, to the app's
// ...wxapi.WXPayEntryActivity, whose handleIntent passes it to onResp.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String EXTRA_TYPE = "wxapi_resp_type";
    private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";
    private static final String EXTRA_ERR_STR = "wxapi_resp_errstr";
    private static final int ERR_COMM = -1;

    private WXAPIFactory() {
    }

    /**
     * The app id is dropped here, while the real SDK keeps it for its calls to WeChat.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(context);
    }

    private static final class LocalWXAPI implements IWXAPI {
        private final Context context;

        LocalWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only pay requests are taken. Any other request type gives false at once, where the
            // real SDK hands it to WeChat.
            if (req.getType() != PayReq.TYPE) {
                return false;
            }
            String pkg = context.getPackageName();
            Intent answer = new Intent().setClassName(pkg, payEntryActivity(pkg))
                    .putExtra(EXTRA_TYPE, PayReq.TYPE)
                    .putExtra(EXTRA_ERR_CODE, ERR_COMM)
                    .putExtra(EXTRA_ERR_STR, "WeChat Pay is not available: not paid")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(answer);
            } catch (ActivityNotFoundException e) {
                Log.w("WXAPI", "no pay result screen in " + pkg);
            }
            return true;
        }

        /** The app's registered ...wxapi.WXPayEntryActivity (the edition's package may differ from the app's). */
        private String payEntryActivity(String pkg) {
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
                if (activities != null) {
                    for (ActivityInfo activity : activities) {
                        if (activity.name.endsWith(".wxapi.WXPayEntryActivity")) {
                            return activity.name;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("WXAPI", "package " + pkg + " not found");
            }
            return pkg + ".wxapi.WXPayEntryActivity";
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Only this stub's own answer extras are read, not the extras WeChat puts on its
            // intents.
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
