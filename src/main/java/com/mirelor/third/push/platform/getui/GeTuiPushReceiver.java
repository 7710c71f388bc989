/*
 * Receives the igexin SDK's callbacks, which are registered by GeTuiPushPlatform.init. Only two of
 * them reach the app, both through the shared PushReceiver: a new client id and a pass-through
 * payload. The other callbacks are only logged.
 */
package com.mirelor.third.push.platform.getui;

import android.content.Context;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.push.PushReceiver;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GeTuiPushReceiver extends GTIntentService {
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PushReceiver.sendClientIdMessage(context, clientId);
        Logger.e("TEST_GT", "clientid = " + clientId);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Logger.e("TEST_GT", "cmdMessage = " + gtCmdMessage);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        Logger.e("TEST_GT", "GTTransmitMessage = " + gtTransmitMessage.getMessageId() + " - " + gtTransmitMessage);
        // The payload bytes become text through the platform default charset before they are
        // forwarded as a pass-through message.
        PushReceiver.sendThroughMessage(context, new String(gtTransmitMessage.getPayload()));
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.e("TEST_GT", "online = " + online);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logger.e("TEST_GT", "pid = " + pid);
    }
}
