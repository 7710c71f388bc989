/*
 * Draws one circle of the gesture lock: a ring always, plus a filled center dot whenever the state
 * is not normal, both in the state's color. The group assigns state and number, and calls setState
 * to recolor the circle and redraw it.
 */
package com.mirelor.doctor.account.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码圆圈
 */
public class GesturePassItemView extends View {

	// 圆形线的宽度
	public static final float LINE_WIDTH = 2;
	public int number;
	
	/**
	 * 当前的状体
	 */
	public PassWordItemStateEnum state;
	
	/**
	 * 手势密码圆圈的状态值
	 */
	public enum PassWordItemStateEnum{
		
		/**
		 * 正常
		 */
		PASSWORD_ITEM_STATE_NORMAL(Color.GRAY), 
		/**
		 * 选择
		 */
		PASSWORD_ITEM_STATE_SELECT(Color.BLUE),

		/**
		 * 错误
		 */
		PASSWORD_ITEM_STATE_ERROR(Color.RED);
		
		/**
		 * 圆圈的颜色值
		 */
		private int colorValue;
		PassWordItemStateEnum(int colorValue){
			this.colorValue = colorValue;
		}
		
		public int getColor(){
			return this.colorValue; 
		}
	}
	
	/**
	 * 获取圆心
	 */
	public Point getCenter() {
		// getX and getY give the position inside the parent, so the center is in the parent's
		// coordinates, the same space as touch points and the line background.
		int lx = (int) this.getX();
		int ly = (int) this.getY();
		int width = this.getWidth();
		int height = this.getHeight();
		return new Point(lx + width / 2, ly + height / 2);
	}

	private Paint strokePaint; 							// 圆圈画堡
	private Paint fillPaint;							// 圆点画笔
    
	/********************************* 构造函数 *********************************/
	
	public GesturePassItemView(Context context) {
		super(context);

		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(LINE_WIDTH);

		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
	}
	public GesturePassItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GesturePassItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/********************************* 绘画函数 *********************************/

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// state is read without a check, so it must be assigned before the first draw.
		strokePaint.setColor(state.getColor());
		fillPaint.setColor(state.getColor());

		// The ring is inset by LINE_WIDTH at the left and top and by twice that at the right and
		// bottom, so for a width of 100 it spans 2 to 96.
		canvas.drawArc(new RectF(LINE_WIDTH, LINE_WIDTH, getWidth()
				- LINE_WIDTH - LINE_WIDTH, getHeight() - LINE_WIDTH
				- LINE_WIDTH), 0, 360, false, strokePaint);

		// 中间填充23份 分:60份
		float filterWidth = getWidth() * 23 / 60;

		// getWidth() * 23 / 60 is integer math done before the float conversion. A width of 120
		// gives a dot of 46 with a margin of 37 on each side.
		float surrounding = (getWidth() - filterWidth) / 2;// 四周宽度

		if (state != PassWordItemStateEnum.PASSWORD_ITEM_STATE_NORMAL) {

			// 画圆环填充
			canvas.drawArc(new RectF(surrounding, surrounding,
					getWidth() - surrounding, getHeight() - surrounding), 0,
							360, false, fillPaint);
		}
	}
	
	/**
	 * 设置当前圆圈的状态值
	 * @param state [PASSWORD_ITEM_STATE_NORMAL,PASSWORD_ITEM_STATE_ERROR,PASSWORD_ITEM_STATE_SELECT]
	 */
	public void setState(PassWordItemStateEnum state) {
		this.state = state;
		invalidate();
	}
}
