/*
 * Parcelable creator that rebuilds ModelDataBase objects through their Parcel constructor.
 */
package com.mirelor.common.database.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelDataBaseCreator implements Parcelable.Creator<ModelDataBase> {
    @Override
    public ModelDataBase createFromParcel(Parcel in) {
        return new ModelDataBase(in);
    }

    @Override
    public ModelDataBase[] newArray(int size) {
        // Returns only empty slots; each element starts null.
        return new ModelDataBase[size];
    }
}
