/*
 * Handles the save action in DocInfo_InfoFragment. A non-temporary user logs EventKeys.Save and
 * opens the account screen routed as 18219, a temporary user sees a toast, and a missing user does
 * nothing.
 */
package com.mirelor.doctor.information.main;

import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

class SaveClickListener implements View.OnClickListener {
    final DocInfo_InfoFragment fragment;

    SaveClickListener(DocInfo_InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        User user = ((AppContext) fragment.getActivity().getApplicationContext()).getActiveUser();
        if (user != null) {
            // Temporary users are turned away with the untoken message instead of opening the
            // screen.
            if (!user.isTemp()) {
                MobclickAgent.onEvent(fragment.getActivity(), EventKeys.Save);
                DoctorAccountActivityRegistry.getInstance(fragment.getActivity())
                        .showActivity(18219);
            } else {
                ToastUtils.ToastMessage(fragment.getActivity(), R.string.doc_user_untoken);
            }
        }
    }
}
