/*
 * Applies the price chosen from a list dialog: the picked string is shown on telAdvisoryView, kept
 * in price with priceChanged set, and the dialog closes. For a present, non-temporary user the
 * choice is also saved locally as a DoctorAdvisoryInfo of type "1" under the user's sn.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.doctor.account.db.bean.DoctorAdvisoryInfo;

class ServicePriceItemClickListener implements AdapterView.OnItemClickListener {
    final DoctorAccountMyServiceActivity activity;
    final String[] items;
    final Dialog dialog;

    ServicePriceItemClickListener(DoctorAccountMyServiceActivity activity, String[] items, Dialog dialog) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
        // which indexes items directly, so items must be the same array the dialog's list was
        // built from.
        this.activity.telAdvisoryView.setSubViewStr(this.items[which]);
        this.activity.price = this.items[which];
        this.activity.priceChanged = true;
        this.dialog.dismiss();
        // Temporary or missing users get only the on-screen change; no advisory row is written for
        // them.
        if (this.activity.user != null && !this.activity.user.isTemp()) {
            DoctorAdvisoryInfo advisory = new DoctorAdvisoryInfo();
            advisory.setSn(this.activity.user.getSn());
            advisory.setType("1");
            advisory.setPrice(this.items[which]);
            this.activity.accountDb.updateDocAdvisoryInfo(advisory);
        }
    }
}
