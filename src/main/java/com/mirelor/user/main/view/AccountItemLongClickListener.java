/*
 * Row long-press handler from AccountListView.notifyChange that forwards the position and item to
 * the view's long-click listener if one is set. It returns false, so the framework treats the long
 * press as not consumed.
 */
package com.mirelor.user.main.view;

import android.view.View;

class AccountItemLongClickListener implements View.OnLongClickListener {
    final AccountListView accountListView;
    final int position;
    final Object item;

    AccountItemLongClickListener(AccountListView view, int i, Object o) {
        accountListView=view;
        position=i;
        item=o;
    }
    @Override
    public boolean onLongClick(View v) {
        if (accountListView.onItemLongClickListener != null) {
            accountListView.onItemLongClickListener.onItemLongClick(position, item);
        }
        return false;
    }
}
