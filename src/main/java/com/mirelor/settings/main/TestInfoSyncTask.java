/*
 * Runnable that sends a sync event for SettingsModule.CODE_SETTING_NOTICE_CONTACTS carrying the
 * active user's sn; when there is no active user or the sn is null it does nothing.
 */
package com.mirelor.settings.main;

import com.mirelor.settings.SettingsModule;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;

class TestInfoSyncTask implements Runnable {
	final SettingsTestInfrom testActivity;
	
	TestInfoSyncTask(SettingsTestInfrom testActivity) {
		this.testActivity = testActivity;
	}
	
	@Override
	public void run() {
		User user = testActivity.appContext.getActiveUser();
		if (user != null && user.getSn() != null) {
			String sn = user.getSn();
			SyncEvents.sendSyncEvent(testActivity.getBaseContext(),
					SettingsModule.CODE_SETTING_NOTICE_CONTACTS, sn, true, false);
		}
	}
}
