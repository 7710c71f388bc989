/*
 * Turns each LOAD_DATA message posted by the loading thread into view updates on the handler's
 * looper. It sets the trend target range from the settings. For the active user it then sorts the
 * recent list by time, swaps the newest entry for the database's latest record when both share a
 * time point and day, and writes the list back to the cache. Finally it redraws the chart and the
 * selected tab.
 */
package com.mirelor.data.facade;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.glucose.SuggestUtils;

import java.util.Collections;

class DataFacadeHandler extends Handler {
    final DataFacadeView facadeView;

    DataFacadeHandler(DataFacadeView facadeView) {
        this.facadeView = facadeView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case DataFacadeView.LOAD_DATA:
                float[] setRegion = SuggestUtils.getSettingBounds(facadeView.settings);
                facadeView.trendView.setTargetValue(setRegion[0],
                        setRegion[1]);

                // An empty or missing list leaves the chart and tab as they were, so only the
                // target range changes.
                if (facadeView.dataList != null && facadeView.dataList.size() > 0) {
                    // Value comparison: the database merge and the cache write happen only for
                    // an equal sn.
                    if (TextUtils.equals(facadeView.appContext.getActiveUser().getSn(), facadeView.userSn)) {
                        Collections.sort(facadeView.dataList, facadeView.timeComparator);//进行排序
                        // After the ascending sort, the last element is the newest item in the
                        // list.
                        ModelData lastData = facadeView.dataList.get(facadeView.dataList.size() - 1);
                        ModelData modelData = facadeView.dataDao.getLastestData(facadeView.userSn);
                        // lastData, which selectTab shows, changes only when the database returns
                        // a record, and so does the cache below.
                        if (modelData != null) {
                            facadeView.lastData = modelData;
                            // Swaps only when the time point ids match and both times fall on the
                            // same day end, for example two lunch-before readings on one day. The
                            // database record is appended before the older entry is removed.
                            if (lastData.getTimePoint().getPointId() == modelData.getTimePoint().getPointId() && DateUtils.getSomeDayEndTime(modelData.getDataTime()) == DateUtils.getSomeDayEndTime(lastData.getDataTime())) {
                                facadeView.dataList.add(modelData);
                                facadeView.dataList.remove(lastData);
                            }
                            AppSettings.getInstance(facadeView.context).setRecentlyData(facadeView.userSn, facadeView.gson.toJson(facadeView.dataList));
                        }
                    }
                    facadeView.trendView.setData(facadeView.dataList);
                    // Re-runs selectTab for the checked button so the value panel and the filtered
                    // chart reflect the new list.
                    facadeView.selectTab(facadeView.radioGroup
                            .getCheckedRadioButtonId());
                }
                break;
            default:
                break;
        }

    }
}
