/*
 * Draws a seven-column step bar chart with "0", "mid" and "max" guide lines on the left and a
 * weekday name under each column. onMeasure must run before onDraw, because it sets the view
 * height, the bar baseline (barRect.bottom), the max line Y and the label Y that drawing reads.
 * setMaxStep sets the scale and setValues supplies the counts and asks for a redraw. Each bar's
 * height is its value over maxStep times the gap between the max line and the baseline. Column 6
 * is today, drawn in a highlight color with a filled box behind its label.
 */
package com.mirelor.xing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.common.utils.DateUtils;
import com.mirelor.doctor.R;
import com.mirelor.xing.db.bean.SwitchDay;

/**
 * 步数的柱状图
 *
 */
public class StepColumnarView extends View {

    private Paint barPaint = new Paint();// 矩形画笔
    private RectF barRect = new RectF();// 画矩形

    private Paint textPaint = new Paint();// 文本画笔
    private RectF labelRect = new RectF();// 底部文本的高度Y轴

    private float barsStartX;// 数值柱状图的x起点
    private float barWidth;// 柱状图的宽度
    private float barSpacing;// 柱状图的间隔
    private float labelWidth;// 文本标签的宽度,用于计算数值柱形起点位置

    private float textHeight;// 文本实际高度
    private float cornerRadius;// 圆角矩形的圆角半径

    /**
     * Pixels between the view bottom and the bar baseline; it is also taken off the scale height
     * in barHeight.
     */
    private final static int PADDING = 30;// 绘图的偏差值
    private float maxLineY;// Max的Y轴
    private float maxStep;// 最大步数
    private float viewWidth;// 控件的宽度
    private float viewHeight;// 控件的高度
    private float chartHeight;// 数值柱状图的高度
    private float textRectWidth;// 标签显示框的宽度

    /**
     * Filled once by getWeekDays in initialize, oldest day first, so index 6 is today.
     */
    private String[] weekDays = new String[7];

    /**
     * Defaults to seven zeros; setValues keeps the caller's array reference, so edits to that
     * array show on the next draw.
     */
    private int[] values = new int[7];

    /**
     * 在Java里面新建View的构造函数
     * 
     * @param context
     */
    public StepColumnarView(Context context) {
        super(context);
        initialize();
    }

    /**
     * 系统调用的构造函数，属性在layout文件中获得
     * 
     * @param context
     * @param attrs
     */
    public StepColumnarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * 系统调用的构造函数，风格在layout文件中获得
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public StepColumnarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * 计算数值柱形的高度
     * 
     * @param value
     * @return
     */
    private int barHeight(int value) {
        // maxStep is a float, so the division is not integer division. Example with viewHeight
        // 400: chartHeight 345, maxLineY 55, scale height 400-55-30 = 315; value 5000 of maxStep
        // 10000 gives 157 pixels.
        return (int) ((value / maxStep) * (viewHeight - maxLineY - PADDING));
    }

    private void initialize() {
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(1);
        barPaint.setAntiAlias(true);
        barPaint.setColor(this.getResources().getColor(R.color.line_color));

        float scale = this.getContext().getResources().getDimension(R.dimen.small_font);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(scale);

        barWidth = getResources().getDimension(R.dimen.apricot_steps_columnar_rect_width);
        barSpacing = getResources().getDimension(R.dimen.apricot_steps_columnar_space_width);
        cornerRadius = getResources().getDimension(R.dimen.apricot_steps_columnar_radius);
        textRectWidth = getResources().getDimension(R.dimen.apricot_steps_text_rect_width);
        // 计算文本高度
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this adds the glyph depth above and below the baseline, less the
        // leading.
        textHeight = fm.descent - fm.leading - fm.ascent;
        weekDays = getWeekDays();
    }
    
    /**
     * Steps back one day at a time from now (1000*60*24*60 ms is 86,400,000 ms) and fills slots 6
     * down to 0. A failed lookup prints the stack trace and leaves that slot null.
     */
    public String[] getWeekDays(){
    	String[] mWeekDays = new String[7];
    	long currentTime = System.currentTimeMillis();
        for(int i = 6;i >= 0 ;i--){
        	try {
        		mWeekDays[i] =SwitchDay.getDayById(DateUtils.getWeekday(currentTime)).getDay();
			} catch (Exception e) {
				e.printStackTrace();
			}
        	currentTime = currentTime - 1000*60*24*60;
        }
        return mWeekDays;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.default_background));

        // The label column is sized by the width of "max", and the bars start one unit space after
        // it.
        labelWidth = textPaint.measureText("max");
        barsStartX = labelWidth + getResources().getDimension(R.dimen.apricot_step_caloric_unit_space);

        // 左边文本标签的绘制
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(getResources().getColor(R.color.action_icon_pressed));
        canvas.drawText("0", 0, viewHeight - textHeight, textPaint);
        canvas.drawText("mid", 0, viewHeight / 2 + textHeight / 2, textPaint);
        canvas.drawText("max", 0, maxLineY + textHeight / 2, textPaint);

        // 绘制圆角矩形
        barPaint.setColor(getResources().getColor(R.color.half_icon_text_actionbar));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Adds a leading gap before the first bar; the guide lines at the end subtract it again so
        // that they start at the label edge.
        barsStartX = barsStartX + barSpacing;

        textPaint.setColor(this.getResources().getColor(R.color.text_hint));
        for (int i = 0; i < values.length; i++) {
            int value = values[i];
            // barRect.bottom is the baseline set in onMeasure, so each bar grows upward from it.
            barRect.top = barRect.bottom - barHeight(value);
            // 设置x轴的坐标
            barRect.left = barsStartX + (barWidth + barSpacing) * i;
            // 计算右边x轴的坐标
            barRect.right = barRect.left + barWidth;
            // 计算X轴的中点
            float halfX = barRect.left + barWidth / 2;

            // 如果是当前日期，改变字体和矩形颜色。
            if (i == 6) {
                barPaint.setColor(getResources().getColor(R.color.icon_text_actionbar));
                textPaint.setColor(getResources().getColor(R.color.white));

                RectF textRect = new RectF();
                textRect.left = halfX - textRectWidth;
                textRect.top = labelRect.top - textRectWidth * 5 / 3;

                textRect.right = halfX + textRectWidth;
                textRect.bottom = labelRect.top + textRectWidth / 2;
                canvas.drawRoundRect(textRect, 0, 0, barPaint);

            }

            // 绘制文本
            canvas.drawText(weekDays[i], halfX, labelRect.top, textPaint);

            // 绘制圆角矩形
            canvas.drawRoundRect(barRect, 0, 0, barPaint);

        }

        barPaint.setColor(getResources().getColor(R.color.line_color));
        textPaint.setColor(getResources().getColor(R.color.black));

        // After the loop barRect still holds the last bar, so each line ends one bar width past
        // the last bar's right edge.
        canvas.drawLine(barsStartX - barSpacing, barRect.bottom, barRect.right + barWidth, barRect.bottom, barPaint);
        canvas.drawLine(barsStartX - barSpacing, viewHeight / 2, barRect.right + barWidth, viewHeight / 2, barPaint);
        canvas.drawLine(barsStartX - barSpacing, maxLineY, barRect.right + barWidth, maxLineY, barPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 数值柱状图的高度
        chartHeight = (viewHeight / 10) * 9 - 15;

        // The bar baseline sits PADDING above the bottom edge.
        barRect.bottom = viewHeight - PADDING;
        // 最大步数线的Y轴位置
        maxLineY = viewHeight - chartHeight;
        // 设置每列居中文字Y起点位置
        labelRect.bottom = barRect.bottom;
        // The weekday text baseline is one text height below the bar baseline.
        labelRect.top = labelRect.bottom + textHeight;
    }

    /**
     * 设置最大步数
     * 
     * @param max
     */
    public void setMaxStep(int max) {
        // No invalidate here, so the new scale shows on the next redraw; setValues triggers one.
        // It must be set before drawing, because barHeight divides by it.
        this.maxStep = max;
    }

    /**
     * 设置数值
     * 
     * @param array
     */
    public void setValues(int[] array) {
        // A null array is ignored and the previous values are kept. onDraw indexes weekDays by
        // each index of this array, so it expects seven entries.
        if (array != null) {
            this.values = array;
            invalidate();// 调用Invalidate来更新重绘
        }
    }

}
