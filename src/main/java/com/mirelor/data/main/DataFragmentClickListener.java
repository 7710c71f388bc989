package com.mirelor.data.main;

import android.view.View;

/**
 * Forwards every click to showPatientListDialog: the title click reopens the patient list.
 */
class DataFragmentClickListener implements View.OnClickListener {

    final DataFragment fragment;
    DataFragmentClickListener(DataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
       fragment.showPatientListDialog(v);
    }
}
