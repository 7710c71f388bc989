/*
 * Creates ModelDataSettings objects from a Parcel by calling their Parcel constructor, and
 * allocates ModelDataSettings arrays for Android's Parcelable mechanism.
 */
package com.mirelor.data.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelDataSettingsCreator implements Parcelable.Creator<ModelDataSettings> {
    @Override
    public ModelDataSettings createFromParcel(Parcel p) {
        return new ModelDataSettings(p);
    }

    @Override
    public ModelDataSettings[] newArray(int i) {
        return new ModelDataSettings[i];
    }
}
