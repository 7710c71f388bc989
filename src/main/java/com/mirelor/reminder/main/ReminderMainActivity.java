/*
 * Screen for managing a user's blood glucose monitoring plan and drug plans. onCreate loads both
 * plan lists for the active user from ReminderDao, binds them to adapters and to fixed daily and
 * weekday text views, and registers this class for clicks, switch changes, time picks and adapter
 * state changes. Edits made here, such as weekday bits, times and scheme choice, are saved through
 * ReminderDao at once, while the scheme index and the on/off switch live in AppSettings. Drug
 * plans are edited in another screen and merged back in onActivityResult, and sync and work events
 * go out on pause.
 */
package com.mirelor.reminder.main;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.NonStoppingTimePickerDialog;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.general.ShowPopupWindow;
import com.mirelor.reminder.adapter.DrugPlanAdapter;
import com.mirelor.reminder.adapter.MonitorPlanAdapter;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.IconAction;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.MonitorMethod;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.reminder.views.MonitorSelectButton;
import com.mirelor.reminder.views.MonitorSelectPopup;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 血糖监测、用药计划管理
 */
public class ReminderMainActivity extends BaseActivity implements TimePickerDialog.OnTimeSetListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener, SlideSwitch.OnChangedListener, DrugPlanAdapter.OnDrugPlanStateChangedListener,
        MonitorPlanAdapter.OnMonitorStateChangedListener {

	/**
	 * Delivers the delayed first-run message that makes the guide popup appear.
	 */
	private Handler handler = new MainHandler(this);

	/** 血糖计划 **/
	private TextView detailsButton;// 详细的textview
	private SlideSwitch monitorSwitch;// 血糖计划开关switch
	MonitorSelectPopup monitorSelectPopup;// 血糖监测方案选择框
	MonitorSelectButton monitorTypeButton;// 选择血糖监测方案button
	private ListView monitorPlanList;// 监测计划列表
	/**
	 * Ids of the eight daily time-point views, in the same order as the monitor plan list, so view
	 * i shows plan i; onTimeSet relies on this order when it looks up neighbours by index.
	 */
	private int[] dailyPlanViewIds = new int[] { R.id.reminder_monitor_breakfast_before, R.id.reminder_monitor_breakfast_after,
	        R.id.reminder_monitor_lunch_before, R.id.reminder_monitor_lunch_after, R.id.reminder_monitor_supper_before, R.id.reminder_monitor_supper_after,
	        R.id.reminder_monitor_night, R.id.reminder_monitor_dawn };
	/**
	 * The first id is the whole-week toggle and the rest are per-time-point weekly toggles; each
	 * view keeps its IconAction as a tag keyed by its own id.
	 */
	private int[] weekdayPlanViewIds = new int[] { R.id.reminder_monitor_week, R.id.reminder_monitor_weekday_dawn,
	        R.id.reminder_monitor_weekday_breakfast_before, R.id.reminder_monitor_weekday_breakfast_after, R.id.reminder_monitor_weekday_lunch_before,
	        R.id.reminder_monitor_weekday_lunch_after, R.id.reminder_monitor_weekday_supper_before, R.id.reminder_monitor_weekday_supper_after,
	        R.id.reminder_monitor_weekday_night };

	/**
	 * Only entries that have a matching plan get filled in onCreate, so with fewer than eight
	 * plans the remaining entries stay null.
	 */
	private TextView[] dailyPlanViews = new TextView[dailyPlanViewIds.length];
	private TextView[] weekdayPlanViews = new TextView[weekdayPlanViewIds.length];

	private MonitorPlanAdapter monitorPlanAdapter;

	/** 用药计划 **/
	private ListView drugPlanList;
	private DrugPlanAdapter drugPlanAdapter;
	private TextView drugPlanAddButton;
	private NonStoppingTimePickerDialog timePickerDialog;
	/**
	 * Plan whose time is being edited: it is set when a daily view is clicked, read in onTimeSet
	 * and cleared after a successful save.
	 */
	private ModelMonitorPlan selectedMonitorPlan;

	private ReminderDao reminderDao;// 数据库访问
	private AppSettings settingsManager;
	private ModuleRouter activityNavigator;
	private AppContext appContext;

	private String[] monitorMethodNames;
	/**
	 * Index into monitorMethodNames, also used as the MonitorMethod id and stored in AppSettings
	 * under key mpc; weekday edits reset it to 0.
	 */
	int currentMonitorMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.reminder_main_activity);

		appContext = ((AppContext) getApplicationContext());

		settingsManager = AppSettings.getInstance(this);
		reminderDao = ReminderDao.getInstance(this);
		activityNavigator = ModuleRouter.getInstance(this);

		monitorMethodNames = getResources().getStringArray(R.array.reminder_monitor_plan_method);

		// 初始化血糖计划
		detailsButton = (TextView) this.findViewById(R.id.reminder_monitor_details);
		detailsButton.setOnClickListener(this);

		monitorTypeButton = (MonitorSelectButton) this.findViewById(R.id.reminder_monitor_TypeSelectButton);

		// Reads the saved scheme index for the active user, so onCreate expects an active user to
		// be present.
		currentMonitorMethod = settingsManager.getMonitorMethod(appContext.getActiveUser().getSn(), "mpc");

		// An index outside the names array leaves the button without a label and without a click
		// listener.
		if (currentMonitorMethod < monitorMethodNames.length) {
			monitorTypeButton.setType(monitorMethodNames[currentMonitorMethod]);
			monitorTypeButton.setButtonOnClickListener(new MonitorSelectClickListener2(this));
		}

		monitorSwitch = (SlideSwitch) this.findViewById(R.id.reminder_monitor_switcher);

		monitorSwitch.setOnChangedListener(this);

		// Restores the on/off state saved under key mps for the same user.
		boolean monitorEnable = settingsManager.getMonitorEnable(appContext.getActiveUser().getSn(), "mps");
		monitorSwitch.setStatus(monitorEnable);

		monitorPlanAdapter = new MonitorPlanAdapter(this, reminderDao.queryMonitorPlan(appContext.getActiveUser().getSn()));
		monitorPlanAdapter.setOnMonitorStateChangedListener(this);

		monitorPlanList = (ListView) this.findViewById(R.id.reminder_monitor_plan_list);
		monitorPlanList.setAdapter(monitorPlanAdapter);

		// 血糖监测每日列表
		for (int i = 0; i < dailyPlanViewIds.length; i++) {
			// Guards against a plan list shorter than the eight daily views.
			if (i < monitorPlanAdapter.getList().size()) {
				ModelMonitorPlan plan = monitorPlanAdapter.getList().get(i);
				dailyPlanViews[i] = (TextView) this.findViewById(dailyPlanViewIds[i]);
				dailyPlanViews[i].setOnClickListener(this);
				dailyPlanViews[i].setText(plan.timeStr());
			}
		}

		// 血糖监测星期列表
		for (int i = 0; i < weekdayPlanViews.length; i++) {
			weekdayPlanViews[i] = (TextView) this.findViewById(weekdayPlanViewIds[i]);
			weekdayPlanViews[i].setOnClickListener(this);
			// Each weekday view starts as Icon_Normal, whatever its plan's masks hold; onClick
			// reads this tag back to toggle it.
			weekdayPlanViews[i].setTag(weekdayPlanViewIds[i], IconAction.Icon_Normal);
		}

		/* 初始化用药计划列表 */
		drugPlanAdapter = new DrugPlanAdapter(this, reminderDao.queryDrugPlan(appContext.getActiveUser().getSn(), false), getResources()
		        .getStringArray(R.array.reminder_drug_week));
		drugPlanAdapter.setOnDrugPlanStateChangedListener(this);

		drugPlanList = (ListView) this.findViewById(R.id.reminder_drug_plan_list);
		drugPlanList.setOnItemClickListener(this);
		drugPlanList.setAdapter(drugPlanAdapter);

		// 重新设置list高度
		refreshDrugPlanListHeight();

		// 用药计划添加
		drugPlanAddButton = (TextView) this.findViewById(R.id.reminder_drug_plan_add);
		drugPlanAddButton.setOnClickListener(this);

		// The picker works in 24-hour format and starts at 00:00 until a daily view sets the
		// plan's time. The dialog itself is registered as the listener of its positive button, and
		// the negative button has no listener.
		timePickerDialog = new NonStoppingTimePickerDialog(this, this, 0, 0, true);
		timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.sure), timePickerDialog);
		timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel),
		        (DialogInterface.OnClickListener) null);

		// First run only: the flag is set before the message is posted, so the guide is shown
		// once, one second later through MainHandler.
		if (!AppSettings.getInstance(getBaseContext()).getSettingGuideFlag()) {
			AppSettings.getInstance(getBaseContext()).setSettingGuideFlag(true);
			handler.sendEmptyMessageDelayed(0, 1000); // 延迟一秒
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Monitor detail result: replaces the whole plan list with the returned one and applies
		// the returned scheme, keeping the current scheme when the extra is absent; applying a
		// scheme also turns the monitor switch on.
		case 9001:
			if (data != null) {
				int monitorPlanMethod = data.getIntExtra("mpc", currentMonitorMethod);
				ArrayList<ModelMonitorPlan> list = (ArrayList<ModelMonitorPlan>) data.getSerializableExtra("monitor_plan");
				monitorPlanAdapter.setList(list);
				applyMonitorMethod(monitorPlanMethod);
				monitorPlanAdapter.notifyDataSetChanged();
			}
			break;
		// Drug plan editor result: the returned plan is removed, replaced in place or appended
		// depending on the action. Removal and lookup go through ModelDrugPlan.equals, because the
		// returned plan is a separate unparcelled object.
		case 9002:
			if (data != null) {
				DataAction action = DataAction.getDataActionById(data.getIntExtra("data_action", DataAction.DATA_ACTION_NONE.getActionId()));
				ModelDrugPlan item = data.getParcelableExtra("drug_plan");

				if (action == DataAction.DATA_ACTION_DELETE) {
					drugPlanAdapter.getList().remove(item);
				} else if (action == DataAction.DATA_ACTION_MODIFY) {
					// A modified plan that is not found in the list is ignored; any action other
					// than delete, modify or add changes nothing except the height refresh.
					int index = drugPlanAdapter.getList().indexOf(item);

					if (index >= 0) { // 已经在列表中找到所修改的，进行更新
						drugPlanAdapter.getList().remove(index);
						drugPlanAdapter.getList().add(index, item);
					}
				} else if (action == DataAction.DATA_ACTION_ADD) {
					drugPlanAdapter.getList().add(item);
				}

				// 重新设置list高度
				refreshDrugPlanListHeight();

			}
			break;
		}
	}

	/**
	 * 重新设置用药计划list的高度以完整显示所有项
	 */
	private void refreshDrugPlanListHeight() {
		// Gives the list a fixed height of 80 dp per row, rounded to whole pixels before
		// multiplying, so all rows are laid out at full length. For example, 3 plans get three
		// times the converted 80 dp, and an empty list gets height 0.
		ViewGroup.LayoutParams lp = drugPlanList.getLayoutParams();
		lp.height = drugPlanAdapter.getCount() * (int) NetworkUtils.dip2px(this, 80);
		drugPlanList.setLayoutParams(lp);
		drugPlanAdapter.notifyDataSetChanged();
	}

	/**
	 * Saves the switch state under key mps for the active user. Sync and work events are sent only
	 * when the switch reports updateDataBase, and nothing at all happens when there is no active
	 * user.
	 */
	@Override
	public void onChanged(SlideSwitch slideViewButton, boolean checkState, boolean updateDataBase) {
		User activeUser = appContext.getActiveUser();
		if (activeUser != null) {
			settingsManager.setMonitorEnable(activeUser.getSn(), "mps", checkState);

			MobclickAgent.onEvent(this, AnalyticsEvents.MANAGER_SWITCH);

			if (updateDataBase) {
				SyncEvents.sendSyncEvent(this, 9012, activeUser.getSn(), true, true);
				// android 工作事件
				SyncEvents.sendWorkEvent(this, 9031, activeUser.getSn(), null);
			}
		}
	}

	/**
	 * The index is stored, labelled and saved for the active user only when it differs from the
	 * current one; the switch is turned on in every case. The index must be valid for
	 * monitorMethodNames.
	 */
	private void applyMonitorMethod(int monitorMethod) {

		if (currentMonitorMethod != monitorMethod) {
			currentMonitorMethod = monitorMethod;
			monitorTypeButton.setType(monitorMethodNames[currentMonitorMethod]);
			if (appContext.getActiveUser() != null) {
				settingsManager.setMonitorMethod(appContext.getActiveUser().getSn(), "mpc", currentMonitorMethod);
			}
		}

		monitorSwitch.setStatus(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reminder_drug_plan_add:// 添加用药计划
			// Opens the drug plan editor without a plan; its result is merged in onActivityResult
			// under the same request code 9002.
			activityNavigator.showActivityForResult("reminder", this, 9002, 9002, null);
			break;
		case R.id.reminder_monitor_details:// 详情
			Bundle bundle = new Bundle();
			bundle.putInt("mpc", currentMonitorMethod);
			// The cast requires the adapter's list to be an ArrayList.
			bundle.putParcelableArrayList("monitor_plan", (ArrayList<ModelMonitorPlan>) monitorPlanAdapter.getList());
			activityNavigator.showActivityForResult("reminder", this, 9001, 9001, bundle);
			MobclickAgent.onEvent(this, AnalyticsEvents.MANAGER_DETAIL);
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
			// 切换状态
			IconAction action = null;

			// Anything other than Icon_Clock, including a missing tag, toggles to Icon_Clock, and
			// Icon_Clock toggles back to Icon_Normal.
			if ((IconAction) v.getTag(v.getId()) == IconAction.Icon_Clock) {
				action = IconAction.Icon_Normal;
			} else {
				action = IconAction.Icon_Clock;
			}
			v.setTag(v.getId(), action);

			// The week toggle sets every plan's repeat and enable masks to 0x7F (bits 0 to 6) or
			// to 0, saving each plan.
			if (v.getId() == R.id.reminder_monitor_week) {
				for (ModelMonitorPlan plan : monitorPlanAdapter.getList()) {
					switch (action) {
					case Icon_Clock:
						plan.setRepeated(0x7F);
						plan.setEnable(0x7F);
						break;
					default:
						plan.setRepeated(0);
						plan.setEnable(0);
						break;
					}
					plan.markModify();
					reminderDao.updateMonitorPlan(plan);
				}
			} else {
				// The view's plain tag is parsed as a 1-based plan position, so a tag of "3"
				// selects plan index 2.
				int index = Integer.parseInt(v.getTag().toString()) - 1;// 从0开始
				ModelMonitorPlan plan = monitorPlanAdapter.getList().get(index);
				switch (action) {
				case Icon_Clock:
					plan.setRepeated(0x7F);
					plan.setEnable(0x7F);
					break;
				default:
					plan.setRepeated(0);
					plan.setEnable(0);
					break;
				}

				plan.markModify();
				reminderDao.updateMonitorPlan(plan);
			}

			// Any manual weekday edit resets the scheme index to 0 and turns monitoring on.
			applyMonitorMethod(0);
			monitorPlanAdapter.notifyDataSetChanged();

			break;
		case R.id.reminder_monitor_dawn:
		case R.id.reminder_monitor_breakfast_before:
		case R.id.reminder_monitor_breakfast_after:
		case R.id.reminder_monitor_lunch_before:
		case R.id.reminder_monitor_lunch_after:
		case R.id.reminder_monitor_supper_before:
		case R.id.reminder_monitor_supper_after:
		case R.id.reminder_monitor_night:
			// A click while the picker is open only closes it. Otherwise the tapped plan becomes
			// selectedMonitorPlan and the picker opens at that plan's time.
			if (timePickerDialog.isShowing()) {
				timePickerDialog.dismiss();
			} else {
				int index = Integer.parseInt(v.getTag().toString()) - 1;// 从0开始
				selectedMonitorPlan = monitorPlanAdapter.getList().get(index);
				timePickerDialog.updateTime(selectedMonitorPlan.getHour(), selectedMonitorPlan.getMinute());
				timePickerDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = null;
		switch (parent.getId()) {
		case R.id.reminder_drug_plan_list:
			// Opens the editor for the tapped plan, passed as a Parcelable; the result comes back
			// under request code 9002.
			ModelDrugPlan item = (ModelDrugPlan) drugPlanAdapter.getItem(position);
			bundle = new Bundle();
			bundle.putParcelable("drug_plan", item);
			activityNavigator.showActivityForResult("reminder", this, 9002, 9002, bundle);

			break;
		}
	}

	// 用药计划开关改变事件
	@Override
	public void onDrugPlanStateChanged(int position, boolean checked) {
		// Only a real change is saved. Once the update touches at least one row, the reminder type
		// is stored as the drug type id when the plan is enabled, or as that id minus one when it
		// is disabled.
		ModelDrugPlan drugPlan = (ModelDrugPlan) drugPlanAdapter.getList().get(position);

		if (drugPlan.isEnable() != checked) {
			drugPlan.setEnable(checked);
			drugPlan.markModify();

			boolean isOk = reminderDao.updateDrugPlan(drugPlan) > 0 ? true : false;

			if (isOk) {// 设置成功
				if (checked) {
					this.saveReminderType(ReminderType.Drug.getTypeId());// 设置提醒成功
				} else {
					this.saveReminderType(ReminderType.Drug.getTypeId() - 1);// 取消提醒成功
				}
			}
		}
	}

	// 血糖监测改变事件
	@Override
	public void onMonitorStateChanged(ModelMonitorPlan plan, int weekday, IconAction action) {
		// Sets or clears one weekday bit in both masks; for example, weekday 2 on a mask of 0b0001
		// gives 0b0101, and clearing it gives 0b0001 again.
		switch (action) {
		case Icon_Clock:
			plan.setRepeated(plan.getRepeated() | (1 << weekday));
			plan.setEnable(plan.getEnable() | (1 << weekday));
			break;
		default:
			plan.setRepeated(plan.getRepeated() & ~(1 << weekday));
			plan.setEnable(plan.getEnable() & ~(1 << weekday));
			break;
		}

		plan.markModify();

		reminderDao.updateMonitorPlan(plan);

		// Only when the current scheme is DIY, every scheme id from Seven to Blood is tried. The
		// first scheme whose masks match all plans is adopted. With no match, or when the scheme
		// was not DIY, the code falls through to DIY.
		MonitorMethod method = MonitorMethod.Monitor_Method_DIY;
		if (currentMonitorMethod == method.getId()) {
			boolean isSame = false;
			for (int i = MonitorMethod.Monitor_Method_Seven.getId(); i <= MonitorMethod.Monitor_Method_Blood.getId(); i++) {
				method = MonitorMethod.getMethodById(i);

				isSame = true;
				for (ModelMonitorPlan monitorPlan : monitorPlanAdapter.getList()) {
					// Each scheme is applied to a fresh plan built from the same time point, so
					// the real plans keep the masks just edited.
					ModelMonitorPlan modelMonitorPlan = new ModelMonitorPlan(monitorPlan.getTimePoint());
					method.setMethod(modelMonitorPlan);

					if (!(monitorPlan.getRepeated() == modelMonitorPlan.getRepeated())
					        || !(monitorPlan.getEnable() == modelMonitorPlan.getEnable())) {
						isSame = false;
						break;
					}
				}

				if (isSame) {
					break;
				}
			}

			if (isSame) {
				applyMonitorMethod(method.getId());
				monitorPlanAdapter.notifyDataSetChanged();
				return;
			}
		}

		method = MonitorMethod.Monitor_Method_DIY;
		applyMonitorMethod(method.getId());
		monitorPlanAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMonitorWeekdayClick(int weekday, IconAction action) {
		// Applies one weekday bit to every plan and saves each one, then resets the scheme index
		// to 0.
		for (ModelMonitorPlan plan : monitorPlanAdapter.getList()) {
			switch (action) {
			case Icon_Clock:
				plan.setRepeated(plan.getRepeated() | (1 << weekday));
				plan.setEnable(plan.getEnable() | (1 << weekday));
				break;
			default:
				plan.setRepeated(plan.getRepeated() & ~(1 << weekday));
				plan.setEnable(plan.getEnable() & ~(1 << weekday));
				break;
			}

			plan.markModify();
			reminderDao.updateMonitorPlan(plan);
		}

		applyMonitorMethod(0);
		monitorPlanAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();

		User activeUser = appContext.getActiveUser();
		if (activeUser != null) {
			// Sends sync and work events for the active user every time the screen is paused.
			SyncEvents.sendSyncEvent(this, 9012, activeUser.getSn(), true, false);
			// android 工作事件
			SyncEvents.sendWorkEvent(this, 9031, activeUser.getSn(), null);
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		if (selectedMonitorPlan != null) {
			// Unchanged times are ignored. The plan index is pointId minus one, and neighbours are
			// taken cyclically: breakfast-before wraps back to dawn at index 7, and dawn wraps
			// forward to breakfast-before at index 0. For example, pointId 3 checks indices 1 and
			// 3.
			if ((selectedMonitorPlan.getHour() != hourOfDay) || (selectedMonitorPlan.getMinute() != minute)) {// 时间被修改，提醒时间与相邻时间点至少间隔30分钟
				ModelMonitorPlan beforePlan, afterPlan;

				if (selectedMonitorPlan.getTimePoint() == TimePoint.Time_Breakfast_Before) {
					beforePlan = monitorPlanAdapter.getList().get(7);
					afterPlan = monitorPlanAdapter.getList().get(1);
				} else if (selectedMonitorPlan.getTimePoint() == TimePoint.Time_Dawn) {
					beforePlan = monitorPlanAdapter.getList().get(6);
					afterPlan = monitorPlanAdapter.getList().get(0);
				} else {
					beforePlan = monitorPlanAdapter.getList().get(selectedMonitorPlan.getTimePoint().getPointId() - 2);
					afterPlan = monitorPlanAdapter.getList().get(selectedMonitorPlan.getTimePoint().getPointId());
				}

				String msg = getResources().getString(R.string.reminder_monitor_time_error,
						beforePlan.getTimePoint().getResString(this), afterPlan.getTimePoint().getResString(this));
				String adjustMsg = getResources().getString(R.string.reminder_monitor_time_adjust);
				int afterMinitmes = afterPlan.getHour() * 60 + afterPlan.getMinute();
				int beforeMinitmes = beforePlan.getHour() * 60 + beforePlan.getMinute();

				int pickerMinitmes = hourOfDay * 60 + minute;
				// Times are compared in minutes from midnight. When the next neighbour is later
				// than the previous one, the pick must be at least 30 minutes clear of both; for
				// example, 07:00 and 09:30 allow 07:30 to 09:00 inclusive. When the span wraps
				// midnight, as with 22:00 and 07:00, only picks at 22:30 or later or at 06:30 or
				// earlier pass.
				if (afterMinitmes > beforeMinitmes) {
					if (pickerMinitmes < beforeMinitmes + 30 || pickerMinitmes > afterMinitmes - 30) {
						Toast.makeText(this, adjustMsg, Toast.LENGTH_SHORT).show();
						return;
					}

				} else if (pickerMinitmes > afterMinitmes - 30 && pickerMinitmes < beforeMinitmes + 30) {

					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					return;
				}

				if (selectedMonitorPlan.getHour() != hourOfDay) {
					selectedMonitorPlan.setHour(hourOfDay);
				}

				if (selectedMonitorPlan.getMinute() != minute) {
					selectedMonitorPlan.setMinute(minute);
				}

				// Finds the daily view through the same pointId minus one index used for the plan
				// list.
				int index = selectedMonitorPlan.getTimePoint().getPointId() - 1;// 从0开始

				dailyPlanViews[index].setText(selectedMonitorPlan.timeStr());

				selectedMonitorPlan.markModify();

				reminderDao.updateMonitorPlan(selectedMonitorPlan);
				// Cleared only after a save, so a rejected pick keeps the plan selected until
				// another daily-view click replaces it.
				selectedMonitorPlan = null;
			}
		}
	}

	/* 选择血糖方案 */
	public void selectMonitorUpdate(int method) {
		// Rewrites every plan's masks from the chosen scheme and saves each one before recording
		// the scheme; method must be a valid MonitorMethod id and a valid index into
		// monitorMethodNames.
		MonitorMethod monitorMethod = MonitorMethod.getMethodById(method);

		for (int i = 0; i < monitorPlanAdapter.getList().size(); i++) {
			ModelMonitorPlan monitorPlan = monitorPlanAdapter.getList().get(i);

			monitorMethod.setMethod(monitorPlan);
			monitorPlan.markModify();
			reminderDao.updateMonitorPlan(monitorPlan);
		}

		applyMonitorMethod(method);
		monitorTypeButton.setType(monitorMethodNames[currentMonitorMethod]);
		monitorPlanAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs from MainHandler one second after the first-run check in onCreate; alpha 192 out of 255
	 * keeps the guide semi-transparent.
	 */
	final void showGuidePopup() {
		LayoutInflater inflaterDl = LayoutInflater.from(getBaseContext());
		View guideView = inflaterDl.inflate(R.layout.reminder_guide_view, null);
		guideView.getBackground().setAlpha(192);
		ShowPopupWindow mPopupWindow = new ShowPopupWindow(detailsButton, guideView, null);

		// The delayed message can arrive after the activity started finishing, so showing is
		// skipped then.
		if (!isFinishing()) {
			mPopupWindow.showAtLocation(Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 设置用药提醒、血糖转状态
	 */
	private void saveReminderType(int type) {
		// With no app context, active user or serial number, the type is saved under the empty id
		// set here.
		User user = null;
		String xtUserId = "";

		if (appContext != null) {
			user = ((AppContext) appContext.getApplicationContext()).getActiveUser();
			if (user != null) {
				if (user.getSn() != null) {
					xtUserId = user.getSn();
				}
			}
		}
		AppSettings.getInstance(appContext).setReminderType(xtUserId, type);
	}

}
