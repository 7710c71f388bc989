package com.mirelor.doctor.information.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ArticleModel through its Parcel constructor, which reads fields in write order.
 */
class ArticleModelCreator implements Parcelable.Creator<ArticleModel> {

    @Override
    public ArticleModel createFromParcel(Parcel in) {
        return new ArticleModel(in);
    }

    @Override
    public ArticleModel[] newArray(int size) {
        return new ArticleModel[size];
    }
}
