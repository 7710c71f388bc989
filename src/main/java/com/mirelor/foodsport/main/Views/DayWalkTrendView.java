/*
 * Draws a seven-day line chart: a bordered grid with dashed column dividers, value labels down the
 * left, a date under each column, and a polyline with a dot for each of seven values. onMeasure
 * derives the row height and column width from the measured size, and onDraw and pointAt both
 * depend on those, so nothing lines up before the first measure. Values are mapped to y by linear
 * interpolation inside the band between two neighbouring entries of valueLabels, so bands with
 * uneven steps stretch differently. setIncomeData swaps the plotted values and requests a redraw.
 */
package com.mirelor.foodsport.main.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mirelor.common.utils.DateUtils;
import com.mirelor.doctor.R;

import java.util.Calendar;

public class DayWalkTrendView extends View{

	/**
	 * rowHeight is height / HEIGHT_NUMBER; the grid uses eight rows and the ninth, below the
	 * bottom axis, holds the date labels.
	 */
	private static final int HEIGHT_NUMBER = 9;//y轴方向一共有几个点
	private static final int WIDTH_NUMBER = 7;//x轴方向一共有几个点
	private int height;//view的高度
	private int width;//view的宽度
	/**
	 * Read from a dimension resource in initPaints; the left margin also holds the value labels,
	 * which are drawn just left of the grid.
	 */
	private int sideMargin;//两边的距离
	private int rowHeight;//Y轴每一行的高度
	private int columnWidth;//X轴每一列的宽度
	private Paint textPaint;//文字部分的画笔
	private Paint linePaint;//实线画笔
	private Paint dashPaint;//虚线画笔
	private Paint pointPaint;//圆点画笔
	private Paint trendPaint;//趋势线画笔
	
	/**
	 * Must stay in descending order, because valueToY walks neighbouring pairs as (upper, lower)
	 * bands; the steps are uneven (100 above 300, then 50).
	 */
	private String valueLabels[];//左侧坐标值
	
	private String dateLabels[];
	
	/**
	 * Parsed with Float.valueOf at draw time, so every entry must be numeric, and drawTrend reads
	 * the first WIDTH_NUMBER entries.
	 */
	private String incomeData[];
	
	public DayWalkTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	public DayWalkTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public DayWalkTrendView(Context context) {
		super(context);
		initPaints();
	}
	
	/**
	 * x is the centre of column dayIndex, using integer division for the half column: with
	 * sideMargin 40, columnWidth 100 and dayIndex 2, x = 40 + 50 + 200 = 290, the same x used for
	 * that day's date label.
	 */
	private TrendPoint pointAt(float value,int dayIndex){
		float x = sideMargin + columnWidth/2 + columnWidth * dayIndex;
		float y = valueToY(value);
		Log.i("wdd",y+"");
		return new TrendPoint(this, x, y);
	}
	
	/**
	 * Worked example with rowHeight 60 and value 275: the band test first matches at i = 3 (300 >=
	 * 275 > 250), giving (300 - 275) / (300 - 250) * 60 + 2 * 60 = 150.
	 */
	private float valueToY(float value){
		
		/* y的取值从height-rowHeight(点对应数据最小的0)到0(对应数据500),
		 * 上下两边各距view的height/9的高度
		 */
		if(value > Float.valueOf(valueLabels[0])){
			// Anything above the first label is clamped to the top border instead of going off the
			// view.
			return 0;
		}
		for(int i = 0; i < valueLabels.length;i++){
			if(i != 0){
				if(value <= Float.valueOf(valueLabels[i-1]) && value > Float.valueOf(valueLabels[i])){
					float p = (Float.valueOf(valueLabels[i-1]) - value) / (Float.valueOf(valueLabels[i-1]) - Float.valueOf(valueLabels[i])) * rowHeight + (i - 1) * rowHeight;
				
					return p;
				}
			}
			
		}
		
		// Reached when no band matched, i.e. for values of 0 or below, since the band test needs
		// value > lower label; these sit on the bottom axis.
		return height - rowHeight;
		
	}

	private void initPaints() {
		
		// All three constructors call initPaints, so resources are read whichever way the view is
		// inflated or created.
		sideMargin = (int) getResources().getDimension(R.dimen.data_facade_trend_sides_width);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(getContext().getResources().
				getDimensionPixelSize(R.dimen.small_font));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(getResources().getColor(R.color.text_hint));
		
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(1);
		linePaint.setColor(getResources().getColor(R.color.line_color));
		
		dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dashPaint.setColor(getResources().getColor(R.color.line_color));
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setStrokeWidth(1);
		// Four pixels on, four off, phase 1, for the vertical column dividers.
		DashPathEffect effts = new DashPathEffect(new float[]{4,4},1);
		dashPaint.setPathEffect(effts);
		
		// No colour is set on pointPaint, so the dots use Paint's default colour.
		pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointPaint.setStyle(Paint.Style.FILL);
		pointPaint.setStrokeWidth(10);
		
		trendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trendPaint.setColor(getResources().getColor(R.color.half_data_high));
		
		valueLabels = new String[]{"500","400","300","250","200","150","100","50","0"};
		// Seven initial values, drawn until setIncomeData replaces them.
		incomeData = new String[]{"500","150","7","400","50","150","224"};
		dateLabels = new String[WIDTH_NUMBER];
		
		Calendar  calendar = null;
		// Index 0 is seven days before today and index 6 is yesterday; today itself gets no label.
		// A fresh Calendar each pass keeps the offsets from accumulating.
		for(int i = 0; i < dateLabels.length;i++){
			calendar = Calendar.getInstance();
			//获取之前第(7-i)天的日期
			calendar.add(Calendar.DAY_OF_WEEK, -(WIDTH_NUMBER-i));
			dateLabels[i] = DateUtils.formatDate(calendar.getTime(), "MM.dd");
		}
	}
	
	/**
	 * Keeps the previous point so each pass draws the segment from it to the current one, then the
	 * current dot; the first pass has no previous point and draws only a dot.
	 */
	private void drawTrend(Canvas canvas) {
		
		TrendPoint to = null;
		TrendPoint last = null;
		
		for(int i = 0; i < WIDTH_NUMBER; i++){
			last = to;
			to = pointAt(Float.valueOf(incomeData[i]),i);
			if(last != null && to != null){
				canvas.drawLine(last.getX(), last.getY(), to.getX(), to.getY(), trendPaint);
			}
			canvas.drawCircle(to.getX(), to.getY(), 4, pointPaint);
		}
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		String values[] = valueLabels;
		
		canvas.drawColor(Color.WHITE);
		
		//画两条横线
		float lines1[]= {sideMargin, 0,width - sideMargin, 0, 
				sideMargin, height-rowHeight, 
				width - sideMargin, height - rowHeight};
		canvas.drawLines(lines1, linePaint);
		
		//画两条纵线
		float lines2[] = {
				sideMargin, 0, sideMargin, height - rowHeight, 
				width - sideMargin, 0, width - sideMargin, height - rowHeight
		};
		canvas.drawLines(lines2,linePaint);
		
		//画虚线
		Path path = new Path();
		
		//坐标值
		Rect rect = new Rect();
		
		// Horizontal lines at rows 1 to 7; the bottom axis at height - rowHeight was already drawn
		// as part of the border. The dashed dividers go at the six inner column boundaries, i = 1
		// to 6.
		for(int i = 1; i < 8; i++){
			//画7条横线，主要是打印出最后一条横线，坐标轴底部，即Y坐标
			canvas.drawLine(sideMargin, rowHeight * i, width-sideMargin, rowHeight * i, linePaint);
			
			if(i < 7){
				path.moveTo(sideMargin + columnWidth * i, 0);
				path.lineTo(sideMargin + columnWidth * i, height - rowHeight);
				canvas.drawPath(path, dashPaint);
			}
		}
		
		//坐标值
		for(int i = 0; i < valueLabels.length;i++){
			// The last label ("0") is skipped, leaving the bottom axis unlabelled.
			if(i != valueLabels.length - 1){
				String label = values[i];
				textPaint.getTextBounds(label, 0, label.length(), rect);
				// With centred alignment, x puts the label's right edge 6 px left of the grid
				// border, and adding the text height to the row top places it just below that
				// row's line.
				canvas.drawText(label, sideMargin - rect.width()/2 - 6, rowHeight * i + rect.height(), textPaint);
			}
		}
		
		for(int i = 0; i < WIDTH_NUMBER;i++){
			
				String label = dateLabels[i];
				textPaint.getTextBounds(label, 0, label.length(),rect);
				// Centred on the same x as the day's trend point, 6 px below the bottom axis.
				canvas.drawText(label,sideMargin + columnWidth/2 + columnWidth * i, 
						height - rowHeight + rect.height() + 6, textPaint);
		}
		
		//画趋势线
		if(incomeData != null){
			drawTrend(canvas);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Example: height 450 gives rowHeight 50; width 780 with sideMargin 40 gives columnWidth
		// (780 - 80) / 7 = 100.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		rowHeight = height/HEIGHT_NUMBER;
		columnWidth = (width - 2 * sideMargin)/WIDTH_NUMBER;
	}
	
	/**
	 * The array should hold at least WIDTH_NUMBER numeric strings; a null array makes onDraw skip
	 * the trend line only.
	 */
	public void setIncomeData(String incomeData[]){
		this.incomeData = incomeData;
		invalidate();
	}


}
