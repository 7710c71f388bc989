/*
 * Listens for taps on friend rows of SettingsTestInfrom; onItemClick has an empty body, so a tap
 * does nothing.
 */
package com.mirelor.settings.main;

import com.mirelor.user.main.view.AccountListView;

class FriendItemClickListener implements AccountListView.OnItemClickListener {
    final SettingsTestInfrom owner;

    FriendItemClickListener(SettingsTestInfrom owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int index, Object data) {
    }
}
