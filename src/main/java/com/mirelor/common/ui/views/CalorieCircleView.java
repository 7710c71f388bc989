/*
 * Draws a ring gauge made of a grey background wedge, a progress wedge sized by where the current
 * value lies between a floor and a ceiling, and a white disc over the centre that leaves a band
 * ringWidth wide. Inside the ring it writes either the current value or its distance from the
 * ceiling, with optional hint lines above and below. XML attributes set the texts, sizes and
 * colours and can switch the full circle to a 270-degree arc. setValues supplies the three numbers
 * and redraws.
 */
package com.mirelor.common.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.StringUtils;

import java.util.Locale;

/**
 * 卡路里圆弧进度控件
 */
public class CalorieCircleView extends View {
    private RectF bounds = new RectF();
    /**
     * 是否显示当前值
     */
    private boolean showCurrent = false;

    /**
     * Ring thickness in pixels. The white centre disc's radius is half the width minus this value.
     */
    private int ringWidth;

    /**
     * 顶层显示的文字
     */
    private String topText;

    /**
     * 底部显示的文字
     */
    private String bottomText;



    /**
     * <pre>
     *  0: floor:标准安全值
     *  1: ceil:最高值
     *  2: value:当前值
     * </pre>
     */
    private float[] values = new float[3];

    /**
     * CalorieCircle draws a full circle; attribute index 9 switches the view to CalorieArc.
     */
    private CircleViewBean type = CircleViewBean.CalorieCircle;


    /*
     * 绘制画笔和绘制字体颜色等
     */
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint centerPaint;
    private Paint topTextPaint;
    private int hintTextColor;
    private Paint bottomTextPaint;
    private Paint valueTextPaint;
    private int valueTextColor;
    private int topTextSize;
    private int valueTextSize;
    private int textMargin;
    private boolean boldTopText;
    private boolean boldBottomText;

    /*
     * 默认角度设置
     */
    private float startAngle = 90F;
    /**
     * Angles follow Canvas and are measured clockwise from three o'clock, so a start of 90 begins
     * at the bottom and a sweep of 360 covers a full circle.
     */
    private float sweepAngle = 360f;
    /**
     * Progress colour inside the range. highColor marks values outside the range, and the value
     * text once the ceiling is passed.
     */
    private int normalColor = getResources().getColor(R.color.data_normal);
    private int highColor = getResources().getColor(R.color.data_high);


    /**
     * 构造函数
     */
    public CalorieCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initPaints();
    }



    /**
     * 初始化画笔
     */
    private void initPaints() {
        /*
         * 圆弧背景画笔
         */
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /*
         * 圆弧进度画笔
         */
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /*
         * 中心位置填白色画笔
         */
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(getResources().getColor(R.color.RGB_FFFFFF));


        /*
         * 顶部文字的画笔文字居中显示
         */
        topTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topTextPaint.setTextAlign(Paint.Align.CENTER);
        if (boldTopText) {
            topTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        /*
         * 底部文字的画笔文字居中显示
         */
        bottomTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);
        if (boldBottomText) {
            bottomTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        /*
         * 中间的当前值的画笔文字居中显示
         */
        valueTextColor = getResources().getColor(R.color.data_normal);
        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
        textMargin = getResources().getDimensionPixelSize(R.dimen.food_sport_facade_text_margin);
    }

    /**
     * 初始化XML中配置的参数
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index in the styleable's order. Unset ones fall back to a 4 px
        // ring, black hint text, and 20 px and 40 px text sizes.
        TypedArray xmlAttributes = context.obtainStyledAttributes(attrs, R.styleable.caloriecircle);
        topText = xmlAttributes.getString(0);
        bottomText = xmlAttributes.getString(1);
        boldTopText = xmlAttributes.getBoolean(2, false);
        boldBottomText = xmlAttributes.getBoolean(3, false);
        ringWidth = xmlAttributes.getDimensionPixelSize(4, 4);
        hintTextColor = xmlAttributes.getColor(5, context.getResources().getColor(R.color.RGB_000000));
        topTextSize = (int) xmlAttributes.getDimension(7, 20);
        valueTextSize = (int) xmlAttributes.getDimension(8, 40);
        if (xmlAttributes.getBoolean(9, false)) {
            type = CircleViewBean.CalorieArc;
        }
        xmlAttributes.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override

    protected void onDraw(Canvas canvas) {
        /*圆的X和Y*/
        int centerX = (this.getWidth()) / 2;
        int centerY = (this.getWidth()) / 2;
        // The wedges fill the padded box. With useCenter true, each arc is a pie slice that the
        // centre disc later covers.
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()
                - getPaddingBottom());

        /*
         * 设置CalorieArc的开始位置和角度
         */
        if (type == CircleViewBean.CalorieArc) {
            // Arc mode starts at 135 degrees, lower left, and sweeps 270 degrees over the top to
            // lower right, leaving a 90-degree gap at the bottom.
            startAngle = 135f;
            sweepAngle = 270f;
        }
        /*
         * 圆弧的默认背景色
         */
        backgroundPaint.setColor(this.getResources().getColor(R.color.RGB_C4CFDC));
        /*
         * 绘制背景
         */
        canvas.drawArc(bounds, this.startAngle, this.sweepAngle, true, backgroundPaint);

        float floor = values[0];
        float ceil = values[1];
        float current = values[2];
        float diff = (ceil - current);
        // When ceil is not above floor, no progress is drawn, only the background.
        if (ceil > floor) {
            if (current >= 0) {
                if (current >= floor && current <= ceil) {
                    /*
                     * 当前值在标识范围内显示颜色正常
                     */
                    progressPaint.setColor(normalColor);
                    /*
                     * 按当前值在范围内的比例计算角度
                     */
                    float radio = (float) (current - floor) / (ceil - floor);
                    // Example in circle mode: floor 0, ceil 2000 and current 1500 give a ratio of
                    // 0.75 and a 270-degree wedge in the normal colour.
                    float sweep = sweepAngle * radio;

                    /*
                     * 绘制当前值的进度
                     */
                    canvas.drawArc(bounds, startAngle, sweep, true, progressPaint);
                } else if (current > ceil && current < 2 * ceil) {
                    /*
                     * 当前值在最高值和最高值的两倍之间显示超标
                     */
                    /*绘制默认值的进度*/
                    progressPaint.setColor(normalColor);
                    // Above the ceiling, the full normal wedge is drawn first, then a highColor
                    // overlay from the same start. With floor 0, ceil 2000 and current 2500, the
                    // ratio is 500/2000 = 0.25, a 90-degree overlay in circle mode; the ratio is
                    // capped at 1.
                    canvas.drawArc(bounds, startAngle, sweepAngle, true, progressPaint);

                    /*绘制超标的圆弧*/
                    float radio = Math.min(1f, (float) (current - ceil) / (ceil - floor));
                    float sweep = sweepAngle * radio;
                    progressPaint.setColor(highColor);
                    canvas.drawArc(bounds, startAngle, sweep, true, progressPaint);
                } else {
                    /*其他情况标识颜色为超标颜色*/
                    progressPaint.setColor(highColor);
                    // At or beyond twice the ceiling, and for negative values, the whole sweep is
                    // drawn in highColor.
                    canvas.drawArc(bounds, startAngle, sweepAngle, true, progressPaint);
                }
            } else {//小于0
                progressPaint.setColor(highColor);
                canvas.drawArc(bounds, startAngle, sweepAngle, true, progressPaint);
            }
        }

        /*
         * 绘制中间白色背景框突出当前值
         */
        canvas.drawCircle(centerX, centerY, (int) (centerX - ringWidth), centerPaint);

        /*
         * 绘制差值或当前值
         * 读取需要显示的值
         */

        String text;
        // With showCurrent set, the current value is shown with no decimals and negatives as 0.
        // Otherwise the text is abs(ceil - current), so ceil 2000 gives 500 for both current 1500
        // and current 2500.
        if (showCurrent) {
            if (current >= 0) {
                text = String.format(Locale.US, "%.0f", current);
            } else {
                text = 0 + "";
            }
        } else {
            text = String.format(Locale.US, "%.0f", Math.abs(diff));
        }

        //超过标准
        if (diff < 0) {
            this.valueTextColor = highColor;
        }

        Rect valueTextBound = new Rect();
        valueTextPaint.setTextSize(valueTextSize);
        valueTextPaint.getTextBounds(text, 0, text.length(), valueTextBound);
        valueTextPaint.setColor(valueTextColor);

        // drawText takes a baseline, so adding half the text height centres the value vertically
        // on centerY.
        canvas.drawText(text, centerX, centerY + valueTextBound.height() / 2, valueTextPaint);


        /*
         * 绘制第一行文字
         * 注意：文字的绘制是基于底边
         */
        if (!StringUtils.isEmpty(topText)) {
            Rect textBound = new Rect();
            topTextPaint.setTextSize(topTextSize);
            topTextPaint.getTextBounds(topText, 0, topText.length(), textBound);
            topTextPaint.setColor(hintTextColor);
            // The top line's baseline sits textMargin above the top edge of the value text.
            canvas.drawText(topText, centerX, centerY - valueTextBound.height() / 2 - textMargin, topTextPaint);
        }


        /*
         * 绘制第二行文字
         * 注意：文字的绘制是基于底边
         */
        if (!StringUtils.isEmpty(bottomText)) {
            Rect textBound = new Rect();
            // The bottom line also uses topTextSize. Its baseline lies textMargin plus its own
            // height, less 4 px, below the bottom of the value text.
            bottomTextPaint.setTextSize(topTextSize);
            bottomTextPaint.getTextBounds(bottomText, 0, bottomText.length(), textBound);
            bottomTextPaint.setColor(hintTextColor);
            canvas.drawText(bottomText, centerX, centerY + valueTextBound.height()/2+ textMargin + textBound.height() - 4, bottomTextPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public void setDefaultNormalColor(int color) {
        this.normalColor = color;
        invalidate();
    }
    

    public void setHintTextColor(int color) {
        this.hintTextColor = color;
        invalidate();
    }


    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
    }

    public void setTopText(String topText) {
        this.topText = topText;
        invalidate();
    }



    public void setValueTextColor(int color) {
        this.valueTextColor = color;
        invalidate();
    }

    /**
     * The array must hold at least three entries, read as floor, ceil and current. It is kept
     * rather than copied, so later edits to it appear on the next draw.
     */
    public void setValues(float[] values) {
        this.values = values;
        invalidate();
    }


    /**
     * Like setRingWidth, this setter does not call invalidate, so the change appears on the next
     * redraw.
     */
    public void showCurrentValue(boolean b) {
        showCurrent = b;
    }
}
