/*
 * Broadcast receiver that logs each intent it receives and resets the network utility's last click
 * time. When an active user exists, it also reads that user's stored reminder period time from the
 * app settings.
 */
package com.mirelor.reminder.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.db.bean.User;

public class TimeChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		                     Logger.i("TimeChangeReceiver", "TIME_SET");
		                     AppSettings appSettings = AppSettings.getInstance(context);
		                     
		                     // The reset runs for every broadcast, before the user check and
		                     // whether or not a user is active.
		                     NetworkUtils.initLastClickTime();
		                     AppContext appContext = ((AppContext) context.getApplicationContext());
		                     User user = appContext.getActiveUser();
		                     if(user != null){
		                    	 // The stored reminder time is keyed by the user's sn together
		                    	 // with the reminder_period_time name.
		                    	 long currentRemindTimes = appSettings.getReminderTime(user.getSn(), "reminder_period_time");
		                    	 if(currentRemindTimes != 0){
		                    	 }
		                    	
		                     }
		                 
	}
}
