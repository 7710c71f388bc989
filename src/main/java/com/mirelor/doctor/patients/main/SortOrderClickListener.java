/*
 * Toggles the patient list between number and letter order. The current orderIcon decides the next
 * order, and the choice is logged, set on the fragment and saved in AppSettings. The left title
 * image and the list are then updated.
 */
package com.mirelor.doctor.patients.main;

import android.view.View;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

/**
* 点击列表排序事件
*/
class SortOrderClickListener implements View.OnClickListener{
    final DoctorPatientsListFragment fragment;
    final User user;
    final BaseActivity activity;
    SortOrderClickListener(DoctorPatientsListFragment fragment, User user, BaseActivity activity) {
        this.fragment = fragment;
        this.user = user;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Any icon other than order_by_num, including an unset one, switches to order_by_num, so
        // repeated clicks alternate num, letter, num.
        if(fragment.orderIcon == R.drawable.order_by_num){
            MobclickAgent.onEvent(fragment.getActivity(), EventKeys.Sort_ByLetters);
            fragment.orderIcon = R.drawable.order_by_letter;
            fragment.orderWay = "order_by_letter";
            // The order is saved under user.getSn(), so each account keeps its own order.
            AppSettings.getInstance(fragment.getActivity().getApplicationContext()).setOrderWay(user.getSn(), "order_by_letter");
        }else{
            MobclickAgent.onEvent(fragment.getActivity(), EventKeys.Sort_ByNumber);
            fragment.orderIcon = R.drawable.order_by_num;
            fragment.orderWay = "order_by_num";
            AppSettings.getInstance(fragment.getActivity().getApplicationContext()).setOrderWay(user.getSn(), "order_by_num");
        }
        activity.setLeftImage(fragment.orderIcon, null, true);
        fragment.sortByOrderIcon(fragment.orderIcon);
    }
}
