/*
 * Draws a horizontal list of strings centred on the selected one, shrinking and fading neighbours
 * by distance. Dragging moves scrollOffset; each time it passes half the item spacing the
 * selection steps one place, the offset wraps by a full spacing and the listener is notified. On
 * release a Timer sends a message to the PickerScrollHandler every 10 ms until the next press or
 * detaching cancels it. Nothing is drawn before the first measure, and the list must be non-empty
 * by then.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * android滑动选择器
 * 
 * 
 */
public class PickerView extends View {
	public static final String TAG = "PickerView";
	/**
	 * text之间间距和minTextSize之比
	 */
	public static final float MARGIN_ALPHA = 5.8f;
	/**
	 * 自动回滚到中间的速度
	 */
	public static final float SPEED = 1;

	private List<String> items;
	/**
	 * 选择监听
	 */
	private OnSelectListener onSelectListener;

	/**
	 * 最大显示文字大小
	 */
	private float maxTextSize = 60;
	/**
	 * 最小显示文字大小
	 */
	private float minTextSize = 32;
	/**
	 * 最大透明度
	 */
	private float maxAlpha = 255; // 不能大于255

	/**
	 * 最小透明度
	 */
	private float minAlpha = 120;

	/**
	 * 控件的宽度和高度
	 */
	private int viewWidth, viewHeight;
	/**
	 * Item spacing is marginAlpha × minTextSize, 5.8 × 32 = 185.6 px by default.
	 */
	private float marginAlpha = MARGIN_ALPHA;

	/**
	 * 字体画笔
	 */
	private Paint paint;
	/**
	 * 选中的位置
	 */
	private int selectedIndex;


	/**
	 * 滚动的X方向偏移量
	 */
	float scrollOffset = 0;

	/**
	 * 控件是否已经准备完毕
	 */
	private boolean ready = false;

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 衰减
	 * 
	 * @param d
	 * @param f
	 * @return
	 */
	private float attenuation(float d, float f) {
		// 1 − (f/d)² clamped at 0: with d = 100, f = 50 gives 0.75 and any |f| ≥ 100 gives 0, so
		// only text nearer than d grows past the minimum.
		float x = (float) (1 - Math.pow(f / d, 2));
		return x < 0 ? 0 : x;
	}

	/**
	 * Initialised right after the super constructor, so it is already set when init copies it into
	 * the paint.
	 */
	int textColor = getResources().getColor(R.color.RGB_434A54);

	/**
	 * @param value
	 * @return 对应值在list中的index，没对应返回0
	 */
	private int indexOfValue(String value) {
		try {
			float x = Float.valueOf(value);
			// Scans from the end and returns the last index whose item parses to at most the
			// value, e.g. items 1, 2, 3 with 2.5 gives 1; if none qualifies the result is 0.
			for (int i = items.size() - 1; i >= 0; i--) {
				if(NetworkUtils.StringParseFloat(items.get(i)) <= x){
					return i;
				}
			}
		} catch (Exception e) {
			// A value that Float.valueOf rejects is matched as an exact string instead.
			for (int i = 0; i < items.size(); i++) {
				if(items.get(i).equals(value)){
					return i;
				}
			}
		}
		return 0;

	}

	MessageTask scrollTask;
	private float deltaX;
	private float downX;
	final void notifySelect() {
		if (onSelectListener != null){
			onSelectListener.onSelect( selectedIndex);
		}
	}

	/**
	 * 绘制中间高亮选中的的String
	 * 
	 * @param canvas
	 */
	private void drawCenterText(Canvas canvas) {
		// With width 800, d = 100: at offset 0 the centre text is 60 px at alpha 255, and at
		// offset 50 it is 32 + 28 × 0.75 = 53 px at alpha 221.
		float percent =  attenuation(viewWidth/8f, scrollOffset);
		paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * percent);
		paint.setColor( textColor);
		paint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * percent));
		float x = (float) (viewWidth / 2.0 + scrollOffset);
		float y = (float) (viewHeight / 2.0 );
		// The paint's CENTER alignment centres text on x, and the baseline sits 25 px below the
		// vertical middle.
		canvas.drawText(items.get(selectedIndex), x , y + 25, paint);

		/**
		 * 选中文字左侧的
		 */
		for (int i = 1; selectedIndex - i >= 0; i++) {
			drawItem(canvas, i, -1);
		}
		/**
		 * 选中文字右侧的
		 */
		for (int i = 1; selectedIndex + i < items.size(); i++) {
			drawItem(canvas, i, 1);
		}

	}

	/**
	 * @param canvas
	 * @param position
	 *            与选中项的距离
	 * @param offset
	 *            方向，-1为左侧，1为右侧
	 */
	private void drawItem(Canvas canvas, int position, int offset) {
		// Left items sit at spacing − offset and right ones at spacing + offset, so every item
		// shifts with scrollOffset; at width 800 the first neighbour at 185.6 gets attenuation 0,
		// so 32 px at alpha 120.
		float d = marginAlpha * minTextSize * position + offset
				* scrollOffset;
		float alpha = attenuation(viewWidth/8f, d);
		paint.setTextSize(alpha * (maxTextSize - minTextSize) + minTextSize);
		paint.setAlpha((int) (alpha * (maxAlpha - minAlpha) + minAlpha));
		float x = (float) (offset * d + viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0);
		canvas.drawText(items.get(selectedIndex + offset * position), x , y + 25,
				paint);
	}

	/**
	 * 按下屏幕，记录x坐标
	 * 
	 * @param event
	 */
	private void onDown(MotionEvent event) {
		// 停止惯性滑动
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}

		downX = event.getX();
	}

	/**
	 * 选择下一个
	 */
	private void selectNext() {
		selectedIndex++;
		// Clamped to the last index, and the listener is notified even when the index did not
		// move.
		if (selectedIndex >= items.size()) {
			selectedIndex = items.size() - 1;
		}

		notifySelect();

	}

	private void onMove(MotionEvent event) {
		// downX is reset after each move, so deltaX is the step since the previous event; drags
		// past the first or last item are dropped.
		deltaX = event.getX() - downX;
		if(selectedIndex == 0 && deltaX >0){
			return;
		}
		if(selectedIndex == items.size() -1 && deltaX <0){
			return;
		}
		scrollOffset += deltaX;
		// With spacing 185.6, an offset of 100 exceeds 92.8, selects the previous item and wraps
		// to −85.6.
		if (scrollOffset > marginAlpha*minTextSize /2) {
			selectPrevious();
			scrollOffset -= marginAlpha*minTextSize;
		} else if (scrollOffset < -marginAlpha*minTextSize /2) {
			selectNext();
			scrollOffset += marginAlpha*minTextSize;
		}
		downX = event.getX();
		invalidate();
	}

	/**
	 * 选择前一个
	 */
	private void selectPrevious() {
		selectedIndex--;
		if (selectedIndex <= 0) {
			selectedIndex = 0;
		}
		notifySelect();

	}

	/**
	 * 抬起手后，若不在中心位置，则启动回滚
	 * @param event
	 */
	private void onUp(MotionEvent event) {
		// An offset this close to zero needs no return animation and no timer task.
		if(Math.abs(scrollOffset) < 0.0001){
			scrollOffset = 0;
			return;
		}//消除误差
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		// Any running task is replaced, and the Timer is recreated if detaching cleared it; the
		// task fires at once and then every 10 ms.
		scrollTask =  new MessageTask(handler);
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(scrollTask, 0, 10);

	}


	Handler handler = new PickerScrollHandler(this);

	class MessageTask extends TimerTask {

		Handler handler;

		public MessageTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// Runs on the Timer thread and only sends an empty message; the handler does the work.
			handler.sendMessage(handler.obtainMessage());
		}

	}

	private Timer timer;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the task, the Timer thread and any queued messages, so none reach a detached view.
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacksAndMessages(null);
	}

	private void init() {
		timer = new Timer();
		items = new ArrayList<String>();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(textColor);
	}

	public String getCurrentValue() {
		return items.get(selectedIndex);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制常规模式
		if (ready) {
			drawCenterText(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		this.viewHeight = getMeasuredHeight();
		this.viewWidth = getMeasuredWidth();
		// Drawing waits for this flag because every position depends on the measured size.
		ready = true;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                onUp(event);
                break;
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                break;
            default:
                break;
        }
		// Consumes every event so MOVE and UP keep arriving after DOWN.
		return true;
	}

	public void setData(List<String> datas) {
		setData(datas, 0);
	}

	public void setData(List<String> datas, int defaultPosition) {
		// The list is kept by reference, the index is neither range-checked nor reported to the
		// listener, and scrollOffset is left as is.
		this.items = datas;
		this.selectedIndex = defaultPosition;
		invalidate();
	}

	public void setData(List<String> datas, String  currentValue) {
		this.items = datas;
		this.selectedIndex = indexOfValue(currentValue);
		invalidate();
	}


	/**
	 * 设置间距和minTextSize的比值
	 * 
	 * @param f
	 */
	public void setMargin_alpha(float f) {
		this.marginAlpha = f;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public void setSelected(int selected) {
		// Changes the index without redrawing or notifying the listener.
		this.selectedIndex = selected;
	}

	public void setmMaxTextSize(float maxTextSize) {
		this.maxTextSize = maxTextSize;
	}

	public void setmMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
	}

	public interface OnSelectListener {
		void onSelect( int selected);
	}
}
