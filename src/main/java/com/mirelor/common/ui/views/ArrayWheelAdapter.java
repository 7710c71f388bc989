package com.mirelor.common.ui.views;

import java.util.List;

/**
 * Wheel adapter backed by a list of strings.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	
	/** The default length of wheel items */
	public static final int DEFAULT_LENGTH = -1;
	
	// items
	private List<String> items;
	// length of the longest element
	private int maxLength;
	
	public ArrayWheelAdapter(List<String> items) {
		this(items, DEFAULT_LENGTH);
	}
	
	/**
	 * Constructor
	 * @param givenItems the items to show
	 * @param maxLength the maximum item length, or DEFAULT_LENGTH
	 */
	public ArrayWheelAdapter(List<String> givenItems, int maxLength) {
		this.items = givenItems;
		// A maxLength of DEFAULT_LENGTH, or any value of 0 or less, makes WheelView measure from
		// the item texts. The list is held as given, so later changes to it show on the next
		// layout.
		this.maxLength = maxLength;
	}

	@Override
	public String getItem(int index) {
        // An out-of-range index gives null, which WheelView draws as an empty line. Text is
        // trimmed.
        if (index >= 0 && index < items.size()) {
            return items.get(index).toString().trim();
        }
        return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
	
	@Override
	public int getMaximumLength() {
		return maxLength;
	}
}
