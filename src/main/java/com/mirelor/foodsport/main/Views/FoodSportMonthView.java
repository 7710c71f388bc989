/*
 * A month-calendar cell that inflates a layout holding a CalorieCircleView. On top of that, it
 * draws a filled triangle in the bottom-right corner with the day number on it. onSizeChanged
 * records the size that onDraw uses, and setDay and setValues request a redraw.
 */
package com.mirelor.foodsport.main.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mirelor.common.ui.views.CalorieCircleView;
import com.mirelor.doctor.R;

public class FoodSportMonthView extends LinearLayout {

    private CalorieCircleView calorieCircle;

    private int width;
    private int height;

    private Paint fillPaint;
    private Paint textPaint;

    private int iconSize;
    private int iconColor;

    /**
     * Day shown until setDay is called.
     */
    private int day = 1;

    public FoodSportMonthView(Context context) {
        super(context);
        initViews(context);
    }

    public FoodSportMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.food_sport_month_view_layout, this);

        calorieCircle = (CalorieCircleView) findViewById(R.id.food_sport_circle_view);
        // A LinearLayout skips onDraw by default; without this call, the triangle and the day
        // number would never be painted.
        this.setWillNotDraw(false);

        iconSize = getResources().getDimensionPixelSize(R.dimen.food_sport_month_icon);
        iconColor = getResources().getColor(R.color.data_normal);

        calorieCircle.showCurrentValue(true);
        calorieCircle.setBottomText(getResources().getString(R.string.calorie_unit_large));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.small_font));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制三角形
        Path path = new Path();

        // Corners are (width - iconSize, height), (width, height - iconSize) and (width, height);
        // e.g. a 200x200 cell with iconSize 40 gives (160,200), (200,160) and (200,200).
        path.moveTo(width - iconSize, height);
        path.lineTo(width, height - iconSize);
        path.lineTo(width, height);
        path.close();

        fillPaint.setColor(iconColor);
        canvas.drawPath(path, fillPaint);

        // The centred text sits two thirds along the triangle's base with its baseline 5 px above
        // the bottom; with the numbers above, x = 160 + 80/3 = 186 in integer math.
        canvas.drawText(String.valueOf(day), (width - iconSize + iconSize * 2 / 3), height - 5,
                textPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both stay 0 until the first layout, so a draw before then puts the triangle at the
        // origin.
        width = w;
        height = h;
    };

    public void setDay(int day) {
        this.day = day;
        invalidate();
    }

    /**
     * Forwards the text to the circle's top label.
     */
    public void setTopTest(String title) {
        calorieCircle.setTopText(title);
    }

    public void setValues(float[] values) {
        calorieCircle.setValues(values);
        invalidate();
    }

}
