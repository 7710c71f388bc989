/*
 * Receives push notification events from the push library and only writes a one-line trace of each
 * one through NetworkUtils.writeToSd.
 */
package com.mirelor.message.main;

import android.content.Context;

import com.mirelor.common.utils.NetworkUtils;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongNotificationReceiver extends PushMessageReceiver {
	@Override
	public boolean onNotificationMessageArrived(Context context,
												PushNotificationMessage pushNotificationMessage) {
		NetworkUtils.writeToSd("16 : onNotificationMessageArrived");
		// Returning false reports that this receiver did not handle the event itself; the click
		// handler below does the same.
		return false;
	}

	@Override
	public boolean onNotificationMessageClicked(Context context,
												PushNotificationMessage pushNotificationMessage) {
		NetworkUtils.writeToSd("22 : onNotificationMessageClicked");
		return false;
	}
}
