/*
 * Supplies the creator callbacks for LazyViewPager.SavedState. They rebuild a saved state from a
 * Parcel with the given class loader and allocate typed arrays of the requested size when pager
 * state is restored.
 */
package com.mirelor.treasure.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreatorCallbacks implements ParcelableCompatCreatorCallbacks<LazyViewPager.SavedState> {
    SavedStateCreatorCallbacks() {
    }

    @Override
    public LazyViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new LazyViewPager.SavedState(in, loader);
    }

    @Override
    public LazyViewPager.SavedState[] newArray(int size) {
        return new LazyViewPager.SavedState[size];
    }
}
