/*
 * Confirms the region dialog. The province wheel's index selects both the province name and that
 * province's city list, and the city wheel's index picks the city. The result is written to
 * addressItem as "province·city", for example provinceList[2] + "·" + cityList[2][0].
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.common.ui.views.WheelView;

class RegionPickerConfirmListener implements View.OnClickListener{
    final DoctorAccountAuthenticationActivity activity;
    final WheelView provinceWheel;
    final WheelView cityWheel;
    final Dialog dialog;

    RegionPickerConfirmListener(DoctorAccountAuthenticationActivity activity, WheelView provinceWheel, WheelView cityWheel, Dialog dialog) {
        this.activity = activity;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int provinceIndex = provinceWheel.getCurrentItem();
        // The city index is only meaningful when the city wheel was last filled from cityList at
        // the same province index.
        activity.addressItem.setContent(activity.provinceList.get(provinceIndex)
                + "·"
                + activity.cityList.get(provinceIndex).get(cityWheel.getCurrentItem()));
        dialog.dismiss();
    }
}
