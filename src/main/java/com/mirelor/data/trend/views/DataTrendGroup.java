/*
 * Pages vertically through nine full-height DataTrendView children, each bound to a TimePoint, and
 * keeps them showing the same time window. Touch events are taken from the pages once a vertical
 * drag passes the touch slop, then dragged with scrollBy and, on release, snapped by a Scroller to
 * the previous, next or nearest page. computeScroll animates scrollY, and scrollTo clamps it to
 * the page range. Every page reports mode, date, data-load and point-click events back to this
 * group, which copies time ranges and line offsets to the other pages and forwards to external
 * listeners only what comes from the current page (pageIndex). setList sorts ModelData into
 * per-time-point point lists, and setDataSettings gives each page its target range.
 */
package com.mirelor.data.trend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Scroller;

import com.mirelor.R;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.trend.DataTrendPoint;
import com.mirelor.data.trend.TouchOrder;
import com.mirelor.data.trend.TrendViewMode;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p/>数据趋势图容器
 * <p/>Group of the page view
 *
 */
public class DataTrendGroup extends ViewGroup implements PopupWindow.OnDismissListener,
        DataTrendLineView.OnDataLoadListener, DataTrendLineView.OnModeChangedListener,
        DataTrendLineView.OnPointClickListener, DataTrendLineView.OnTrendDateChangedListener,
        TrendPopupWindow.OnPopupViewClickListener {
	/** Popup shown when a point is clicked. */
    private TrendPopupWindow popupWindow;

    /** This is using for swiping screen */
    private Scroller scroller;

    /** This is using for computing velocity */
    private VelocityTracker velocityTracker;

    /** This is using for trimming down the sensitive of the swiping screen */
    private int touchSlop;

    /** This is the list of all data points */
    private ArrayList<DataTrendPoint> pointList;

    /** The points grouped by time point id */
    private HashMap<Integer, ArrayList<DataTrendPoint>> pointListMap = new HashMap<Integer, ArrayList<DataTrendPoint>>();

    /** The height of the child */
    private int screenHeight;

    /**
     * Index of the page currently shown; the scroll offset is pageIndex times screenHeight, and
     * every event filter and neighbour sync keys off it. It changes at the start of a snap, not
     * when the animation ends.
     */
    private int pageIndex;

    /**
     * Becomes SCROLLING once a vertical drag exceeds touchSlop, or on a down event while a snap is
     * still animating; it goes back to REST on up or cancel.
     */
    private int touchState = TOUCH_STATE_REST;  /* rest or scrolling */

    /**
     * External listeners, each called only from the matching callback below; every call site
     * checks for null, so any of them may be left unset.
     */
    private DataTrendLineView.OnModeChangedListener       modeChangedListener;
    private DataTrendLineView.OnTrendDateChangedListener  trendDateChangedListener;
    private DataTrendLineView.OnDataLoadListener          dataLoadListener;
    private TrendPopupWindow.OnPopupViewClickListener     popupViewClickListener;
    private PageChangedListener                           pageChangedListener;


    /* Constructors */
    public DataTrendGroup(Context context) {
        // All three constructors end in initViews, which builds the pages, the scroller and the
        // popup.
        super(context);
        initViews(context);
    }

    public DataTrendGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DataTrendGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }


    /* Constants */
    private static final float BASELINE_FLING_VELOCITY = 1.0f;
    /**
     * BASELINE_FLING_VELOCITY and FLING_VELOCITY_INFLUENCE are used only in the snap duration
     * formula in snapToScreen.
     */
    private static final float FLING_VELOCITY_INFLUENCE = 0.01f;

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int INVALID_POINTER = -1;
    /**
     * Minimum release speed, in pixels per second, for a drag to count as a fling to the adjacent
     * page instead of snapping to the nearest one.
     */
    private static final int VELOCITY = 600;

    /**
     * Upper bound passed to computeCurrentVelocity; read from ViewConfiguration in initViews.
     */
    private int maxFlingVelocity;
    /**
     * Pointer whose Y drives the drag. It is INVALID_POINTER between gestures, so findPointerIndex
     * returns -1 and move handling is skipped.
     */
    private int activePointerId = INVALID_POINTER;

    /**
     * Position of the last motion event.
     */
    private float lastTouchY;

    /**
     * While the Scroller animation runs, each frame moves to the scroller's current Y (clamped by
     * scrollTo) and posts another invalidate, so frames keep coming until computeScrollOffset
     * returns false.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Reads the end of the current page's visible window from its line view, or returns 0 if that
     * page has no view with the data_trend_line_view id.
     */
    public long getEndTime() {
        DataTrendLineView lineView = (DataTrendLineView)getChildAt(pageIndex)
            .findViewById(R.id.data_trend_line_view);

        if (lineView != null) {
            return lineView.getEndTime();
        }
        return 0;
    }

    /**
     * Reads only the current page; onModeChanged and setMode keep all pages in the same mode.
     */
    public TrendViewMode getMode() {
        return ((DataTrendView)getChildAt(pageIndex)).getMode();
    }

    /**
     * Same lookup as getEndTime, returning the start of the window, or 0 when no line view is
     * found.
     */
    public long getStartTime() {
        DataTrendLineView lineView = (DataTrendLineView)getChildAt(pageIndex)
            .findViewById(R.id.data_trend_line_view);

        if (lineView != null) {
            return lineView.getStartTime();
        }
        return 0;
    }

    /**
     * Copies the current page's start and end time to the pages above and below it and scrolls
     * their lines to the same horizontal offset, so a neighbour sliding into view during a
     * vertical drag lines up with the current page. The current page itself is not touched. The
     * first and last pages have one neighbour, the others two, and at least two children are
     * needed, which initViews provides.
     */
    public void lineScrollTo(int scrollX) {
        DataTrendView trendView = (DataTrendView)(getChildAt(pageIndex));
        final long startTime = trendView.getStartTime();
        final long endTime = trendView.getEndTime();

        if (pageIndex == 0) {
            DataTrendView nextView = (DataTrendView)(getChildAt(pageIndex + 1));
            nextView.setStartTime(startTime);
            nextView.setEndTime(endTime);
            nextView.lineScrollTo(scrollX);
        } else if (pageIndex == getChildCount() - 1) {
            DataTrendView prevView = (DataTrendView)(getChildAt(pageIndex - 1));
            prevView.setStartTime(startTime);
            prevView.setEndTime(endTime);
            prevView.lineScrollTo(scrollX);
        } else {
            DataTrendView prevView = (DataTrendView)(getChildAt(pageIndex - 1));
            prevView.setStartTime(startTime);
            prevView.setEndTime(endTime);
            prevView.lineScrollTo(scrollX);

            DataTrendView nextView = (DataTrendView)(getChildAt(pageIndex + 1));
            nextView.setStartTime(startTime);
            nextView.setEndTime(endTime);
            nextView.lineScrollTo(scrollX);
        }
    }

    /**
     * Scrolls the current page and its neighbours to the given time.
     * @param time the time to scroll to
     */
    public void lineScrollTo(long time) {
        // The current page scrolls first so that the start and end time read next are the ones
        // after the move; the neighbours then get that range and the same time.
        DataTrendView trendView = (DataTrendView)(getChildAt(pageIndex));
        trendView.lineScrollTo(time);

        final long startTime = trendView.getStartTime();
        final long endTime = trendView.getEndTime();

        if (pageIndex == 0) {
            DataTrendView nextView = (DataTrendView)(getChildAt(pageIndex + 1));
            nextView.setStartTime(startTime);
            nextView.setEndTime(endTime);
            nextView.lineScrollTo(time);
        } else if (pageIndex == getChildCount() - 1) {
            DataTrendView prevView = (DataTrendView)(getChildAt(pageIndex - 1));
            prevView.setStartTime(startTime);
            prevView.setEndTime(endTime);
            prevView.lineScrollTo(time);
        } else {
            DataTrendView prevView = (DataTrendView)(getChildAt(pageIndex - 1));
            prevView.setStartTime(startTime);
            prevView.setEndTime(endTime);
            prevView.lineScrollTo(time);

            DataTrendView nextView = (DataTrendView)(getChildAt(pageIndex + 1));
            nextView.setStartTime(startTime);
            nextView.setEndTime(endTime);
            nextView.lineScrollTo(time);
        }
    }

    /**
     * Acts only on events from the current page's line view, and only when a listener is set. The
     * event is forwarded, and the loaded range is copied to every other page's line view, so a
     * later swipe shows the same window.
     */
    @Override
    public void onDataLoad(View view, TouchOrder order, long startTime, long endTime) {
        View parent = getChildAt(pageIndex).findViewById(R.id.data_trend_line_view);
        if (view == parent && dataLoadListener != null) {
            dataLoadListener.onDataLoad(view, order, startTime, endTime);

            for (int i = 0; i < getChildCount(); i++) {
                DataTrendLineView lineView = (DataTrendLineView)getChildAt(i).
                    findViewById(R.id.data_trend_line_view);
                if (lineView != parent) {
                    lineView.setStartTime(startTime);
                    lineView.setEndTime(endTime);
                }
            }
        }
    }

    @Override
    public void onDateChanged(View view, long time) {
        // Date changes from pages other than the current one are dropped.
        View parent = getChildAt(pageIndex).findViewById(R.id.data_trend_line_view);
        if (view == parent) {
            if (trendDateChangedListener != null) {
                // Shifts the reported time forward by the mode's day count in milliseconds; e.g. 7
                // days adds 604,800,000. The long cast matters because from 25 days the product
                // passes the int range (25 × 86,400,000 = 2,160,000,000).
                long dateTime = time + (long)getMode().getDays() * 24 * 3600 * 1000;
                trendDateChangedListener.onDateChanged(view, dateTime);
            }
        }
    }

    /**
     * Refreshes the current page when the popup window is dismissed.
     */
    @Override
    public void onDismiss() {
        ((DataTrendView)getChildAt(pageIndex)).invalidate();
    }

    /**
     * Returning true takes the gesture from the pages once touchState is SCROLLING. A move while
     * already scrolling is claimed before velocity tracking, because onTouchEvent tracks the
     * events it then receives.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
            return true;
        }

        trackVelocity(ev);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex != -1) {
                    final float y = ev.getY(activePointerIndex);
                    // Only vertical distance counts, so horizontal movement alone never starts a
                    // page drag.
                    final int yDiff = (int) Math.abs(y - lastTouchY);
                    if (yDiff > touchSlop) {
                        touchState = TOUCH_STATE_SCROLLING;
                        // Resetting lastTouchY here makes the first scrollBy in onTouchEvent start
                        // from the slop point, so the page does not jump by the slop distance.
                        lastTouchY = y;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();

                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                // A touch landing while a snap is still animating goes straight to SCROLLING, so
                // the group takes the gesture and the moving page can be caught.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
            }
        }

        return touchState != TOUCH_STATE_REST;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Stacks the children top to bottom, each one parent-height tall; with a height of 1000,
        // child 2 spans 2000 to 3000.
        final int count = getChildCount();

        int height = bottom - top;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(0, i * height, right, i * height + height);
        }

        // Re-applies the offset for pageIndex so a relayout keeps the current page in view.
        scrollTo(0, screenHeight * pageIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Kept as the page height used by snapToScreen, snapToNearestScreen and onLayout.
        screenHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child gets the parent's own specs, so every page fills one full screen.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Applies the new mode to every page other than the source view, then notifies the external
     * listener.
     */
    @Override
    public void onModeChanged(View view, TrendViewMode mode) {
        for (int i = 0; i < getChildCount(); i++) {
            DataTrendView trendView = (DataTrendView)getChildAt(i);
            if (view != trendView) {
                trendView.setMode(mode);
            }
        }

        if (modeChangedListener != null) {
            modeChangedListener.onModeChanged(view, mode);
        }
    }

    @Override
    public void onPointClick(View view, DataTrendPoint point, float x, float y) {
        // Marks the point before the redraw, then opens the popup at the touch point; the boolean
        // tells the popup whether the point lies in the upper half of the view.
        point.setBlow(true);
        view.invalidate();
        popupWindow.show(view, x, y, y < view.getHeight() / 2, point);
    }

    @Override
    public void onPopupViewClick(View view, Object param) {
        if (popupViewClickListener != null) {
            popupViewClickListener.onPopupViewClick(view, param);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is added to the velocity tracker, including the ones that only reset state.
        trackVelocity(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                if (!scroller.isFinished()) scroller.abortAnimation();
                lastTouchY = ev.getY();
                activePointerId = ev.getPointerId(0);
                // Taken from the pages during a snap: keep the gesture, so it drags and snaps.
                return touchState != TOUCH_STATE_REST;
            }

            case MotionEvent.ACTION_MOVE: {
                if (touchState == TOUCH_STATE_SCROLLING) {
                    final int activePointerIndex = ev.findPointerIndex(activePointerId);
                    if (activePointerIndex == -1) break;

                    final float y = ev.getY(activePointerIndex);
                    // A finger moving up gives a positive offset and scrolls toward later pages;
                    // e.g. lastTouchY 500 and y 480 give scrollBy(0, 20).
                    final float yOffset = lastTouchY - y;

                    lastTouchY = y;
                    scrollBy(0, (int) yOffset);

                    // On every move the neighbours follow the current page's horizontal line
                    // offset, so the page being dragged into view shows the same stretch of time.
                    DataTrendView trendView = (DataTrendView)getChildAt(pageIndex);
                    lineScrollTo(trendView.getLineScrollX());
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;

            case MotionEvent.ACTION_UP: {
                if (touchState == TOUCH_STATE_SCROLLING) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second, capped at maxFlingVelocity. A positive Y
                    // velocity means the finger moved down, which flings to the previous page, and
                    // a negative one flings to the next; e.g. -900 goes to pageIndex + 1, while
                    // 400 falls back to the nearest page.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                    int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);

                    if (Math.abs(initialVelocity) > VELOCITY) {
                        if (initialVelocity > 0) {
                            snapToScreen(pageIndex - 1, initialVelocity);
                        } else {
                            snapToScreen(pageIndex + 1, initialVelocity);
                        }
                    } else {
                        snapToNearestScreen();
                    }
                }

                // The reset runs whether or not a drag happened, so the next gesture starts at
                // rest with a fresh tracker.
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger stops a running snap; the active pointer stays the one at index
                // 0.
                if (!scroller.isFinished()) scroller.abortAnimation();
                final float y = ev.getY();

                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                break;
            }
        }

        // Only the down case can return true; every other event returns false here.
        return false;
    }

    /**
     * Clamps every scroll, including those from scrollBy, computeScroll and onLayout, to between 0
     * and the top of the last page; with a height of 1000 and nine pages the maximum is 8000.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        } else {
            int maxY = getHeight() * (getChildCount() - 1);
            y = y > maxY ? maxY : y;
        }
        super.scrollTo(x, y);
    }

    /**
     * Sets the target range of every page according to its time point.
     */
    public void setDataSettings(ModelDataSettings settings) {
        for (int i = 0; i < getChildCount(); i++) {
            DataTrendView trendView = (DataTrendView)getChildAt(i);

            TimePoint timePoint = trendView.getTimePoint();
            // Lunch and supper before-meal pages share the before-meal range, breakfast-before
            // uses the empty-stomach range, and all three after-meal pages share one range. A time
            // point with no case here keeps its earlier targets.
            switch (timePoint) {
                case Time_None:
                    trendView.setTargetMinValue(settings.getMin());
                    trendView.setTargetMaxValue(settings.getMax());
                    break;

                case Time_Lunch_Before:
                case Time_Supper_Before:
                    trendView.setTargetMinValue(settings.getLowBeforeMeal());
                    trendView.setTargetMaxValue(settings.getHighBeforeMeal());
                    break;

                case Time_Breakfast_Before:
                    trendView.setTargetMinValue(settings.getLowEmptyStomach());
                    trendView.setTargetMaxValue(settings.getHighEmptyStomach());
                    break;

                case Time_Breakfast_After:
                case Time_Lunch_After:
                case Time_Supper_After:
                    trendView.setTargetMinValue(settings.getLowAfterMeal());
                    trendView.setTargetMaxValue(settings.getHighAfterMeal());
                    break;

                case Time_Night:
                    trendView.setTargetMinValue(settings.getLowNight());
                    trendView.setTargetMaxValue(settings.getHighNight());
                    break;

                case Time_Dawn:
                    trendView.setTargetMinValue(settings.getLowDawn());
                    trendView.setTargetMaxValue(settings.getHighDawn());
                    break;
            }
        }
    }

    /**
     * Existing lists are emptied in place rather than replaced, so a page that still holds one
     * sees the new contents. Each ModelData is then added, and each page is given the list for its
     * time point id; a page whose id has no list in the map is not given one.
     */
    public void setList(ArrayList<ModelData> dataList) {
        // Collection emptying
        for (Integer key : pointListMap.keySet()) {
            ArrayList<DataTrendPoint> list = pointListMap.get(key);
            if (list != null)
                list.clear();
        }
        // Add point data
        for (ModelData data : dataList) {
            addPointData(data);
        }

        for (int i = 0; i < getChildCount(); i++) {
            DataTrendView trendView = (DataTrendView)getChildAt(i);
            ArrayList<DataTrendPoint> list = pointListMap.get(trendView.getTimePoint().getPointId());
            if (list != null) {
            	// To trend diagram set the corresponding point data
                trendView.setPointList(list);
            }

        }
    }

    /**
     * Sets mode and time on every page in one pass, with no listener calls.
     */
    public void setMode(TrendViewMode mode, long time) {
        for (int i = 0; i < getChildCount(); i++) {
            DataTrendView trendView = (DataTrendView)getChildAt(i);
            trendView.setMode(mode, time);
        }
    }

    public void setOnDataLoadListener(DataTrendLineView.OnDataLoadListener listener) {
        dataLoadListener = listener;
    }

    public void setOnModeChangedListener(DataTrendLineView.OnModeChangedListener listener) {
        modeChangedListener = listener;
    }

    public void setOnPageChangedListener(PageChangedListener listener) {
        pageChangedListener = listener;
    }

    public void setOnPopupViewClickListener(TrendPopupWindow.OnPopupViewClickListener listener) {
        popupViewClickListener = listener;
    }

    public void setOnTrendDateChangedListener(DataTrendLineView.OnTrendDateChangedListener listener) {
        trendDateChangedListener = listener;
    }

    /**
     * pageIndex is set before snapping; snapToScreen then moves there and notifies the page
     * listener only if the scroll offset differs from the target.
     */
    public void setPageIndex(int index) {
        pageIndex = index;
        snapToScreen(pageIndex, 0);
    }

    /**
     * Clamps the target, so pageIndex - 1 from the first page or + 1 from the last page snaps back
     * to that same page. Nothing happens if the scroll offset already equals the target.
     */
    public void snapToScreen(int whichScreen, int velocity) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

        if (getScrollY() != screenHeight * whichScreen) {
            final int delta = getHeight() * whichScreen - getScrollY();
            int time;
            // A positive velocity (a fling toward the previous page) gives 200 + 200 / (|v| / 4) ×
            // 0.01 ms, with |v| / 4 in integer division; e.g. v = 1000 gives 200 + 0.8 × 0.01,
            // which is 200 ms after the int cast. A zero or negative velocity uses a fixed 300 ms.
            if (velocity > 0) {
                time = (int)(200 / (Math.abs(velocity) / 4 / BASELINE_FLING_VELOCITY)
                    * FLING_VELOCITY_INFLUENCE + 200);
            } else {
                time = 300;
            }
            scroller.startScroll(0, getScrollY(), 0, delta, time);
            invalidate();

            // pageIndex switches when the animation starts, so the listener and the event filters
            // see the target page at once.
            pageIndex = whichScreen;
            if (pageChangedListener != null) {
                pageChangedListener.onPageChanged(pageIndex, (DataTrendView)getChildAt(pageIndex));
            }
        }
    }

    /* Initial layout */
    private void initViews(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        // Clears any children first, then adds exactly nine pages in a fixed order: Time_None at
        // index 0, Time_Dawn at index 1, then the time points with ids 1 to 7 at indices 2 to 8.
        // Each page registers this group for all four callbacks, which lets the group filter
        // events by current page.
        removeAllViews();

        DataTrendView trendView;
        trendView = new DataTrendView(getContext());
        trendView.setTimePoint(TimePoint.Time_None);
        trendView.setOnModeChangedListener(this);
        trendView.setOnPointClickListener(this);
        trendView.setOnTrendDateChangedListener(this);
        trendView.setOnDataLoadListener(this);
        addView(trendView);

        trendView = new DataTrendView(getContext());
        trendView.setTimePoint(TimePoint.Time_Dawn);
        trendView.setOnModeChangedListener(this);
        trendView.setOnPointClickListener(this);
        trendView.setOnTrendDateChangedListener(this);
        trendView.setOnDataLoadListener(this);
        addView(trendView);

        for (int id = 1; id < 8; id++) {
            trendView = new DataTrendView(getContext());
            trendView.setTimePoint(TimePoint.getTimePointById(id));
            trendView.setOnModeChangedListener(this);
            trendView.setOnPointClickListener(this);
            trendView.setOnTrendDateChangedListener(this);
            trendView.setOnDataLoadListener(this);
            addView(trendView);
        }

        // The popup reports dismiss and clicks back to this group, which redraws the current page
        // or forwards the click.
        scroller = new Scroller(getContext());
        popupWindow = new TrendPopupWindow(getContext());
        popupWindow.setOnDismissListener(this);
        popupWindow.setOnPopupViewClickListener(this);
    }

    /**
     * Each point wraps one ModelData and is appended to the Time_None list (held in pointList,
     * created once and reused across setList calls). It is also appended to the list for its own
     * time point id, which is created on first use.
     */
    private void addPointData(ModelData data) {
        if (pointList == null) {
            pointList = pointListMap.get(TimePoint.Time_None.getPointId());
            if (pointList == null) {
                pointList = new ArrayList<DataTrendPoint>();
            }
            pointListMap.put(TimePoint.Time_None.getPointId(), pointList);
        }
        
        ArrayList<DataTrendPoint> timePointList = pointListMap.get(data.getTimePoint().getPointId());
        if (timePointList == null) {
            timePointList = new ArrayList<DataTrendPoint>();
            pointListMap.put(data.getTimePoint().getPointId(), timePointList);
        }
        // Wrap the data in a trend point
        DataTrendPoint point = new DataTrendPoint(getContext());
        point.data = data;

        point.dataList.add(data);
        pointList.add(point);
        timePointList.add(point);
    }

    /**
     * When the lifted pointer was the active one, the other of the first two pointers takes over.
     * lastTouchY moves to its Y so the next move does not jump, and the tracker is cleared so
     * velocity is not mixed across pointers.
     */
    private void handlePointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchY = ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Returns the tracker to its pool; nulling it makes trackVelocity obtain a new one for the
     * next gesture.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void snapToNearestScreen() {
        final int screenHeight = this.screenHeight;
        final int scrollY = this.getScrollY();
        // Rounds to the nearest page, moving on once half a page past a boundary; with a height of
        // 1000, scrollY 1499 gives page 1 and 1500 gives page 2.
        final int whichScreen = (scrollY + screenHeight / 2) / screenHeight;

        snapToScreen(whichScreen, 0);
    }

    private void trackVelocity(MotionEvent ev) {
        // Obtained on the first event of a gesture and kept until recycleVelocityTracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /* Listener for page changes */
    public interface PageChangedListener {
        /**
         * Called by snapToScreen with the new index and its page whenever a snap changes the
         * scroll offset.
         */
        public void onPageChanged(int pageIndex, DataTrendView trendView);
    }
}
