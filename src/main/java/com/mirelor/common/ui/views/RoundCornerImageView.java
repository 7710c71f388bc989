/*
 * Extends ImageView to fill a background colour, clip to a rounded rectangle inside the padding
 * with separate radii per corner, draw the image and stroke an optional border on the same
 * outline. The constructors build the radii array once from the radius attribute. setRadius and
 * setRadiuses then change that array and redraw, while the radius field keeps the attribute value
 * that getRadius returns.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;

public class RoundCornerImageView extends ImageView {
    // 绘图路径
    private Path clipPath = new Path();
    // 圆角矩形
    private RectF rect = new RectF();
    // 圆角矩形绘制相关内容
    private float[] radii;
    // 圆角大小
    private int radius = 0;
    // 边框宽度
    private int borderWidth = 0;
    // 边框色彩
    private int borderColor = Color.RED;
    // 边框绘制工具
    private Paint borderPaint = new Paint();
    private boolean round = false;
    private int backgroundColor = Color.WHITE;

    public RoundCornerImageView(Context context) {
        super(context);
        // This constructor reads no attributes, so the radius is 0 (square corners), the border
        // width is 0 and the colours are the field defaults.
        radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 从配置参数中读取相关内容

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Attributes are read by position from the RoundImageView styleable, the same styleable
        // RoundImageView reads.
        borderColor = typedArray.getColor(0, 0);
        borderWidth = typedArray.getDimensionPixelSize(1, 0);
        radius = typedArray.getDimensionPixelSize(2, 0);
        round = typedArray.getBoolean(3, false);
        backgroundColor = typedArray.getColor(4, Color.WHITE);

        typedArray.recycle();

        radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        // 设置边框绘制工具
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        // A placeholder image with centre crop is shown until the caller sets another image.
        setImageResource(R.drawable.treasure_default);
        setScaleType(ScaleType.CENTER_CROP);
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

        // The background is filled before the clip, so it also covers the corners outside the
        // rounded shape.
        canvas.drawColor(backgroundColor);

        rect.set(getPaddingLeft(), getPaddingTop(), getWidth()
                - getPaddingRight(), getHeight() - getPaddingBottom());

        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Direction.CCW);

        if (Build.VERSION.SDK_INT > 11) {
            // A software layer is forced on API 12 and above so the path clip takes effect. It is
            // set again on every draw.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        try {
            // If clipping fails, the error is logged and the image is drawn unclipped.
            canvas.clipPath(clipPath);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }

        // 绘制ImageView
        super.onDraw(canvas);

        // The clip is still active here, so only the inner half of the border stroke shows.
        if (borderWidth != 0) {
            // The border follows the same per-corner radii as the clip.
            canvas.drawPath(clipPath, borderPaint);
        }

        canvas.restore();
    }

    /**
     * 设置背景色
     */
    @Override
    public void setBackgroundColor(int color) {
        // The colour is stored and painted in onDraw, instead of replacing the view's background
        // drawable.
        this.backgroundColor = color;
        invalidate();
    }
    /**
     * 设置边框色彩
     *
     * @param borderColor
     */
    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        // This does not invalidate, so the new colour shows on the next redraw. The same is true
        // of setBorderWith.
        this.borderColor = borderColor;
    }

    public void setBorderWith(int width) {
        borderPaint.setStrokeWidth(width);
        this.borderWidth = width;
    }

    /**
     * This takes a dimension resource ID, not pixels. The resolved size is applied to all eight
     * entries, and IDs of 0 or less are ignored.
     */
    public void setRadius(int resId) {
        if(resId > 0){
            int r = this.getResources().getDimensionPixelOffset(resId);
            for (int i = 0; i < radii.length; i++) {
                radii[i] = r;
            }
            invalidate();
        }
    }

    /**
     * Each argument sets both radii of one corner: inner is top-left, center top-right, out
     * bottom-right and closed bottom-left.
     */
    public void setRadiuses(int inner, int center, int out, int closed) {
        radii[0] = radii[1] = inner;
        radii[2] = radii[3] = center;
        radii[4] = radii[5] = out;
        radii[6] = radii[7] = closed;
        invalidate();
    }

    public void setRound(boolean round) {
        this.round = round;
        invalidate();
    }
}
