/*
 * Runs when the delete dialog's right button is pressed. It deletes the activity's current record
 * from the database, removes that record from the per-user recently-edited JSON list kept in app
 * settings, and reports the deletion through the result intent. It then closes the screen and
 * sends a sync event for the active user; if the delete fails, only a failure toast appears.
 */
package com.mirelor.data.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.sync.SyncEvents;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 删除数据点击事件
 *
 *
 */
class DataOperationDeleteListener implements NetworkUtils.DialogButtonListener {

    final DataOperationActivity activity;

    DataOperationDeleteListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightButtonClick(View view) {
        activity.modelData.markModify();
        // deleteData returns a count, and any value above zero counts as success. The second
        // argument is the inverse of the fromOperation flag.
        boolean isSuc = activity.dataDb.deleteData(activity.modelData, !activity.fromOperation) > 0;
        if (isSuc) {
            //从最近编辑的缓存里面删除此次删除的数据
            Gson gson = new Gson();
            String modelDataJson = AppSettings.getInstance(activity.getApplicationContext()).getRecentlyData(activity.appContext.getActiveUser().getSn());
            // The cache holds a JSON list of ModelData. ArrayList.remove finds the deleted record
            // through ModelData.equals, and removes nothing if no element matches.
            ArrayList<ModelData> recentList = gson.fromJson(modelDataJson, new ModelDataListTypeToken(this).getType());
            if (null != recentList && recentList.size() > 0) {
                recentList.remove(activity.modelData);
            }
            // The setting is written back even when the parsed list was null or empty.
            AppSettings.getInstance(activity.appContext).setRecentlyData(activity.appContext.getActiveUser().getSn(), gson.toJson(recentList));
            Toast.makeText(activity, R.string.delete_succeed, Toast.LENGTH_SHORT).show();

            // 通知父Activity数据已经被删除
            Intent intent = new Intent();
            intent.putExtra("data_action", DataAction.DATA_ACTION_DELETE.getActionId());
            intent.putExtra("data", activity.modelData);
            // The result code is RESULT_CANCELED; the caller tells a deletion apart by the
            // data_action extra and receives the deleted record under data.
            activity.setResult(Activity.RESULT_CANCELED, intent);

            if (activity.fromTest) {
                // When the screen was reached from a test flow, the related activities are
                // finished before this one.
                activity.finishRelatedActivities();
            }

            activity.finish();
            // finish() only schedules the close, so the activity can still serve as the context
            // for this sync event.
            SyncEvents.sendSyncEvent(activity, 5012, activity.appContext.getActiveUser().getSn(), true, false);
        } else {
            Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
