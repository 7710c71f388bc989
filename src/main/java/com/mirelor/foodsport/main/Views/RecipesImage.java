/*
 * An ImageView whose height can follow its width: with a positive ratio, measuring sets the height
 * to width / ratio, and otherwise ImageView measures as usual. A placeholder color is painted
 * under the image on every draw.
 */
package com.mirelor.foodsport.main.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mirelor.doctor.R;

public class RecipesImage extends ImageView {

    /**
     * Width-to-height ratio; the default 0, or any negative value, leaves measuring to ImageView.
     */
    private double heightRatio;

    public RecipesImage(Context context) {
        super(context);
    }

    public RecipesImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecipesImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.default_image_back_color));
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0) {
            // set the image views size
            int width = MeasureSpec.getSize(widthMeasureSpec);

            // E.g. width 600 and ratio 1.5 give a height of 400; the height spec is ignored.
            int height = (int) (width / heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置高度比
     *
     * @param imgHeightRatio
     */
    public void setHeightRatio(double imgHeightRatio) {
        // Requests layout only when the ratio actually changes.
        if (imgHeightRatio != heightRatio) {
            heightRatio = imgHeightRatio;
            requestLayout();
        }
    }
}
