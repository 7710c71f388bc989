/*
 * Draws a bar chart of two or four readings, each bar colored by comparing its value with the high
 * and low limits held in a ModelDataSettings. Callers set readings with setValue and pick the
 * layout with setColumnarStyle. onMeasure records the view size and runs applyStyle, which derives
 * the bar geometry, the chart height and the baseline from the style's dimension resources. onDraw
 * then reads those cached fields, so the layout values stay zero until the first measure or a
 * style change. Each bar's height comes from a piecewise scale, with its reading printed above it
 * and its label below the shared baseline.
 */
package com.mirelor.data.Statistic.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;

public class ColumnarView extends View {


    /**
     * Each constant ties a bar count to dimension resources for bar width and gap, and to a string
     * array that supplies one label per bar; onDraw reads that array by index up to the count, so
     * it needs at least that many entries.
     */
    public static enum ColumnarStyle {
        TWO(2,R.dimen.data_statistic_columnar_view_double_space,R.dimen.data_statistic_columnar_view_double_rect_width,R.array.columnar_two_texts),
        FOUR(4,R.dimen.data_statistic_columnar_view_four_space,R.dimen.data_statistic_columnar_view_four_rect_width,R.array.columnar_four_texts);
        private int count;
        private int spaceResId;
        private int widthResId;
        private int textArrayResId;
        private ColumnarStyle(int count,int space,int width,int textArray) {
            this.count = count;
            this.spaceResId = space;
            this.widthResId = width;
            this.textArrayResId = textArray;
        }

        public int getCount() {
            return count;
        }

        /**
         * Dimension values come back in pixels, already scaled for the screen density.
         */
        public float getSpace(Context context) {
            return context.getResources().getDimension(spaceResId);
        }

        public int getTextId() {
            return textArrayResId;
        }

        public float getWidth(Context context) {
            return context.getResources().getDimension(widthResId);
        }
    }

    /**
     * Raw pixel gap, not scaled for density. It separates the label row, the baseline and the
     * bottom edge, and is also taken out of the chart height.
     */
    private static final int PADDING = 12;

    private Paint barPaint = new Paint();
    private Paint textPaint = new Paint();

    private int barCount;

    private float barWidth;
    private float barSpace;

    /**
     * Line height from the font metrics, used to reserve a row for reading text above the bars and
     * a row for labels below the baseline.
     */
    private float textHeight;
    private float textSize;

    private float viewHeight;
    private float viewWidth;
    /**
     * Tallest space a bar may use; scaleValue maps readings into it.
     */
    private float chartHeight;
    /**
     * Left edge of the first bar, placed so the whole group of bars is centered horizontally.
     */
    private float startX;

    private RectF barRect = new RectF();
    private ColumnarStyle style =  ColumnarStyle.TWO;


    /**
     * Field initializers run after the View super constructor returns, so getContext() already
     * yields the constructor's context here; setDataSettings can replace this instance later.
     */
    private ModelDataSettings dataSettings = new ModelDataSettings(getContext());
    /**
     * Sized for the four-bar style; the two-bar style reads only indices 0 and 1. A slot left at 0
     * draws a flat bar with no reading text.
     */
    private float[] values = new float[4];
    private String[] labels = new String[4];

    //region Construction
    public ColumnarView(Context context) {
        super(context);
        initPaints();
    }

    public ColumnarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ColumnarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    //endregion

    private float scaleValue(float value) {
        // Maps a reading to a bar height in three linear pieces so that low readings get most of
        // the room. Readings up to 10 fill 70% of chartHeight, 10 to 15 add the next 20%, and
        // above 15 each unit adds chartHeight/180. With chartHeight 200, a value of 5 gives
        // 20*0.7*5 = 70 px, 12 gives 140 + 8*2 = 156 px, and 24 gives 180 + 9*200/180 = 190 px.
        if(value <= 10) {
            return chartHeight / 10 * 7/10 * value;
        } else if(value <= 15) {
            return chartHeight / 10 * 7 +
                    chartHeight / 10 * 2/5 *((value - 10) );
        } else {
            return chartHeight / 10 * 9 +
                    chartHeight / 10 * 1/18 * ((value - 15) );
        }
    }

    /**
     * Picks the high, low or normal color resource for a bar. A value strictly above the high
     * limit is high and one strictly below the low limit is low, so a value equal to a limit
     * counts as normal. The two-bar style checks every bar against the after-meal limits. The
     * four-bar style uses a different limit pair per index: empty stomach, before meal, after meal
     * and night.
     */
    private int getColorForValue(float value, int index) {
        int id = R.color.data_high;
        switch(style) {
            case TWO:
                if(value > dataSettings.getHighAfterMeal()) {
                    id = R.color.data_high;
                } else if(value < dataSettings.getLowAfterMeal()) {
                    id = R.color.data_low;
                } else {
                    id = R.color.data_normal;
                }
                break;
            case FOUR:
                switch (index) {
                    case 0:
                        if(value > dataSettings.getHighEmptyStomach()) {
                            id = R.color.data_high;
                        } else if(value < dataSettings.getLowEmptyStomach()) {
                            id = R.color.data_low;
                        } else {
                            id = R.color.data_normal;
                        }
                        break;
                    case 1:
                        if(value > dataSettings.getHighBeforeMeal()) {
                            id = R.color.data_high;
                        } else if(value < dataSettings.getLowBeforeMeal()) {
                            id = R.color.data_low;
                        } else {
                            id = R.color.data_normal;
                        }
                        break;
                    case 2:
                        if(value > dataSettings.getHighAfterMeal()) {
                            id = R.color.data_high;
                        } else if(value < dataSettings.getLowAfterMeal()) {
                            id = R.color.data_low;
                        } else {
                            id = R.color.data_normal;
                        }
                        break;
                    case 3:
                        if(value > dataSettings.getHighNight()) {
                            id = R.color.data_high;
                        } else if(value < dataSettings.getLowNight()) {
                            id = R.color.data_low;
                        } else {
                            id = R.color.data_normal;
                        }
                        break;
                    default:
                        id = R.color.data_normal;
                }
                break;
            default:
                id = R.color.data_normal;
        }
        return getContext().getResources().getColor(id);
    }


    private void initPaints() {

        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeWidth(1);
        barPaint.setAntiAlias(true);

        textSize =  getContext().getResources().getDimension(R.dimen.small_font);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // Centered alignment makes the x passed to drawText the middle of the text, which onDraw
        // sets to the bar's center.
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Metrics must be read after setTextSize, since they scale with the text size; ascent is
        // negative, so subtracting it adds the height above the baseline.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        textHeight = metrics.descent - metrics.leading - metrics.ascent;

    }

    /**
     * Rebuilds every layout field from the style and the last measured size, then redraws. The
     * chart height is the view height minus three paddings and two text rows. Before the first
     * onMeasure the sizes are zero; onMeasure calls this again with the real size.
     */
    private void applyStyle(ColumnarStyle style) {
        this.style = style;
        barWidth = this.style.getWidth(getContext());
        barSpace = this.style.getSpace(getContext());
        barCount = this.style.getCount();

        //区域高度
        chartHeight = viewHeight - PADDING *3 - textHeight *2;
        // The group's total width is count bar widths plus count-1 gaps, and half the leftover
        // width goes on the left. For example, a 400 px view with two 40 px bars and a 60 px gap
        // gives (400 - 60 - 80) / 2 = 130.
        startX = (viewWidth - barSpace * (barCount - 1) - barWidth * barCount) / 2;

        labels = getContext().getResources().getStringArray(this.style.getTextId());

        // Baseline shared by every bar, one text row and two paddings above the bottom edge to
        // leave room for the labels; onDraw changes only top, left and right.
        barRect.bottom = viewHeight - PADDING *2 - textHeight;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float val;
        // Loops over the style's count rather than values.length, so the two-bar style ignores
        // slots 2 and 3.
        for(int i=0; i<style.getCount(); i++) {
            val = values[i];
            barRect.top = barRect.bottom - scaleValue(val);
            barRect.left = startX +  (barWidth+barSpace)* i;
            barRect.right = barRect.left + barWidth;
            barPaint.setColor(getColorForValue(val, i));

            canvas.drawRect(barRect, barPaint);


            float cx = barRect.left + barWidth/2;
            // A reading of zero or less gets no text, so an unset slot shows only its label.
            if(val > 0) {
                textPaint.setColor(getResources().getColor(R.color.RGB_434A54));
                // The text baseline sits half a text row above the bar top.
                canvas.drawText(DataCommon.formatDataValueNoHL(getContext(), val), cx, barRect.top - textHeight / 2, textPaint);
            }

            textPaint.setColor(getContext().getResources().getColor(R.color.RGB_AAB2BD));
            // The label baseline sits below the bar baseline by half a text row plus one padding.
            canvas.drawText(labels[i], cx, barRect.bottom + textHeight / 2 + PADDING, textPaint);

        }

        barPaint.setColor(getContext().getResources().getColor(R.color.RGB_CCD1D9));

        // After the loop barRect still holds the last bar, so the axis runs from one bar width
        // left of the first bar to one bar width right of the last.
        canvas.drawLine(startX - barWidth, barRect.bottom, barRect.right + barWidth, barRect.bottom, barPaint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Every measure pass reruns applyStyle, so the geometry follows size changes.
        applyStyle(style);
    }


    /**
     * Can be called before layout; the derived geometry is rebuilt on each later measure.
     */
    public void setColumnarStyle(ColumnarStyle style) {
        this.style = style;
        applyStyle(style);
    }


    /**
     * Only redraws; the new limits take effect through the colors chosen in the next onDraw.
     */
    public void setDataSettings(ModelDataSettings settings) {
        this.dataSettings = settings;
        invalidate();
    }


    /**
     * Positions outside 0..3 are ignored silently. Under the two-bar style only positions 0 and 1
     * are ever drawn.
     */
    public void setValue(float value, int pos) {
        if(pos >= 0 && pos < values.length) {
            values[pos] = value;
            invalidate();
        }
    }

}
