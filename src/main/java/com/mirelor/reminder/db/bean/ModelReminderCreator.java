/*
 * Builds ModelReminder objects from a Parcel through its Parcel constructor, and allocates typed
 * arrays for Android's Parcelable unmarshalling.
 */
package com.mirelor.reminder.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelReminderCreator implements Parcelable.Creator<ModelReminder> {

	@Override
	public ModelReminder createFromParcel(Parcel source) {
		return new ModelReminder(source);
	}

	@Override
	public ModelReminder[] newArray(int size) {
		return new ModelReminder[size];
	}

}
