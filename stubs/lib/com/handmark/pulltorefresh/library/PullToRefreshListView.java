// Stand-in for PullToRefresh (com.handmark.pulltorefresh.library): a PullToRefreshBase around a real ListView,
// passing the adapter and list listeners on to it. The list's first row is the pull header (a spinner shown while
// refreshing), so the adapter's rows start at position 1, as the app's click listeners count them.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private ProgressBar headerSpinner;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        FrameLayout header = new FrameLayout(context);
        headerSpinner = new ProgressBar(context);
        headerSpinner.setVisibility(GONE);
        header.addView(headerSpinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        listView.addHeaderView(header, null, false);
        return listView;
    }

    @Override
    protected void onRefreshStateChanged(boolean refreshing) {
        headerSpinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return AdapterViews.atStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return AdapterViews.atEnd(getRefreshableView());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
