/*
 * A TextView whose background is rebuilt as a rounded GradientDrawable whenever the corners or
 * colours change. The radii array and the two nullable colours hold the current settings. Each
 * setter updates some of them, and applyBg builds from all three, so settings a call does not
 * touch carry over.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标文字控件：显示图标字体字符的TextView，可设置圆角背景色及描边。
 */
public class IconTextView extends TextView {

	/**
	 * Eight values, an x and a y radius per corner, in the order top-left, top-right,
	 * bottom-right, bottom-left that GradientDrawable.setCornerRadii expects.
	 */
	private final float[] radii = new float[8];
	/** 背景颜色值，null表示无背景色 */
	private Integer bgColor;
	/** 描边颜色值，null表示无描边 */
	private Integer strokeColor;

	public IconTextView(Context context) {
		super(context);
	}

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置圆角背景
	 * @param radius 圆角（像素值，或dimen资源id）
	 * @param colorRes 背景颜色资源id
	 */
	public void setIconBg(int radius, int colorRes) {
		setIconBg(radius, colorRes, 0);
	}

	/**
	 * 设置带描边的圆角背景
	 * @param radius 圆角（像素值，或dimen资源id）
	 * @param colorRes 背景颜色资源id
	 * @param strokeRes 描边颜色资源id，0为无描边
	 */
	public void setIconBg(int radius, int colorRes, int strokeRes) {
		float r = toPixels(radius);
		setCorners(r, r, r, r);
		// A zero colour or stroke id clears that part; the two-argument form passes 0, so it also
		// removes any stroke.
		bgColor = colorRes != 0 ? getResources().getColor(colorRes) : null;
		strokeColor = strokeRes != 0 ? getResources().getColor(strokeRes) : null;
		applyBg();
	}

	/**
	 * 设置圆角背景
	 * @param radius 圆角（像素值，或dimen资源id）
	 * @param color 背景颜色，如"#FF0000"
	 */
	public void setIconBg(int radius, String color) {
		float r = toPixels(radius);
		setCorners(r, r, r, r);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse; this form
		// always drops the stroke.
		bgColor = Color.parseColor(color);
		strokeColor = null;
		applyBg();
	}

	/**
	 * 设置四个角分别为不同圆角的背景（左上、右上、右下、左下）
	 * @param colorRes 背景颜色资源id，0保持原背景颜色
	 */
	public void setIconBg(float topLeft, float topRight, float bottomRight, float bottomLeft, int colorRes) {
		setCorners(topLeft, topRight, bottomRight, bottomLeft);
		// Unlike the other forms, a zero id here keeps the previous colour, and the stroke is
		// never touched.
		if (colorRes != 0) {
			bgColor = getResources().getColor(colorRes);
		}
		applyBg();
	}

	/**
	 * 设置背景圆角
	 * @param radiusRes 圆角dimen资源id
	 */
	public void setIconBgRadius(int radiusRes) {
		float r = toPixels(radiusRes);
		setCorners(r, r, r, r);
		applyBg();
	}

	private float toPixels(int radius) {
		// Resource ids (0x7fxxxxxx) are dimensions; smaller values are pixels.
		if ((radius >>> 24) == 0x7f) {
			return getResources().getDimension(radius);
		}
		return radius;
	}

	private void setCorners(float tl, float tr, float br, float bl) {
		radii[0] = radii[1] = tl;
		radii[2] = radii[3] = tr;
		radii[4] = radii[5] = br;
		radii[6] = radii[7] = bl;
	}

	private void applyBg() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		// Cloned so that later setCorners calls do not change a drawable already set as the
		// background.
		drawable.setCornerRadii(radii.clone());
		if (bgColor != null) {
			drawable.setColor(bgColor);
		}
		if (strokeColor != null) {
			// The stroke width is the density rounded, at least 1 px: density 1.5 gives 2 px and
			// 0.75 gives 1 px.
			drawable.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), strokeColor);
		}
		setBackgroundDrawable(drawable);
	}
}
