/*
 * Receives MiPush SDK callbacks and relays three of them to the app's shared PushReceiver: the id
 * from a successful register command, a tapped notification's content and pass-through content.
 * Each callback copies command arguments or message fields into the instance fields and uses them
 * within the same call; no method reads a field that another method set.
 */
package com.mirelor.third.push.platform.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirelor.common.push.PushReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XMPushReceiver extends PushMessageReceiver {
    private static final String TAG = "XiaoMiPush";

    private String mRegId;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private String mTopic;
    private String mMessage;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onCommandResult");
        // cmdArg1 is the first argument or null, and cmdArg2 is the second or null, so a register
        // result with one argument gives cmdArg2 = null without an index error.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only result code 0 counts as success; any other code drops the id and sends nothing.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // This is the one forwarding branch here, and it uses the same client-id call as
                // the igexin receiver.
                PushReceiver.sendClientIdMessage(context, mRegId);
            }
        } else if ("set-alias".equals(command)) {
            // Alias, topic and accept-time results only update fields and are never forwarded.
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time carries a start and an end, taken from the first two arguments.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                Log.d(TAG, "mStartTime = " + mStartTime + " , mEndTime = " + mEndTime);
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // A displayed notification's arrival is only recorded and logged; unlike a click, nothing
        // reaches the app.
        Log.d(TAG, "onNotificationMessageArrived");
        mMessage = message.getContent();
        Log.d(TAG, "mMessage = " + mMessage);
        // Records the first non-empty value of topic, alias and user account, in that order; a
        // message with both topic and alias set updates only mTopic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "mTopic = " + mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "mAlias = " + mAlias);
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Log.d(TAG, "mUserAccount = " + mUserAccount);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageClicked");
        mMessage = message.getContent();
        // The content is forwarded as a click message before the target fields are recorded.
        PushReceiver.sendNotificationClickMessage(context, mMessage);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "mTopic = " + mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "mAlias = " + mAlias);
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Log.d(TAG, "mUserAccount = " + mUserAccount);
        }
    }

    @Override
    @Deprecated
    public void onReceiveMessage(Context context, MiPushMessage message) {
        // Only logs; content reaches the app through the click and pass-through callbacks instead.
        Log.d(TAG, "onReceiveMessage");
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "onReceivePassThroughMessage");
        mMessage = message.getContent();
        // Uses the same PushReceiver call as the igexin receiver's payloads, so the app gets
        // pass-through content by one path from both backends.
        PushReceiver.sendThroughMessage(context, mMessage);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "mTopic = " + mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "mAlias = " + mAlias);
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Log.d(TAG, "mUserAccount = " + mUserAccount);
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        String cmdArg2 = (arguments != null && arguments.size() > 1) ? arguments.get(1) : null;
        // Unlike onCommandResult, success here only stores the id and does not forward it.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
        // Logged whatever the result code was, with the raw argument list.
        Log.d(TAG, "command = " + command + " , arguments = " + arguments);
    }

}
