/*
 * Performs the same order toggle as SortOrderClickListener: orderIcon alternates between
 * order_by_num and order_by_letter, orderWay is saved per user sn and the choice is logged. After
 * toggling, it also puts the scan icon on the left, backed by a ScanIconClickListener bound to
 * this listener.
 */
package com.mirelor.doctor.patients.main;

import android.view.View;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

class SortOrderToggleListener implements View.OnClickListener {

    final DoctorPatientsListFragment fragment;
    final User user;
    final BaseActivity activity;
    SortOrderToggleListener(DoctorPatientsListFragment fragment, User user, BaseActivity activity) {
        this.fragment = fragment;
        this.user = user;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if(fragment.orderIcon == R.drawable.order_by_num){
            MobclickAgent.onEvent(fragment.getActivity(), EventKeys.Sort_ByLetters);
            fragment.orderIcon = R.drawable.order_by_letter;
            fragment.orderWay = "order_by_letter";
            AppSettings.getInstance(fragment.getActivity().getApplicationContext()).setOrderWay(user.getSn(), "order_by_letter");
        }else{
            MobclickAgent.onEvent(fragment.getActivity(), EventKeys.Sort_ByNumber);
            fragment.orderIcon = R.drawable.order_by_num;
            fragment.orderWay = "order_by_num";
            AppSettings.getInstance(fragment.getActivity().getApplicationContext()).setOrderWay(user.getSn(), "order_by_num");
        }
        // A new ScanIconClickListener is made on each click and reaches the fragment through this
        // listener's fragment field. setLeftImage is then called with false, where
        // SortOrderClickListener passes true.
        activity.setLeftIcon(R.string.icon_string_saoyisao, new ScanIconClickListener(this), true);
        activity.setLeftImage(fragment.orderIcon, null, false);
        fragment.sortByOrderIcon(fragment.orderIcon);
    }
}
