/*
 * Click listener on the friends settings screen that asks ModuleRouter to open the message module,
 * passing code 4001 as given.
 */
package com.mirelor.settings.main;

import android.view.View;

import com.mirelor.app.ModuleRouter;

class ShowMessageClickListener implements View.OnClickListener {
	
	final SettingsFriendsActivity friendsActivity;
	
	ShowMessageClickListener(SettingsFriendsActivity friendsActivity) {
		this.friendsActivity = friendsActivity;
	}
	
	@Override
	public void onClick(View v) {
		ModuleRouter.getInstance(friendsActivity).showActivity(
				"message", 4001);
	}
}
