package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.WeakReference;

/**
 * A view that draws a circular progress arc over an optional track arc,
 * with optionally animated progress changes.
 */
public class CircleProgressView extends View implements ValueAnimator.AnimatorUpdateListener {
    private static final int ANIM_DRUATION = 300;
    private static final String TAG = "CircleProgressView";
    // ///////////////////////////////////////////////////////////////////////
    // 控件类型
    public static final String TYPE_RECORD = "TYPE_RECORD";// 记录圆形进度
    public static final String TYPE_DATA_ADD = "TYPE_DATA_ADD";// 数据新增
    public static final String TYPE_DATA_RESULT = "TYPR_DATA_RESULT";// 数据查询结果
    // ////////////////////////////////////////////////////////////////

    /** The stroke width of the track arc. */
    private int strokeWidth = 30;
    /** The paint of the track arc. */
    private Paint trackPaint = new Paint();
    private boolean showTrack = false;

    /** The paint of the progress arc. */
    private Paint progressPaint = new Paint();

    /** Bounds of the enclosing rect for the views arcs. */
    private RectF arcBounds = new RectF();

    /** The current sweep angle (progress). */
    private int sweepAngle = 0;

    /** The percent we've gotten throug. */
    private int percent = 0;

    /** Nine Animator. */
    private ValueAnimator animator = null;

    private int cachedAngle = 0;


    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.attributes = attrs;
    }

    public CircleProgressView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.attributes = attrs;
        init();
        // Attributes are read by index into the CircleProgressView styleable, so the order there
        // must match 0 = track colour, 2 = show track, 3 = progress colour.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.CircleProgressView);
        int holderColor = attributes.getColor(0, 0);
        // The track is shown when the attribute is absent.
        showTrack = attributes.getBoolean(2, true);
        trackPaint.setColor(holderColor);
        int progressColor = attributes.getColor(3, Color.GRAY);
        progressPaint.setColor(progressColor);
        attributes.recycle();
    }

    /**
     * The animator sets "sweepAngle" on the holder through its public getSweepAngle/setSweepAngle,
     * so those names must stay as they are.
     */
    private void animateSweep(int begin, int end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(sweepHolder, "sweepAngle",
                new int[] { begin, end });
        animator.setDuration(ANIM_DRUATION);
        animator.addUpdateListener(this);

    }
    // holder for the sweep value targeted by the animator's "sweepAngle" property
    private SweepAngleHolder sweepHolder;


    void init() {
        // scale the track width by the screen density
        float scalingFactor = getContext().getResources().getDisplayMetrics().density;
        // Track width is 15dp in pixels, e.g. 30 px at density 2.
        strokeWidth = (int) (15 * scalingFactor);
        sweepHolder = new SweepAngleHolder(this);
        // create our track paint
        trackPaint.setColor(Color.RED);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        // progress paint
        progressPaint.setColor(Color.GREEN);
        progressPaint.setAntiAlias(true);
        // The progress stroke width is not set here; setProgressWidth supplies it.
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * A simple package protected method used by the holder to set the sweep angle.
     *
     * @param angle the angle you want to sweep by.
     */
    protected void setSweepAngle2(int angle) {
        sweepAngle = angle;
        invalidate();
    }

    protected int getSweepAngle2() {
        return sweepAngle;
    }

    public int getPercent() {
        return percent;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Redraws on every animation frame, on top of the redraw done by setSweepAngle2.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw the holder arc
        if (showTrack) {
            // The track is a full 360 degree circle, so its start angle has no visible effect.
            canvas.drawArc(arcBounds, 90, 360, false, trackPaint);
        }
        canvas.save();
        // draw the progress or actual arc
        canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int width = w;
        int height = h;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Insets the arc bounds by half the stroke so the stroke, which is centred on the path,
        // stays inside the padding; each type adds its own small dp offset.
        if(type == TYPE_RECORD){
            arcBounds.set(paddingLeft + strokeWidth/2 + (int)NetworkUtils.dip2px(getContext(), 2f),
                    paddingTop + strokeWidth/2 + (int)NetworkUtils.dip2px(getContext(), 2f),
                    width - paddingRight - strokeWidth/2 - (int)NetworkUtils.dip2px(getContext(), 2f),
                    height - paddingBottom - strokeWidth/2 - (int)NetworkUtils.dip2px(getContext(), 3f));
        }else if(type == TYPE_DATA_ADD){
            arcBounds.set(paddingLeft + strokeWidth/2 + (int)NetworkUtils.dip2px(getContext(), 1.5f),
                    paddingTop + strokeWidth/2 + (int)NetworkUtils.dip2px(getContext(), 2f),
                    width - paddingRight - strokeWidth/2 - (int)NetworkUtils.dip2px(getContext(), 1.3f),
                    height - paddingBottom - strokeWidth/2 - (int)NetworkUtils.dip2px(getContext(), 1f));
        }else if(type == TYPE_DATA_RESULT){
            arcBounds.set(paddingLeft + strokeWidth/2 + (int)NetworkUtils.dip2px(getContext(), 1.5f),
                    paddingTop + strokeWidth/2 + (int)NetworkUtils.dip2px(getContext(), 1.6f),
                    width - paddingRight - strokeWidth/2 - (int)NetworkUtils.dip2px(getContext(), 1.3f),
                    height - paddingBottom - strokeWidth/2 - (int)NetworkUtils.dip2px(getContext(), 1f));
        }else{
            arcBounds.set(paddingLeft + strokeWidth/2 + (int)NetworkUtils.dip2px(getContext(), 1.5f),
                    paddingTop + strokeWidth/2 + (int)NetworkUtils.dip2px(getContext(), 1.6f),
                    width - paddingRight - strokeWidth/2 - (int)NetworkUtils.dip2px(getContext(), 1.3f),
                    height - paddingBottom - strokeWidth/2 - (int)NetworkUtils.dip2px(getContext(), 1f));
        }
    }

    /**
     * Sets the progress.
     *
     * @param percent the percent we're at; 100 or more draws a full circle.
     * @param animate whether or not this change will be animated or immediate.
     */
    public void setPercent(int percent, boolean animate) {
        // Maps percent to degrees with integer division, e.g. 25 gives 90 and 33 gives 118;
        // anything of 100 or more is capped at a full 360.
        this.percent = percent;
        int newValue;
        if (percent >= 100) {
            newValue = 360;
        } else {
            newValue = (percent * 360) / 100;
        }
        // The animation starts from the angle currently drawn, so an interrupted change continues
        // from where it is.
        if (animate) {
            animateSweep(this.sweepAngle, newValue);
            startAnimation();
        } else {
            this.sweepAngle = newValue;
            invalidate();
        }
    }

    public void setProgressBarColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressWidth(int width) {
        progressPaint.setStrokeWidth(width);
    }

    private AttributeSet attributes;


	public void setTrackWidth(int trackWidth) {
		this.trackWidth = trackWidth;
		TypedArray attributes = getContext().obtainStyledAttributes(this.attributes,
                R.styleable.CircleProgressView);
		// A width given in XML at index 1 takes precedence over the argument; strokeWidth only
		// changes the arc bounds computed on the next size change.
		this.strokeWidth = attributes.getDimensionPixelSize(1, trackWidth);
		attributes.recycle();
	}

	private int trackWidth;

    /**
     * A simple inner class that's used as our holder for the sweep
     * angle. This holder stores a weak reference to our main view for the
     * calls. 这个简单的内部类作为Holder来保存刷的角度，这个holder实现通过一个弱引用
     * 引用我们的View。
     */
    public class SweepAngleHolder {
        /**
         * Weak so a running animation does not keep the view alive; once the view is gone, reads
         * give 0 and writes are dropped.
         */
        WeakReference<CircleProgressView> viewRef;

        /**
         * constructor. keep the animation holder.
         *
         * @param view the view we'll be calling back on
         */
        public SweepAngleHolder(CircleProgressView view) {
            this.viewRef = new WeakReference<CircleProgressView>(view);
        }

        /**
         * Get the sweep angle.
         *
         * @return the current sweep angle
         */
        public int getSweepAngle() {
            if (viewRef.get() != null) {
                return viewRef.get().getSweepAngle2();
            } else {
                return 0;
            }
        }

        /**
         * set the angle.
         *
         * @param angle the current sweep
         */
        public void setSweepAngle(int angle) {
            if (viewRef.get() != null) {
                viewRef.get().setSweepAngle2(angle);
            }
        }
    }

    private String type;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only valid after animateSweep has created the animator; otherwise animator is still null.
     */
    public void startAnimation() {
        animator.start();
    }
}
