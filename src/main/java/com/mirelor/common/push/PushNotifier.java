/*
 * Posts the status-bar notification for a push message received while the app is in the
 * background; tapping it broadcasts the full JSON under "content" to NotificationClickReceiver.
 */
package com.mirelor.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mirelor.R;

import org.json.JSONObject;

public class PushNotifier {

    /**
     * 发送消息通知
     *
     * @param ctx
     * @param d
     * @param msg
     */
    public static void sendNotification(Context ctx, int d, JSONObject msg) {

        NotificationManager mNM = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建一个Notification
        Notification notification = new Notification();
        // 设置显示在手机最上边的状态栏的图标
        notification.icon = R.drawable.mirelor_logo;

        String content = msg.optString("alert");
        String title = msg.optString("title");
        // optString can return the text "null", so both an empty title and that text fall back to
        // the app name.
        if (TextUtils.isEmpty(title) || title.equals("null")) {
            title = ctx.getString(R.string.app_name);
        }
        notification.tickerText = content;
        // 设置声音的来源
        notification.defaults |= Notification.DEFAULT_SOUND;
        // 设置震动
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // 点击后自动取消通知
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // 点击通知时发送广播的延期意图
        Intent i = new Intent(ctx, NotificationClickReceiver.class);

        i.putExtra("content", msg.toString());
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras, and the fixed notify id replaces the shown notification, so only the latest
        // message is on screen and tappable.
        PendingIntent contentIntent = PendingIntent.getBroadcast(ctx, 1111, i, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(ctx, title, content, contentIntent);
        mNM.notify(1111, notification);
    }

}
