/*
 * Popup menu with two entries, add patient and send group message, built from a layout.
 * AddButtonClickListener opens it from the conversation list. Each entry logs an analytics event,
 * opens a screen through another module's router and then closes the popup. The group message
 * entry first checks the network and stays open, after a toast, when there is no connection.
 */
package com.mirelor.doctor.message.main;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.doctor.patients.module.PatientModule;
import com.umeng.analytics.MobclickAgent;

public class AddMenuPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private LinearLayout addPatientButton;
    private LinearLayout sendGroupMessageButton;

    /**
     * The last constructor argument makes the window focusable. An outside-touch dismiss needs a
     * background drawable to be set, so an empty BitmapDrawable is supplied.
     */
    public AddMenuPopupWindow(Context context) {
        // set layout
        super(LayoutInflater.from(context).inflate(R.layout.add_patients_popup_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        // The casts assume both layout ids are LinearLayouts; both rows send their clicks to this
        // window's onClick.
        addPatientButton = (LinearLayout) getContentView().findViewById(R.id.tv_add_patient);
        sendGroupMessageButton = (LinearLayout) getContentView().findViewById(R.id.tv_send_group_message);

        addPatientButton.setOnClickListener(this);
        sendGroupMessageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_patient:
                MobclickAgent.onEvent(context, EventKeys.Add_Patient_Button);
                // Opens whatever screen the patient module maps to 16001.
                PatientModule.getInstance(context).showActivity(16001);
                break;
            case R.id.tv_send_group_message:
                // With no connection the method returns before dismiss, so the popup stays on
                // screen under the toast.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    ToastUtils.showToast(context, R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
                    return;
                }
                MobclickAgent.onEvent(context, EventKeys.Add_Mass_Button);
                Bundle bundle = new Bundle();
                bundle.putString("from", "");
                // Opens the account registry's screen for 18224 and passes a "from" entry in the
                // bundle.
                DoctorAccountActivityRegistry.getInstance(context).showActivity(18224, bundle);
                break;
        }

        // Reached after either entry's screen is opened, and also for clicks from any other view
        // id.
        this.dismiss();
    }
}
