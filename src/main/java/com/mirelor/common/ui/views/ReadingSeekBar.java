/*
 * Draws a text given through setmText above the SeekBar's thumb, moving with the progress. Nothing
 * is drawn while the text is null or the maximum is not positive.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 阅读进度条：在滑块上方显示进度文字（如“3/120”）。
 */
public class ReadingSeekBar extends SeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String mText;

    public ReadingSeekBar(Context context) {
        this(context, null);
    }

    public ReadingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.rgb(0x43, 0x4A, 0x54));
        // The text is 12 sp. The top padding is raised to at least 16 dp, so the text drawn at the
        // top of the view has room above the bar.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        int top = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(getPaddingLeft(), Math.max(getPaddingTop(), top), getPaddingRight(), getPaddingBottom());
    }

    /** 设置滑块上方的文字 */
    public void setmText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText == null || getMax() <= 0) {
            return;
        }
        textPaint.getTextBounds(mText, 0, mText.length(), textBounds);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the text over the thumb's place on the track. For example, with width 300,
        // paddings of 20, progress 30 of 120 and a 30 px text: 20 + 260 × 0.25 − 15 = 70. The next
        // line then keeps x between 0 and width − text width.
        float x = getPaddingLeft() + available * getProgress() / (float) getMax() - textBounds.width() / 2f;
        x = Math.max(0, Math.min(x, getWidth() - textBounds.width()));
        canvas.drawText(mText, x, textBounds.height(), textPaint);
    }
}
