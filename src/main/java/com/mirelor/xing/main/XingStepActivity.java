/*
 * Shows the user's step records as a seven-day bar chart in a list header and as a list below it.
 * onCreate shows a loading dialog and starts a DeviceInfoLoader DEVICE_STEPS request, whose
 * results arrive on a StepHandler that holds this activity. showSteps then fills the chart and
 * refreshes the list. The adapter is bound once to the dataList field, so the list shows whatever
 * that list holds.
 */
package com.mirelor.xing.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.doctor.R;
import com.mirelor.xing.adapter.StepAdapter;
import com.mirelor.xing.db.bean.DeviceAction;
import com.mirelor.xing.db.bean.XingData;
import com.mirelor.xing.loader.DeviceInfoLoader;
import com.mirelor.xing.view.StepColumnarView;

import java.util.ArrayList;

/**
 * 杏的步数界面
 */
public class XingStepActivity extends BaseActivity {

	private Handler handler;
	ArrayList<XingData> dataList;
	private AppContext appContext;
	private StepAdapter adapter;
	private String userSn;
	private LoadingDialog loadingDialog;
	private ListView listView;
	private StepColumnarView columnarView;

	private void initHandler() {
		handler = new StepHandler(this);
	}

	/**
	 * Chart values come from the records passed in, while the list is redrawn from the dataList
	 * field.
	 */
	void showSteps(ArrayList<XingData> steps) {

		columnarView.setValues(buildStepValues(steps));
		adapter.setList(dataList);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 按星期统计最近七天的步数，最后一格为今天
	 */
	private int[] buildStepValues(ArrayList<XingData> steps) {
		
		// Slot 6 is today and lower slots are earlier days; a day with no record stays 0.
		int[] values = new int[7];
		
		long current = System.currentTimeMillis();
		int maxStep = 0;
		for (int index = 0; index < steps.size(); index++) {
			
			XingData xingData = steps.get(index);
			if (xingData != null) {
				// date must be a decimal count of seconds, and it is scaled to milliseconds here.
				long time = Long.parseLong(xingData.getDate()) * 1000;
				// Keeps records from six days (518400000 ms) before the value getTodayStartTime
				// returns up to one day (86400000 ms) after it, a window of seven days.
				if (time >= (DateUtils.getTodayStartTime() - 518400000L)
						&&  time < (DateUtils.getTodayStartTime() + 86400000L)) {
					// Offset from today's weekday. A record on today's weekday gives (7 + 0 - 1) %
					// 7 = 6, one on the previous weekday gives 5, and one six days earlier gives
					// 0; the modulo handles the wrap across the week boundary.
					int dayIndex = (7 + DateUtils.getWeekday(time) - DateUtils.getWeekday(current) - 1) % 7;
					int stepValue = xingData.getStep();
					// A later record for the same weekday overwrites an earlier one instead of
					// adding to it.
					values[dayIndex] = stepValue;
					maxStep = (maxStep > stepValue) ? maxStep : stepValue;
				}
			}
		}
		// Set so the chart scales to the largest kept day; it is 0 when no record falls in the
		// window.
		columnarView.setMaxStep(maxStep);
		return values;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apricot_steps_activity_layout);
		this.setTitle(getResources().getString(R.string.my_mirelor_apricot_steps));

		View topView = LayoutInflater.from(this).inflate(R.layout.xing_steps_layout_top_view, null);
		
		columnarView = (StepColumnarView) topView.findViewById(R.id.apricot_step_columnar_id);
		listView = (ListView) findViewById(R.id.apricot_step_list_id);
		
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(topView);
		
		if (appContext == null) {
			appContext = (AppContext) this.getApplicationContext();
		}
		userSn = appContext.getActiveUser().getSn();
		loadingDialog = LoadingDialog.getInstance();
		loadingDialog.show(this, "");
		
		dataList = new ArrayList<XingData>();
		adapter = new StepAdapter(this);
		adapter.setList(dataList);
		listView.setAdapter(adapter);
		// The handler is created before the loader starts, since the loader is given it to deliver
		// results.
		initHandler();
		new DeviceInfoLoader(this, handler, null, loadingDialog)
				.getDeviceInfo(DeviceAction.DEVICE_STEPS);
	}

}
