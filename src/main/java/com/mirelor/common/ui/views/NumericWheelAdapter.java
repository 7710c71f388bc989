package com.mirelor.common.ui.views;

/**
 * Wheel adapter for the integers from minValue to maxValue, shown with an optional format.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/**
	 * @param format a String.format pattern for one int, e.g. "%02d"; null shows the plain number
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		if (format != null) {
			maxLen = Math.max(maxLen, String.format(format, maxValue).length());
		}
		return maxLen;
	}

	/** The value shown at the given wheel position. */
	public int getCurrentValue(int index) {
		return minValue + index;
	}

	/** The wheel position of the given value. */
	public int getIndex(int value) {
		return value - minValue;
	}
}
