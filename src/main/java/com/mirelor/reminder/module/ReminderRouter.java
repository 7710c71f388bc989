/*
 * Lazily creates one shared navigator that registers ids 9000, 9001 and 9002 to the main, details
 * and drug plan reminder activities in the inherited activityClasses map.
 */
package com.mirelor.reminder.module;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.reminder.main.ReminderDetailsActivity;
import com.mirelor.reminder.main.ReminderDrugPlanActivity;
import com.mirelor.reminder.main.ReminderMainActivity;

public class ReminderRouter extends ActivityNavigator {
	
	private static ReminderRouter singleton = null;
	
	public ReminderRouter(Context context) {
		super(context);
		
		activityClasses.put(9000, ReminderMainActivity.class);
		activityClasses.put(9001, ReminderDetailsActivity.class);
		activityClasses.put(9002, ReminderDrugPlanActivity.class);
	}

	public static ReminderRouter getInstance(Context ctx) {

		if (singleton == null) {
			synchronized (ReminderRouter.class) {
				if (singleton == null) {
					// Keeps the application context so the singleton does not hold on to the
					// caller's activity.
					singleton = new ReminderRouter(ctx.getApplicationContext());
				}
			}
		}
		
		return singleton;
	}
}
