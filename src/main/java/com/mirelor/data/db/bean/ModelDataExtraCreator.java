/*
 * Rebuilds ModelDataExtra objects by passing the Parcel to the ModelDataExtra constructor, and
 * allocates arrays of the requested size.
 */
package com.mirelor.data.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelDataExtraCreator implements Parcelable.Creator<ModelDataExtra> {
    @Override
    public ModelDataExtra createFromParcel(Parcel p) {
        return new ModelDataExtra(p);
    }

    @Override
    public ModelDataExtra[] newArray(int i) {
        return new ModelDataExtra[i];
    }
}
