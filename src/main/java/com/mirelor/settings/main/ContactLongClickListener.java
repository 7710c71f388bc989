/*
 * Turns a long press on a contact row into SettingsTestInfrom.confirmDeleteContact for that index,
 * which asks before deleting.
 */
package com.mirelor.settings.main;

import com.mirelor.user.main.view.AccountListView;

class ContactLongClickListener implements AccountListView.OnItemLongClickListener {
    final SettingsTestInfrom owner;

    ContactLongClickListener(SettingsTestInfrom owner) {
        this.owner = owner;
    }

    @Override
    public void onItemLongClick(int index, Object data) {
        owner.confirmDeleteContact(index);
    }
}
