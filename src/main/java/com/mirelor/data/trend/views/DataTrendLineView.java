/*
 * Draws a horizontally scrollable chart of DataTrendPoint values over time: dashed vertical grid
 * lines with date labels, filled dots colored by whether each rounded value is above, below or
 * inside the target range, and gradient lines joining the dots in order. Time maps linearly to x
 * through baseTime, columnWidth and the mode's time per column, while a value maps to y by
 * interpolating between the gridYPositions rows set for DataCommon.VALUES. onMeasure must run
 * before either mapping means anything, because it sets columnWidth and the grid rows. onTouch
 * turns drags into scrolling, fast releases into Scroller flings, two-finger spreads into mode
 * steps and short taps into point hits. computeScroll animates flings and, once scrolling settles,
 * reports the new date and asks the data-load listener for data around the [startTime, endTime]
 * window.
 */
package com.mirelor.data.trend.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import com.mirelor.R;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.common.DataCommon.DataValueStatus;
import com.mirelor.data.trend.DataTrendPoint;
import com.mirelor.data.trend.TouchOrder;
import com.mirelor.data.trend.TrendViewMode;
import com.mirelor.foodsport.db.model.TimePoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 数据趋势线图视图
 */
public class DataTrendLineView extends View implements View.OnTouchListener {
	/** 无效的触点Id */
	private static final int INVALID_POINTER = -1;
	/** 系统速度基线 */
	private static final float BASELINE_FLING_VELOCITY = 1.0f;
	/** 速度调整影响 */
	private static final float FLING_VELOCITY_INFLUENCE = 0.01f;
	/** 闲置状态 */
	private static final int TOUCH_STATE_REST = 0;
	/** 滚动、滑动状态 */
	private static final int TOUCH_STATE_SCROLLING = 1;
	/** 最小触发滑动速度 */
	private static final int VELOCITY = 600;

	/** 当前活跃触点Id */
	private int activePointerId = INVALID_POINTER;
	/** 当前时间 */
	private long currentDate;
	/** 基础时间 */
	private long baseTime;
	/** 起始时间 */
	private long startTime;
	/** 截止时间 */
	private long endTime;
	/** 数据点集合 */
	private ArrayList<DataTrendPoint> points = new ArrayList<>();
	/** 目标范围——最大值 */
	private float targetMaxValue = 8.0f;
	/** 目标范围--最小值 */
	private float targetMinValue = 4.4f;
	/** 数据点比较器 */
	Comparator pointComparator = new Comparator() {
		// Points are ordered by center.x as last stored by setPoint, so lines join points in that
		// order; the raw Comparator casts both sides, so the list may hold only DataTrendPoint
		// items.
		@Override
		public int compare(Object left, Object right) {
			return Float.compare(((DataTrendPoint) left).center.x, ((DataTrendPoint) right).center.x);
		}
	};
	/** 触控区域必要检查所需的滑动像素阀值 */
	private int touchSlop;
	/** 最大滑动速度 */
	private int maxFlingVelocity;
	/** View 垂直方向高度 */
	private int viewHeight;
	/** 格子宽度 */
	private int columnWidth;
	/** View水平方向的宽度 */
	private int viewWidth;
	/** 触点按下时间 */
	private long touchDownTime;
	/** 目前为止滑动时的点位线性预测器 */
	private VelocityTracker velocityTracker;
	/** 触点按下时的X轴位置 */
	private float touchDownX;
	/** 点击检测时x坐标的偏移量 */
	private int pointClickOffsetX;
	/** 网格顶部偏移 */
	private int topMargin;

	/** 数据趋势视图的显示模式 */
	private TrendViewMode mode = TrendViewMode.DataTrendModeDay1;
	/** 各刻度值对应的y坐标集合 */
	private final int[] gridYPositions = new int[DataCommon.VALUES.length];
	/** 当前触触控状态 */
	private int touchState = TOUCH_STATE_REST;
	/** 弹性滑动器 */
	private Scroller scroller;

	/** 按下时的触点坐标 */
	private PointF touchDownPoint = new PointF();
	/** 滑动检测时的触点坐标 */
	private PointF lastTouchPoint = new PointF();

	/** 分割虚线的画笔 */
	private Paint gridPaint = new Paint();
	/** 轴坐标的画笔 */
	private Paint textPaint = new Paint();
	/** 分割线的虚线效果 */
	private PathEffect dashEffect = new DashPathEffect(new float[] { 10, 10, 10, 10 }, 1);
	/** 触点方向 */
	private TouchOrder touchOrder = TouchOrder.None;
	/** 连线的画笔 */
	private Paint linePaint = new Paint();
	/** 数据点的画笔 */
	private Paint pointPaint = new Paint();

	/** 时间发生改变的监听 */
	private OnTrendDateChangedListener trendDateChangedListener;
	/** 模式发生改变的监听 */
	private OnModeChangedListener modeChangedListener;
	/** 坐标点点击事件监听 */
	private OnPointClickListener pointClickListener;
	/** 数据加载监听 */
	private OnDataLoadListener dataLoadListener;

	/** 缩放：是否处于缩放模式 */
	private boolean isPinching;
	/** 缩放前，两指间的间距 */
	private float pinchStartSpacing;
	/** 已经请求过数据 */
	private boolean dataRequested = false;

	/**
	 * 构造函数
	 * 
	 * @param context 上下文环境
	 */
	public DataTrendLineView(Context context) {
		super(context);
		// Every constructor ends in initView, so the paints, scroller, thresholds and baseTime are
		// ready however the view is created.
		initView(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context 上下文环境
	 * @param attrs 属性集
	 */
	public DataTrendLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context 上下文环境
	 * @param attrs 属性集
	 * @param defStyleAttr 定义样式资源Id
	 */
	public DataTrendLineView(Context context,
	                         AttributeSet attrs,
	                         int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * 获取两指点位间的距离
	 * 
	 * @param event 当前触控事件
	 * @return float 两指间的距离
	 */
	private float getPointerSpacing(MotionEvent event) {
		// Only the horizontal gap between the first two pointers counts, so vertical finger spread
		// never changes the mode; with one pointer the spacing is 0.
		if (event.getPointerCount() < 2) {
			return 0;
		}

		return Math.abs(event.getX(0) - event.getX(1));
	}

	/**
	 * 获取滚动条当前所在坐标点对应的时间
	 */
	private long getScrollDateTime() {
		return getDateTimeByX(getScrollX());
	}

	/**
	 * 根据当前缩放级别及位置坐标，给分割线赋值。
	 * 
	 * @param x 坐标
	 * @return 分割线的时间文字
	 */
	private String formatAxisLabel(int x) {
		// Column index counted from baseTime; integer division truncates toward zero, so x = -50
		// with columnWidth 100 gives ord 0, the same label as x = 50.
		int ord = x / columnWidth;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(baseTime + ord * (mode.getTime() / mode.getDistanceCount()));

		String format = "M/d";
		// In Day1 mode only columns whose index is a multiple of distanceCount show the date; the
		// rest show hour and minute.
		if (mode == TrendViewMode.DataTrendModeDay1) {
			if (ord % mode.getDistanceCount() != 0) {
				format = "HH:mm"; // 添加时分
			}
		}

		return DateUtils.formatDate(calendar.getTime(), format);
	}

	/**
	 * 重置绘制视图时所需的变量
	 * 
	 * @param context 上下文环境
	 */
	private void initView(Context context) {
		// Device-scaled thresholds: touchSlop decides when a drag starts and maxFlingVelocity caps
		// the velocity measured in onTouch.
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		gridPaint.setStrokeWidth(1f);
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setPathEffect(dashEffect);
		gridPaint.setColor(getContext().getResources().getColor(R.color.RGB_CCD1D9));

		linePaint.setStrokeWidth(1f);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(getContext().getResources().getColor(R.color.RGB_CCD1D9));

		pointPaint.setStrokeWidth(1f);
		pointPaint.setAntiAlias(true);
		pointPaint.setStyle(Paint.Style.FILL);

		textPaint.setStrokeWidth(1f);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(getContext().getResources().getColor(R.color.RGB_434A54));
		textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.small_font));

		// Scroller only computes fling positions; computeScroll polls it and applies them.
		scroller = new Scroller(getContext());
		// 基础时间为今日零点前29天
		baseTime = currentDate = DateUtils.getDateZero(System.currentTimeMillis()).getTime() - 2505600000L;

		// Both distances are converted from dp to pixels: topMargin shifts the inner grid rows in
		// onMeasure, and pointClickOffsetX is subtracted from a tap's x before hit-testing points.
		topMargin = (int) NetworkUtils.dip2px(getContext(), 37);
		pointClickOffsetX = (int) NetworkUtils.dip2px(getContext(), 46);
	}

	/**
	 * 请求父容器是否拦截本View的触摸事件
	 * 
	 * @param disallowIntercept 是否不拦截
	 */
	private void requestParentDisallowIntercept(boolean disallowIntercept) {
		// The parent is null while detached. A drag or pinch passes true so an enclosing scrolling
		// parent cannot take over the gesture, and up, cancel and pointer-up pass false to hand it
		// back.
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	/**
	 * 回收滑动线性预测器
	 */
	private void recycleVelocityTracker() {
		// Nulling after recycle makes trackVelocity obtain a fresh tracker for the next gesture.
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * 记录触点移动，用于计算滑动速度
	 * 
	 * @param event 当前触控事件
	 */
	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			// Obtained lazily, so the first event after a recycle starts a new tracker.
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);
	}

	/**
	 * 计算滚动位置，并调用onDraw()绘制视图
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();

		// While a fling runs, each frame scrolls to the next position and posts another redraw,
		// which calls computeScroll again until the Scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else {
			// computeScroll runs on every draw, so this branch also runs on idle redraws;
			// comparing with currentDate keeps the listener from hearing the same date twice.
			long scroll = getScrollDateTime();
			// 30天模式下取当天零点，其它模式取整点
			long date = DateUtils.getDateZero(scroll).getTime();
			if (!mode.equals(TrendViewMode.DataTrendModeDay30)) {
				date = DateUtils.getDateHour(scroll).getTime();
			}

			if (date != currentDate) {
				currentDate = date;

				if (trendDateChangedListener != null) {
					trendDateChangedListener.onDateChanged(this, currentDate );
				}
			}

			// Loading runs only after a drag has set a direction; ACTION_DOWN and pinches reset
			// touchOrder to None. Each pass through here also logs an analytics event.
			if (touchOrder != TouchOrder.None && dataLoadListener != null) {
				MobclickAgent.onEvent(getContext(), "c83");
				// The first request after setMode, which clears dataRequested, covers the whole
				// window that setMode computed.
				if (!dataRequested) {
					dataRequested = true;
					dataLoadListener.onDataLoad(this, touchOrder, startTime, endTime);
				} else {
					// 滚动超出已加载的时间范围时加载新的数据
					long end = getDateTimeByX(getScrollX() + 2 * viewWidth);
					// When scrolled before the loaded start, it asks for the gap from two mode
					// spans before the scroll time up to the old start. Here startTime moves back
					// and endTime is set one span past end.
					if (scroll < startTime) {
						long start = scroll - mode.getTime() * 2L;
						long previousStart = startTime;
						startTime = start;
						endTime = end + mode.getTime();

						dataLoadListener.onDataLoad(this, touchOrder, start, previousStart);
					} else if (end > endTime) {
						// When the view nears the loaded end, it asks for data from one span
						// before the old end to one span past end. startTime moves to three spans
						// before the old end, so the window slides right.
						long start = endTime - mode.getTime();
						long newEnd = end + mode.getTime();
						startTime = endTime - 3L * mode.getTime();
						endTime = newEnd;

						dataLoadListener.onDataLoad(this, touchOrder, start, newEnd);
					}
				}
			}
		}
	}

	/**
	 * 获取当前日期
	 * 
	 * @return long 时间的毫秒值
	 */
	public long getCurrentDate() {
		return currentDate;
	}

	/**
	 * 根据x坐标，获取对应的时间毫秒值
	 * 
	 * @param x 轴坐标位置
	 * @return long 毫秒值
	 */
	public long getDateTimeByX(float x) {
		// x / columnWidth counts columns, each worth mode.getTime() / getDistanceCount() ms;
		// double math keeps fractions. Example: columnWidth 100 and 1 day per column put x = 250
		// at baseTime + 2.5 days.
		return (long) ((double) x / columnWidth * mode.getTime() / mode.getDistanceCount() + baseTime);
	}

	/**
	 * 获取当前加载的数据的截止时间
	 * 
	 * @return long 时间毫秒值
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * 获取当前呈现方式
	 * 
	 * @return TrendViewMode 数据趋势显示模式
	 */
	public TrendViewMode getMode() {
		return mode;
	}

	/**
	 * 获取当前加载数据的起始时间
	 * 
	 * @return long 时间毫秒值
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * 根据时间返回相应x坐标
	 * 
	 * @param dateTime 时间毫秒值
	 * @return int x坐标
	 */
	public int getXByDateTime(long dateTime) {
		// This is the inverse of getDateTimeByX. The magnitude is computed first and the sign
		// restored after, so the cast truncates toward zero on both sides of baseTime; 1.5 columns
		// before baseTime at width 100 gives -150.
		long difDateTime = (dateTime - baseTime);
		boolean negative = difDateTime < 0;
		int x = (int) (Math.abs(difDateTime) / ((double) mode.getTime() / mode.getDistanceCount()) * columnWidth);
		return negative ? -x : x;
	}

	/**
	 * 根据值获取相应的Y轴坐标
	 *
	 * @param value 当前对应值
	 * @return int y坐标
	 */
	public int getYByValue(float value) {
		// 超出1.1~33.34范围的值不绘制
		if (!(value <= 33.34f && value >= 1.1f)) {
			// Values outside the range get y 0, the view's top edge, which is above the first grid
			// row.
			return 0;
		}

		// Rows run top to bottom while VALUES descend, since values at or above VALUES[0] sit on
		// the top row. Inside a band, y = y[i+1] - (y[i+1] - y[i]) * (v - V[i+1]) / (V[i] -
		// V[i+1]); for V 10/5, y 100/200 and v 7, that gives 200 - 100 * 2 / 5 = 160.
		int y = 0;
		for (int i = 0; i < gridYPositions.length; ++i) {
			if (i == 0) {
				if (Float.compare(value, DataCommon.VALUES[i]) >= 0) {
					return gridYPositions[0];
				} else if (Float.compare(value, DataCommon.VALUES[i + 1]) > 0) {
					float heightNormal = gridYPositions[i + 1] - gridYPositions[i];
					float valueOffset = value - DataCommon.VALUES[i + 1];
					y = gridYPositions[i + 1]
							- (int) (heightNormal * valueOffset / (DataCommon.VALUES[i] - DataCommon.VALUES[i + 1]));
					break;
				}
			} else if (i == gridYPositions.length - 1) {
				// A value matching no earlier band lands on the bottom grid line.
				return gridYPositions[i];
			} else {
				if (Float.compare(value, DataCommon.VALUES[i]) <= 0 &&
						Float.compare(value, DataCommon.VALUES[i + 1]) >= 0) {
					float heightNormal = gridYPositions[i + 1] - gridYPositions[i];
					float valueOffset = value - DataCommon.VALUES[i + 1];
					y = gridYPositions[i + 1]
							- (int) (heightNormal * valueOffset / (DataCommon.VALUES[i] - DataCommon.VALUES[i + 1]));
					break;
				}
			}
		}

		return y;
	}

	/**
	 * 绘制数据趋势曲线图
	 * 
	 * @param canvas 画布实例
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The list is sorted in place, so the caller's list passed to setPointList is reordered as
		// well.
		Collections.sort(points, pointComparator);
		// With no window set, the default runs from two view widths before x 0 to three after it,
		// measured from baseTime and not from the scroll position.
		if (startTime == 0 && endTime == 0){
			startTime = getDateTimeByX(-2* viewWidth);
			endTime = getDateTimeByX(3* viewWidth);
		}

		// 绘制分割线
		for(int i = 0; i < mode.getDistanceCount() + 3; i++) {
			Path lineA = new Path();
			int x = getScrollX() - columnWidth - (getScrollX() % columnWidth) + (columnWidth * i);
			lineA.moveTo(x, gridYPositions[0]);
			lineA.lineTo(x, gridYPositions[gridYPositions.length - 1]);
			canvas.drawPath(lineA, gridPaint); // 画虚线
			// The label baseline sits halfway between the bottom grid row and the view's bottom
			// edge.
			canvas.drawText(formatAxisLabel(x), x, gridYPositions[gridYPositions.length - 1] + (viewHeight - gridYPositions[gridYPositions.length - 1]) / 2, textPaint); // 画时间轴
		}

		DataTrendPoint lastPoint = null;
		for (int i = 0; i < points.size(); ++i) {
			// Time_Random时不处理该点。 早于startTime或大于endTime的点不处理；
			if (points.get(i).getTimePoint() == TimePoint.Time_Random) {
				continue;
			} else {
				DataTrendPoint point = points.get(i);
				if (point.data.getDataTime() < startTime) {
					continue;
				} else if (point.data.getDataTime() > endTime){
					continue;
				}else {
					if (!DataCommon.validateValueMmol(getContext(), point.data.getValue())) {
						continue;
					}
					int cx = getXByDateTime(point.data.getDataTime());
					int cy = getYByValue(point.data.getValue());
					point.setPoint(cx, cy);

					// Classification uses the value rounded by NetworkUtils.round, and a value
					// equal to a target bound counts as Normal.
					float pointValue = Float.parseFloat(NetworkUtils.round(point.data.getValue()));
					if (pointValue > targetMaxValue) {
						point.valueStatus = DataValueStatus.High;
					} else if (pointValue < targetMinValue) {
						point.valueStatus = DataValueStatus.Low;
					} else {
						point.valueStatus = DataValueStatus.Normal;
					}

					point.color = getContext().getResources().getColor(point.valueStatus.getResId());

					// 两点都为异常值时使用双色渐变，存在正常值时使用经过正常值颜色的三色渐变
					if (lastPoint != null) {
						Shader shader = null;

						if (point.valueStatus != DataValueStatus.Normal && lastPoint.valueStatus != DataValueStatus.Normal) {
							shader = new LinearGradient(lastPoint.center.x, lastPoint.center.y, point.center.x, point.center.y, lastPoint.color, point.color,
									Shader.TileMode.MIRROR);
						} else {
							int normalColorResId = getContext().getResources().getColor(DataValueStatus.Normal.getResId());
							shader = new LinearGradient(lastPoint.center.x, lastPoint.center.y, point.center.x, point.center.y, new int[]{lastPoint.color, normalColorResId, point.color}, null, Shader.TileMode.MIRROR);
						}

						linePaint.setShader(shader);
						canvas.drawLine(lastPoint.center.x, lastPoint.center.y, point.center.x, point.center.y, linePaint);
					}

					pointPaint.setColor(point.color);
					canvas.drawArc(point.getArc(), 0, 360, true, pointPaint);
					point.setBlow(false);

					lastPoint = point;
				}
			}
		}

	}

	/**
	 * 重写onMeasure方法，计算并设置视图的整体高、宽
	 * 
	 * @param widthMeasureSpec 水平方向“测量规格”
	 * @param heightMeasureSpec 垂直方向“测量规格”
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// A first measure is found by viewWidth still being 0, and only then does it scroll to
		// currentDate, so later remeasures keep the user's scroll position.
		boolean firstMeasure = (viewWidth == 0);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Integer division drops the leftover pixels; width 1080 over 7 columns gives 154.
		columnWidth = viewWidth / mode.getDistanceCount();

		// Row 0 is one step from the top, inner rows sit at topMargin + step * i, and the last row
		// is one step above the bottom. With height 800, topMargin 100 and 5 rows, the step is 140
		// and the rows are 140, 240, 380, 520 and 660.
		int gridYStartPosition = (viewHeight - topMargin) / gridYPositions.length;
		gridYPositions[0] = gridYStartPosition;
		for(int i = 1; i < gridYPositions.length - 1; i++) {
			gridYPositions[i] = topMargin + gridYStartPosition  * i;
		}
		gridYPositions[gridYPositions.length - 1] = viewHeight - gridYStartPosition;
		if (firstMeasure) {
			int x = getXByDateTime(currentDate);
			scrollTo(x, 0);
		}
	}

	/**
	 * 处理手势操作
	 * 
	 * @param view 触控视图
	 * @param event 当前触控事件
	 * @return boolean 是否处于缩放或滑动状态
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// These coordinates are relative to the view the listener is attached to and ignore the
		// scroll offset.
		float x = event.getX();
		float y = event.getY();

		// Every action, ACTION_DOWN included, feeds the tracker before the switch runs.
		trackVelocity(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Stopping the fling lets the finger catch the chart. Resetting touchOrder keeps
				// computeScroll from loading until a real drag, and returning true keeps the rest
				// of the gesture coming.
				touchOrder = TouchOrder.None;
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}

				touchDownPoint.x = lastTouchPoint.x = event.getX();
				touchDownPoint.y = lastTouchPoint.y = event.getY();
				touchDownTime = System.currentTimeMillis();

				touchDownX = x;
				activePointerId = event.getPointerId(0);
				touchState = TOUCH_STATE_REST;

				return true;
			case MotionEvent.ACTION_MOVE:
				// Each 100 px change in spacing steps one mode (spreading goes Day30, Day14, Day7,
				// Day1; pinching goes back) and resets the baseline, so one long pinch can step
				// several levels. setMode keeps the time at the left edge, and the listener is
				// told only when a step was possible.
				if (isPinching) {
					float currentSpacing = getPointerSpacing(event);
					// 向外拉
					if (currentSpacing - pinchStartSpacing > 100f) {
						if (mode != TrendViewMode.DataTrendModeDay1) {
							if (mode == TrendViewMode.DataTrendModeDay30) {
								setMode(TrendViewMode.DataTrendModeDay14);
							} else if (mode == TrendViewMode.DataTrendModeDay14) {
								setMode(TrendViewMode.DataTrendModeDay7);
							} else if (mode == TrendViewMode.DataTrendModeDay7) {
								setMode(TrendViewMode.DataTrendModeDay1);
							}

							if (modeChangedListener != null) {
								modeChangedListener.onModeChanged(this, mode);
							}
						}

						pinchStartSpacing = currentSpacing;
					}
					// 向内捏
					if (currentSpacing - pinchStartSpacing < -100f) {
						if (mode != TrendViewMode.DataTrendModeDay30) {
							if (mode == TrendViewMode.DataTrendModeDay1) {
								setMode(TrendViewMode.DataTrendModeDay7);
							} else if (mode == TrendViewMode.DataTrendModeDay7) {
								setMode(TrendViewMode.DataTrendModeDay14);
							} else if (mode == TrendViewMode.DataTrendModeDay14) {
								setMode(TrendViewMode.DataTrendModeDay30);
							}

							if (modeChangedListener != null) {
								modeChangedListener.onModeChanged(this, mode);
							}
						}

						pinchStartSpacing = currentSpacing;
					}
				} else {
					// A drag starts only once the horizontal distance from touchDownX passes
					// touchSlop.
					if (touchState != TOUCH_STATE_SCROLLING) {
						final int pointerIndex = event.findPointerIndex(activePointerId);
						if (pointerIndex != -1) {
							final int xDiff = (int) Math.abs(x - touchDownX);
							final boolean xMoved = xDiff > touchSlop;
							if (xMoved) {
								touchState = TOUCH_STATE_SCROLLING;
								requestParentDisallowIntercept(true);
							}
						}
					}
					if (touchState == TOUCH_STATE_SCROLLING) {
						float isScrollX = lastTouchPoint.x - x;
						float isScrollY = lastTouchPoint.y - y;

						// The chart scrolls only when horizontal motion dominates. lastTouchPoint
						// updates either way, so vertical moves are not saved up, and a finger
						// moving left (positive delta) marks Left.
						if (Math.abs(isScrollX) > Math.abs(isScrollY)) {
							scrollBy((int)isScrollX, 0);
						}

						lastTouchPoint.x = x;
						lastTouchPoint.y = y;

						if (isScrollX != 0) {
							if (isScrollX > 0) {
								touchOrder = TouchOrder.Left;
							} else {
								touchOrder = TouchOrder.Right;
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity is in pixels per second, capped at maxFlingVelocity.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityX = (int) velocityTracker.getXVelocity(activePointerId);

				// 手势触摸为水平滑动
				if (Math.abs(velocityX) > VELOCITY
						&& Math.abs(touchDownPoint.x - lastTouchPoint.x) > Math.abs(touchDownPoint.y - lastTouchPoint.y)) {
					if (!scroller.isFinished()) {
						scroller.abortAnimation();
					}

					// Example: velocity 2000 becomes 500, the duration is 200 / 500 * 0.01 + 200,
					// truncated to 200 ms, and the scroll is -250 px. Velocity -2000 keeps 300 ms
					// and scrolls +1000 px.
					int duration = 300;
					if (velocityX > 0) {
						velocityX = Math.abs(velocityX) / 4;
						float initialVelocityScale = velocityX / BASELINE_FLING_VELOCITY;
						duration = (int) (200 / initialVelocityScale * FLING_VELOCITY_INFLUENCE + 200);
					}

					scroller.startScroll(getScrollX(), getScrollY(), -velocityX / 2, 0, duration);
				}

				// 手势点击事件
				if (System.currentTimeMillis() - touchDownTime < 300 && Math.abs((int) velocityTracker.getXVelocity(activePointerId)) < VELOCITY) {
					x -= pointClickOffsetX;
					x = x + getScrollX();
					Iterator<DataTrendPoint> iterator = points.iterator();
					while (iterator.hasNext()) {
						DataTrendPoint point = iterator.next();
						if (point.getClickRect().contains(x, y)) {
							if (pointClickListener != null) {
								pointClickListener.onPointClick(this, point, point.center.x - getScrollX(), point.center.y);
							}
							break;
						}
					}
				}

				touchState = TOUCH_STATE_REST;
				// The redraw runs computeScroll, which may report a new date or request data now
				// that the finger is up.
				invalidate();
				recycleVelocityTracker();
				requestParentDisallowIntercept(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				touchState = TOUCH_STATE_REST;
				invalidate();
				recycleVelocityTracker();
				requestParentDisallowIntercept(false);
				break;
			// A second finger starts a pinch and sets the spacing baseline, and touchOrder None
			// stops pinch motion from loading data.
			case MotionEvent.ACTION_POINTER_DOWN:
				touchOrder = TouchOrder.None;
				pinchStartSpacing = getPointerSpacing(event);
				isPinching = true;
				requestParentDisallowIntercept(true);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any non-primary finger ends both pinch and drag, so the remaining finger
				// must lift and touch again to scroll.
				isPinching = false;
				touchOrder = TouchOrder.None;
				touchState = TOUCH_STATE_REST;
				recycleVelocityTracker();
				requestParentDisallowIntercept(false);
				break;
		}

		// Only pinching or an active drag consumes the event; ACTION_DOWN already returned true
		// above.
		return isPinching || touchState == TOUCH_STATE_SCROLLING;
	}

	/**
	 * 设置当前时间为指定时间毫秒值,并设置曲线的显示位置
	 * 
	 * @param currentDate 时间毫秒值
	 */
	public void setCurrentDate(long currentDate) {
		this.currentDate = currentDate;
		// Puts the given date at the visible left edge. The window then spans one view width
		// before it to two after, narrower than setMode's two before to three after.
		int x = getXByDateTime(currentDate);
		scrollTo(x, 0);

		this.startTime = getDateTimeByX(getScrollX() - viewWidth);
		this.endTime = getDateTimeByX(getScrollX() + 2*viewWidth);

		invalidate();
	}

	/**
	 * 设置截止时间为指定时间毫秒值
	 * 
	 * @param endTime 时间毫秒值
	 */
	public void setEndTime(long endTime) {
		// Nothing is redrawn here; the new bound filters points on the next draw.
		this.endTime = endTime;
	}

	/**
	 * 设置当前模式
	 * 
	 * @param mode 数据趋势视图显示模式
	 */
	public void setMode(TrendViewMode mode) {
		// Keeps the time shown at the left edge fixed across the mode change.
		setMode(mode, getScrollDateTime());
	}

	/**
	 * 根据指定的模式及毫秒数进行设置
	 * 
	 * @param mode 数据趋势视图显示模式
	 * @param time 要显示的时间毫秒值
	 */
	public void setMode(TrendViewMode mode, long time) {
		this.mode = mode;

		// columnWidth has to be recomputed before getXByDateTime runs, since that mapping uses
		// both the mode and the width; in the other order the scroll would use the old scale.
		columnWidth = viewWidth / this.mode.getDistanceCount();
		invalidate();

		scrollTo(getXByDateTime(time), 0);

		// Clearing this makes the next settled drag request the full new window in one call.
		dataRequested = false;

		this.startTime = getDateTimeByX(getScrollX() - 2*viewWidth);
		this.endTime = getDateTimeByX(getScrollX() + 3*viewWidth);
	}

	/**
	 * 设置获取数据监听事件
	 * 
	 * @param dataLoadListener 数据加载接口方法实例
	 */
	public void setOnDataLoadListener(OnDataLoadListener dataLoadListener) {
		this.dataLoadListener = dataLoadListener;
	}

	/**
	 * 设置模式发生改变的监听事件
	 * 
	 * @param modeChangedListener 模式变化监听接口方法实例
	 */
	public void setOnModeChangedListener(OnModeChangedListener modeChangedListener) {
		this.modeChangedListener = modeChangedListener;
	}

	/**
	 * 设置点位点击监听事件
	 * 
	 * @param pointClickListener 点位点击监听接口方法实例
	 */
	public void setOnPointClickListener(OnPointClickListener pointClickListener) {
		this.pointClickListener = pointClickListener;
	}

	/**
	 * 设置滚动条作用后事件日期监听
	 * 
	 * @param trendDateChangedListener 事件日期发生变化的监听
	 */
	public void setOnTrendDateChangedListener(OnTrendDateChangedListener trendDateChangedListener) {
		this.trendDateChangedListener = trendDateChangedListener;
	}

	/**
	 * 根据指定列表设置坐标点
	 * 
	 * @param points 位点列表
	 */
	public void setPointList(ArrayList<DataTrendPoint> points) {
		// The list is kept by reference: onDraw sorts it and writes positions, status and color
		// into its points.
		this.points = points;
		invalidate();
	}

	/**
	 * 设置数据起始时间
	 * 
	 * @param startTime 时间毫秒值
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * 设置最大目标值
	 * 
	 * @param value 最大目标值
	 */
	public void setTargetMaxValue(float value) {
		// Targets are read only in onDraw, so the redraw reclassifies every point.
		this.targetMaxValue = value;
		invalidate();
	}

	/**
	 * 设置最小目标值
	 * 
	 * @param value 最小目标值
	 */
	public void setTargetMinValue(float value) {
		this.targetMinValue = value;
		invalidate();
	}

	/**
	 * 时间日期发生变化时的监听事件
	 * 
	 */
	public interface OnTrendDateChangedListener {
		/**
		 * 方法接口
		 * 
		 * @param view 触发view
		 * @param dateTime 变化后新的日期
		 */
		void onDateChanged(View view, long dateTime);
	}

	/**
	 * 模式发生变化时的监听
	 * 
	 */
	public static interface OnModeChangedListener {
		/**
		 * 方法接口
		 * 
		 * @param view 触发view
		 * @param mode 变化后新的模式
		 */
		void onModeChanged(View view, TrendViewMode mode);
	}

	/**
	 * 点击事件的监听
	 * 
	 */
	public static interface OnPointClickListener {
		/**
		 * 方法接口
		 * 
		 * @param view view
		 * @param point 点击的点
		 * @param x x轴点击位置
		 * @param y y轴点击位置
		 */
		void onPointClick(View view, DataTrendPoint point, float x, float y);
	}

	/**
	 * 加载数据事件的监听
	 * 
	 */
	public static interface OnDataLoadListener {
		/**
		 * 方法接口
		 * 
		 * @param view view
		 * @param order 滚动方向
		 * @param startTime 开始时间的时间毫秒值
		 * @param endTime 结束时间的时间毫秒值
		 */
		void onDataLoad(View view, TouchOrder order, long startTime, long endTime);
	}
}
