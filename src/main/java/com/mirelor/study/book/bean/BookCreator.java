package com.mirelor.study.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory; it rebuilds each Book through its Parcel constructor.
 */
final class BookCreator implements Parcelable.Creator<Book> {
	@Override
	public Book createFromParcel(Parcel source) {
		return new Book(source);
	}

	@Override
	public Book[] newArray(int size) {
		return new Book[size];
	}
}
