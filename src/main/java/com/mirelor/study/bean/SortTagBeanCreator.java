package com.mirelor.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SortTagBean objects by passing the Parcel to the SortTagBean(Parcel) constructor, and
 * allocates typed arrays for the Parcelable framework.
 */
final class SortTagBeanCreator implements Parcelable.Creator<SortTagBean> {

	@Override
	public SortTagBean createFromParcel(Parcel source) {
		return new SortTagBean(source);
	}

	@Override
	public SortTagBean[] newArray(int size) {
		return new SortTagBean[size];
	}
}
