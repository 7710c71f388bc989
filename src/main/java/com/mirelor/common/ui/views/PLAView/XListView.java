/*
 * A ListView that registers itself as its own scroll listener. It calls the listener's onLoadMore
 * when the last item scrolls into view or when the load-more footer is clicked. Both routes need
 * setPullLoadEnable(true), which also adds the footer.
 */
package com.mirelor.common.ui.views.PLAView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;

/**
 * 可加载更多的列表：滚动到底部（或点击底部的“加载更多”）时通知监听者 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private TextView footerView;
    private boolean pullLoadEnable;
    private boolean pullRefreshEnable;
    /**
     * Item count at the last automatic load request; -1 means none since the last data change.
     */
    private int lastNotifiedCount = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footerView = new TextView(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText(R.string.xlistview_load_more);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyLoadMore();
            }
        });
        // Set through super; a later setOnScrollListener call would replace this listener and stop
        // automatic loading.
        super.setOnScrollListener(this);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            // The footer is added only when the list has no footer yet.
            if (getFooterViewsCount() == 0) {
                addFooterView(footerView);
            }
        } else if (getFooterViewsCount() > 0) {
            removeFooterView(footerView);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    private void notifyLoadMore() {
        if (pullLoadEnable && listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // Runs when the list lays out changed adapter data; the reset lets the same item count
        // trigger a new request.
        lastNotifiedCount = -1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Once per list size and data change: the footer coming into view asks for the next page.
        if (pullLoadEnable && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && totalItemCount != lastNotifiedCount) {
            // Example: 20 rows plus the footer give 21 items, and with positions 15–20 visible, 15
            // + 6 ≥ 21 triggers one request. Further scrolling stays quiet until the count changes
            // or the data is reset. The size check requires at least one row besides headers and
            // footers.
            lastNotifiedCount = totalItemCount;
            notifyLoadMore();
        }
    }
}
