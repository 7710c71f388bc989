/*
 * Compound LinearLayout that inflates a user card layout into itself and keeps references to its
 * name, icon, level, sign, photo and doctor-identify views. At construction it fills the name,
 * icon text, level and sign from string resources given as usercard styled attributes, and it can
 * tint the icon text. Afterwards callers change the parts through the setters and getters.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

public class UserCard2 extends LinearLayout {

	
	private IconTextView iconView;
	private TextView 	 levelView;
	private TextView 	 nameView;
	private TextView	 signView;
	private TextView doctorIdentifyView;
	
	private CircleHeadImageView imageView;

	public UserCard2(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating with this card as root attaches the layout's children to it, so the
		// findViewById calls below can only find them after this call.
		LayoutInflater.from(context).inflate(R.layout.custom_user_card_layout2,
				this);

		// textview名称
		nameView = (TextView) findViewById(R.id.user_card_name);
		iconView = (IconTextView) findViewById(R.id.user_card_icon);
		levelView = (TextView) findViewById(R.id.user_card_level);
		// segin
		signView = (TextView) findViewById(R.id.user_card_sign);
		
		imageView = (CircleHeadImageView) findViewById(R.id.user_card_imageview_head_photo);
		
		
		doctorIdentifyView = (TextView) findViewById(R.id.user_card_doctor_identify);

		// 用于读取自定义属性
		TypedArray a = context
				.obtainStyledAttributes(attrs, R.styleable.usercard);
		// Attributes are read by position in the usercard styleable and applied as 0 name, 1 icon
		// text, 2 level, 3 sign and 4 icon color; a zero id means the attribute was not given, and
		// the layout's own text or color stays.
		int resIDTitle = a.getResourceId(0, 0);
		int Icon = a.getResourceId(1, 0);
		int level = a.getResourceId(2, 0);
		int seginid = a.getResourceId(3, 0);
		int colorid = a.getResourceId(4,
				0);

		if (resIDTitle != 0)
			nameView.setText(getResources().getString(resIDTitle));
		if (Icon != 0)
			iconView.setText(getResources().getString(Icon));
		if (level != 0)
			levelView.setText(getResources().getString(level));
		if (seginid != 0)
			signView.setText(getResources().getString(seginid));
		if (colorid != 0)
			iconView.setTextColor(getResources().getColor(colorid));

	}

	public IconTextView getIconView() {
		return iconView;
	}
	public CircleHeadImageView getImageView() {
		return imageView;
	}

	public TextView getLevelView() {
		return levelView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setIcon(String content) {
		
		iconView.setText(content);
		
	}

	public void setIconVisiable(boolean vis) {
		iconView.setVisibility(vis?View.VISIBLE:View.GONE);
	}

	/**
	 * Only replaces the reference that getImageView returns; the photo view inside the inflated
	 * layout is not swapped.
	 */
	public void setImageView(CircleHeadImageView imageView) {
		this.imageView = imageView;
	}

	public void setLevel(String content) {
		levelView.setText(content);
	}

	public void setLevelViewVisiable(boolean flag) {
		levelView.setVisibility(flag?View.VISIBLE:View.GONE);
	}

	public void setName(String name) {
		nameView.setText(name);	
	}

	public void setSign(String sign) {
		// A null sign or the literal string "null" is ignored, so the previous text stays instead
		// of the word being shown.
		if(null!=sign && !sign.equals("null")){
			signView.setText(sign);
		}
	}
	public void showDoctorIdentify(boolean show) {
		doctorIdentifyView.setVisibility(show ? View.VISIBLE :View.GONE);
	}

}
