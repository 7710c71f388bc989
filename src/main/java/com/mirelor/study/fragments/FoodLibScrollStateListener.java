/*
 * Keeps the category selection in step with the scrolled subclass list, and tells the subclass
 * adapter whether the list is idle. Both callbacks do nothing while the fragment is not shown.
 * onScroll also skips while the scrolling flag is set; the tab click listener sets that flag after
 * a jump and the touch listener clears it.
 */
package com.mirelor.study.fragments;

import android.widget.AbsListView;

import com.umeng.analytics.MobclickAgent;

class FoodLibScrollStateListener
    implements android.widget.AbsListView.OnScrollListener
{

    FoodLibScrollStateListener(StudyFoodLibFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if(fragment.isShow() && !fragment.scrolling)
        {
            // The adapter maps the first visible row to the index of its parent class, and that
            // class becomes selected.
            fragment.selectClass(fragment.subclassAdapter.getParentIndex(firstVisibleItem));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if(!fragment.isShow())
            return;
        // The event is logged on every scroll state change while the fragment is shown, before the
        // state is checked.
        MobclickAgent.onEvent(fragment.getActivity(), "c128");
        switch(scrollState)
        {
        // When idle the adapter is marked idle and redrawn. Other states only clear the flag.
        case SCROLL_STATE_IDLE:
            fragment.subclassAdapter.setListViewIdle(true);
            fragment.subclassAdapter.notifyDataSetChanged();
            break;
        default:
            fragment.subclassAdapter.setListViewIdle(false);
            break;
        }
    }

    final StudyFoodLibFragment fragment;
}
