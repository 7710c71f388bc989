/*
 * Runs on the main thread for WalkHistoryFragment's messages: it closes any showing loading dialog
 * first, then either turns historyList into one text row per day for the list or shows a toast.
 * Rows are rebuilt from scratch with a new adapter each time, so a later success replaces the
 * whole list.
 */
package com.mirelor.foodsport.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.main.utilClass.WalkHistoryItem;

import java.util.ArrayList;

/**
 * WalkHistoryFragment's main-thread side: 100 lists the days (or shows the empty text), 101 tells
 * the user the request failed.
 */
public class WalkHandler extends Handler {
    private final WalkHistoryFragment fragment;

    public WalkHandler(WalkHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed before the activity check so the dialog closes even when the fragment is
        // already detached.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        // A detached fragment has no activity for the adapter, strings or toast, so the message
        // stops here.
        if (fragment.getActivity() == null) {
            return;
        }
        if (msg.what == fragment.MSG_SUCCESS) {
            ArrayList<String> rows = new ArrayList<String>();
            // A null list gives no rows, which shows the empty-content view.
            if (fragment.historyList != null) {
                for (WalkHistoryItem item : fragment.historyList) {
                    // Each row is the walk_history_row format filled with the day's date, steps
                    // and calories.
                    rows.add(fragment.getString(R.string.walk_history_row, item.getDate(), item.getSteps(), item.getCal()));
                }
            }
            fragment.listView.setAdapter(new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.simple_list_item_1, rows));
            fragment.noContentView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            // Any what other than MSG_SUCCESS counts as a failure.
            ToastUtils.ToastMessage(fragment.getActivity(), R.string.server_unavailable);
        }
    }
}
