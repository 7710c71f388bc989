/*
 * Row click handler made by AccountListView.notifyChange. It forwards the row's position and
 * adapter item to the view's click listener, which it reads at click time, and does nothing when
 * none is set.
 */
package com.mirelor.user.main.view;

import android.view.View;

class AccountItemClickListener implements View.OnClickListener {
    final AccountListView accountListView;
    final int position;
    final Object item;

    AccountItemClickListener(AccountListView view, int i, Object o) {
        accountListView=view;
        position=i;
        item=o;
    }
    @Override
    public void onClick(View v) {
        if (accountListView.onItemClickListener != null) {
            accountListView.onItemClickListener.onItemClick(position, item);
        }
    }
}
