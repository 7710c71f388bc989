/*
 * Rebuilds ModelFood objects from a Parcel through ModelFood's parcel constructor, and makes
 * ModelFood arrays.
 */
package com.mirelor.foodsport.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class FoodCreator implements Parcelable.Creator<ModelFood>
{
    @Override
    public ModelFood createFromParcel(Parcel in)
    {
      return new ModelFood(in);
    }
    
    @Override
    public ModelFood[] newArray(int size)
    {
      return new ModelFood[size];
    }
}
