package com.mirelor.data.trend;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.data.common.DataAction;

import java.util.Date;

/**
 * The Runnable that scheduleRefresh posts, working directly on the fragment's package-private
 * fields. It marks the fragment as loading and reapplies the settings. It creates the loading
 * dialog if needed and shows it when appropriate, then increments pendingLoads. Finally it scrolls
 * the chart and requests a RELOAD for the chart's visible window.
 */
class DataTrendRefreshTask implements Runnable {
    final DataTrendFragment fragment;

    DataTrendRefreshTask(DataTrendFragment fragment)
    {
        this.fragment = fragment;
        
    }

    @Override
    public void run()
    {
        fragment.loading = true;

        fragment.trendGroup.setDataSettings(fragment.getDataSource().getSetting());

        if(fragment.loadingDialog == null)
            fragment.loadingDialog = new LoadingDialog();
        long tomorrowZero = DateUtils.getDateZero(new Date()).getTime() + 86400000L;
        // The dialog is shown only when the window starts before tomorrow's midnight and is not
        // already showing.
        if(fragment.trendGroup.getStartTime() < tomorrowZero && !fragment.loadingDialog.isShowing())
            fragment.loadingDialog.show(fragment.getActivity(), fragment.getString(R.string.loading), false);
        
        // Matched by the decrement in dataComplete.
        fragment.pendingLoads = fragment.pendingLoads + 1;
        if(fragment.getDataSource() != null)
        {
            // After a login broadcast, if rangeStart is today or later, the chart scrolls 26 days
            // earlier, once. For example, a rangeStart at today's midnight scrolls to today minus
            // 26 days.
            if(fragment.loginReloadPending && fragment.rangeStart >= DateUtils.getDateZero(System.currentTimeMillis()).getTime())
            {
                fragment.trendGroup.lineScrollTo(fragment.rangeStart - 26L * 86400000L);
                // The bounds are read after scrolling, so the query covers the new window.
                long start = fragment.trendGroup.getStartTime();
                long end = fragment.trendGroup.getEndTime();
                fragment.getDataSource().queryData(DataTrendFragment.FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD, start, end, true);
                fragment.loginReloadPending = false;
                
            } else
            {
            	fragment.trendGroup.lineScrollTo(fragment.rangeStart);
            	
                long start = fragment.trendGroup.getStartTime();
                long end = fragment.trendGroup.getEndTime();
                fragment.getDataSource().queryData(DataTrendFragment.FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD, start, end, true);
            }
        }
    }
    
}
