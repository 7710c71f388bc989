/*
 * Countdown indicator built from an inflated layout with a background view and a count text. start
 * attaches an animation, loaded once at construction, to the background and makes it visible. stop
 * detaches the animation and hides the background with GONE. setProgress writes a whole number of
 * seconds into the text.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirelor.R;

import java.util.Locale;

/**
 *
 * 圆形进度条样式矩形旋转测试完成进度动画
 */
public class CircleLoadingProgressView extends FrameLayout {
    private View progressBackground;
    private Animation animation;
    private TextView countDownText;

    public CircleLoadingProgressView(Context context) {
        // Calls super directly instead of chaining to the two-argument constructor, but still runs
        // initViews, so every constructor ends up fully set up.
        super(context);
        initViews(context);
    }

    public CircleLoadingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.data_circle_loading_progress_view,this);
        progressBackground = findViewById(R.id.progress_background);
        // A hardware layer lets the animated view be redrawn from a cached texture. setLayerType
        // exists only from Honeycomb, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            progressBackground.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // Loaded once and shared by every start call.
        animation = AnimationUtils.loadAnimation(context, R.anim.test_progress);
        countDownText = (TextView)findViewById(R.id.data_test_result_count_down);
    }

    public void setProgress(int sec){
        // Locale.US keeps the digits ASCII whatever the device locale is; 5 becomes "5".
        String text = String.format(Locale.US,"%d",sec);
        countDownText.setText(text);
    }

    public void start() {
        // Visibility is restored here because stop sets it to GONE.
        progressBackground.setAnimation(animation);
        progressBackground.setVisibility(View.VISIBLE);
    }

    public void stop() {
        progressBackground.setAnimation(null);
        progressBackground.setVisibility(View.GONE);
    }
}
