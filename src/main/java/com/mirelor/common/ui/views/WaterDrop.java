/*
 * A speech-bubble-shaped label of fixed size. A circle of diameter 56 dp and a triangular tip of
 * 10 dp are filled in one path, with a bold value at the circle's centre and a smaller caption
 * below it. Setters replace the colour, texts and tip side and then redraw. Null texts become
 * empty.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水滴形标签：圆形气泡加一个尖角，气泡内上方显示数值、下方显示说明文字。
 * 默认尖角朝下；setInversion(true) 时尖角朝上。
 */
public class WaterDrop extends View {

    private static final float WIDTH_DP = 56;
    private static final float TIP_DP = 10;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF oval = new RectF();
    private String valueStr = "";
    private String contentStr = "";
    private boolean inversion;

    public WaterDrop(Context context) {
        this(context, null);
    }

    public WaterDrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sd = getResources().getDisplayMetrics().scaledDensity;
        bgPaint.setColor(Color.rgb(0x8C, 0xC1, 0x52));
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(15 * sd);
        valuePaint.setFakeBoldText(true);
        contentPaint.setColor(Color.WHITE);
        contentPaint.setTextAlign(Paint.Align.CENTER);
        contentPaint.setTextSize(10 * sd);
    }

    /** 水滴宽度（像素） */
    public int getWaterDropWidth() {
        // The width is the circle's diameter. The height adds the tip, for example 112 × 132 px at
        // density 2.
        return (int) (WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    /** 水滴高度（像素，含尖角） */
    public int getWaterDropHeight() {
        return (int) ((WIDTH_DP + TIP_DP) * getResources().getDisplayMetrics().density);
    }

    public void setBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setValueStr(String value) {
        valueStr = value == null ? "" : value;
        invalidate();
    }

    public void setContentStr(String content) {
        contentStr = content == null ? "" : content;
        invalidate();
    }

    /** true：尖角朝上 */
    public void setInversion(boolean inversion) {
        this.inversion = inversion;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always the drop's own size whatever the
        // layout asks.
        setMeasuredDimension(getWaterDropWidth(), getWaterDropHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWaterDropWidth();
        float tip = TIP_DP * getResources().getDisplayMetrics().density;
        // When the tip points up, the circle is pushed down by the tip's height so the tip fits
        // above it.
        float top = inversion ? tip : 0;
        oval.set(0, top, w, top + w);
        path.reset();
        path.addOval(oval, Path.Direction.CW);
        float cx = w / 2;
        if (inversion) {
            // The tip's base is 2 × tip wide and sits tip / 2 inside the circle, so the two shapes
            // overlap with no gap. At density 2 with the tip up: base from (36, 30) to (76, 30),
            // apex at (56, 0).
            path.moveTo(cx - tip, top + tip / 2);
            path.lineTo(cx, 0);
            path.lineTo(cx + tip, top + tip / 2);
        } else {
            // At density 2 with the tip down: circle from 0 to 112, base from (36, 102) to (76,
            // 102), apex at (56, 132), the bottom of the view.
            path.moveTo(cx - tip, top + w - tip / 2);
            path.lineTo(cx, top + w + tip);
            path.lineTo(cx + tip, top + w - tip / 2);
        }
        path.close();
        canvas.drawPath(path, bgPaint);
        float cy = top + w / 2;
        // Both paints are centre-aligned, so cx centres the texts. The value's baseline is the
        // circle's centre, and the caption's baseline is one caption text size plus 2 px below it.
        canvas.drawText(valueStr, cx, cy, valuePaint);
        canvas.drawText(contentStr, cx, cy + contentPaint.getTextSize() + 2, contentPaint);
    }
}
