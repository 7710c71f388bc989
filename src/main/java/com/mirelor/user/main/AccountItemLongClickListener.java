/*
 * Long-pressing an account list entry casts the item to a User and passes it to the activity's
 * delete confirmation, whether or not that user is active.
 */
package com.mirelor.user.main;

import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.view.AccountListView;

/**
 * 账户列表项长按监听器
 */
class AccountItemLongClickListener implements AccountListView.OnItemLongClickListener {
    private final UserChangAccount activity;

    AccountItemLongClickListener(UserChangAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position, Object object) {
        User user = (User) object;
        activity.confirmDeleteAccount(user);
    }
}
