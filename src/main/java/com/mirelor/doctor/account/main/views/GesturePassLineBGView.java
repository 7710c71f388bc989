/*
 * Paints the layer behind the circles: lines joining the selected circle centers in order, a
 * trailing line to the finger, and a small 3x3 thumbnail near the top. The thumbnail marks the
 * circles held in the last copied code list. The group refreshes this view at the end of every
 * touch event, and on release it sets the state code first so the copy rule sees the current
 * state.
 */
package com.mirelor.doctor.account.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.doctor.account.main.views.GesturePassCallBack.GesturePasswordStateCode;
import com.mirelor.doctor.account.main.views.GesturePassItemView.PassWordItemStateEnum;

import java.util.ArrayList;

/**
 * 手势密码连线背景图
 */
public class GesturePassLineBGView extends View {

	private ArrayList<Point> points;
	private Point lastPoint;
	/**
	 * Static, so all instances share these paints, and each instance built with the one-argument
	 * constructor replaces them.
	 */
	static Paint fillPaint;
	static Paint selectedPaint;
	static Paint normalPaint;

	private GesturePasswordStateCode stateCode = GesturePasswordStateCode.PASSWORD_INPUTPASSWORD;
	private ArrayList<String> passwordCodes;
	private boolean hasError = false;

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public GesturePassLineBGView(Context context) {
		super(context);
		// 初始化画笔选中状态值
		fillPaint = new Paint();
		fillPaint.setColor(PassWordItemStateEnum.PASSWORD_ITEM_STATE_SELECT
				.getColor());
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeWidth(2);
		fillPaint.setAntiAlias(true);

		// 选中绘制圆圈画笔
		selectedPaint = new Paint();
		selectedPaint.setColor(PassWordItemStateEnum.PASSWORD_ITEM_STATE_SELECT
				.getColor());
		selectedPaint.setStyle(Paint.Style.STROKE);
		selectedPaint.setStrokeWidth(2);
		selectedPaint.setAntiAlias(true);

		// 正常状态画笔
		normalPaint = new Paint();
		normalPaint.setColor(PassWordItemStateEnum.PASSWORD_ITEM_STATE_NORMAL
				.getColor());
		normalPaint.setStyle(Paint.Style.STROKE);
		normalPaint.setStrokeWidth(2);
		normalPaint.setAntiAlias(true);
	}

	public GesturePassLineBGView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GesturePassLineBGView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/********************************* 绘画函数 *********************************/

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!hasError) {
			fillPaint
					.setColor(PassWordItemStateEnum.PASSWORD_ITEM_STATE_SELECT
							.getColor());
		} else {
			fillPaint
					.setColor(PassWordItemStateEnum.PASSWORD_ITEM_STATE_ERROR
							.getColor());
		}
		// 根据传过来的线的坐标 先绘制
		if (points != null && points.size() > 0) {
			Point lastP = null;
			int count = points.size();
			for (int i = 0; i < count; i++) {
				Point p = points.get(i);
				if (lastP != null) {
					canvas.drawLine(lastP.x, lastP.y, p.x, p.y, fillPaint);
				}
				lastP = p;
			}
			// lastPoint is the finger position. The group passes null once a gesture has finished,
			// so no trailing line is drawn then.
			if (lastP != null && lastPoint != null) {
				canvas.drawLine(lastP.x, lastP.y, lastPoint.x, lastPoint.y,
						fillPaint);
			}
		}
		// 获取当前view 的宽度和高度
		int vw = this.getWidth();
		int vh = this.getHeight();

		// 根据当前 宽度和高度 以及 原始样式中的宽度和高度把所有的坐标换算出来
		int Width_dip = vh * 6 / 568;// 高度换算出来的圆点直径
		// Sizes scale from a 568-unit reference height. For a height of 1136 the dot is 12 across,
		// radius 6, with gaps of 10, so the thumbnail is 56 wide and starts at y = (64 - 56) / 2 +
		// 40 = 44.
		int radius = Width_dip / 2;// 半径
		int Width_Height = vh * 5 / 568;// 换算出来的中间高度

		int maxWidth = Width_dip * 3 + Width_Height * 2;

		int l = (vw - maxWidth) / 2;
		int t = (64 - maxWidth) / 2 + 40;

		for (int i = 0; i < 9; i++) {
			// 设置坐标
			int ww = (Width_dip + Width_Height) * (i % 3) + l;
			int hh = (Width_dip + Width_Height) * (i / 3) + t;

			int cx = ww + radius;
			int cy = hh + radius;
			// 设置圆心坐标点
			Point centerPoint = new Point(cx, cy);
			Point px = new Point(cx + radius, cy);
			// 计算坐标点
			RectF rect = new RectF(centerPoint.x - radius, centerPoint.y
					- radius, centerPoint.x + radius, centerPoint.y + radius);

			if (passwordCodes == null) {
				canvas.drawArc(rect, 0, 360, false, normalPaint);
				continue;
			}
			// Codes are the item numbers 1001 to 1009 as strings, so circle i shows as selected
			// when 1001 + i appears anywhere in the list.
			String code = passwordCodes.contains(1001 + i + "") ? 1001 + i + ""
					: "";
			if (!code.isEmpty()) {
				// 如果当前编码里面有这个圆圈
				// 圆圈则显示选定状态
				canvas.drawArc(rect, 0, 360, false, selectedPaint);

			} else {
				canvas.drawArc(rect, 0, 360, false, normalPaint);
			}

		}

	}

	/**
	 * 设置当前划线的坐标值集合
	 * 
	 * @param points
	 *            连线圆点圆心的坐标
	 * @param lastPoint
	 *            当前五指的中心坐标点
	 * @param passwordCodes
	 * @param error
	 */
	public void setPasswordPointArrAndLastPoint(ArrayList<Point> points,
			Point lastPoint, ArrayList<String> passwordCodes, boolean error) {
		hasError = error;
		// points is kept by reference, so changes the group makes to its list show at the next
		// draw.
		this.points = points;
		this.lastPoint = lastPoint;
		// While the state is VERIFY the copy is skipped, so the thumbnail keeps the first pattern
		// while the user confirms it.
		if (stateCode != GesturePasswordStateCode.PASSWORD_GESTURE_VERIFY) {
			this.passwordCodes = (ArrayList<String>) passwordCodes.clone();// 复制当前通过序列;
		}
		invalidate();
	}

	public void setStateCode(GesturePasswordStateCode stateCode) {
		this.stateCode = stateCode;
	}
}
