/*
 * TextView that, after drawing its own content, fills a white triangle over its whole measured
 * area, with the base along the bottom edge and the apex at the top middle. Each constructor
 * builds the paint once, and onMeasure stores the size that onDraw uses, so the shape follows
 * every new measurement.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mirelor.doctor.R;

public class TriangleView extends TextView {
    private int width;
    private int height;

    private int halfWidth;
    private Paint paint;
    public TriangleView(Context context) {
        super(context);
        initPaint();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }
    private void initPaint(){
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a view measured 20 by 10 px, the path runs (0,10) to (20,10) to (10,0) and back to
        // the start. An odd width such as 21 also puts the apex at x 10, because halfWidth uses
        // integer division.
        Path path = new Path();
        path.moveTo(0, height);// 此点为多边形的起点
        path.lineTo(width, height);
        path.lineTo(halfWidth, 0);
        path.lineTo(0, height);

        // Drawn after super.onDraw, so the triangle covers any text or background the TextView
        // painted.
        canvas.drawPath(path, paint);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken from the measured size, not from the spec sizes as passed in; they stay 0 until
        // the first measure.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        halfWidth = width / 2;
    }

}
