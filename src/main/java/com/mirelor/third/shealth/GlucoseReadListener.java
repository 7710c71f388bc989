/*
 * Copies blood glucose records from a finished read of the health data store into the local
 * database. Each cursor row that is not from the com.mirelor package becomes a ModelData for the
 * active user. Its time point and meal type come from the helper's monitor plans, and it is marked
 * for upload and inserted. A successful insert sends a sync event and a failed one shows a toast.
 */
package com.mirelor.third.shealth;

import android.database.Cursor;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.DataFrom;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.sync.SyncEvents;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

class GlucoseReadListener implements HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> {

    final HealthDataHelper helper;

    GlucoseReadListener(HealthDataHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(HealthDataResolver.ReadResult readResult) {
        Cursor c = null;

        try {
            // A read that did not succeed returns before any cursor is taken; the finally block
            // still runs but finds c null.
            if (HealthResultHolder.BaseResult.STATUS_SUCCESSFUL != readResult.getStatus()) {
                return;
            }
            c = readResult.getResultCursor();
            if (null != c) {
                while (c.moveToNext()) {
                    String packageName = c.getString(c.getColumnIndex("pkg_name"));
                    // Rows whose pkg_name is exactly com.mirelor are skipped and never stored
                    // locally.
                    if("com.mirelor".equals(packageName)){
                        continue;
                    }
                    ModelData data = new ModelData();
                    data.setUid(helper.appContext.getActiveUser().getSn());    //设置用户id
                    data.setDataFrom(DataFrom.DATA_FROM_SHEALTH);
                    data.markModify(); //自动同步到服务器
                    data.setDataTime(c.getLong(c.getColumnIndex("start_time"))); //设置记录时间
                    // The time point must be set before setFoodType, which reads it back through
                    // getTimePoint.
                    data.setTimePointFromUserSet(helper.monitorPlans); //设置数据时间点（根据用户设置的）
                    data.setValue(c.getFloat(c.getColumnIndex("glucose")));
                    data.setFoodType(DataCommon.getFoodTypeByTimePointHaveExtra(data.getTimePoint())); //设置数据餐点(包括零食，宵夜)

                    // Insert into the local database
                    long id = DataRecordDao.getInstance(helper.context).insertData(data,true);
                    // Only a positive row id counts as success, and the id is copied back onto the
                    // record. One sync event is sent for each inserted row, so a read of five new
                    // rows sends five events.
                    if(id > 0 ){
                        data.setId(id);
                        SyncEvents.sendSyncEvent(helper.context, 5012, helper.appContext.getActiveUser().getSn(),true,false);
                    }else{
                        ToastUtils.ToastMessage(helper.context, R.string.data_insert_failed);
                    }

                }
            } else {
                Logger.e("SHealthSDK", "null cursor!");
            }
        } finally {
            // Closing in finally frees the cursor even when a column lookup or an insert throws
            // partway through the loop.
            if (c != null) {
                c.close();
            }
        }
    }
}
