/*
 * A TextView styled as a small rounded badge: init sets 11 sp white centered text, dp padding and
 * a red rounded background. When no layout params exist, it also gives the badge end-top
 * FrameLayout params. setTargetView lays the badge over another view, wrapping that view in a new
 * FrameLayout when its parent is not one. setBadgeCount shows or hides the badge by count.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 徽章控件：圆角红底白字显示数量，数量为0时隐藏；可挂到目标View的右上角。
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// FrameLayout params are MarginLayoutParams, so setMargin can apply to these defaults
		// before the badge is attached.
		if (getLayoutParams() == null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.END | Gravity.TOP;
			setLayoutParams(params);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setpadding(5, 1, 5, 1);
		setBackground(9, Color.RED);
	}

	/**
	 * 设置圆角背景
	 * @param dipRadius 圆角（dp）
	 * @param badgeColor 背景颜色值
	 */
	public void setBackground(int dipRadius, int badgeColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(dip2Px(dipRadius));
		drawable.setColor(badgeColor);
		setBackgroundDrawable(drawable);
	}

	/**
	 * 显示数量；数量小于等于0时隐藏
	 */
	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		// The text is set even when the badge is hidden. For example, 3 shows "3", while 0 or -1
		// hide the badge.
		setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 只显示小红点（不显示数字）
	 */
	public void setBadgeView() {
		setText("");
		setVisibility(View.VISIBLE);
	}

	/** 设置内边距（dp） */
	public void setpadding(int left, int top, int right, int bottom) {
		setPadding(dip2Px(left), dip2Px(top), dip2Px(right), dip2Px(bottom));
	}

	/** 设置外边距（dp） */
	public void setMargin(int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).setMargins(dip2Px(left), dip2Px(top), dip2Px(right), dip2Px(bottom));
			setLayoutParams(lp);
		}
	}

	/**
	 * 把徽章挂到目标View上（目标外包一层FrameLayout，徽章位于右上角）
	 */
	public void setTargetView(View target) {
		// Detaching first lets one badge move between targets, so a null target only removes it.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
		// A FrameLayout parent already stacks its children, so the badge goes to that parent's
		// end-top corner, not the target's own.
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this, badgeParams);
		} else if (target.getParent() instanceof ViewGroup) {
			ViewGroup parentContainer = (ViewGroup) target.getParent();
			// The wrapper takes the target's index and layout params so it sits where the target
			// was, and the target then fills the wrapper.
			int groupIndex = parentContainer.indexOfChild(target);
			parentContainer.removeView(target);

			FrameLayout badgeContainer = new FrameLayout(getContext());
			ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
			parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
			badgeContainer.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			badgeContainer.addView(this, badgeParams);
		}
	}

	private int dip2Px(float dip) {
		// Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
