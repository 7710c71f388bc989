/*
 * Draws a circle that fills the view's width, with a fill colour and a one-pixel outline. setColor
 * stores a new fill colour and calls invalidate, and each onDraw pass reads the stored colours
 * again.
 */
package com.mirelor.data.log.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;

/**
 * The log data round view, which is used to show a round circle.
 */
public class DataLogRoundView extends View {
    /* fill paint */
    private Paint fillPaint;
    /* stroke paint */
    private Paint strokePaint;
    /* fill color */
    private int fillColor = getResources().getColor(R.color.data_normal);
    /* stroke color */
    private int strokeColor = getResources().getColor(R.color.RGB_AAB2BD);
    /**
     * Set again on every onDraw to half the width; for example, width 40 gives radius 20, centred
     * at (20, 20).
     */
    private int radius;

    public DataLogRoundView(Context context) {
        super(context);
        // Every constructor creates the paints here, so onDraw never sees them null.
        initPaints();
    }

    public DataLogRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DataLogRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fillPaint.setColor(this.fillColor);
        // Only the width is used, so on a view that is not square the circle is placed against the
        // top edge.
        radius = getWidth()/2;
        canvas.drawCircle(radius, radius, radius, fillPaint);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(1);
        // Drawn after the fill so that the outline sits on top of it.
        canvas.drawCircle(radius, radius, radius, strokePaint);
        super.onDraw(canvas);
    }

    /**
     * Set the color.
     *
     * @param color the color.
     */
    public void setColor(int color) {
        this.fillColor = color;
        // The new colour appears only when the redraw that this requests runs onDraw.
        invalidate();
    }
}
