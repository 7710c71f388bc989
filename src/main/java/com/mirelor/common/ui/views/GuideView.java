/*
 * A centred text tip with fixed text, white on translucent black, padded by 12 dp on every side.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.mirelor.R;

/**
 * 新手引导提示视图（弹窗内容）。
 */
public class GuideView extends TextView {

	public GuideView(Context context) {
		this(context, null);
	}

	public GuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 12 dp to pixels, so at density 2 the padding is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
		setText(R.string.guide_view_tip);
	}
}
