/*
 * Builds ModelDrugPlan objects from a Parcel through its Parcel constructor, and allocates typed
 * arrays for Android's Parcelable unmarshalling.
 */
package com.mirelor.reminder.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelDrugPlanCreator implements Parcelable.Creator<ModelDrugPlan> {

	@Override
	public ModelDrugPlan createFromParcel(Parcel source) {
		return new ModelDrugPlan(source);
	}

	@Override
	public ModelDrugPlan[] newArray(int size) {
		return new ModelDrugPlan[size];
	}

}
