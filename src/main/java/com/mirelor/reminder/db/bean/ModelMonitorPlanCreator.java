/*
 * Parcelable creator for ModelMonitorPlan: createFromParcel reads a plan through its Parcel
 * constructor, and newArray makes an array of the requested size, so 3 gives three null slots.
 */
package com.mirelor.reminder.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ModelMonitorPlan through its Parcel constructor.
 */
final class ModelMonitorPlanCreator implements Parcelable.Creator<ModelMonitorPlan> {

	@Override
	public ModelMonitorPlan createFromParcel(Parcel source) {
		return new ModelMonitorPlan(source);
	}

	@Override
	public ModelMonitorPlan[] newArray(int size) {
		return new ModelMonitorPlan[size];
	}

}
