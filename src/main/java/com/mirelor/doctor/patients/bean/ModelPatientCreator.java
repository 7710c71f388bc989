/*
 * Rebuilds ModelPatient objects from a Parcel through ModelPatient's Parcel constructor, and
 * allocates typed arrays for Parcelable unmarshalling.
 */
package com.mirelor.doctor.patients.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelPatientCreator implements Parcelable.Creator<ModelPatient> {
    @Override
    public ModelPatient createFromParcel(Parcel in) {
        return new ModelPatient(in);
    }

    @Override
    public ModelPatient[] newArray(int size) {
        return new ModelPatient[size];
    }
}
