/*
 * On a click in DocInfoMainFragment, logs the search-article analytics event and opens the account
 * screen routed as 18220, with no user check.
 */
package com.mirelor.doctor.information.main;

import android.view.View;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.umeng.analytics.MobclickAgent;

class SearchArticleClickListener implements View.OnClickListener {
    final DocInfoMainFragment fragment;

    SearchArticleClickListener(DocInfoMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.getActivity(), EventKeys.SEARCHARTICLE);
        DoctorAccountActivityRegistry.getInstance(fragment.getActivity())
                .showActivity(18220);
    }
}
