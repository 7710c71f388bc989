/*
 * Adapts drug plans to list rows showing the plan time, its repeat days, the drugs with their
 * units and an on/off switch. Repeat days come either from the special all-days and once values of
 * Weekday or from a bit mask. Switch changes made by the user go to a registered listener along
 * with the row position, so the adapter itself never changes a plan's state.
 */
package com.mirelor.reminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.Weekday;

import java.util.ArrayList;
import java.util.List;

public class DrugPlanAdapter extends BaseAdapter{
	private ArrayList<ModelDrugPlan> plans = new ArrayList<ModelDrugPlan>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Indexed by bit position of the repeat mask, so seven entries are needed.
	 */
	private String[] weekdayNames;
	public interface OnDrugPlanStateChangedListener {
		void onDrugPlanStateChanged(int position, boolean state);
	}
	OnDrugPlanStateChangedListener listener;

	/**
	 * The list is kept by reference; setList swaps it without refreshing the view.
	 */
	public DrugPlanAdapter(Context ctx, ArrayList<ModelDrugPlan> datas, String[] weekdays) {
		context = ctx;
        inflater = LayoutInflater.from(context);
        plans = datas;
		weekdayNames = weekdays;
	}

	@Override
	public int getCount() {
		return plans.size();
	}
	@Override
	public Object getItem(int position) {
		return plans.get(position);
	}
	@Override
	public long getItemId(int position) {
		return plans.get(position).hashCode();
	}

	public ArrayList<ModelDrugPlan> getList() {
		return plans;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DrugPlanViewHolder holder;
		if (convertView == null) {
			holder = new DrugPlanViewHolder();
			convertView = inflater.inflate(R.layout.reminder_drug_plan_list_item, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.reminder_drug_plan_item_time);
			holder.weekdayView = (TextView) convertView.findViewById(R.id.reminder_drug_plan_item_weekday);
			holder.drugView = (TextView) convertView.findViewById(R.id.reminder_drug_plan_item_drug);
			holder.switchView = (SlideSwitch) convertView.findViewById(R.id.reminder_drug_plan_item_switch);
			convertView.setTag(holder);
		} else {
			holder = (DrugPlanViewHolder) convertView.getTag();
		}
		ModelDrugPlan plan = plans.get(position);
		holder.timeView.setText(plan.timeStr());
		// Both all-days values show the all-days text and the once value its own text; these
		// checks come before the mask loop so those values are never read as bit patterns.
		if (plan.getRepeated() == Weekday.All.getDayId()
			|| plan.getRepeated() == Weekday.All2.getDayId()) {
			holder.weekdayView.setText(Weekday.All.getReminderString(context));
		} else if (plan.getRepeated() == Weekday.Once.getDayId()) {
			holder.weekdayView.setText(Weekday.Once.getReminderString(context));
		} else {
			// one bit per weekday in the repeat mask
			StringBuilder sb = new StringBuilder();
			// Bit i selects weekdayNames[i]: a mask of 5 (binary 101) yields names 0 and 2, each
			// followed by a space.
			for (int i = 0; i < 7; i++) {
				if ((plan.getRepeated() >> i & 0x01) > 0)
					sb.append(weekdayNames[i]).append(" ");
			}
			holder.weekdayView.setText(sb.toString());
		}

		List<ModelDrug> list = plan.getDrugList();
		// Cleared first because a recycled row may still show the previous plan's drugs.
		holder.drugView.setText("");
		if (list.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (ModelDrug drug : list) {
				// Each drug is written as name, space, unit, then two spaces before the next.
				sb.append(drug.getName()).append(" ").append(drug.getUnit(context)).append("  ");
			}
			holder.drugView.setText(sb.toString());
		}

		holder.switchView.setStatus(plan.isEnable());
		// A new listener is set on every bind so the callback carries this row's position, not
		// that of the row the view was recycled from; changes reported with doChange false are
		// ignored.
		holder.switchView.setOnChangedListener(new SlideSwitch.OnChangedListener() {
			@Override
			public void onChanged(SlideSwitch swich, boolean checkState, boolean doChange) {
				if (!doChange)
					return;
				if (listener != null)
					listener.onDrugPlanStateChanged(position, checkState);
			}
		});
		return convertView;
	}

	public void setList(ArrayList<ModelDrugPlan> _plans) {
		plans = _plans;
	}

	public void setOnDrugPlanStateChangedListener(OnDrugPlanStateChangedListener l) {
		listener = l;
	}

	class DrugPlanViewHolder {
		TextView timeView;
		TextView weekdayView;
		TextView drugView;
		SlideSwitch switchView;
	}
}
