/*
 * Draws a ring chart of how many readings were normal, high and low, with the total count and a
 * label in its center. Each of the three setters stores one count, recomputes the total and
 * invalidates. onMeasure sizes square ring bounds from the smaller side of the view. onDraw paints
 * a full grey ring, then normal, high and low arcs placed end to end clockwise from the top. The
 * percent getters derive from the same counts.
 */
package com.mirelor.data.Statistic.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;

public class RoundStatisticsView extends View {


    /**
     * Degrees in a full circle; each segment's sweep is its share of the total times this.
     */
    public static final float ANGLE_360 = 360;


    //region Paint
    private Paint strokePaint = new Paint();
    private Paint fillPaint = new Paint();
    private RectF arcRect = new RectF();
    //endregion

    //region Field
    private int totalCount;
    private int normalCount;
    private int lowCount;
    private int highCount;

    /**
     * Set in onMeasure to half the smaller side minus the stroke width, so the stroke, which is
     * centered on the arc's path, stays inside the view.
     */
    private float radius;



    private float strokeWidth;
    private int viewWidth;
    private int viewHeight;

    private float textSize;
    private float smallTextSize;

    private String testCountLabel;
    //endregion

    //region Construction
    public RoundStatisticsView(Context context) {
        super(context);
        init();
    }

    public RoundStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    //endregion

    public int getCount() {
        return totalCount;
    }

    public int getHighCount() {
        return highCount;
    }

    /**
     * Returns the share in percent, and a zero count returns 0 without dividing; for example, 3
     * high out of 10 readings gives 30.
     */
    public float getHighPercent() {
        return highCount == 0 ? 0 : (float)highCount / (float)totalCount * 100f;
    }

    public int getLowCount() {
        return lowCount;
    }

    public float getLowPercent() {
        return lowCount == 0 ? 0 : (float)lowCount / (float)totalCount *100f;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public float getNormalPercent() {
        return normalCount == 0 ? 0 : (float)normalCount / (float)totalCount * 100f;
    }


    /**
     * Reads the ring width, both text sizes and the center label from resources once. It sets up
     * the stroke paint for the arcs and the fill paint for the text.
     */
    public void init() {
        strokeWidth = getContext().getResources().getDimension(R.dimen.data_statistic_round_view_line_width);
        textSize = getContext().getResources().getDimension(R.dimen.data_statistic_round_view_text_size);
        smallTextSize = getContext().getResources().getDimension(R.dimen.small_font);

        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        testCountLabel = getContext().getResources().getString(R.string.data_statistic_test_count);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        strokePaint.setColor(getContext().getResources().getColor(R.color.RGB_C4CFDC));

        // The full grey ring is drawn first as a track, and the colored arcs painted afterwards
        // cover it.
        canvas.drawArc(arcRect,0,360,false,strokePaint);

        fillPaint.setColor(Color.BLACK);
        fillPaint.setTextSize(textSize);


        // The paint aligns left by default, so the text is centered by measuring its width and
        // starting half of the leftover width from the left edge.
        float w = fillPaint.measureText(String.valueOf(totalCount));


        // The count's baseline is the vertical center, and the label below it sits one large text
        // size lower.
        canvas.drawText(String.valueOf(totalCount),(viewWidth-w) / 2, viewHeight/2, fillPaint);

        fillPaint.setTextSize(smallTextSize);
        float w2 = fillPaint.measureText(testCountLabel);
        canvas.drawText(testCountLabel,(viewWidth-w2) / 2 , viewHeight/2 + textSize, fillPaint);

        // -90 degrees is 12 o'clock, and Canvas sweeps clockwise for positive angles, so each
        // segment starts where the previous one ended. For example, normal 6, high 3 and low 1
        // give sweeps of 216, 108 and 36 degrees, starting at -90, 126 and 234.
        float start = -90f;

        strokePaint.setColor(getContext().getResources().getColor(R.color.data_normal));
        float startAngle = (float)normalCount / (float)totalCount * ANGLE_360;
        canvas.drawArc(arcRect,start,startAngle  ,false,strokePaint);
        start += startAngle;

        strokePaint.setColor(getContext().getResources().getColor(R.color.data_high));
        startAngle = (float) highCount / (float)totalCount * ANGLE_360;
        canvas.drawArc(arcRect, start, startAngle,false,strokePaint);
        start += startAngle;

        strokePaint.setColor(getContext().getResources().getColor(R.color.data_low));
        startAngle = (float) lowCount / (float)totalCount * ANGLE_360;
        canvas.drawArc(arcRect, start, startAngle,false,strokePaint);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division on the int sizes rounds half sizes down, so a 301 px width gives 150.
        radius = viewWidth < viewHeight ? viewWidth / 2 - strokeWidth : viewHeight / 2 - strokeWidth;
        // Centers a square with sides of 2*radius in the view.
        arcRect.left = viewWidth/2 - radius;
        arcRect.top = viewHeight/2 - radius;
        arcRect.bottom = arcRect.top + radius *2;
        arcRect.right = arcRect.left + radius * 2;
    }

    /**
     * Each setter rebuilds the total from all three counts, so they can be called in any order.
     */
    public void setHighCount(int highCount) {
        this.highCount = highCount;
        totalCount = normalCount + this.highCount + lowCount;
        invalidate();
    }

    public void setLowCount(int lowCount) {
        this.lowCount = lowCount;
        totalCount = normalCount + this.highCount + this.lowCount;
        invalidate();
    }

    public void setNormalCount(int normalCount) {
        this.normalCount = normalCount;
        totalCount =  this.normalCount + highCount + lowCount;
        invalidate();
    }

}
