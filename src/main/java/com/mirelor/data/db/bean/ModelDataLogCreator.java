/*
 * Rebuilds ModelDataLog objects from a Parcel through their Parcel constructor, and allocates
 * arrays of the requested size.
 */
package com.mirelor.data.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelDataLogCreator implements Parcelable.Creator<ModelDataLog> {
    @Override
    public ModelDataLog createFromParcel(Parcel p) {
        return new ModelDataLog(p);
    }

    @Override
    public ModelDataLog[] newArray(int i) {
        return new ModelDataLog[i];
    }
}
