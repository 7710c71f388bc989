/*
 * After the grid's children are drawn, draws a full-width line along the bottom of the first child
 * in each row of laid-out children.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 书架网格：每一行下方画一条横线。
 */
public class LineGridView extends GridView {

    private final Paint linePaint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(0xE6, 0xE9, 0xED));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // A non-positive column count is treated as 1, so a line is then drawn under every child.
        if (columns <= 0) {
            columns = 1;
        }
        // With 3 columns and 7 children, lines go under children 0, 3 and 6.
        for (int i = 0; i < getChildCount(); i += columns) {
            View first = getChildAt(i);
            float y = first.getBottom();
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
    }
}
