/*
 * The scroll direction passed to onDataLoad: Left pulls down, Right pulls up, and None loads
 * nothing.
 */
package com.mirelor.data.trend;

public enum TouchOrder{
	None,
	Left,
	Right,
}
