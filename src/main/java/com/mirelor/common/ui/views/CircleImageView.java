/*
 * Gives the same circular clipping as CircleHeadImageView under another name, and offers only the
 * one- and two-argument constructors.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片（同 CircleHeadImageView）。
 */
public class CircleImageView extends CircleHeadImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
