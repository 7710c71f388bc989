// Stand-in for PullToRefresh (com.handmark.pulltorefresh.library): a PullToRefreshBase around a real
// ExpandableListView, passing the adapter and list listeners on to it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Nothing is shown while a refresh runs in this stub, unlike the library, which shows a loading
 * header during a refresh.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return AdapterViews.atStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return AdapterViews.atEnd(getRefreshableView());
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
