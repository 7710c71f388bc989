/*
 * Draws concentric rings that grow and fade around a filled center circle, repeating on a timer.
 * parseAttributes reads the styled attributes and builds the shared paint. It then adds
 * rippleCount ring views plus a center view, all sized and centered by one LayoutParams. A
 * RippleRunnable posted on the view's handler calls startRipples, which starts staggered scale and
 * alpha animators on each ring and posts itself again 5000 ms later. Attaching to a window
 * restarts this loop, and detaching removes pending posts. Rings and center share one Paint, so
 * color changes go through setFillColor and setCenterColor.
 */
package com.mirelor.data.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.mirelor.R;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {

    private static final int DEFAULT_RIPPLE_COUNT = 6;
    private static final int DEFAULT_DURATION_TIME = 3000;
    private static final float DEFAULT_SCALE = 6.0f;
    private static final int DEFAULT_FILL_TYPE = 0;
    private CenterView centerView;
    private int rippleCount;
    private int duration;
    private int fillType;
    private int fillColor;
    private int centerColor;
    private float rippleScale;
    private float rippleInset;
    private float centerRadius;
    private int rippleDelay;
    private Paint paint;
    private Paint textPaint;
    private AnimatorSet animatorSet;
    private LayoutParams layoutParams;
    private ArrayList<RippleCircleView> ripples = new ArrayList<RippleCircleView>();
    private String centerNumber = null;
    /**
     * Bound to the looper of the thread that constructs the view; it carries every post of
     * refreshRunnable.
     */
    Handler handler = new Handler();
    // Re-runs the ripple animation periodically
    private Runnable refreshRunnable = new RippleRunnable(this);

    /**
     * This constructor skips parseAttributes, so no paints, rings or center view exist and
     * onAttachedToWindow never starts the loop.
     */
    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    /**
     * Ring i starts after rippleDelay * i ms. With the defaults, 3000 / 6 = 500 ms, so the six
     * rings start at 0, 500 … 2500 ms. Each ring runs 3000 ms, scaling from 0.8 to rippleScale
     * while fading from opaque to transparent.
     */
    final void startRipples() {
        for (int i = 0; i < ripples.size(); i++) {
            RippleCircleView rippleView = ripples.get(i);
            ObjectAnimator scaleXAnim1 = ObjectAnimator.ofFloat(rippleView, "ScaleX", new float[]{0.8f, rippleScale});
            scaleXAnim1.setStartDelay(rippleDelay * i);
            scaleXAnim1.setDuration(duration);
            scaleXAnim1.start();

            ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(rippleView, "ScaleY", new float[]{0.8f, rippleScale});
            scaleXAnim2.setStartDelay(rippleDelay * i);
            scaleXAnim2.setDuration(duration);
            scaleXAnim2.start();

            ObjectAnimator alphaXAnim = ObjectAnimator.ofFloat(rippleView, "Alpha", new float[]{1.0f, 0.0f});
            alphaXAnim.setStartDelay(rippleDelay * i);
            alphaXAnim.setDuration(duration);
            alphaXAnim.start();
        }
        // Posting itself again here keeps rounds coming until onDetachedFromWindow removes the
        // pending post.
        handler.postDelayed(refreshRunnable, 5000);
    }

    /**
     * Changes the shared paint's color and redraws each ring so the new fill shows at once.
     */
    private void setFillColor(int color){
        this.fillColor = color;
        if(this.paint != null) {
            this.paint.setColor(this.fillColor);
        }
        for(RippleCircleView rv : ripples) {
            rv.invalidate();
        }
    }

    /**
     * In edit mode nothing is built, and missing attributes throw. Attribute indices 0 to 6 are
     * read in order: fill color, inset, center radius, duration, count, scale and fill type.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        if(isInEditMode()){
            return;
        }

        if(attrs == null){
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
        this.fillColor = typedArray.getColor(0, getResources().getColor(R.color.RGB_FFFFFF));
        this.rippleInset = typedArray.getDimension(1, getResources().getDimension(R.dimen.px_to_dip_4));
        this.centerRadius = typedArray.getDimension(2, getResources().getDimension(R.dimen.px_to_dip_60));
        this.duration = typedArray.getInt(3, DEFAULT_DURATION_TIME);
        this.rippleCount = typedArray.getInt(4, DEFAULT_RIPPLE_COUNT);
        this.rippleScale = typedArray.getFloat(5, DEFAULT_SCALE);
        this.fillType = typedArray.getInt(6, DEFAULT_FILL_TYPE);
        typedArray.recycle();

        // Integer division spreads ring starts over one duration, for example 3000 / 6 = 500 ms.
        this.rippleDelay = duration / rippleCount;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // Fill type 0 draws solid rings and replaces the attribute inset with 100; any other value
        // draws outlined rings.
        if(fillType == 0){
            this.rippleInset = 100;
            this.paint.setStyle(Paint.Style.FILL);
        }else{
            this.paint.setStyle(Paint.Style.STROKE);
        }

        this.paint.setColor(fillColor);

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(60f);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.centerNumber = getResources().getString(R.string.guess);

        // Every ring and the center share a square with side 2 * (centerRadius + rippleInset),
        // centered in the parent; a radius of 60 and an inset of 100 give 320 px.
        this.layoutParams = new LayoutParams((int) (2 * (centerRadius + rippleInset)), (int) (2 * (centerRadius + rippleInset)));
        this.layoutParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        for (int i = 0; i < rippleCount; i++) {
            RippleCircleView rippleView = new RippleCircleView(getContext());
            addView(rippleView, layoutParams);
            ripples.add(rippleView);
        }
        // Makes the rings visible and posts the first animation round.
        showRipples();
        // Added after the rings so it is drawn on top of them.
        this.centerView = new CenterView(getContext());
        addView(this.centerView,layoutParams);

    }

    private void showRipples() {
        for (RippleCircleView rippleView : ripples) {
            rippleView.setVisibility(View.VISIBLE);
        }
        handler.post(refreshRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting leaves a single pending run, so a second attach does not start a
        // parallel loop.
        if (!ripples.isEmpty()) {
            handler.removeCallbacks(refreshRunnable);
            handler.post(refreshRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }

    public String getCenterNumber(){
        return this.centerNumber;
    }

    /**
     * The ring fill color is set to the same value.
     */
    public void setCenterColor(int color){
        this.centerColor = color;
        if(this.centerView != null) {
            this.centerView.invalidate();
        }
        this.setFillColor(color);
    }

    public void setCenterNumber(String centerNumber){
        this.centerNumber = centerNumber;
    }

    /**
     * A ring drawn inside its square with radius half the shorter side minus rippleInset; a 320 px
     * square and an inset of 100 give 60 before scaling. Rings stay invisible until showRipples
     * runs.
     */
    private class RippleCircleView extends View{

        public RippleCircleView(Context context) {
            super(context);
            this.setVisibility(INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int r = Math.min(this.getWidth(), this.getHeight()) / 2;
            canvas.drawCircle(r, r, r - rippleInset, paint);
        }
    }

    /**
     * Fills a circle of radius centerRadius - 2 with centerColor, then restores fillColor on the
     * shared paint so later ring draws keep their color.
     */
    private class CenterView extends View{

        public CenterView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int r = Math.min(this.getWidth(), this.getHeight()) / 2;
            paint.setColor(centerColor);
            canvas.drawCircle(r, r, centerRadius - 2, paint);
            paint.setColor(fillColor);
        }
    }

}
