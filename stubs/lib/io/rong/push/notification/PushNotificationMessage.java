// Stand-in for RongCloud push (io.rong.push.notification): the notification a push delivers.
package io.rong.push.notification;

public class PushNotificationMessage {
}
