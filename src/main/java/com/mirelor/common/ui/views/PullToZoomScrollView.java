/*
 * Extends ScrollView so that its header grows when the user drags downward at the top, and springs
 * back on release. The first measure pass finds the header: the first child of the first child,
 * set to zoomHeight. onTouchEvent turns the pull into setT calls that add half the pull to the
 * header height, and resetZoom animates the same "t" property back to 0. While the drag shows,
 * onScrollChanged keeps the content pinned at the top. Every move also reports the downward raw
 * drag to the alpha listener. That listener is called without a null check, so SetTopViewListener
 * must run before touches arrive.
 */
package com.mirelor.common.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mirelor.R;

/**
 * 带下拉放大的ScrollView
 */
public class PullToZoomScrollView extends ScrollView {

    // 滚动事件监听器
    public interface ScrollViewListener {
        void onScrollChanged(PullToZoomScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    // 滚动y
    private int scrollY = 0;
    /**
     * These are screen-space positions used only for the alpha value. They are tracked apart from
     * startY, which is view-local and drives the zoom.
     */
    private float startRawY = 0, currentRawY = 0;

    /**
     * True until the first move of a gesture records startRawY; set again when the bounce-back
     * starts and when the gesture ends.
     */
    private boolean firstMove = true;
    // TOP提示栏变色代理借口
    public interface AlphaChangeListener {
        void onChangeAlpha(int delta);
    }

    // 是否已经初始化
    private boolean initialized;

    // 开始拉动时的坐标
    private float startY = 0;

    // 整个内容的容器
    private LinearLayout contentLayout;

    // 放大视图
    private ViewGroup zoomView;

    // 屏幕高度
    private int screenHeight;

    // 放大视图的高度
    private int zoomHeight;

    // 是否已开始拉动
    private boolean pullStarted;

    // 下拉距离
    private float pullDistance = 0;

    // 回弹动画
    private ObjectAnimator animator;

    // 是否放大
    private boolean zooming;

    // 滚动视图监听器
    private ScrollViewListener scrollViewListener = null;

    // 顶部状态栏
    private AlphaChangeListener alphaListener = null;

    public PullToZoomScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Overscroll effects are off, so the header stretch drawn by setT is the only pull
        // feedback.
        setOverScrollMode(OVER_SCROLL_NEVER);
        //获取屏幕高度
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        //获取放大视图的高度
        zoomHeight = (int) getResources().getDimension(R.dimen.px_to_dip_344);
    }


    // 结束时回弹效果
    private void resetZoom() {
        // A release that arrives while the previous bounce is still running does not restart the
        // animation.
        if (animator == null || !animator.isRunning()) {
            // Animates the "t" property, which ObjectAnimator drives through setT. It runs from
            // -pullDistance/2 to 0. A 200 px pull starts it at -100 (zoomHeight + 100), matching
            // what the drag itself showed.
            animator = ObjectAnimator.ofInt(this, "t", new int[]{(int)-pullDistance/2,0});
            animator.setDuration(150);
            animator.start();
            // The tint drops to 0 at once when the bounce starts, rather than following the
            // animation.
            alphaListener.onChangeAlpha(0); //此处强制让其为0
            firstMove = true;
        }
    }
    /**
     * The listener gets the downward raw drag distance on every move, and 0 on upward drags and
     * when the bounce starts.
     */
    public void SetTopViewListener(AlphaChangeListener alphaListener){
        this.alphaListener = alphaListener;
    }

    // 指定放大视图的高度
    public void setT(int t) {
        // Pins the scroll to the top so the extra header height stays visible. Only negative
        // or zero t changes the height, e.g. t = -30 gives zoomHeight + 30.
        scrollTo(0,0);
        if (t<=0){
            zoomView.getLayoutParams().height = zoomHeight - t;
            // Changing the LayoutParams height alone does not re-measure the header, so a layout
            // pass is requested.
            zoomView.requestLayout();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs only once. The first child must be a LinearLayout whose first child is a
        // ViewGroup, or the casts fail.
        if (!initialized) {
            // 获得childView的引用
            contentLayout = (LinearLayout) getChildAt(0);
            // 获得zoomView的引用
            zoomView = (ViewGroup) contentLayout.getChildAt(0);
            zoomView.getLayoutParams().height = zoomHeight;
            initialized = true;
        }
    }

    @Override
    protected void onScrollChanged(final int x, final int y, final int oldx, final int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        // The cached offset gates zooming in onTouchEvent, which stretches the header only while
        // scrollY <= 0.
        scrollY = y;
        // While the header is stretched, any scroll is pushed back to the top, so the drag grows
        // the header instead of moving the content.
        if (zooming) {
            // 当scrollView显示顶部时，topView拖拽禁止滚动
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 当scrollView向下滚动时，判断开始开始位置进行拖拽
               if (scrollY <= 0 ) {
                   if (!pullStarted) {
                       startY = ev.getY();
                       pullStarted = true;
                   }
                   pullDistance = ev.getY() - startY;

                   // An upward or zero pull leaves the header and the zooming flag unchanged.
                   if (pullDistance > 0) {
                       zooming = true;
                       setT((int)-pullDistance/2);
                   }

               }
               // The raw start is latched on the first move of each gesture, whatever the scroll
               // position. Moving from raw 400 to 460 reports 60, and moving upward reports 0.
               if (firstMove){
                   startRawY = ev.getRawY();
                   firstMove = false;
               }
               currentRawY = ev.getRawY();
               if (currentRawY - startRawY >0){
                   alphaListener.onChangeAlpha((int)(currentRawY - startRawY));
               }else {
                   alphaListener.onChangeAlpha(0); //此处强制让其为0
               }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The header animates back only if a zoom happened. resetZoom uses the
                // pullDistance from the last move.
                if (zooming) {
                    resetZoom();
                    zooming = false;
                }
                // Clearing the flag lets the next gesture latch a fresh startY.
                pullStarted = false;
                firstMove = true;
                break;
            default:
                break;
        }

        // The event always goes on to ScrollView, so normal scrolling and flinging still work.
        return super.onTouchEvent(ev);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

}
