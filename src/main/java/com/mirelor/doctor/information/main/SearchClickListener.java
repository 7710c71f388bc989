/*
 * Serves DocInfo_InfoFragment's search button: it logs EventKeys.Search and opens the account
 * screen routed as 18220, the same target as the main fragment's search listener.
 */
package com.mirelor.doctor.information.main;

import android.view.View;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.umeng.analytics.MobclickAgent;

class SearchClickListener implements View.OnClickListener {
    final DocInfo_InfoFragment fragment;

    SearchClickListener(DocInfo_InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.getActivity(), EventKeys.Search);
        DoctorAccountActivityRegistry.getInstance(fragment.getActivity()).showActivity(18220);
    }
}
