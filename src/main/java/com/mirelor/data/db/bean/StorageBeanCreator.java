/*
 * Rebuilds StorageBean objects from a Parcel through their Parcel constructor, and allocates
 * arrays of the requested size.
 */
package com.mirelor.data.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class StorageBeanCreator implements Parcelable.Creator<StorageBean> {
    @Override
    public StorageBean createFromParcel(Parcel p) {
        return new StorageBean(p);
    }

    @Override
    public StorageBean[] newArray(int i) {
        return new StorageBean[i];
    }
}
