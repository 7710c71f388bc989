/*
 * Adapts a list of XingData records to StepsTextView rows, one per entry. setList swaps the list
 * in without notifying, so the caller has to call notifyDataSetChanged for the view to refresh.
 */
package com.mirelor.xing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mirelor.common.utils.DateUtils;
import com.mirelor.doctor.R;
import com.mirelor.xing.db.bean.SwitchDay;
import com.mirelor.xing.db.bean.XingData;
import com.mirelor.xing.view.StepsTextView;

import java.util.ArrayList;

/**
 * 杏的步数列表：每天一行（日期和星期、步数、千卡）
 */
public class StepAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<XingData> list = new ArrayList<XingData>();

	public StepAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show on the next refresh.
	 */
	public void setList(ArrayList<XingData> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it already is a StepsTextView; otherwise a new row
		// is built.
		StepsTextView row = convertView instanceof StepsTextView ? (StepsTextView) convertView
				: new StepsTextView(context, null);
		XingData data = list.get(position);
		// The date is Unix seconds as text, turned into milliseconds: "1700000000" becomes
		// 1700000000000; non-numeric text throws NumberFormatException.
		long time = Long.parseLong(data.getDate()) * 1000;
		// The weekday name comes from SwitchDay for the weekday number DateUtils gives for that
		// time.
		row.setDayText(DateUtils.formatDate(time, "MM-dd") + " "
				+ SwitchDay.getDayById(DateUtils.getWeekday(time)).getWeekDay());
		row.setStepText(context.getString(R.string.apricot_steps_count, data.getStep()));
		row.setCaloricText(context.getString(R.string.apricot_steps_cal, data.getCal()));
		return row;
	}
}
