/*
 * Handles clicks on the fragment's add icon by toggling the AddMenuPopupWindow stored on the
 * fragment. The window is created on the first click and reused afterwards. A click dismisses it
 * if it is showing; otherwise the click is logged as an analytics event and the window opens near
 * the top right of the fragment's parentLayout.
 */
package com.mirelor.doctor.message.main;

import android.view.Gravity;
import android.view.View;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

class AddButtonClickListener implements View.OnClickListener {
    final DoctorConversationListFragment fragment;

    AddButtonClickListener(DoctorConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Reusing one window is what lets a later click find it showing and close it.
        if (fragment.popupWindow == null) {
            fragment.popupWindow = new AddMenuPopupWindow(fragment.appContext);
        }

        if (fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
        } else {
            MobclickAgent.onEvent(fragment.getActivity(), EventKeys.Add_Button);
            // The 3 and 75 values go through NetworkUtils.dip2px; with TOP and RIGHT gravity, x
            // counts in from the right edge and y down from the top.
            fragment.popupWindow.showAtLocation(fragment.parentLayout, Gravity.TOP | Gravity.RIGHT,
                    (int) NetworkUtils.dip2px(fragment.appContext, 3.0F), (int) NetworkUtils.dip2px(fragment.appContext, 75.0F));
        }
        fragment.popupWindow.setOutsideTouchable(true);
    }
}
