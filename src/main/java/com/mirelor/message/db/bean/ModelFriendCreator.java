/*
 * Rebuilds ModelFriend objects from a Parcel through ModelFriend's Parcel constructor, and sizes
 * arrays of them.
 */
package com.mirelor.message.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelFriendCreator implements Parcelable.Creator<ModelFriend>{

    @Override
    public ModelFriend createFromParcel(Parcel source) {
        return new ModelFriend(source);
    }

    @Override
    public ModelFriend[] newArray(int size) {
        return new ModelFriend[size];
    }
}
