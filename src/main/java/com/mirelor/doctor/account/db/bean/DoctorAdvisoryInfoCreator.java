/*
 * Parcelable.Creator behind DoctorAdvisoryInfo.CREATOR: createFromParcel hands the Parcel to the
 * protected constructor, and newArray returns an array of the requested size whose entries start
 * null.
 */
package com.mirelor.doctor.account.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class DoctorAdvisoryInfoCreator implements Parcelable.Creator<DoctorAdvisoryInfo> {
    @Override
    public DoctorAdvisoryInfo createFromParcel(Parcel source) {
        return new DoctorAdvisoryInfo(source);
    }

    @Override
    public DoctorAdvisoryInfo[] newArray(int size) {
        return new DoctorAdvisoryInfo[size];
    }
}
