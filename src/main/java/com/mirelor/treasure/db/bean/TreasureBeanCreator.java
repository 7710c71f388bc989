/*
 * Rebuilds TreasureBean objects from a Parcel through its package-private constructor and creates
 * typed arrays; TreasureBean exposes it as CREATOR.
 */
package com.mirelor.treasure.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class TreasureBeanCreator implements Parcelable.Creator<TreasureBean> {

    @Override
    public TreasureBean createFromParcel(Parcel source) {
        return new TreasureBean(source);
    }

    @Override
    public TreasureBean[] newArray(int size) {
        return new TreasureBean[size];
    }
}
