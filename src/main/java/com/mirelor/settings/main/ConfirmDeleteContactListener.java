/*
 * Handles the confirm button of the contact delete dialog opened by
 * SettingsTestInfrom.confirmDeleteContact. It deletes the notice at the captured position from the
 * notice DB. Only if a row was removed does it drop the notice from the contacts adapter, send a
 * contacts sync event for the active user and refresh the contacts list. A failed delete only
 * shows a toast.
 */
package com.mirelor.settings.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.settings.SettingsModule;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;

class ConfirmDeleteContactListener implements NetworkUtils.DialogButtonListener {
    final int position;
    final SettingsTestInfrom owner;

    ConfirmDeleteContactListener(SettingsTestInfrom owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onRightButtonClick(View v) {
        // The item is looked up at confirm time by the position captured when the dialog opened,
        // so the adapter list must still have the same order.
        ModelSettingNotice m = (ModelSettingNotice) owner.contactsAdapter
                .getItem(position);
        boolean result;
        m.markModify();
        result = (owner.noticeDb.deleteNotice(m) > 0L);
        if (result) {
            owner.contactsAdapter.getList().remove(m);
            User u = owner.appContext.getActiveUser();
            String s;
            // Without an active user or a non-null getSn() the sync event is skipped, but the
            // local delete still stands.
            if ((u != null) && ((s = u.getSn()) != null)) {
                SyncEvents.sendSyncEvent(owner.appContext, SettingsModule.CODE_SETTING_NOTICE_CONTACTS, s, true,
                        false);
            }
            // Only contact-type notices refresh the contacts view; unlike the friend variant, no
            // success toast is shown.
            if (m.getType() == NoticeType.CONTACTS) {
                owner.contactsListView.notifyChange();
            }
        } else {
            ToastUtils.ToastMessage(owner, R.string.delete_failed);
        }
    }

}
