/*
 * Unparcels RecipesDetail through its Parcel constructor; newArray returns an all-null array of
 * the requested size.
 */
package com.mirelor.foodsport.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RecipesDetailCreator implements Parcelable.Creator<RecipesDetail> {
    @Override
    public RecipesDetail createFromParcel(Parcel in) {
        return new RecipesDetail(in);
    }

    @Override
    public RecipesDetail[] newArray(int size) {
        return new RecipesDetail[size];
    }
}
