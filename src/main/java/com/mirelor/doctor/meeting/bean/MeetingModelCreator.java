/*
 * Rebuilds MeetingModel objects from a Parcel through its Parcel constructor and allocates typed
 * arrays for Parcelable arrays.
 */
package com.mirelor.doctor.meeting.bean;

import android.os.Parcel;
import android.os.Parcelable;

class MeetingModelCreator implements Parcelable.Creator<MeetingModel> { 
	
    @Override
    public MeetingModel createFromParcel(Parcel in) { 
		  
        return new MeetingModel(in); 
    } 
  
    @Override
    public MeetingModel[] newArray(int size) { 
  
        return new MeetingModel[size]; 
    } 
}
