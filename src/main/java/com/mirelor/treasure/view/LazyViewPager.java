package com.mirelor.treasure.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager under TreasureViewPager: a ViewPager that remembers its page in its own SavedState
 * and keeps no neighbour pages alive unless asked (offscreen limit set by its users).
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.position = getCurrentItem();
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		if (getAdapter() != null && ss.position < getAdapter().getCount()) {
			setCurrentItem(ss.position, false);
		}
	}

	/** A page held by the pager and its position. */
	static class ItemInfo {
		Object object;
		int position;
	}

	/** The pager's state: the page it showed. */
	public static class SavedState extends View.BaseSavedState {
		int position;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
		}

		public static final Parcelable.Creator<SavedState> CREATOR =
				ParcelableCompat.newCreator(new SavedStateCreatorCallbacks());
	}
}
