package com.mirelor.data.main;

import android.view.View;

/**
 * Forwards every click to handleViewClick, so per-view handling lives in the fragment.
 */
class DataFragmentClickListener implements View.OnClickListener {

    final DataFragment fragment;
    DataFragmentClickListener(DataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
       fragment.handleViewClick(v);
    }
}
