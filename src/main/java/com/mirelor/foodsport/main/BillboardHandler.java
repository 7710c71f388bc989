/*
 * Reads the lists and views that BillboardFragment holds, which the response listener fills before
 * posting a code. Every message first closes an open progress dialog. Only the refresh code
 * rebuilds both ListViews through fill and then updates the step gap, and only while the fragment
 * is still attached to an activity.
 */
package com.mirelor.foodsport.main;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirelor.doctor.R;
import com.mirelor.foodsport.main.utilClass.WalkRank;

import java.util.ArrayList;

/**
 * BillboardFragment's main-thread side: 100 shows the two lists and the user's gap to the board,
 * 101 (a failed request) only closes the loading dialog.
 */
public class BillboardHandler extends Handler {
    private final BillboardFragment fragment;

    public BillboardHandler(BillboardFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds a new adapter with one formatted row per rank, numbered from first; a null list gives
     * an empty list view instead of a crash.
     */
    private void fill(ListView listView, ArrayList<WalkRank> ranks, int first) {
        ArrayList<String> rows = new ArrayList<String>();
        if (ranks != null) {
            for (int i = 0; i < ranks.size(); i++) {
                WalkRank rank = ranks.get(i);
                rows.add(fragment.getString(R.string.walk_rank_row, first + i, rank.getNickname(), rank.getSteps()));
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // getActivity() is null once the fragment is detached, and fill would then give the
        // ArrayAdapter no context, so the refresh is skipped.
        if (msg.what == fragment.refreshWhat && fragment.getActivity() != null) {
            fill(fragment.topListView, fragment.topRecords, 1);
            // The lower list continues the upper list's numbering: with 10 top entries, its first
            // row is number 11.
            fill(fragment.downListView, fragment.downRecords,
                    1 + (fragment.topRecords == null ? 0 : fragment.topRecords.size()));
            fragment.showStepGap();
        }
    }
}
