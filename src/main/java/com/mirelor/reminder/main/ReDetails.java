/*
 * Lets the active user choose a monitoring method, turn monitoring on or off, set times for eight
 * time slots and toggle per-day reminders, writing each change to ReminderDao and AppSettings.
 * onCreate reads the stored method index and switch state from AppSettings and loads the monitor
 * plans into MonitorPlanAdapter, whose list drives both the ListView and the slot buttons. Day
 * toggles set or clear bits in each plan's repeated and enable masks, and a picked time is checked
 * against the neighbouring slots before it is saved. Mask changes also reset the selected method:
 * row toggles look for a matching preset, the other toggles select index 0, and onPause sends sync
 * and work events.
 */
package com.mirelor.reminder.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.reminder.adapter.MonitorPlanAdapter;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.IconAction;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.MonitorMethod;
import com.mirelor.reminder.views.MonitorSelectPopup;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as listener for its own buttons, the monitor switch and the adapter's per-row
 * and per-day toggles.
 */
public class ReDetails extends BaseActivity implements View.OnClickListener,
        SlideSwitch.OnChangedListener, MonitorPlanAdapter.OnMonitorStateChangedListener {

	/** 编辑详细监测计划按钮 */
	private TextView detailsButton;
	/** 检测提醒总开关 */
	private SlideSwitch monitorSwitch;
	/** 监测选择按钮 */
	IconTextView methodSelectButton;
	/** 监测列表 */
	private ListView planList;
	/** 监测计划管理类 */
	private ReminderDao reminderDb;
	/** 监测适配器 */
	private MonitorPlanAdapter planAdapter;
	/**
	 * Display names indexed by methodIndex; methodIndex is checked against this length only in
	 * onCreate.
	 */
	private String[] methodNames;
	/** 监测方式 */
	int methodIndex;

	/**
	 * Holds the method index under key "mpc" and the monitor switch flag under key "mps", each per
	 * user serial.
	 */
	private AppSettings settings;
	/** 在此活动中需要用到的appContext activity管理器 */
	private AppContext appContext;
	private ModuleRouter navigator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleColor(Color.WHITE);
		setTitle(getString(R.string.DetectionPlan));
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_re_details, null);
		setContentView(view);
		NetworkUtils.setViewMargin(this, view);

		appContext = (AppContext) getApplicationContext();
		settings = AppSettings.getInstance(this);
		reminderDb = ReminderDao.getInstance(this);
		navigator = ModuleRouter.getInstance(this);
		methodNames = getResources().getStringArray(
				R.array.reminder_monitor_plan_method);

		detailsButton = (TextView) findViewById(R.id.reminder_monitor_details);
		detailsButton.setOnClickListener(this);
		methodSelectButton = (IconTextView) findViewById(R.id.reminder_monitor_TypeSelectButton);

		// Without an active user methodIndex stays at its default of 0.
		if (appContext != null && appContext.getActiveUser() != null) {
			methodIndex = settings.getMonitorMethod(appContext.getActiveUser()
					.getSn(), "mpc");
		}
		// If the stored index is out of range, the button gets neither text nor a click listener.
		if (methodIndex < methodNames.length) {
			methodSelectButton.setText(methodNames[methodIndex]);
			methodSelectButton.setOnClickListener(new MonitorSelectClickListener(this));
		}

		monitorSwitch = (SlideSwitch) findViewById(R.id.reminder_monitor_switcher);
		monitorSwitch.setOnChangedListener(this);

		boolean isMonitor = settings.getMonitorEnable(appContext
				.getActiveUser().getSn(), "mps");
		monitorSwitch.setStatus(isMonitor);

		if (appContext != null && appContext.getActiveUser() != null) {
			planAdapter = new MonitorPlanAdapter(this,
					reminderDb.queryMonitorPlan(appContext.getActiveUser()
							.getSn()));
		}
		planAdapter.setOnMonitorStateChangedListener(this);
		planList = (ListView) findViewById(R.id.reminder_monitor_plan_list);
		planList.setAdapter(planAdapter);

		/** 给八个餐次时间按钮注册点击事件 */
		for (int i = 0; i < singleTimeViewIds.length; i++) {
			// Only slots that have a plan at the same index are bound; with fewer plans than ids,
			// the remaining entries of singleTimeViews stay null.
			if (i < planAdapter.getList().size()) {
				ModelMonitorPlan model = planAdapter.getList().get(i);
				singleTimeViews[i] = (TextView) findViewById(singleTimeViewIds[i]);
				singleTimeViews[i].setOnClickListener(this);
				singleTimeViews[i].setText(model.timeStr());
			}
		}
		/** 给全部按钮以及各时间点的闹钟按钮注册事件监听 */
		for (int i = 0; i < weekdayViews.length; i++) {
			weekdayViews[i] = (TextView) findViewById(weekdayViewIds[i]);
			weekdayViews[i].setOnClickListener(this);
			// Each day button starts as Icon_Normal, stored under its own view id as the tag key;
			// onClick reads that keyed tag to toggle it.
			weekdayViews[i].setTag(weekdayViewIds[i], IconAction.Icon_Normal);
		}

	}

	/**
	 * 
	 * 功能描述：设置当前监测方式，并开启监测总开关
	 * 
	 * @param position 整型  选择的监测方式
	 * 
	 */
	private void selectMethod(int position) {
		User user = appContext.getActiveUser();
		if (user != null) {
			// The method is saved only when it changes, but the master switch is always turned on,
			// so any plan edit enables monitoring.
			if (methodIndex != position) {
				methodIndex = position;
				methodSelectButton.setText(methodNames[methodIndex]);
				settings.setMonitorMethod(user.getSn(), "mpc",
						methodIndex);
			}
			/** 监测总开关调为开启 */
			monitorSwitch.setStatus(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 9001:
				if (data != null) {
					// Keeps the current method when the result carries no "mpc" extra.
					int position = data.getIntExtra("mpc", methodIndex);
					ArrayList<ModelMonitorPlan> list = (ArrayList<ModelMonitorPlan>) data.getSerializableExtra("monitor_plan");
					// The adapter's list is replaced by the list returned from the details screen
					// before the method is applied.
					planAdapter.setList(list);
					/** refresh the selectMethod */
					selectMethod(position);
					planAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onChanged(SlideSwitch v, boolean checkStatus, boolean isTrigger) {
		User user = appContext.getActiveUser();
		if (user != null) {
			settings.setMonitorEnable(user.getSn(), "mps",
					checkStatus);
			MobclickAgent.onEvent(this, AnalyticsEvents.MANAGER_SWITCH);
			// Sync and work events go out only when isTrigger is set; otherwise only the stored
			// flag changes.
			if (isTrigger) {
				SyncEvents.sendSyncEvent(this,
						9012,
						user.getSn(), true, true);
				SyncEvents.sendWorkEvent(this,
						9031, user.getSn(),
						null);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.reminder_drug_plan_add:
				navigator.showActivityForResult(
						"reminder",
						this,
						9002,
						9002, null);
				break;
			case R.id.reminder_monitor_details:
				Bundle bun = new Bundle();
				bun.putInt("mpc", methodIndex);
				bun.putParcelableArrayList("monitor_plan",
						planAdapter.getList());
				navigator.showActivityForResult(
						"reminder",
						this,
						9001,
						9001,
						bun);
				MobclickAgent.onEvent(this,"c157");
			break;
			case R.id.reminder_monitor_dawn:
			case R.id.reminder_monitor_breakfast_before:
			case R.id.reminder_monitor_breakfast_after:
			case R.id.reminder_monitor_lunch_before:
			case R.id.reminder_monitor_lunch_after:
			case R.id.reminder_monitor_supper_before:
			case R.id.reminder_monitor_supper_after:
			case R.id.reminder_monitor_night:
				MobclickAgent.onEvent(this, "c159");
				// A second tap while the picker is showing closes it instead of opening another.
				if (timePicker != null && timePicker.isShowing()) {
					timePicker.dismiss();
				} else {
					// Slot buttons carry a one-based number as their plain tag, so subtracting one
					// gives the adapter index.
					int position = Integer.parseInt(view.getTag().toString()) - 1;
					// Kept in a field so onTimeSet knows which plan the chosen time belongs to.
					pendingPlan = planAdapter.getList().get(position);
					wheelItems = new ArrayList<WheelColumn>();
					// Hour and minute wheels start at the plan's current time.
					WheelColumn hourItems = new WheelColumn(NetworkUtils.getHourNum(),
							pendingPlan.getHour(), 1, getString(R.string.hour));
					wheelItems.add(hourItems);
					WheelColumn minuteItems = new WheelColumn(
							NetworkUtils.getMinuteNum(1),
							pendingPlan.getMinute(), 1,
							getString(R.string.minute_1));
					wheelItems.add(minuteItems);
					timePicker = new WheelDialog(this, wheelItems, new TimeResultCallback(this));
					timePicker.show();
				}
			break;
			case R.id.reminder_monitor_week:
			case R.id.reminder_monitor_weekday_dawn:
			case R.id.reminder_monitor_weekday_breakfast_before:
			case R.id.reminder_monitor_weekday_breakfast_after:
			case R.id.reminder_monitor_weekday_lunch_before:
			case R.id.reminder_monitor_weekday_lunch_after:
			case R.id.reminder_monitor_weekday_supper_before:
			case R.id.reminder_monitor_weekday_supper_after:
			case R.id.reminder_monitor_weekday_night:
				// Flips the button between Icon_Clock and Icon_Normal using the tag stored under
				// its own id.
				IconAction action = (IconAction) view.getTag(view.getId());
				if (action == IconAction.Icon_Clock) {
					action = IconAction.Icon_Normal;
				} else {
					action = IconAction.Icon_Clock;
				}
				view.setTag(view.getId(), action);
				// The first id in weekdayViewIds is the all button, which applies the new state to
				// every plan; the other buttons change one plan.
				if (view.getId() == R.id.reminder_monitor_week) {
					// 点击全部按钮
					for (ModelMonitorPlan model : planAdapter.getList()) {
						switch (action) {
							case Icon_Clock:
								// 闹钟选项开启所有
								model
										.setRepeated(127);
								model
										.setEnable(127);
								break;

							default:
								model.setRepeated(0);
								model.setEnable(0);
								break;
						}
						model.markModify();
						reminderDb.updateMonitorPlan(model);
					}
				} else {
					// 点击每一个闹钟按钮
					int position = Integer.parseInt(view.getTag().toString()) - 1;
					ModelMonitorPlan model = planAdapter.getList().get(position);
					switch (action) {
						case Icon_Clock:
							model.setRepeated(127);
							model.setEnable(127);
							break;

						default:
							model.setRepeated(0);
							model.setEnable(0);
							break;
					}
					model.markModify();
					reminderDb.updateMonitorPlan(model);
				}
				// After a manual change the method goes to index 0, and selectMethod also turns
				// the master switch on.
				selectMethod(0);
				planAdapter.notifyDataSetChanged();
				break;

			default:

				break;
		}

	}

	/**
	 * Slot ids in the order onCreate binds them to plans 0 to 7.
	 */
	private int[] singleTimeViewIds = new int[] {
			R.id.reminder_monitor_breakfast_before,
			R.id.reminder_monitor_breakfast_after,
			R.id.reminder_monitor_lunch_before,
			R.id.reminder_monitor_lunch_after,
			R.id.reminder_monitor_supper_before,
			R.id.reminder_monitor_supper_after,
			R.id.reminder_monitor_night, R.id.reminder_monitor_dawn };

	/** 对应时间点的八个按钮 */
	private TextView[] singleTimeViews = new TextView[singleTimeViewIds.length];

	/**
	 * The all button comes first, followed by the per-slot day buttons.
	 */
	private int[] weekdayViewIds = new int[] {
			R.id.reminder_monitor_week,
			R.id.reminder_monitor_weekday_dawn,
			R.id.reminder_monitor_weekday_breakfast_before,
			R.id.reminder_monitor_weekday_breakfast_after,
			R.id.reminder_monitor_weekday_lunch_before,
			R.id.reminder_monitor_weekday_lunch_after,
			R.id.reminder_monitor_weekday_supper_before,
			R.id.reminder_monitor_weekday_supper_after,
			R.id.reminder_monitor_weekday_night };

	/** 全部和各时间点对应的九个按钮 */
	private TextView[] weekdayViews = new TextView[weekdayViewIds.length];
	private WheelDialog timePicker;
	private List<WheelColumn> wheelItems;
	/**
	 * The plan whose time is being picked; cleared after a successful save in onTimeSet.
	 */
	private ModelMonitorPlan pendingPlan;

	/**
	 * 
	 * 功能描述：时间选择回调函数，对用户选择的时间进行解析
	 * 
	 * @param hour 小时
	 * @param minute 分钟
	 * 
	 */
    public void onTimeSet(int hour, int minute) {
    	// 取到前后的时间点
		ModelMonitorPlan prev = null, current = null;
    	// Returns when no slot button has opened the picker, or the last pick was already saved.
    	if (pendingPlan == null) {
    		return ;
    	}
		// Choosing the unchanged time writes nothing.
		if (pendingPlan.getHour() == hour
				&& pendingPlan.getMinute() == minute) {
			return;
		}
		
		// Breakfast-before and dawn use fixed neighbours at indexes 7/1 and 6/0; every other slot
		// uses the entries at pointId-2 and pointId, on either side of index pointId-1 that its
		// label uses.
		if (pendingPlan.getTimePoint() == TimePoint.Time_Breakfast_Before) {
			prev = planAdapter.getList().get(7);
			current = planAdapter.getList().get(1);
		} else if (pendingPlan.getTimePoint() == TimePoint.Time_Dawn) {
			prev = planAdapter.getList().get(6);
			current = planAdapter.getList().get(0);
		} else {
			prev = planAdapter
					.getList()
					.get(pendingPlan.getTimePoint().getPointId() - 2);
			current = planAdapter
					.getList()
					.get(pendingPlan.getTimePoint().getPointId());
		}
		String timeError = getResources().getString(R.string.reminder_monitor_time_error, prev.getTimePoint().getResString(this), current.getTimePoint().getResString(this));
		String timeAdjust = getResources().getString(R.string.reminder_monitor_time_adjust);
		int currentTime = 0, prevTime = 0, nextTime = 0;
		// Times become minutes from midnight; the allowed window is 30 minutes after the previous
		// slot up to 30 minutes before the next.
		nextTime = current.getHour() * 60 + current.getMinute() - 30; // 半小时以前
		prevTime = prev.getHour() * 60 + prev.getMinute() + 30; // 半小时以后
		currentTime = hour * 60 + minute;								// 当前时间

		// With prev at 7:00 and next at 9:00, prevTime is 450 and nextTime 510, so only 7:30 to
		// 8:30 is accepted.
		if (nextTime > prevTime) { // 前后时间点间隔大于1小时
			if (currentTime >= prevTime && currentTime <= nextTime) { 
				// ok
			} else {
				Toast.makeText(this, timeAdjust, Toast.LENGTH_SHORT).show();
				return ;
			}
		} else {
			// When the window wraps past midnight, e.g. prev 23:00 (1410) and next 6:00 (330),
			// only times strictly between 330 and 1410 are rejected.
			if (currentTime > nextTime && currentTime < prevTime) { 
				Toast.makeText(this, timeError, Toast.LENGTH_SHORT).show();
				return ;
			}
		}
		if (pendingPlan.getHour() != hour) {
			pendingPlan.setHour(hour);
		}
		if (pendingPlan.getMinute() != minute) {
			pendingPlan.setMinute(minute);
		}

		// The slot label is found by pointId minus one, matching the one-based tags of the slot
		// buttons.
		singleTimeViews[pendingPlan.getTimePoint().getPointId() - 1]
				.setText(pendingPlan.timeStr());
		pendingPlan.markModify();
		reminderDb.updateMonitorPlan(pendingPlan);
		// Cleared so a later callback without a new picker does nothing.
		pendingPlan = null;
	}

	@Override
	public void onMonitorWeekdayClick(int dayId,
			IconAction checked) {
		// Sets or clears bit dayId in every plan, e.g. dayId 2 uses mask 4, turning repeated
		// 0b0001 into 0b0101.
		for (ModelMonitorPlan model : planAdapter.getList()) {
			switch (checked) {
				case Icon_Clock:
					model.setRepeated(model.getRepeated()
							| (1 << dayId));
					model.setEnable(model.getEnable()
							| (1 << dayId));
					break;
				default:
					model.setRepeated(model.getRepeated()& ~(1 << dayId));
					model.setEnable(model.getEnable()
							& ~(1 << dayId));
					break;
			}
			model.markModify();
			reminderDb.updateMonitorPlan(model);
		}
		selectMethod(0);
		planAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMonitorStateChanged(ModelMonitorPlan model, int dayId,
			IconAction checked) {
		switch (checked) {
			case Icon_Clock:
				model.setRepeated(model.getRepeated() | (1 << dayId));
				model.setEnable(model.getEnable() | (1 << dayId));
				break;
			default:
				model.setRepeated(model.getRepeated() & ~(1 << dayId));
				model.setEnable(model.getEnable() & ~(1 << dayId));
				break;
		}
		model.markModify();
		reminderDb.updateMonitorPlan(model);
		// Row toggles in DIY mode check whether the masks now equal one of the preset methods.
		MonitorMethod method = MonitorMethod.Monitor_Method_DIY;
		if (methodIndex == method.getId()) {
			for (int i = MonitorMethod.Monitor_Method_Seven.getId(); i <= MonitorMethod.Monitor_Method_Blood
					.getId(); i++) {
				MonitorMethod candidate = MonitorMethod.getMethodById(i);
				boolean isFit = true;
				for (ModelMonitorPlan tempModel : planAdapter.getList()) {
					// A fresh plan for the same time point is filled by the candidate preset and
					// compared; any mismatch in repeated or enable rules that preset out.
					ModelMonitorPlan presetPlan = new ModelMonitorPlan(tempModel.getTimePoint());
					candidate.setMethod(presetPlan);
					if (tempModel.getRepeated() != presetPlan.getRepeated()
							|| tempModel.getEnable() != presetPlan.getEnable()) {
						isFit = false;
						break;
					}
				}
				if (isFit) {
					selectMethod(candidate.getId());
					planAdapter.notifyDataSetChanged();
					return;
				}
			}
		}
		// Reached when no preset fits or the method was not DIY, so the method becomes DIY.
		selectMethod(method.getId());
		planAdapter.notifyDataSetChanged();
	};

	@Override
	protected void onPause() {
		super.onPause();
		User user = appContext.getActiveUser();
		if (user != null) {
			SyncEvents.sendSyncEvent(this,
					9012, user.getSn(),
					true, false);
			SyncEvents.sendWorkEvent(this,
					9031, user.getSn(),
					null);
		}
	}

	MonitorSelectPopup monitorView;

	/**
	 * 
	 * 功能描述：选择监测的方式修改
	 * 
	 * @param methodId 整型   当前选择框选择的方式
	 * 
	 */
	public void selectMonitorUpdate(int methodId) {
		// Applies the chosen preset's masks to every plan and saves each one.
		MonitorMethod method = MonitorMethod.getMethodById(methodId);
		for (int i = 0; i < planAdapter.getList().size(); i++) {
			ModelMonitorPlan model = planAdapter.getList().get(i);
			method.setMethod(model);
			model.markModify();
			reminderDb.updateMonitorPlan(model);
		}
		// selectMethod stores the new index and turns the master switch on.
		selectMethod(methodId);
		methodSelectButton.setText(methodNames[methodIndex]);
		planAdapter.notifyDataSetChanged();
	}
}
