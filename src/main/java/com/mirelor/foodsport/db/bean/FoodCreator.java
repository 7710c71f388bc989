package com.mirelor.foodsport.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class FoodCreator implements Parcelable.Creator<ModelFood>
{
    @Override
    public ModelFood createFromParcel(Parcel paramParcel)
    {
      // Delegates to the ModelFood Parcel constructor.
      return new ModelFood(paramParcel);
    }
    
    @Override
    public ModelFood[] newArray(int paramInt)
    {
      return new ModelFood[paramInt];
    }
}
