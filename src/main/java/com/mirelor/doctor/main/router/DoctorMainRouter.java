/*
 * A singleton navigator that registers DoctorMainActivity under code 15000 in the inherited
 * activityClasses map. DoctorMainModule uses the same code for home-push notifications.
 */
package com.mirelor.doctor.main.router;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.doctor.main.ui.DoctorMainActivity;

public class DoctorMainRouter extends ActivityNavigator {
	private static DoctorMainRouter singleton = null;

	private DoctorMainRouter(Context context) {
		super(context);
		activityClasses.put(15000, DoctorMainActivity.class);

	}

	public static DoctorMainRouter getInstance(Context context) {
		if (null == singleton) {
			// Double-checked creation, so threads racing on the first call share one router.
			synchronized (DoctorMainRouter.class) {
				if (null == singleton) {
					singleton = new DoctorMainRouter(context.getApplicationContext());
				}
			}
		}
		return singleton;
	}
}
