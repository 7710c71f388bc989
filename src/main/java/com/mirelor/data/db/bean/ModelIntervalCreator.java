/*
 * Rebuilds ModelInterval objects by passing the Parcel to the ModelInterval constructor, and
 * allocates arrays of the requested size.
 */
package com.mirelor.data.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelIntervalCreator implements Parcelable.Creator<ModelInterval> {
    @Override
    public ModelInterval createFromParcel(Parcel p) {
        return new ModelInterval(p);
    }

    @Override
    public ModelInterval[] newArray(int i) {
        return new ModelInterval[i];
    }
}
