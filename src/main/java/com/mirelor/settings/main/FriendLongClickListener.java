/*
 * Forwards a long press on a friend row, with that row's index, to
 * SettingsTestInfrom.confirmDeleteFriend, which opens the delete confirmation dialog.
 */
package com.mirelor.settings.main;

import com.mirelor.user.main.view.AccountListView;

class FriendLongClickListener implements AccountListView.OnItemLongClickListener {
    final SettingsTestInfrom owner;

    FriendLongClickListener(SettingsTestInfrom owner) {
        this.owner = owner;
    }

    @Override
    public void onItemLongClick(int index, Object data) {
        owner.confirmDeleteFriend(index);
    }

}
