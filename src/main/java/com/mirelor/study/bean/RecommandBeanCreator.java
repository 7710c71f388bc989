package com.mirelor.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds RecommandBean objects from a Parcel through its protected constructor, and allocates
 * typed arrays for the framework. It is the object assigned to RecommandBean.CREATOR.
 */
final class RecommandBeanCreator implements Parcelable.Creator<RecommandBean> {

    @Override
    public RecommandBean createFromParcel(Parcel source) {
        return new RecommandBean(source);
    }

    @Override
    public RecommandBean[] newArray(int size) {
        return new RecommandBean[size];
    }
}
