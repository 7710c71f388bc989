/*
 * Number picker built on a ListView sized to show nine rows. The chosen row is the one four rows
 * below the first visible position, and the four margin rows at each end cannot be chosen. Scroll
 * callbacks recompute the first visible position, rounding up when more than half of the top row
 * is hidden, and report changes to the listener. When scrolling goes idle, alignToItem posts a
 * step toward the nearest row edge. A touch release queues a delayed MSG_SCROLL_TO_FOCUS message
 * for ChoiceListHandler.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;

/**
 * 添加数据界面数字选择器
 */
public class DataMultipleChoiceListView extends ListView implements View.OnTouchListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public static final int DEFAULT_MARGIN_COUNT = 4;
    /**
     * 4 × 2 + 1 = 9 rows: four margins on each side of the centred row.
     */
    public static final int DISPLAY_COUNT = DEFAULT_MARGIN_COUNT * 2 + 1;
    static final int MSG_SCROLL_TO_FOCUS = 1000;

    private Context context;
    private int itemHeight = 0;
    private int currentPosition;
    private OnMultipleItemChangedListener multipleItemChangedListener;
    /**
     * Receives MSG_SCROLL_TO_FOCUS from onTouch. Pending messages are dropped once scrolling goes
     * idle.
     */
    private Handler scrollHandler = new ChoiceListHandler(this);
    /**
     * True from the first touch scroll until the scroll state returns to idle.
     */
    boolean scrolling;

    public DataMultipleChoiceListView(Context context) {
        super(context);
        initView(context);
    }

    public DataMultipleChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataMultipleChoiceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void adjustPadding() {
        itemHeight = getResources().getDimensionPixelSize(R.dimen.data_choice_item_height);
        // Pads the top so nine rows fit. Example: item height 40 and view height 300 give 360 −
        // 300 = 60 px of padding; no padding is set when the view is already tall enough.
        int paddingHeight = itemHeight * DISPLAY_COUNT - getHeight();
        if (paddingHeight > 0) {
            setPadding(0, paddingHeight, 0, 0);
        }
    }

    private void initView(Context context) {
        this.context = context;
        this.setOnTouchListener(this);
        this.setOnItemClickListener(this);
        this.setOnScrollListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    //计算一个最合适的位置
    private int computeFirstVisiblePosition() {
        // Returns -1 when there are no children. Example: first child height 40 with top -25 hides
        // 25 px, which is more than 20, so the next position is returned.
        int currentPosition = -1;
        View child = this.getChildAt(0);
        if (child != null) {
            currentPosition = this.getFirstVisiblePosition();
            if (-child.getTop() > child.getHeight() / 2) {
                currentPosition++;
            }
        }
        return currentPosition;
    }

    final void alignToItem() {
        //最大的滚动速度
        final int maxPxSpeed = (int) NetworkUtils.dip2px(getContext(), 3f);
        View childView = this.getChildAt(0);
        int height = childView.getHeight();
        int scrollView = -childView.getTop();
        // rl is how far the first row is scrolled past its own top edge. Example: height 40, top
        // -30 gives rl 30, which is more than 20, so the list moves forward by min(10, max step).
        int rl = scrollView % height;
        int alignTo = 0;
        if (rl != 0) {
            if (rl > height / 2) { //象下移动
                int sr = height - rl;
                if (sr > maxPxSpeed) {
                    alignTo = maxPxSpeed;
                } else {
                    alignTo = sr;
                }
            } else if (rl < height / 2) {//象上移动
                if (rl > maxPxSpeed) {
                    alignTo = -maxPxSpeed;
                } else {
                    alignTo = -rl;
                }
            } else {
                // Exactly half a row: the list moves forward by rl.
                alignTo = rl;
            }
            // Posts one step of alignTo pixels; nothing is posted when the list is already
            // aligned.
            this.post(new SmoothScrollRunnable(this, alignTo));
        }
    }

    public int getCurrentPosition() {
        return computeFirstVisiblePosition();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 隐藏键盘
        if (context instanceof BaseActivity)
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(view.getWindowToken(), 0);

        // Taps on the margin rows at either end are ignored.
        if (position < DEFAULT_MARGIN_COUNT || position >= (parent.getAdapter().getCount() - DEFAULT_MARGIN_COUNT))
            return;
        int curPos = computeFirstVisiblePosition();
        if (curPos > -1) {
            // curPos becomes the centred row's index.
            curPos += DEFAULT_MARGIN_COUNT;
        } else {
            return;
        }
        if (curPos < position) {
            // Example: the centre is 14 and row 16 is tapped, so the list scrolls to 20, leaving
            // margin rows after the tapped one. Tapping the centre row does nothing.
            this.smoothScrollToPosition(position + DEFAULT_MARGIN_COUNT);
        } else if (curPos > position) {
            this.smoothScrollToPosition(position - DEFAULT_MARGIN_COUNT);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int curPos = computeFirstVisiblePosition();
        // currentPosition here is the first visible index, not the centred one, and the listener
        // is told only when it changes.
        if (currentPosition != curPos && curPos > -1) {
            currentPosition = curPos;
            if (multipleItemChangedListener != null) {
                multipleItemChangedListener.onMultipleItemChanged(this, currentPosition);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                if (!scrolling) {
                    scrolling = true;
                }
                break;
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_IDLE:
                // Drops any pending delayed focus message before aligning, so the alignment is not
                // started twice.
                scrollHandler.removeMessages(MSG_SCROLL_TO_FOCUS);
                alignToItem();
                scrolling = false;
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // itemHeight starts at 0, so padding is adjusted only on the first size change.
        if (itemHeight == 0) {
            adjustPadding();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Message msg = scrollHandler.obtainMessage();
            msg.what = MSG_SCROLL_TO_FOCUS;
            scrollHandler.sendMessageDelayed(msg, 200L);
        }
        // Returns false so the ListView still handles the touch itself.
        return false;
    }

    public void setCurrentPosition(int currentPosition) {
        // Updating currentPosition first means onScroll will not report this same position again.
        this.currentPosition = currentPosition;
        this.setSelection(currentPosition);
    }

    /**
     * 设置选中项变化监听
     */
    public void setOnMultipleItemChangedListener(OnMultipleItemChangedListener onMultipleItemChangedListener) {
        this.multipleItemChangedListener = onMultipleItemChangedListener;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        // Reports the position read right after the scroll starts, not where the scroll will end.
        if (multipleItemChangedListener != null)
            multipleItemChangedListener.onMultipleItemChanged(DataMultipleChoiceListView.this, getCurrentPosition());
    }
}
