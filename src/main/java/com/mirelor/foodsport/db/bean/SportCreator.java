/*
 * Rebuilds ModelSport objects from a Parcel through ModelSport's parcel constructor, and makes
 * ModelSport arrays.
 */
package com.mirelor.foodsport.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class SportCreator implements Parcelable.Creator<ModelSport>
{
    @Override
    public ModelSport createFromParcel(Parcel in)
    {
      return new ModelSport(in);
    }
    
    @Override
    public ModelSport[] newArray(int size)
    {
      return new ModelSport[size];
    }
}
