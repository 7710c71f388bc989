/*
 * Draws the image clipped to a circle centred in the view, with the shorter side as its diameter,
 * by clipping the canvas before ImageView draws.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像控件：把图片裁剪为圆形显示。
 */
public class CircleHeadImageView extends ImageView {

	/**
	 * Reused on every draw, so onDraw allocates no new Path.
	 */
	private final Path clipPath = new Path();

	public CircleHeadImageView(Context context) {
		super(context);
	}

	public CircleHeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleHeadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		clipPath.reset();
		// A 200×120 view gets a circle centred at (100, 60) with radius 60, so the sides of a wide
		// image are cut off.
		clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// Saving and restoring removes the clip again after drawing, so it does not affect
		// whatever draws on this canvas next.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
