/*
 * Rebuilds ModelBase objects from a Parcel for Android's Parcelable machinery by delegating to
 * ModelBase's Parcel constructor.
 */
package com.mirelor.common.database.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelBaseCreator implements Parcelable.Creator<ModelBase> {
    @Override
    public ModelBase createFromParcel(Parcel in) {
        return new ModelBase(in);
    }

    @Override
    public ModelBase[] newArray(int size) {
        return new ModelBase[size];
    }
}
