/*
 * Parcelable.Creator for InvitePerson: createFromParcel hands the Parcel to InvitePerson's Parcel
 * constructor, and newArray allocates an array of the requested size.
 */
package com.mirelor.user.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class InvitePersonCreator implements Parcelable.Creator<InvitePerson> {
    @Override
    public InvitePerson createFromParcel(Parcel in) {
        return new InvitePerson(in);
    }

    @Override
    public InvitePerson[] newArray(int size) {
        return new InvitePerson[size];
    }
}
