/*
 * Drives the storage list while the fragment is visible. Scroll state sets the adapter's idle
 * flag, and scroll position keeps the category selection in step with the first visible row.
 * Analytics events c128 and c35 are logged from these callbacks.
 */
package com.mirelor.data.main;

import android.widget.AbsListView;

import com.umeng.analytics.MobclickAgent;

class FamiliarFoodScrollListener implements AbsListView.OnScrollListener {

    final FamiliarFoodFragment fragment;

    FamiliarFoodScrollListener(FamiliarFoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.isShow()) {
            MobclickAgent.onEvent(fragment.getActivity(), "c128");
            switch (scrollState) {
                // Idle and touch-scroll both count as idle and trigger a redraw; only a fling
                // clears the flag, and it does so without a redraw.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    fragment.storageAdapter.setListViewIdle(true);
                    fragment.storageAdapter.notifyDataSetChanged();
                    break;
                default:
                    fragment.storageAdapter.setListViewIdle(false);
                    break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While ignoreScroll is set, selection syncing is skipped; FamiliarFoodTouchListener
        // clears it on the next touch. getParentIndex maps the first visible row to its category
        // index.
        if (fragment.isShow() && !fragment.ignoreScroll) {
            MobclickAgent.onEvent(fragment.context, "c35");
            //获取滚动偏移的项目
            fragment.selectCategory(fragment.storageAdapter.getParentIndex(firstVisibleItem));
        }

    }
}
