/*
 * A RoundCornerImageView with nothing added; both constructors pass their arguments straight to
 * it.
 */
package com.mirelor.common.ui.views.RoundImage;

import android.content.Context;
import android.util.AttributeSet;

import com.mirelor.common.ui.views.RoundCornerImageView;

/**
 * 圆角图片（同 RoundCornerImageView）。
 */
public class RoundedImageView extends RoundCornerImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
