/*
 * Rebuilds CooperationDoctor objects from a Parcel through its package-private constructor and
 * allocates typed arrays, serving as that class's CREATOR.
 */
package com.mirelor.askdoctor.main.bean;

import android.os.Parcel;

/**
 * 合作医生转换类
 */
final class CooperationDoctorCreator implements android.os.Parcelable.Creator<CooperationDoctor> {
	@Override
	public CooperationDoctor createFromParcel(Parcel source) {
		return new CooperationDoctor(source);
	}

	@Override
	public CooperationDoctor[] newArray(int size) {
		return new CooperationDoctor[size];
	}
}
