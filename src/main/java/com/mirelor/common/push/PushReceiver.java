/*
 * Central receiver for the app's push broadcasts, routed by action string. The static send helpers
 * broadcast to this app's own package with the payload under "message" or "client_id". onReceive
 * then routes each broadcast. Pass-through messages go to PushDispatcher after a user check. A
 * client-id feedback is stored and then used to set tags and an alias. Notification clicks are
 * forwarded to NotificationClickReceiver. Alias and tag requests go to the PushClient from
 * PushClientProvider.
 */
package com.mirelor.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.third.push.PushClient;
import com.mirelor.third.push.PushClientProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";

    public final static String THROUGH_MESSAGE = "com.mirelor.doctor.push.action.THROUGH_MESSAGE";

    public final static String FEEDBACK_MESSAGE = "com.mirelor.doctor.push.action.FEEDBACK_MESSAGE";

    public final static String NOTIFICATION_MESSAGE = "com.mirelor.doctor.push.action.NOTIFICATION_MESSAGE";

    public final static String NOTIFICATION_CLICK = "com.mirelor.doctor.push.action.NOTIFICATION_CLICK";

    public final static String BIND_ALIAS = "com.mirelor.doctor.push.action.BIND_ALIAS";

    public final static String SET_TAGS = "com.mirelor.doctor.push.action.SET_TAGS";


    /**
     * Extra key shared by the send helpers and onReceive; some branches read it by the literal
     * "message", which must stay equal to it.
     */
    public final static String MESSAGE = "message";

    public final static String CLIENT_ID = "client_id";

    /**
     * Tags the push client with "version" plus the versionCode (e.g. 57 gives "version57") and
     * three fixed tags, then binds the active user's sn as alias if a user exists. If the package
     * info lookup fails it returns before setting tags or alias.
     */
    private void setupPushClient(Context context) {

        PushClient pushClient = PushClientProvider.providePushClient(context.getApplicationContext());
        AppContext mAppContext = (AppContext) context.getApplicationContext();

        String version = "";
        PackageInfo packInfo;
        try {
            packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = "version" + String.valueOf(packInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printThrowable(e);
            return;
        }
        String[] tags = new String[]{version, "test_1", "test_2", "test_3"};
        pushClient.setTag(tags);

        if (mAppContext.getActiveUser() != null) {
            String alias = mAppContext.getActiveUser().getSn();
            pushClient.bindAlias(alias);
        }
    }

    /**
     * setPackage limits delivery to receivers in this app.
     */
    public static void sendBindAliasMessage(Context ctx, String alias) {
        Intent intent = new Intent();
        intent.setAction(BIND_ALIAS);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra(MESSAGE, alias);
        ctx.sendBroadcast(intent);
    }

    public static void sendClientIdMessage(Context ctx, String clientId) {
        Intent intent = new Intent();
        intent.setAction(FEEDBACK_MESSAGE);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra(CLIENT_ID, clientId);
        ctx.sendBroadcast(intent);
    }

    public static void sendNotificationClickMessage(Context ctx, String msg) {
        Intent intent = new Intent();
        intent.setAction(NOTIFICATION_CLICK);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra(MESSAGE, msg);
        ctx.sendBroadcast(intent);
    }

    /**
     * Tags travel as a String array extra, read back with getStringArrayExtra in onReceive.
     */
    public static void sendSetTagsMessage(Context ctx, String[] tags) {
        Intent intent = new Intent();
        intent.setAction(SET_TAGS);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra(MESSAGE, tags);
        ctx.sendBroadcast(intent);
    }

    /**
     * 发送透传消息广播
     *
     * @param ctx
     * @param msg 透传消息内容
     */
    public static void sendThroughMessage(Context ctx, String msg) {
        Intent intent = new Intent();
        intent.setAction(THROUGH_MESSAGE);
        intent.setPackage(ctx.getPackageName());
        intent.putExtra(MESSAGE, msg);
        ctx.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if (TextUtils.isEmpty(action)) {
            return;
        } else {
            if (action.equals(THROUGH_MESSAGE)) {
                //透传消息
                String msg = intent.getStringExtra(MESSAGE);
                Log.e(TAG,"推送-透传消息:" + msg);
                NetworkUtils.writeToSd("PushReceiver - 43 : msg =  "+msg);
                try {
                    JSONObject js = new JSONObject(msg);
                    String sn = js.optString("sn");
                    AppContext mAppContext  = (AppContext) context.getApplicationContext();
                    // Drops the message only when it carries a non-empty sn that differs from the
                    // active user's. Example: active user "A" with message sn "B" is dropped; an
                    // empty sn, or no active user, passes through.
                    if(mAppContext.getActiveUser() != null && !TextUtils.isEmpty(sn) && !sn.equals(mAppContext.getActiveUser().getSn())){
                        NetworkUtils.writeToSd("PushReceiver - 50 : 推送错乱");
                        return;
                    }
                }catch (JSONException ex){
                    ex.printStackTrace();
                }
                PushDispatcher.getInstance(context).dispatch(msg);
            } else if (action.equals(FEEDBACK_MESSAGE)) {
                Log.d(TAG, "API的异步返回结果");
                PushClient pushClient = PushClientProvider.providePushClient(context.getApplicationContext());

                String pushPlatformName = pushClient.getPlatformName();
                String pushClientID = intent.getStringExtra(CLIENT_ID);
                NetworkUtils.writeToSd("pushClientID = " + pushClientID+" , platformName = "+pushPlatformName);
                Log.e(TAG,"推送-API的异步返回结果:" + "pushClientID = " + pushClientID+" , platformName = "+pushPlatformName);

                // An empty client id is ignored. Otherwise the id and platform name are saved and
                // the UI is told before setupPushClient sets tags and alias.
                if (!TextUtils.isEmpty(pushClientID)) {
                    AppSettings settings = AppSettings.getInstance(context);
                    settings.setPushClientId(pushClientID);
                    settings.setPushPlatformName(pushPlatformName);
                    // 广播通知
                    UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_UPDATE_PUSH_TOKEN, null);

                    setupPushClient(context);
                }
            } else if (action.equals(NOTIFICATION_CLICK)) {
                // 通知栏点击
                String msg = intent.getStringExtra("message");
                // Explicit component intent, carrying the message under the "content" key that
                // NotificationClickReceiver reads.
                Intent openIntent = new Intent(context, NotificationClickReceiver.class);
                openIntent.putExtra("content", msg);
                context.sendBroadcast(openIntent);
                Log.d(TAG, "通知栏点击事件: " + msg);
            } else if (action.equals(NOTIFICATION_MESSAGE)) {
                // 通知栏消息
                Log.d(TAG, "通知栏消息");
            } else if (action.equals(BIND_ALIAS)) {
                String msg = intent.getStringExtra("message");

                if (!TextUtils.isEmpty(msg)) {
                    PushClient pushClient = PushClientProvider.providePushClient(context.getApplicationContext());
                    pushClient.bindAlias(msg);
                }
            } else if (action.equals(SET_TAGS)) {
                String[] tags = intent.getStringArrayExtra("message");
                Log.d(TAG, "push tags: " + tags);
                // Null or empty tag arrays are not passed to the push client.
                if (tags != null && tags.length > 0) {
                    PushClient pushClient = PushClientProvider.providePushClient(context.getApplicationContext());
                    pushClient.setTag(tags);
                }
            } else {
                Log.d(TAG, "push action: " + action);
            }
        }
    }
}
