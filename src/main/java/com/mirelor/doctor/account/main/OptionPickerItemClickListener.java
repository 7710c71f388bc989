/*
 * Single-choice picker for the title field. Tapping a row writes items[position] into titleItem
 * and closes the dialog, so the list shown must present this same array in the same order for
 * positions to match.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class OptionPickerItemClickListener implements AdapterView.OnItemClickListener{
    final DoctorAccountAuthenticationActivity activity;
    final String[] items;
    final Dialog dialog;

    OptionPickerItemClickListener(DoctorAccountAuthenticationActivity activity, String[] items, Dialog dialog) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.titleItem.setContent(items[position]);
        dialog.dismiss();
    }
}
