/*
 * Handles the confirm button of the friend delete dialog opened by
 * SettingsTestInfrom.confirmDeleteFriend. It takes the friend notice at the position captured when
 * the dialog opened and deletes it from the notice DB. Only when a row went away does it remove
 * the notice from the friends adapter, show a success toast, send a sync event and refresh the
 * friends list.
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

class ConfirmDeleteFriendListener implements NetworkUtils.DialogButtonListener {
    final SettingsTestInfrom owner;
    final int position;

    ConfirmDeleteFriendListener(SettingsTestInfrom owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onRightButtonClick(View v) {
        ModelSettingNotice m = (ModelSettingNotice) owner.friendsAdapter
                .getItem(position);
        boolean ret;
        m.markModify();
        ret = (owner.noticeDb.deleteNotice(m) > 0L);
        if (ret) {
            owner.friendsAdapter.getList().remove(m);
            ToastUtils.ToastMessage(owner, R.string.delete_succeed);
            User u = owner.appContext.getActiveUser();
            String s;
            // The friend delete reuses the contacts sync code, keyed by the active user's getSn();
            // without a user or sn the event is skipped.
            if ((u != null) && ((s = u.getSn()) != null)) {
                SyncEvents.sendSyncEvent(owner.appContext, SettingsModule.CODE_SETTING_NOTICE_CONTACTS, s, true,
                        false);
            }
            // The friends view is refreshed only for FRIEND-type notices; any other type stays
            // removed from the list without a redraw.
            if (m.getType() == NoticeType.FRIEND) {
                owner.friendsListView.notifyChange();
            }
        } else {
            ToastUtils.ToastMessage(owner, R.string.delete_failed);
        }

    }

}
