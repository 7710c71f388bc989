package com.mirelor.doctor.account.main;

import com.mirelor.common.ui.views.ArrayWheelAdapter;
import com.mirelor.common.ui.views.OnWheelChangedListener;
import com.mirelor.common.ui.views.WheelView;

/**
 * Keeps the city wheel in step with the province wheel. cityList holds one city list per province,
 * in province order.
 */
class CityWheelChangedListener implements OnWheelChangedListener {
    final DoctorAccountAuthenticationActivity activity;
    final WheelView wheel;

    CityWheelChangedListener(DoctorAccountAuthenticationActivity activity, WheelView wheel) {
        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // newValue is the new province index. The city wheel restarts at its middle entry, for example
        // index 5 of 11 cities.
        wheel.setAdapter(new ArrayWheelAdapter<String>(activity.cityList.get(newValue)));
        wheel.setCurrentItem(activity.cityList.get(newValue).size()/2);
    }
}
