/*
 * Shows a centred row of 8-dp round dots, one per page, with the dot at the current index in a
 * different colour.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 页面指示器：一排圆点，当前页的圆点高亮。
 */
public class IndicatorView extends LinearLayout {

	private static final int COLOR_CURRENT = Color.rgb(0x4A, 0x89, 0xDC);
	private static final int COLOR_OTHER = Color.rgb(0xCC, 0xD1, 0xD9);

	public IndicatorView(Context context) {
		super(context);
		init();
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * 刷新指示器
	 * @param current 当前页（从0开始）
	 * @param total 总页数
	 */
	public void updateScreen(int current, int total) {
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		// Dots are recreated only when the page count changes, so repeated calls just recolour
		// them; a total of 0 removes every dot.
		if (getChildCount() != total) {
			removeAllViews();
			for (int i = 0; i < total; i++) {
				View dot = new View(getContext());
				dot.setOnClickListener(new IndicatorViewClickListener(this));
				LayoutParams params = new LayoutParams(size, size);
				// At density 2 each dot is 16 px with 8 px on each side, so dot centres are 32 px
				// apart.
				params.setMargins(size / 2, 0, size / 2, 0);
				addView(dot, params);
			}
		}
		for (int i = 0; i < total; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// A current index outside 0..total-1 leaves every dot in the other colour.
			dot.setColor(i == current ? COLOR_CURRENT : COLOR_OTHER);
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}
}
