/*
 * Shows a seven-row grid, one row per weekday, where each row holds a numbered label and eight
 * icons, one per monitor plan in the list. Each icon starts from its plan's icon action for that
 * weekday and toggles between clock and normal when tapped. Tapping the label toggles all eight
 * icons of the row together. Both taps are reported to the registered listener, and an icon tap
 * also records an analytics event. The list is indexed by icon column, so it needs at least eight
 * entries.
 */
package com.mirelor.reminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.reminder.db.bean.IconAction;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MonitorPlanAdapter extends BaseAdapter{
	private ArrayList<ModelMonitorPlan> plans = new ArrayList<ModelMonitorPlan>();
	private LayoutInflater inflater;
	Context context;
	public interface OnMonitorStateChangedListener {
		void onMonitorStateChanged(ModelMonitorPlan plan, int week, IconAction state);
		void onMonitorWeekdayClick(int week, IconAction state);
	}
	OnMonitorStateChangedListener monitorListener;

	public MonitorPlanAdapter(Context ctx, ArrayList<ModelMonitorPlan> lst) {
		context = ctx;
		plans = lst;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Any action other than the clock is shown as normal, so only two states appear; the shown
	 * action is stored in the view tag, which the click handlers read to pick the next state. The
	 * text colour is the same for both.
	 */
	final void updateIconView(TextView iconView, IconAction actionIcon) {
		if (!IconAction.Icon_Clock.getName().equals(actionIcon.getName())) {
			actionIcon = IconAction.Icon_Normal;
		}
		iconView.setTextColor(context.getResources().getColor(R.color.data_normal));
		iconView.setText(actionIcon.getResString(context));
		iconView.setTag(actionIcon);
	}

	@Override
	public int getCount() {
		// one row for each day of the week
		return 7;
	}

	/**
	 * Positions here are weekdays while the list is indexed by icon column, so this returns the
	 * plan whose column index equals the weekday.
	 */
	@Override
	public Object getItem(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return plans.get(position).hashCode();
	}

	public ArrayList<ModelMonitorPlan> getList() {
		return plans;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MonitorPlanViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.reminder_monitor_plan_list_item, null);
			holder = new MonitorPlanViewHolder();
			holder.weekdayView = (TextView) convertView.findViewById(R.id.reminder_monitor_item_weekday);
			// The label starts in the normal state, so its first tap switches the row to clock.
			holder.weekdayView.setTag(IconAction.Icon_Normal);
			// The icons array starts with null entries and is filled here in iconIds order, so
			// both arrays must list the icons in the same order.
			for (int i = 0, len = holder.icons.length; i < len; i++)
				holder.icons[i] = (IconTextView)convertView.findViewById(holder.iconIds[i]);
			convertView.setTag(holder);
		} else {
			holder = (MonitorPlanViewHolder) convertView.getTag();
		}
		// Rows are labelled 1 to 7 from the zero-based position.
		holder.weekdayView.setText(""+(position+1));
		holder.weekdayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IconAction action = (IconAction) v.getTag();
				// The label toggles its own tag and forces every icon in the row to the same state
				// without touching the plans; the listener gets the weekday position and the new
				// state.
				if (action == IconAction.Icon_Clock)
					action = IconAction.Icon_Normal;
				else
					action = IconAction.Icon_Clock;
				v.setTag(action);
				for (TextView icon : holder.icons) {
					updateIconView(icon, action);
				}

				if (monitorListener != null) {
					monitorListener.onMonitorWeekdayClick(position, action);
				}
			}
		});

		for (int i = 0, len = holder.icons.length; i < len; i++) {
			// Column i maps to plans.get(i) while the row position is the weekday, so a tap
			// reports plan, weekday and new state.
			final ModelMonitorPlan plan = plans.get(i);

			holder.icons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView iconView = (TextView) v;
					IconAction action = (IconAction) v.getTag();

					if (action == IconAction.Icon_Clock)
						action = IconAction.Icon_Normal;
					else
						action = IconAction.Icon_Clock;

					updateIconView(iconView, action);

					if (monitorListener != null) {
						MobclickAgent.onEvent(context, "c158");
						monitorListener.onMonitorStateChanged(plan, position, action);
					}
				}
			});

			// The icon's state is read from the plan for this weekday on every bind, which also
			// replaces any state a recycled row carried.
			IconAction actionId = plan.getIconActionId(position);
			updateIconView(holder.icons[i], actionId);
		}

		return convertView;
	}

	public void setList(ArrayList<ModelMonitorPlan> _plans) {
		plans = _plans;
	}

	public void setOnMonitorStateChangedListener(OnMonitorStateChangedListener l) {
		monitorListener = l;
	}

	class MonitorPlanViewHolder {
		TextView weekdayView;
		IconTextView iconBreakfastBefore, iconBreakfastAfter, iconLunchBefore, iconLunchAfter;
		IconTextView iconSupperBefore, iconSupperAfter, iconNight, iconDawn;

		public final int[] iconIds = {
			R.id.reminder_monitor_item_bb, 	R.id.reminder_monitor_item_ba,
			R.id.reminder_monitor_item_lb, 	R.id.reminder_monitor_item_la,
			R.id.reminder_monitor_item_sb, 	R.id.reminder_monitor_item_sa,
			R.id.reminder_monitor_item_n, 	R.id.reminder_monitor_item_d};

		public final TextView[] icons = {
			iconBreakfastBefore, iconBreakfastAfter,
			iconLunchBefore, iconLunchAfter,
			iconSupperBefore, iconSupperAfter,
			iconNight, iconDawn
		};
	}
}
