/*
 * Draws a row of star glyphs as IconTextView children built from styled attributes. The first N
 * stars take the selected colour and the rest take the normal colour, and setRating recolours the
 * same children later.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

/**-------------------------------------------------------------------
 * 类型: CustomRatingBar 
 * <br>功能描述: 自定义评星控件
 *-------------------------------------------------------------------*/
public class CustomRatingBar extends LinearLayout {
	private int starCount;
	private int selectedColor;
	private int normalColor;

	/**
	 * Builds no stars, so starCount stays 0 and setRating does nothing.
	 */
	public CustomRatingBar(Context context) {
		super(context);
	}

	public CustomRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Each value is read by index into the customratingbar styleable and falls back to a
		// resource default when the attribute is absent.
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.customratingbar);
		int str = arr.getResourceId(3, R.string.icon_string_shoucangxuanding);
		int sizeId = arr.getResourceId(5, R.dimen.font_14);
		int normalColorId = arr.getResourceId(1, R.color.RGB_CCD1D9);
		int selColorId = arr.getResourceId(0, R.color.RGB_F6BB42);
		int marginId = arr.getResourceId(6, R.dimen.px_to_dip_12);
		
		// Defaults are five stars with none selected.
		starCount = arr.getInt(2, 5);
		int num = arr.getInt(4, 0);
		// Recycled once every value has been read; the TypedArray must not be used after this.
		arr.recycle();

		String starStr = getResources().getString(str);
		int textSize = getResources().getDimensionPixelSize(sizeId);
		normalColor = getResources().getColor(normalColorId);
		selectedColor = getResources().getColor(selColorId);
		int marginStr = getResources().getDimensionPixelOffset(marginId);
		for(int i=0;i<starCount;i++){
			IconTextView star = new IconTextView(context);
			star.setText(starStr);
			star.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			star.setIncludeFontPadding(false);
			star.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Every star except the last gets right padding, so spacing appears only between
			// stars.
			if(i<starCount-1)	
				star.setPadding(0, 0, marginStr, 0);
			// For example, with starCount 5 and num 3, stars 0 to 2 take selectedColor and stars 3
			// and 4 take normalColor.
			star.setTextColor(i<num?selectedColor:normalColor);
			
			this.addView(star);
		}

	}

	/**
	 * 
	 * <br>功能简述: 设置图标为已选状态的个数；
	 * <br>功能详述: 设置参数为图标为显示已选状态的个数；
	 * <br>注意: 无
	 * @param num 已选数目
	 */
	public void setRating(int num){
		// Assumes the first starCount children are the TextViews added by the constructor. A num
		// above starCount selects all stars, and zero or a negative num selects none.
		for(int i=0;i<starCount;i++){
			TextView tv = (TextView)getChildAt(i);
			tv.setTextColor(i<num?selectedColor:normalColor);
		}
	}
}
