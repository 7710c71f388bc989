/*
 * Rebuilds WalkTrendViewItem objects from a Parcel through the protected parcel constructor and
 * makes arrays of them, serving as that class's CREATOR.
 */
package com.mirelor.foodsport.main.utilClass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 *     desc   : 运动状态趋势图数据item类的Creator
 * </pre>
 */

final class WalkTrendViewItemCreator implements Parcelable.Creator<WalkTrendViewItem>{
    @Override
    public WalkTrendViewItem createFromParcel(Parcel parcel) {
        return new WalkTrendViewItem(parcel);
    }

    @Override
    public WalkTrendViewItem[] newArray(int i) {
        return new WalkTrendViewItem[i];
    }
}
