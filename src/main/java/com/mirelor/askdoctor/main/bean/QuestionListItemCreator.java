/*
 * Rebuilds QuestionListItem objects from a Parcel through its package-private constructor and
 * allocates typed arrays, serving as that class's CREATOR.
 */
package com.mirelor.askdoctor.main.bean;

import android.os.Parcel;

/**
 * 类名：问题列表转换类
 */
final class QuestionListItemCreator implements android.os.Parcelable.Creator<QuestionListItem> {
	@Override
	public QuestionListItem createFromParcel(Parcel source) {
		return new QuestionListItem(source);
	}

	@Override
	public QuestionListItem[] newArray(int size) {
		return new QuestionListItem[size];
	}
}
