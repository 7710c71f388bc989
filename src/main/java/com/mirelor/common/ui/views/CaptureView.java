/*
 * Draws a movable square selection frame. onSizeChanged centers a square four fifths of the
 * shorter side, and onTouchEvent drags it while keeping it inside the view. onDraw darkens
 * everything outside the frame and strokes its border. getCaptureRect returns a copy, so callers
 * cannot move the frame through it.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 截取框：覆盖在图片上的正方形选框，可拖动；getCaptureRect返回选框在本视图中的位置。
 */
public class CaptureView extends View {

    private final Rect captureRect = new Rect();
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;

    public CaptureView(Context context) {
        this(context, null);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: 1000 x 600 gives side 480, left 260 and top 60. Each resize recenters the frame
        // and discards any drag.
        int side = Math.min(w, h) * 4 / 5;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        captureRect.set(left, top, left + side, top + side);
    }

    /**
     * 选框区域（本视图坐标）
     */
    public Rect getCaptureRect() {
        return new Rect(captureRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            int dx = (int) (event.getX() - lastX);
            int dy = (int) (event.getY() - lastY);
            // The last point moves only by the whole pixels applied, so fractional motion carries
            // over to the next event.
            lastX += dx;
            lastY += dy;
            // Keeps the frame inside the view: with left 10 and right 900 in a 1000-wide view, dx
            // is limited to the range -10..100.
            dx = Math.max(-captureRect.left, Math.min(dx, getWidth() - captureRect.right));
            dy = Math.max(-captureRect.top, Math.min(dy, getHeight() - captureRect.bottom));
            captureRect.offset(dx, dy);
            invalidate();
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The four bands above, below, left and right of the frame do not overlap, so the mask
        // shade is even.
        canvas.drawRect(0, 0, w, captureRect.top, maskPaint);
        canvas.drawRect(0, captureRect.bottom, w, h, maskPaint);
        canvas.drawRect(0, captureRect.top, captureRect.left, captureRect.bottom, maskPaint);
        canvas.drawRect(captureRect.right, captureRect.top, w, captureRect.bottom, maskPaint);
        canvas.drawRect(captureRect, borderPaint);
    }
}
