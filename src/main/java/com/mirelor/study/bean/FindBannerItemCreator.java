package com.mirelor.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds FindBannerItem objects from a Parcel through its package-private constructor, and
 * allocates typed arrays for the framework.
 */
final class FindBannerItemCreator implements Parcelable.Creator<FindBannerItem> {

	@Override
	public FindBannerItem createFromParcel(Parcel source) {
		return new FindBannerItem(source);
	}

	@Override
	public FindBannerItem[] newArray(int size) {
		return new FindBannerItem[size];
	}


}
