/*
 * Logs analytics event c72 on each click, then opens the patient list dialog only when the current
 * fragment's isCanChangeUser() result matches whether showIndex is 1.
 */
package com.mirelor.data.main;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ChangeUserClickListener2 implements View.OnClickListener {

    final DataFragment fragment;
    ChangeUserClickListener2(DataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 统计事件

        String eid = "c72";
        MobclickAgent.onEvent(fragment.getActivity(), eid);
        // Example: can change with showIndex 1, or cannot change with showIndex 2, opens the
        // dialog, while the two mixed cases do nothing.
        if (fragment.getCurrentFragment().isCanChangeUser() && fragment.showIndex == 1) {
            fragment.showPatientListDialog(v);
        } else {
            if (!fragment.getCurrentFragment().isCanChangeUser() && fragment.showIndex != 1) {
                fragment.showPatientListDialog(v);
            }
        }
    }
}
