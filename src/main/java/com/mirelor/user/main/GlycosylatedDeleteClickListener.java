/*
 * Click listener built with a dialog and a list position. On a tap it dismisses the dialog,
 * refreshes the report state, then asks the adapter to delete that position's picture over the
 * network.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.user.db.bean.PicBeanInfo;

class GlycosylatedDeleteClickListener implements View.OnClickListener{
    final GlycosylatedActivity activity;
    final Dialog dialog;
    final int position;

    GlycosylatedDeleteClickListener(GlycosylatedActivity activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.refreshReportState();
        // The item is read before deleting, so the adapter gets both the PicBeanInfo and its
        // position.
        PicBeanInfo currentPbi = (PicBeanInfo) activity.adapter.getItem(position);
        activity.adapter.deletePicFromNetwork(currentPbi, position);
    }
}
