/*
 * Extends Volley's NetworkImageView so that its image is clipped to a rounded rectangle inside the
 * padding, with an optional border on the same outline. When round is true (the default), onDraw
 * replaces the radius with half the view width on every frame. Otherwise it uses the radius from
 * the attributes or from setRadius. The constructor reads the border and shape attributes and
 * shows a default avatar until an image loads.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.mirelor.R;
import com.mirelor.common.logger.Logger;

public class RoundImageView extends NetworkImageView {
    // 绘图路径
    private Path clipPath = new Path();
    // 圆角矩形
    private RectF rect = new RectF();
    // 圆角大小
    private int radius = 0;
    // 边框宽度
    private int borderWidth = 0;
    // 边框色彩
    private int borderColor = Color.RED;
    // 边框绘制工具
    private Paint borderPaint = new Paint();
    private boolean round = true;

    public RoundImageView(Context context) {
        super(context);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Style.STROKE);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 从配置参数中读取相关内容

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        borderColor = typedArray.getColor(0, 0);
        borderWidth = typedArray.getDimensionPixelSize(1, 0);
        radius = typedArray.getDimensionPixelSize(2, 0);
        // The round flag defaults to true here, unlike in RoundCornerImageView.
        round = typedArray.getBoolean(3, true);
        typedArray.recycle();

        // 设置边框绘制工具
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Style.STROKE);

        setImageResource(R.drawable.more_default_avatar);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWith() {
        return borderWidth;
    }

    public int getRadius() {
        return radius;
    }


    /**
     * @see android.widget.ImageView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        rect.set(getPaddingLeft(), getPaddingTop(), getWidth()
                - getPaddingRight(), getHeight() - getPaddingBottom());

        if (round) {
            // A square 100 px wide view gets radius 50, which draws a circle. This overwrites the
            // field, so getRadius returns it and any setRadius value is replaced while round stays
            // true.
            radius = getWidth() / 2;
        }
        // 重绘绘图路径
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Direction.CCW);

        if (Build.VERSION.SDK_INT > 11) {
            // A software layer is forced on API 12 and above so the path clip takes effect. It is
            // set again on every draw.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        try {
            canvas.clipPath(clipPath);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }

        // 绘制ImageView
        super.onDraw(canvas);

        if (borderWidth != 0) {
            // The border is drawn while the clip is active, so only the inner half of the stroke
            // width shows.
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }

        canvas.restore();
    }

    /**
     * 设置边框色彩
     *
     * @param borderColor
     */
    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        // This does not invalidate, so the change shows on the next redraw. The same is true of
        // setBorderWith.
        this.borderColor = borderColor;
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth
     */
    public void setBorderWith(int borderWidth) {
        borderPaint.setStrokeWidth(borderWidth);
        this.borderWidth = borderWidth;
    }

    /**
     * 设置圆角大小
     *
     * @param raduis
     */
    public void setRadius(int raduis) {
        this.radius = raduis;
        // The value is in pixels, and it takes effect only while round is false.
        invalidate();
    }

    /**
     * 设置是否为圆形图像
     *
     * @param round
     */
    public void setRound(boolean round) {
        // Switching to false keeps the last half-width radius that onDraw wrote until setRadius is
        // called.
        this.round = round;
        invalidate();
    }
}
