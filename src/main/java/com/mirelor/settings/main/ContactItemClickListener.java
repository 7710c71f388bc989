/*
 * Opens the settings module screen for a tapped contact row. The notice at that index goes into a
 * Bundle under "notice", the same key SettingsTestInfrom.onActivityResult reads back from a 1001
 * result.
 */
package com.mirelor.settings.main;

import android.os.Bundle;

import com.mirelor.app.ModuleRouter;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.user.main.view.AccountListView;

class ContactItemClickListener implements AccountListView.OnItemClickListener {
    final SettingsTestInfrom owner;

    ContactItemClickListener(SettingsTestInfrom owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int index, Object data) {
        ModelSettingNotice m = (ModelSettingNotice) owner.contactsAdapter
                .getItem(index);
        Bundle bundle = new Bundle();
        bundle.putParcelable("notice", m);
        ModuleRouter.getInstance(owner).showActivityForResult(
                "settings", owner,
                1002,
                1001, bundle);
    }

}
