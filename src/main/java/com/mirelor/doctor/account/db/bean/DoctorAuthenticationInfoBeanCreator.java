/*
 * Parcelable.Creator assigned to DoctorAuthenticationInfoBean.CREATOR: createFromParcel rebuilds a
 * bean through its Parcel constructor, and newArray allocates an array of the requested size whose
 * entries start null.
 */
package com.mirelor.doctor.account.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class DoctorAuthenticationInfoBeanCreator implements Parcelable.Creator<DoctorAuthenticationInfoBean> {
    @Override
    public DoctorAuthenticationInfoBean createFromParcel(Parcel source) {
        return new DoctorAuthenticationInfoBean(source);
    }

    @Override
    public DoctorAuthenticationInfoBean[] newArray(int size) {
        return new DoctorAuthenticationInfoBean[size];
    }
}
