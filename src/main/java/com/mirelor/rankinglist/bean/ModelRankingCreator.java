/*
 * Acts as the Parcelable creator for ModelRanking: createFromParcel passes the Parcel to
 * ModelRanking's Parcel constructor, and newArray returns an array of nulls of the requested size.
 */
package com.mirelor.rankinglist.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc: ModelRanking 的 Creator，用于 Parcel 接口的实现
 */
final class ModelRankingCreator implements Parcelable.Creator<ModelRanking> {

    @Override
    public ModelRanking createFromParcel(Parcel source) {
        return new ModelRanking(source);
    }

    @Override
    public ModelRanking[] newArray(int size) {
        return new ModelRanking[size];
    }
}
