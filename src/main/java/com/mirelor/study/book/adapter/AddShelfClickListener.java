/*
 * Handles a tap on a row's add-to-shelf button. A tap that NetworkUtils reports as a double click
 * is ignored. When offline, a network tip is shown. A missing or temporary user is asked to log
 * in. Otherwise the row position goes to the adapter's AddShelfListener.
 */
package com.mirelor.study.book.adapter;

import android.app.Activity;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.db.bean.User;

class AddShelfClickListener implements View.OnClickListener {
    final BookListAdapter adapter;
    final int position;

    AddShelfClickListener(BookListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(!NetworkUtils.isDoubleClick()){
            if(NetworkUtils.isNetworkConnected(adapter.context)) {//请检查网络连接
                User user = ((AppContext)adapter.context.getApplicationContext()).getActiveUser();
                // A temporary user counts as no user. The login dialog casts the adapter's context
                // to Activity, so the adapter must be built with an Activity context for this
                // branch to work.
                if (user == null || user.isTemp()) {
                    NetworkUtils.showLoginDialog((Activity) adapter.context, adapter.context.getResources().getString(R.string.user_xing_free_context));
                    return;
                }
                // With no listener set, a logged-in tap does nothing.
                if (adapter.listener != null) {
                    adapter.listener.addShelf(position);
                }
            } else {
                DialogUtils.showDialogTips(adapter.context, adapter.context.getString(R.string.network_faled));
            }
        }

    }
}
