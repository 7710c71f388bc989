// Stand-in for PullToRefresh (com.handmark.pulltorefresh.library): edge tests shared by the list wrappers.
package com.handmark.pulltorefresh.library;

import android.view.View;
import android.widget.AbsListView;

final class AdapterViews {

    private AdapterViews() {
    }

    static boolean atStart(AbsListView list) {
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    static boolean atEnd(AbsListView list) {
        int count = list.getCount();
        if (count == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
