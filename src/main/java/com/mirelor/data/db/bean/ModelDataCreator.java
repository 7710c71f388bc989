/*
 * Rebuilds ModelData objects from a Parcel and sizes ModelData arrays for the Android Parcelable
 * machinery.
 */
package com.mirelor.data.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelDataCreator implements Parcelable.Creator<ModelData> {
    @Override
    public ModelData createFromParcel(Parcel p) {
        return new ModelData(p);
    }

    @Override
    public ModelData[] newArray(int i) {
        return new ModelData[i];
    }
}
