/*
 * Shows the active user's drug plans in a list nested inside a scroll view and keeps that list in
 * step with the reminder database and with results from the plan editor screen. onCreate loads
 * plans through ReminderDao into DrugPlanAdapter and then sizes the list to fit every row. Adds,
 * edits and deletes come back through onActivityResult under request code 9002, where the returned
 * plan is added, replaced or removed in the adapter's list before the list is resized. Flipping a
 * plan's switch in a row writes the plan back and updates the stored reminder type, and leaving
 * the screen sends sync events for the active user.
 */
package com.mirelor.reminder.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.reminder.adapter.DrugPlanAdapter;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as its own listener for the add button, list touches, item clicks, long clicks and the
 * adapter's switch changes, so every callback below works on the fields set up in onCreate.
 */
public class DrugPlanActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DrugPlanAdapter.OnDrugPlanStateChangedListener {

    /** 用药计划管理器 */
    ReminderDao reminderDb;
    /** 管理当前activity的一个scrollview */
    private ScrollView scrollView;
    /** 用药计划适配器 */
    DrugPlanAdapter drugPlanAdapter;
    /** 用药计划列表 在这个activity中，用户可以看到当前其名下的用药计划 */
    private ListView drugPlanList;
    /** 添加用药计划按钮 */
    private TextView addButton;
    /** during this activity, it is necessary to use them */
    private AppContext appContext;
    /**
     * Opens the editor screen for a result; both the add button and item clicks use request code
     * 9002, so onActivityResult handles them in one branch.
     */
    private ModuleRouter navigator;
    /**
     * Obtained from ReminderDao.getInstance like reminderDb; the queries and updates in this class
     * go through this field.
     */
    private ReminderDao planDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layinflater = LayoutInflater.from(this);
        View view = layinflater.inflate(R.layout.activity_drug_plan, null);
        setContentView(view);
        setTitle(getString(R.string.AddUseDrugPlan));
        setTitleColor(Color.WHITE);
        reminderDb = ReminderDao.getInstance(this);
        scrollView = (ScrollView) findViewById(R.id.plan_scrollView);
        this.appContext = (AppContext) getApplicationContext();
        this.planDb = ReminderDao.getInstance(this);
        navigator = ModuleRouter.getInstance(this);
        // The adapter starts with the active user's plans; the query gets false here and in the
        // broadcast refresh, so both load the same set.
        drugPlanAdapter = new DrugPlanAdapter(this,
                planDb.queryDrugPlan(appContext.getActiveUser().getSn(), false),
                getResources().getStringArray(R.array.reminder_drug_week));
        drugPlanAdapter.setOnDrugPlanStateChangedListener(this);
        drugPlanList = (ListView) findViewById(R.id.reminder_drug_plan_list);
        drugPlanList.setOnItemClickListener(this);
        drugPlanList.setOnItemLongClickListener(this);
        drugPlanList.setAdapter(drugPlanAdapter);
        // The touch listener lets the list take vertical drags even though it sits inside the
        // scroll view.
        drugPlanList.setOnTouchListener(this);
        // Must run after setAdapter, because the height is computed from the adapter's item count.
        updateListHeight();

        addButton = (TextView)findViewById(R.id.reminder_drug_plan_add);
        addButton.setOnClickListener(this);
        //设置需要广播消息
        setNeedBroadcast(true);

    }

    /**
     * 为了防止listview只显示一行，所以需要将listview的高度强行设置为每项80dp的总高度
     * 在添加或删除模板，或者是从添加模板activity结束到这个activity时，需要调用这个方法
     * 确保页面显示正常美观
     */
    final void updateListHeight() {
        ViewGroup.LayoutParams params = drugPlanList.getLayoutParams();
        // Height is the item count times 80dp converted to pixels, e.g. 3 plans give 240dp, and an
        // empty list gets height 0.
        params.height = drugPlanAdapter.getCount()
                * (int) NetworkUtils.dip2px(DrugPlanActivity.this, 80.0F);
        drugPlanList.setLayoutParams(params);
        // Redraws the rows after the resize; callers that change the adapter's list directly rely
        // on this call to show the change.
        drugPlanAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackClick() {
        // The sync event is sent before the base class handles the back action.
        triggerSync();
        super.onBackClick();
    }

    @Override
    public void onBackPressed() {
        triggerSync();
        super.onBackPressed();
    }

    /**
     * 设置提醒类型：启用时标记为用药提醒，否则取消用药提醒标记
     *
     * @param isEnable 是否需要标记为用药提醒
     */
    private void saveReminderType(boolean isEnable) {
        // Falls back to an empty serial when no user or serial is available, so the setting is
        // still written under that key.
        String sn = "";
        if (appContext != null) {
            User user = ((AppContext) appContext.getApplicationContext()).getActiveUser();
            if (user != null && user.getSn() != null) {
                sn = user.getSn();
            }
        }
        // Enabling stores the drug reminder type id, disabling stores that id minus one.
        if (isEnable) {
            AppSettings.getInstance(appContext).setReminderType(sn, ReminderType.Drug.getTypeId());
        } else {
            AppSettings.getInstance(appContext).setReminderType(sn, ReminderType.Drug.getTypeId() - 1);
        }
    }

    /**
     * 向数据同步器发送同步消息
     */
    private void triggerSync() {
        /** after clicking the event,trigger the synchronized start */
        SyncEvents.sendSyncEvent(getApplicationContext(), 9022,
                ((AppContext)getApplicationContext()).getActiveUser().getSn(), false, true);
    }

    @Override
    public void onActionReceive(int what, Bundle bundle) {
        super.onActionReceive(what, bundle);
        // Other broadcast actions are handled only by the base class.
        if (what == UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_DRUG_PLAN) {
            // Skips the refresh if the broadcast arrives before onCreate has set these fields.
            if (drugPlanAdapter != null && planDb != null && appContext != null) {
                drugPlanAdapter.setList(planDb.queryDrugPlan(appContext.getActiveUser().getSn(), false));
                updateListHeight();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9002:
                if (data != null) {
                    // A missing extra maps to DATA_ACTION_NONE, which changes no entry but still
                    // resizes the list.
                    DataAction action = DataAction.getDataActionById(data.getIntExtra("data_action", DataAction.DATA_ACTION_NONE.getActionId()));
                    ModelDrugPlan model = data.getParcelableExtra("drug_plan");
                    model.markModify();
                    if (action == DataAction.DATA_ACTION_DELETE) {
                        // Removal and indexOf find the entry through ModelDrugPlan's equality, not
                        // by list position.
                        drugPlanAdapter.getList().remove(model);
                    } else if (action == DataAction.DATA_ACTION_MODIFY) {
                        int size = drugPlanAdapter.getList().indexOf(model);
                        if (size >= 0) {
                            // Replacing at the same index keeps the list order; when the plan is
                            // not found (index -1) the edited copy is dropped rather than added.
                            drugPlanAdapter.getList().remove(size);
                            drugPlanAdapter.getList().add(size, model);
                        }
                    } else if (action == DataAction.DATA_ACTION_ADD) {
                        drugPlanAdapter.getList().add(model);
                    }
                    updateListHeight();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reminder_drug_plan_add:
                MobclickAgent.onEvent(this, "c154");
                navigator.showActivityForResult("reminder", this,
                        9002,
                        9002, null);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only drag moves stop the scroll view from taking over the gesture; taps and other
        // actions pass through unchanged.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Returning false leaves the event to the list's own handling, so scrolling and item
        // clicks still work.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        switch (parent.getId()) {
            case R.id.reminder_drug_plan_list:
                // The plan is sent to the editor; its edited copy comes back through
                // onActivityResult with a data action.
                ModelDrugPlan model = (ModelDrugPlan) drugPlanAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("drug_plan", model);
                /** go to the details of the plan with some info */
                navigator.showActivityForResult("reminder", this,
                        9002,
                        9002, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        User user = appContext.getActiveUser();
        if (user != null) {
            // Deletion is handed to DrugPlanDeleteListener with the row position and user;
            // returning true consumes the long press so no item click follows it.
            NetworkUtils.showTwoButtonDialog(this,
                    getString(R.string.ask_doctor_del_item_tip),
                    new DrugPlanDeleteListener(this, position, user));
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        User user = appContext.getActiveUser();
        if (user != null) {
            // Every time the screen leaves the foreground, sync and work events are sent for the
            // active user.
            SyncEvents.sendSyncEvent(this, 9012, user.getSn(), true, false);
            SyncEvents.sendWorkEvent(this, 9031, user.getSn(), null);
        }
    }

    @Override
    public void onDrugPlanStateChanged(int position, boolean isEnable) {
        ModelDrugPlan model = drugPlanAdapter.getList().get(position);
        // Does nothing when the switch reports the state the plan already has, so repeated
        // callbacks cause no extra write.
        if (model.isEnable() != isEnable) {
            model.setEnable(isEnable);
            model.markModify();
            // The reminder type is stored only when the update reports at least one changed row.
            if (planDb.updateDrugPlan(model) > 0) {
                saveReminderType(isEnable);
            }
        }
    }
}
