/*
 * Draws the fixed background of one trend page: a horizontal grid line for each DataCommon.VALUES
 * entry, with value labels left of a vertical axis; a shaded band between the low and high target
 * values, labelled at the right edge; and the page title in the top row. onMeasure computes the
 * grid line positions into valueLines, and onDraw maps the target values onto them through
 * valueToY. The setters store a value and invalidate, so the band moves on the next draw.
 */
package com.mirelor.data.trend.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.common.DataCommon;

/**
 * <p>Hint view </p>
 *
 */
public class DataTrendHintView extends View {
    /**
     * Target band bounds, 4.4 and 8.0 until setTargetMinValue or setTargetMaxValue replace them.
     */
    private float lowValue = 4.4f, highValue = 8.0f;
    private int   width, height, rowHeight;
    private RectF rect;

    private String title = "";

    private int  lineColor;
    private int  leftMargin;
    private int  topMargin;
    private Paint dividerPaint;

    private float textBaseline;
    private Paint gridPaint, textPaint;
    private Paint backgroundPaint;

    /**
     * Y position of the grid line for the DataCommon.VALUES entry at the same index; filled by
     * onMeasure and read by valueToY and onDraw.
     */
    private final int[] valueLines = new int[DataCommon.VALUES.length];

    public DataTrendHintView(Context context) {
        super(context);
        initPaints();
    }

    public DataTrendHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DataTrendHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        String text;
        int ylow, yhigh;

        yhigh = valueToY(highValue);

        text = DataCommon.formatDataValueNoHL(getContext(), highValue);
        ylow = valueToY(lowValue);

        text = DataCommon.formatDataValueNoHL(getContext(), lowValue);

        rect = new RectF();
        // The band is filled from the axis at leftMargin to the right edge, between the high and
        // low target lines.
        rect.set(leftMargin, yhigh, width, ylow);
        canvas.drawRect(rect, backgroundPaint);

        text = DataCommon.formatDataValueNoHL(getContext(), highValue);
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.small_font));
        textPaint.setColor(lineColor);
        // With CENTER alignment, x = width minus the text width leaves half the text width free at
        // the right edge, and subtracting textBaseline from the line's y puts the label just above
        // the band edge.
        canvas.drawText(text,
                width - textPaint.measureText(text),
                yhigh - textBaseline,
                textPaint);

        text = DataCommon.formatDataValueNoHL(getContext(), lowValue);

        canvas.drawText(text,
                width - textPaint.measureText(text),
                ylow - textBaseline,
                textPaint);

        // textPaint keeps the size and color set at the end of each draw, so the band labels
        // reset it to the small font and grey color first.
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.normal_font));

        // The top divider is skipped only on the page whose title equals the all-day string.
        if (!title.equals(getResources().getString(R.string.data_trend_all_day))) //除全天页外画顶部分隔线
            canvas.drawLine(0, 0, width, 0, dividerPaint);

        textPaint.setColor(getContext().getResources().getColor(R.color.RGB_434A54));
        //绘制状态文字
        canvas.drawText(title,
                leftMargin + textPaint.measureText(title) / 2,
                rowHeight / 2 + textBaseline,
                textPaint);

        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.smaller_font));
        textPaint.setColor(getContext().getResources().getColor(R.color.RGB_434A54));

        for (int i = 0; i < valueLines.length; i++) {
            // The first and last lines run the full width and get no label. Inner lines start at
            // the axis and carry their value, whose right end sits dip2px(5) left of the axis,
            // centred vertically on the line.
            if (i == 0 || i == valueLines.length - 1) {
                canvas.drawLine(0, valueLines[i], width, valueLines[i], gridPaint);
            } else {
                canvas.drawLine(leftMargin, valueLines[i], width, valueLines[i], gridPaint);
                //绘画血糖
                text = DataCommon.formatDataValueNoHL(getContext(), DataCommon.VALUES[i]);
                canvas.drawText(text,
                        leftMargin - textPaint.measureText(text) / 2 - NetworkUtils.dip2px(getContext(), 5),
                        valueLines[i] + textBaseline,
                        textPaint);
            }
        }
        //底部细线
        canvas.drawLine(0, height - 1, width, height - 1, gridPaint);
        // The vertical axis runs from the first grid line (rowHeight) to the last one (height -
        // rowHeight).
        canvas.drawLine(leftMargin, rowHeight, leftMargin, height - rowHeight, gridPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width   = MeasureSpec.getSize(widthMeasureSpec);
        height  = MeasureSpec.getSize(heightMeasureSpec);
        // Splits the height below topMargin into equal rows. With height 1000, topMargin 100 and
        // ten values, rowHeight is 90: the first line is at 90, inner lines at 190, 280, up to
        // 820, and the last at 910.
        rowHeight = (height-topMargin) / valueLines.length;

        valueLines[0] = (rowHeight);
        for (int i = 1; i < valueLines.length - 1; i++) {
            valueLines[i] =topMargin + rowHeight * i;
        }

        valueLines[valueLines.length - 1] = (height - rowHeight);
    }
    
    /**
     * <p>Set the high values of the prompt box, and refresh the ui</p>
     */
    public void setTargetMaxValue(float value) {
        highValue = value;
        invalidate();
    }

    /**
     * <p>Set the low value of the prompt box,and refresh the ui</p>
     */
    public void setTargetMinValue(float value) {
        lowValue = value;
        invalidate();
    }

    /**
     * Set the title of the prompt box
     */
    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    /**
     * Returns 0 for values outside 1.1 to 33.34, and also when no entry is at or below the value.
     * Otherwise it stops at the first entry whose value is below it and interpolates linearly
     * between that line and the previous one; an exact match returns the line itself. E.g. a line
     * at y 200 for 10.0 and one at y 300 for 8.0 put 9.0 at 300 - 100 / 2 × 1.0 = 250.
     */
    private int valueToY(float value) {
        if (value > 33.34f || value < 1.1f) {
            return 0;
        }

        for (int i = 0; i < valueLines.length; i++) {
            float nvalue = value - DataCommon.VALUES[i];
            if(nvalue==0) {
                return valueLines[i];
            }else if(nvalue>0){
                float hight = (valueLines[i] - valueLines[i-1]);
                int neight = (int)(hight / (DataCommon.VALUES[i-1] - DataCommon.VALUES[i]) * nvalue);
                return valueLines[i] - neight;
            }
        }

        return 0;
    }

    private void initPaints()  {
        lineColor = getContext().getResources().getColor(R.color.RGB_CCD1D9);

        topMargin  =(int) NetworkUtils.dip2px(getContext(), 37);
        leftMargin =(int) NetworkUtils.dip2px(getContext(), 46);

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(1);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(lineColor);

        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(10);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(getResources().getColor(R.color.RGB_E6E9ED));

        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(1);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(getContext().getResources().getColor(R.color.RGB_F5F7FA));

        textPaint = new Paint();
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getContext().getResources().getDimension(R.dimen.small_font));
        textPaint.setColor(lineColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Half the ascent of the small font, computed once here and used to centre or lift every
        // label.
        textBaseline = Math.abs(textPaint.getFontMetrics().ascent)/2;
    }
}
