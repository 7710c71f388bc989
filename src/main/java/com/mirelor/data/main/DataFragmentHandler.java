/*
 * Routes data loads posted for the data screen to the child fragment whose FRAGMENT_INDEX equals
 * msg.what, looked up by class name in fragment.fragments. A message carries either a
 * LoadDataResult wrapper or a plain payload in msg.obj. The wrapper's token is checked against
 * fragment.changeTime and its type drives the network tip. msg.arg2 selects the DataAction, and
 * msg.arg1 is passed on to dataComplete.
 */
package com.mirelor.data.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.Statistic.DataStatisticFragment;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.log.DataLogFragment;
import com.mirelor.data.table.DataTableFragment;
import com.mirelor.data.trend.DataTrendFragment;

class DataFragmentHandler extends Handler {
    final DataFragment fragment;
    DataFragmentHandler(DataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        DataFragmentBase decorator = null;

        LoadDataHandler.LoadDataResult loadResult = null;

        Object obj = msg.obj;

        if (obj != null && obj instanceof LoadDataHandler.LoadDataResult) {
            loadResult = (LoadDataHandler.LoadDataResult) obj;
            // A result from an older load is dropped whole, with no tip change and no
            // dataComplete; a token of 0 skips this check.
            if (loadResult.getLoadToken() != 0 && loadResult.getLoadToken() != fragment.changeTime) {
                return;
            }

            // A network-error result shows the tip; any other result hides it only while a
            // connection is present, so the tip stays up if the device is still offline.
            if (loadResult.getLoadDataType() == LoadDataHandler.LoadDataType.LoadingNetworkError) {
                if (fragment.getActivity() != null) {
                    fragment.setCurrentTipVisible(true);
                }
            } else {
                if (NetworkUtils.isNetworkConnected(fragment.getActivity())) {
                    fragment.setCurrentTipVisible(false);
                }
            }
        }

        // A what value matching no case, or a class missing from the map, leaves decorator null,
        // and the message ends after the tip update above.
        switch (msg.what) {
            case DataLogFragment.FRAGMENT_INDEX:
                decorator = fragment.fragments.get(DataLogFragment.class.getName());
                break;
            case DataTableFragment.FRAGMENT_INDEX:
                decorator = fragment.fragments.get(DataTableFragment.class.getName());
                break;
            case DataTrendFragment.FRAGMENT_INDEX:
                decorator = fragment.fragments.get(DataTrendFragment.class.getName());
                break;
            case DataStatisticFragment.FRAGMENT_INDEX:
                decorator = fragment.fragments.get(DataStatisticFragment.class.getName());
                break;
        }

        if( decorator != null ) {
            DataAction action = DataAction.getDataActionById(msg.arg2);

            // The payload is the unwrapped result object when a wrapper was sent, otherwise
            // msg.obj itself.
            Object data;
            if (loadResult != null) {
                data = loadResult.getObj();
            } else {
                data = msg.obj;
            }

            if (data != null) {
                if (action == DataAction.DATA_ACTION_RELOAD) {
                    decorator.dataReload(data);
                } else {
                    decorator.dataChanged(data, action);
                }
            }

            // Completion is signalled even when the payload is null, so a load with no data still
            // reaches dataComplete with its action and arg1.
            decorator.dataComplete(action, msg.arg1);
        }
    }
}
