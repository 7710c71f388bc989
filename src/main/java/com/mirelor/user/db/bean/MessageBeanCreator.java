/*
 * Parcelable creator that rebuilds MessageBean objects from a Parcel and allocates typed arrays of
 * them.
 */
package com.mirelor.user.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a MessageBean through its Parcel constructor.
 */
final class MessageBeanCreator implements Parcelable.Creator<MessageBean> {
    @Override
    public MessageBean createFromParcel(Parcel in) {
        // The field read order is set by MessageBean's Parcel constructor.
        return new MessageBean(in);
    }

    @Override
    public MessageBean[] newArray(int size) {
        return new MessageBean[size];
    }
}
