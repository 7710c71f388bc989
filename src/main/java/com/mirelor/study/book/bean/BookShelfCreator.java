/*
 * Rebuilds BookShelf objects from a Parcel through the protected constructor, and creates typed
 * arrays of the requested size.
 */
package com.mirelor.study.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BookShelfCreator implements Parcelable.Creator<BookShelf> {
	@Override
	public BookShelf createFromParcel(Parcel source) {
		return new BookShelf(source);
	}

	@Override
	public BookShelf[] newArray(int size) {
		return new BookShelf[size];
	}
}
