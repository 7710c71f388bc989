/*
 * A two-state switch drawn as a pill with a white knob. A touch release flips the state and hands
 * an empty message to its handler, while setStatus changes the state from code. Both paths redraw,
 * and onDraw reads only the state field.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点击切换开/关，切换后通知监听者（第三个参数为true）；setStatus改变状态时也通知监听者（第三个参数为false）。
 */
public class SlideSwitch extends View {

	public interface OnChangedListener {
		void onChanged(SlideSwitch slideSwitch, boolean checkState, boolean doChange);
	}

	private static final int COLOR_ON = Color.rgb(0x4A, 0x89, 0xDC);
	private static final int COLOR_OFF = Color.rgb(0xCC, 0xD1, 0xD9);

	private boolean state;
	/**
	 * Has no access modifier, so classes in the same package, such as SlideSwitchHandler, can
	 * reach the listener.
	 */
	OnChangedListener listener;
	private final SlideSwitchHandler handler = new SlideSwitchHandler(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SlideSwitch(Context context) {
		super(context);
		setClickable(true);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setStatus(boolean on) {
		// The listener is called only for a real change, with false as the third argument. Setting
		// the same state again only redraws.
		boolean changed = state != on;
		state = on;
		invalidate();
		if (changed && listener != null) {
			listener.onChanged(this, on, false);
		}
	}

	public boolean getState() {
		return state;
	}

	public void setOnChangedListener(OnChangedListener changedListener) {
		listener = changedListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default size is 52 × 30 dp, for example 104 × 60 px at density 2. resolveSize lets
		// an exact or smaller at-most spec win.
		int w = resolveSize((int) (52 * density), widthMeasureSpec);
		int h = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled switch returns false, so it neither consumes nor toggles on touches.
		if (!isEnabled()) {
			return false;
		}
		// Only ACTION_UP flips the state. Every other action still returns true, so the view keeps
		// getting the gesture until the release.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			state = !state;
			invalidate();
			handler.sendEmptyMessage(0);
			performClick();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float r = h / 2f;
		rect.set(0, 0, w, h);
		paint.setColor(state ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// With r = h / 2, the knob's centre sits r from the right end when on and r from the left
		// when off. Its radius is r − 2, leaving a 2 px rim of track colour.
		float cx = state ? w - r : r;
		canvas.drawCircle(cx, r, r - 2, paint);
	}
}
