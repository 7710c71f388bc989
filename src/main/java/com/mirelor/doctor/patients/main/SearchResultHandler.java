/*
 * Applies search results to DoctorSearchPatientActivity according to the DataAction mapped from
 * msg.what. A query page is appended and shown, reload marks that no more pages exist, and none
 * clears the list with a toast. Each of these cases closes loadingDialog, which must be non-null.
 */
package com.mirelor.doctor.patients.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.bean.ModelPatient;

import java.util.ArrayList;

/**
 * 搜索结果处理Handler
 */
class SearchResultHandler extends Handler {

	final DoctorSearchPatientActivity activity;
	SearchResultHandler(DoctorSearchPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		//返回的动作标示
		DataAction action = DataAction.getDataActionById(msg.what);
		//根据动作类型进行分类处理
		switch (action) {
			//当查询到数据
			case DATA_ACTION_QUERY:
				//显示结果
				activity.listView.setVisibility(View.VISIBLE);
				// Results are appended, not replaced, so patients grows page by page. msg.obj
				// must be an ArrayList of ModelPatient.
				activity.patients.addAll((ArrayList<ModelPatient>) msg.obj);
				activity.loadingDialog.dismiss();
				// The adapter is handed the same accumulated list object each time, then
				// notifyDataSetChanged redraws it.
				activity.adapter.setList(activity.patients);
				activity.adapter.notifyDataSetChanged();
				break;
			//当没有更多数据时
			case DATA_ACTION_RELOAD:
				activity.loadingDialog.dismiss();
				ToastUtils.ToastMessage(activity, R.string.message_search_no_more);
				// Paging stops here; nothing in this handler sets hasMore back to true.
				activity.hasMore = false;
				break;
			//当没有查询到数据时
			case DATA_ACTION_NONE:
				activity.loadingDialog.dismiss();
				activity.adapter.clearData();
				activity.adapter.notifyDataSetChanged();
				ToastUtils.ToastMessage(activity, R.string.message_search_patient_null);
				break;
			default:
		}
	}
}
