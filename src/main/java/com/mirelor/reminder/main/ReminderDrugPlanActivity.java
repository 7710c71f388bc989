/*
 * Edits one medication reminder plan (time, weekday repeat mask, on/off switch and drug list),
 * then inserts, updates or deletes it through ReminderDao. onCreate builds a new plan set to the
 * current time and enabled when there are no extras, or clones the plan passed under "drug_plan"
 * so edits act on the copy. Every edit calls markModify. The complete button writes to the
 * database only when the plan is modified, deleting drugs queued in removedDrugs first, then
 * returns the plan with a DataAction id as the result and sends sync events. Drugs come in from a
 * picker started with code 23006 and from a detail dialog callback, and leave through the
 * adapter's delete callback or a long-press confirmation.
 */
package com.mirelor.reminder.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.logger.Logger;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.StorageDetailDialog;
import com.mirelor.foodsport.db.FoodSportDbManager;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.RecordBase;
import com.mirelor.foodsport.db.model.ToType;
import com.mirelor.reminder.adapter.DrugListAdapter;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.ReminderType;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *  药物计划界面，增加或修改提醒的时间和药物信息
 */
public class ReminderDrugPlanActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        SlideSwitch.OnChangedListener, DrugListAdapter.OnDrugDeleteListener {

    // 时间点设置
    private TextView timeView;      //显示时间
    private WheelDialog pickerDialog; // 时间点选择对话框

    // 星期选择
    private int[] dayIds = {R.id.reminder_drug_plan_monday, R.id.reminder_drug_plan_tuesday,
            R.id.reminder_drug_plan_wednesday, R.id.reminder_drug_plan_thursday,
            R.id.reminder_drug_plan_friday, R.id.reminder_drug_plan_saturday,
            R.id.reminder_drug_plan_sunday, R.id.reminder_drug_plan_allday};    // 分别对应着一周七日和全部一共8个标识周的TextView控件
    /**
     * Index i matches dayIds and the view's tag, and is the bit position of that day in the plan's
     * repeated mask; index 7 is the "all" button.
     */
    private TextView[] dayViews = new TextView[dayIds.length];      // 保存一周七日和全部一共8个标识周的控件的数组
    private SlideSwitch repeatSwitch;        // 第二部分，上方星期对应的一个开关：是否启用该项提醒计划

    // 设置添加的药物
    private TextView addDrugView;       // 添加药物按钮
    private ListView drugListView;      // 药物列表
    /**
     * Rebuilt each time the time picker opens.
     */
    private List<WheelColumn> pickerItems;
    DrugListAdapter drugAdapter;        // 药物数据适配器


    private TextView deleteView;        // 删除提醒按钮
    private TextView completeView;      // 完成添加提醒按钮

    private ModelDrugPlan drugPlan;     // 提醒计划
    /**
     * True only when the activity started without extras; it chooses insert or update on save and
     * the ADD or MODIFY result action.
     */
    private boolean isNewPlan;

    // 从数据库中删除的药物
    private ArrayList<ModelDrug> removedDrugs = new ArrayList<ModelDrug>();
    private ArrayList<ModelDrug> drugBuffer = new ArrayList<ModelDrug>();

    private ReminderDao reminderDb;     // 提醒计划数据库操作类
    private FoodSportDbManager foodDb;
    private AppContext appContext;

    /**
     * Holds the storage record looked up when a drug row is tapped, which is then shown in
     * StorageDetailDialog.
     */
    private StorageBean storageBean;    // 点击药物时查询到的详情数据

    /**
     * 重新计算Drug列表的高度
     */
    private void refreshDrugList() {

        // 计算Drug列表的高度
        ViewGroup.LayoutParams params = drugListView.getLayoutParams();
        // Sets the list height to rows × item height so every drug shows without the list
        // scrolling itself, e.g. 3 drugs × 48px gives 144px, then notifies the adapter.
        params.height = drugAdapter.getCount() * getResources().
                getDimensionPixelOffset(R.dimen.data_operation_list_item_height);

        drugListView.setLayoutParams(params);
        drugAdapter.notifyDataSetChanged();
    }

    /*
     * 保存当前的提醒类型
     */
    private void saveReminderType(int type){
        // Falls back to an empty uid when there is no context, active user or serial, so the
        // setting is still written.
        String uid = "";
        if (null != appContext) {
            User user = ((AppContext) appContext.getApplicationContext())
                    .getActiveUser();
            if (null != user && null != user.getSn()) {
                uid = user.getSn();
            }
        }
        AppSettings.getInstance(appContext).setReminderType(uid, type);
    }

    /**
     * 获取回调，更新或添加药物
     *
     * @param newDrug
     */
    private void addOrUpdateDrug(ModelDrug newDrug) {
        // Drugs are matched by name only. An existing entry just takes the new count and its other
        // fields are kept, while an unknown name is appended.
        ArrayList<ModelDrug> drugList = drugPlan.getDrugList();

        boolean isExist = false;
        for (ModelDrug drug : drugList) {

            // 同一个药物只能添加或更新一次
            if (newDrug.getName().equals(drug.getName())) {

                // 更改药物信息
                drug.setCount(newDrug.getCount());
                isExist = true;
                break;
            }
        }
        // 不存在就添加
        if (!isExist) {
            drugList.add(newDrug);
        }
    }

    /**
     * 判断药物是否重复
     *
     * @param drug        包含当前药物的名字
     * @param currentItem 列表中当前的位置
     * @return 是否重复
     */
    public boolean isRepeat(RecordBase drug, int currentItem) {

        // Only the first entry with the same name counts. It is a repeat when that entry sits at a
        // position other than currentItem. Example: list [A, B] and drug B with currentItem 1
        // gives false, with currentItem 0 gives true. A null drug gives false.
        if (drug != null) {
            for (int i = 0; i < drugPlan.getDrugList().size(); i++) {
                if (drugPlan.getDrugList().get(i).getName().equals(drug.getName())) {
                    return i != currentItem;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored; 23006 is the code the add-drug button starts the
        // picker with.
        if (null != data) {
            switch (requestCode) {
                case 23006:

                    String from = data.getStringExtra("from"); // 获取来源

                    // 添加药物数据：来自添加胰岛素和添加药物
                    if ("from_add_insulin".equals(from) || "from_add_drug".equals(from)) {

                        ArrayList<ModelDrug> addedDrugs = data
                                .getParcelableArrayListExtra("add_datas");

                        // 对返回的数据进行存储
                        for (ModelDrug drug : addedDrugs) {
                            // Each returned drug is marked To_Plan and merged by name, and the
                            // list is re-measured after every item.
                            drug.setToType(ToType.To_Plan);
                            addOrUpdateDrug(drug);
                            refreshDrugList();
                            drugPlan.markModify();
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackClick() {
        // For an existing plan the queued deletions are dropped on back, so they never reach the
        // database.
        if (!isNewPlan) {
            removedDrugs.clear();
        }
        super.onBackClick();
    }

    @Override
    public void onChanged(SlideSwitch slideSwitch, boolean status, boolean isByTouch) {
        // Only touch-driven changes that differ from the plan's current state are applied. Turning
        // it on stores the Drug type id and turning it off stores that id minus one. The plan
        // itself is written only on save.
        if (isByTouch && drugPlan.isEnable() != status) {
            drugPlan.setEnable(status);
            drugPlan.markModify();
            //保存提醒类型
            if(status){
                saveReminderType(ReminderType.Drug.getTypeId());
            }else{
                saveReminderType(ReminderType.Drug.getTypeId() - 1);
            }
            // 更新数据库操作放在保存上，这里不做
        }
    }

    @Override
    public void onClick(View v) {
        // Every view registered with this listener is a TextView, so the cast holds for all of
        // them.
        TextView view = (TextView) v;

        if (view == timeView) {// 时间点设置
            // Any open picker is dismissed first so only one time dialog exists at a time.
            if (null != pickerDialog) {
                pickerDialog.dismiss();
            }

            /* 时间点选择 */
            pickerItems = new ArrayList<WheelColumn>();

            // 添加小时
            WheelColumn hourColumn = new WheelColumn(NetworkUtils.getHourNum(), drugPlan.getHour(),
                    1, getString(R.string.hour));
            // The hour and minute columns start at the plan's current time, and the picked values
            // go to DrugPlanTimeResultCallback.
            pickerItems.add(hourColumn);

            // 添加分钟
            WheelColumn minuteColumn = new WheelColumn(NetworkUtils.getMinuteNum(1),
                    drugPlan.getMinute(), 1, getString(R.string.minute_1));
            pickerItems.add(minuteColumn);

            pickerDialog = new WheelDialog(this, pickerItems,
                    new DrugPlanTimeResultCallback(this));
            pickerDialog.show();

        } else if (view == addDrugView) {// 添加药物按钮

            Bundle bundle = new Bundle();
            bundle.putString("from", "from_add_drug");
            bundle.putString("title", getString(R.string.add_drug_insulin));
            // The request code here matches the case handled in onActivityResult.
            StudyActivityModule.getInstance(this).showActivityForResult(this,
                    23006,
                    23006, bundle);

        } else if (view == deleteView) { // 删除按钮

            // On a failed delete the user gets a toast and stays on the screen with no result set.
            drugPlan.markModify();
            // 如果删除数据库中的提醒计划成功
            boolean success = reminderDb.deleteDrugPlan(drugPlan) > 0;
            if (success) {
                Toast.makeText(this, R.string.delete_succeed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                return;
            }

            // 设置需要返回的数据，供上一级知道如何更新UI
            Intent intent = new Intent();
            intent.putExtra("data_action", DataAction.DATA_ACTION_DELETE.getActionId());
            intent.putExtra("drug_plan", drugPlan);
            setResult(0, intent);
            // finish() does not return early, so both sync events below are still sent in this
            // call.
            finish();

            //同步药物计划
            SyncEvents.sendSyncEvent(this, 9022, appContext.getActiveUser().getSn(),true,false);
            SyncEvents.sendWorkEvent(this, 9031, appContext.getActiveUser().getSn(), null);

        } else if (view == completeView) { // 提醒完成按钮
            // 友盟统计
            MobclickAgent.onEvent(this, "c155");
            // A plan with no drugs is never saved; a warning toast is shown instead.
            if (drugPlan.getDrugList().size() > 0) {
                boolean saveSuccess = true;

                // 有数据更新时再更新数据库
                if(drugPlan.isModified()){

                    // 保存之前需要先将数据库删除的药物数据实际删除
                    for (ModelDrug drug : removedDrugs) {
                        // Queued deletions of drugs already stored go out before the plan is
                        // written.
                        reminderDb.deleteDrug(drug);
                    }

                    // A mask of 0 (no repeat days) gets a one-off stamp: today's date with the
                    // plan's time, in seconds. Characters 11–16 of the current "yyyy-MM-dd
                    // HH:mm:ss" string are the HH:mm part. Example: a current time ending
                    // "14:05:33" with timeStr() "08:30" becomes "08:30:33", which is parsed and
                    // divided by 1000. The seconds keep their current value.
                    if(drugPlan.getRepeated() == 0){
                        String currentTime = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                        String timeStr = drugPlan.timeStr();
                        String newTime = currentTime.replace(currentTime.substring(11, 16), timeStr);
                        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            long time = sdf.parse(newTime).getTime();
                            drugPlan.setStamp(String.valueOf(time/1000));
                        } catch (ParseException e) {
                            Logger.printThrowable(e);
                        }
                    }

                    // 如果是新建的提醒计划，提醒计划添加到数据库
                    if (isNewPlan) {
                        // Insert for new plans, update otherwise; a positive row result counts as
                        // success. An unmodified plan skips both writes, and saveSuccess stays
                        // true.
                        long added = reminderDb.insertDrugPlan(drugPlan);
                        saveSuccess = added > 0;
                    } else {
                        long updated = reminderDb.updateDrugPlan(drugPlan);
                        saveSuccess = updated > 0;
                    }
                }

                if (saveSuccess) {
                    Toast.makeText(this, R.string.save_succeed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                // 设置需要返回的数据，供上一级知道如何更新UI
                Intent intent = new Intent();
                if (isNewPlan)
                    intent.putExtra("data_action", DataAction.DATA_ACTION_ADD.getActionId());
                else
                    intent.putExtra("data_action", DataAction.DATA_ACTION_MODIFY.getActionId());
                intent.putExtra("drug_plan", drugPlan);
                setResult(0, intent);
                finish();

                //同步药物计划
                SyncEvents.sendSyncEvent(this, 9022, appContext.getActiveUser().getSn(),true,false);
                // Saving stores the Drug reminder type for the user, as switching the plan on
                // does.
                saveReminderType(ReminderType.Drug.getTypeId());
                SyncEvents.sendWorkEvent(this, 9031, appContext.getActiveUser().getSn(), null);

            } else {
                Toast.makeText(this, R.string.reminder_drug_plan_warn, Toast.LENGTH_SHORT)
                        .show();
            }

        } else {// 选中星期按钮

            // Tags run 0–7, matching bit positions in the repeated mask. The first branch fixes
            // which buttons are selected, then the block below sets or clears the clicked button's
            // bit based on its new selected state, so the order of these two blocks matters.
            int repeat = Integer.parseInt(view.getTag().toString());
            // 点击全部按钮
            if (repeat == dayViews.length - 1) {
                //已经处于全部选中时，再一次点击全部按钮，将所有的按钮取消选中。
                if (dayViews[dayViews.length - 1].isSelected()) {
                    // A second tap on "all" deselects every button, "all" included.
                    for (int i = 0; i < dayViews.length; i++) {
                        dayViews[i].setSelected(false);
                        dayViews[i].setTextColor(Color.BLACK);
                    }
                }
                //点击全部时，所有的按钮被选中
                else {
                    for (int j = 0; j < dayViews.length; j++) {
                        dayViews[j].setSelected(true);
                        dayViews[j].setTextColor(Color.WHITE);
                    }
                }
            }
            //如果点击了"全部"以外的按钮
            else {
                //点击已经选中的按钮时，对其取消选中
                if (view.isSelected()) {
                    dayViews[dayViews.length - 1].setSelected(false);
                    dayViews[dayViews.length - 1].setTextColor(Color.BLACK);
                    // Deselecting a single day also deselects "all"; & 0x7f clears bit 7 and keeps
                    // bits 0–6.
                    drugPlan.setRepeated(drugPlan.getRepeated() & 0x7f);
                    view.setSelected(false);
                    view.setTextColor(Color.BLACK);
                }
                // 点击未选中的按钮时，选中它
                else {
                    view.setSelected(true);
                    view.setTextColor(Color.WHITE);
                    //统计除了“全部“以外被选中的按钮数量
                    int selectedDay = 0;
                    for (int j = 0; j < dayViews.length - 1; j++) {
                        if (dayViews[j].isSelected()) {
                            selectedDay += 1;
                        }
                    }
                    //如果数量刚好等于7，把“全部”设置为选中状态
                    if (selectedDay == 7) {
                        dayViews[dayViews.length - 1].setSelected(true);
                        dayViews[dayViews.length - 1].setTextColor(Color.WHITE);
                        // When the seventh weekday becomes selected, "all" is selected too and |
                        // 0xff sets bits 0–7.
                        drugPlan.setRepeated(drugPlan.getRepeated() | 0xff);
                    }
                }
            }
            //设置某按钮被选中
            if (view.isSelected()) {
                //当点击的是"全部”按钮时
                if (repeat == 7) {
                    drugPlan.setRepeated(drugPlan.getRepeated() | 0xff);
                } else {
                    // Sets the clicked day's bit, e.g. index 2 gives 1 << 2 = 0x04.
                    drugPlan.setRepeated(drugPlan.getRepeated() | 1 << repeat);
                }
            }
            //设置某按钮被取消
            else {
                //处理其他按钮被取消
                if (repeat == 7) {
                    // Deselecting "all" clears the whole mask, matching the loop above that
                    // deselected every button.
                    drugPlan.setRepeated(drugPlan.getRepeated() & 0);
                } else {
                    // Clears only the clicked day's bit, e.g. index 2 masks with ~0x04.
                    drugPlan.setRepeated(drugPlan.getRepeated() & (~(1 << repeat)));
                }
            }
            drugPlan.markModify();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_drug_plan_activity);
        appContext = (AppContext) getApplicationContext();
        reminderDb = ReminderDao.getInstance(this);
        foodDb = FoodSportDbManager.getInstance(this);

        // 修改时间
        timeView = (TextView) findViewById(R.id.reminder_drug_plan_time);
        timeView.setOnClickListener(this);

        // 重复提醒
        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i] = (TextView) findViewById(dayIds[i]);
            dayViews[i].setOnClickListener(this);
            // The tag is the array index, which onClick parses back as the bit position.
            dayViews[i].setTag(i);
        }
        repeatSwitch = (SlideSwitch) findViewById(R.id.reminder_drug_plan_clock);
        repeatSwitch.setOnChangedListener(this);

        // 添加药物
        addDrugView = (TextView) findViewById(R.id.reminder_drug_plan_add_drug);
        addDrugView.setOnClickListener(this);
        drugListView = (ListView) findViewById(R.id.reminder_drug_plan_drug_list);
        drugListView.setOnItemClickListener(this);

        // 删除提醒
        deleteView = (TextView) findViewById(R.id.reminder_drug_plan_delete);
        deleteView.setOnClickListener(this);

        // 提醒完成
        completeView = (TextView) findViewById(R.id.reminder_drug_plan_complete);
        completeView.setOnClickListener(this);

        /* 获取提醒计划对象，分为新建和修改两种情况 */
        Bundle extras = getIntent().getExtras();
        if (extras == null) {// 此时为新建计划

            setTitle(getResources().getString(R.string.reminder_drug_plan));
            drugPlan = new ModelDrugPlan();
            drugPlan.setUid(appContext.getActiveUser().getSn());

            // 设置时间为当前时刻
            Calendar calendar = Calendar.getInstance();
            drugPlan.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            drugPlan.setMinute(calendar.get(Calendar.MINUTE));
            drugPlan.setEnable(true);
            // New plans have nothing to delete, so the delete button is hidden and the complete
            // button is re-laid out centred with fixed 200px side margins.
            deleteView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            params.setMargins(200, (int)getResources().getDimension(R.dimen.px_to_dip_18), 200, (int)getResources().getDimension(R.dimen.px_to_dip_18));
            completeView.setLayoutParams(params);
            isNewPlan = true;
        } else {// 此时为编辑计划

            setTitle(getResources().getString(R.string.reminder_drug_plan_monitor));

            drugPlan = (ModelDrugPlan) extras.getParcelable("drug_plan");
            try {
                // Editing works on a clone of the unparcelled plan. If cloning throws, the
                // unparcelled object itself is used.
                drugPlan = (ModelDrugPlan) drugPlan.clone();
            } catch (CloneNotSupportedException e) {
                Logger.printThrowable(e);
            }

            // 设定初始状态
            for (int i = 0; i < dayViews.length; i++) {

                // Bit i selects dayViews[i]. Example: a mask of 0x05 selects indexes 0 and 2; bit
                // 7 selects "all". Unselected views keep their layout text colour.
                boolean isSelect = ((drugPlan.getRepeated() >> i) & 1) > 0;
                dayViews[i].setSelected(isSelect);
                if (isSelect) {
                    dayViews[i].setTextColor(Color.WHITE);
                }
            }
        }

        timeView.setText(drugPlan.timeStr());
        drugAdapter = new DrugListAdapter(this, drugPlan.getDrugList());
        drugAdapter.setDeleteListener(this);
        drugListView.setAdapter(drugAdapter);
        drugListView.setOnItemLongClickListener(this);        // 为药物列表的item添加长按删除事件
        // Shows the plan's enabled state on the switch.
        repeatSwitch.setStatus(drugPlan.isEnable());

        // 更新UI
        refreshDrugList();
    }


    @Override
    public void onDelete(Object object, int position) {
        ModelDrug drug = (ModelDrug) object;

        // 只是将该药物对象保存下来，以供后续的数据写入数据库时删除
        if (drug.getId() > 0) {
            removedDrugs.add(drug);
        }

        drugPlan.getDrugList().remove(drug);
        drugPlan.markModify();
        refreshDrugList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ModelDrug drug = (ModelDrug) drugAdapter.getItem(position);

        // Details are looked up by drug name and source type; if nothing is found, a toast is
        // shown and no dialog opens.
        storageBean = StorageDatabaseManager.getInstance(this).queryStorageBeanByDrugName(drug.getName(),drug.getFromType());
        // 如果详情为空，则弹出 暂无详情
        if (storageBean == null) {
            ToastUtils.ToastMessage(ReminderDrugPlanActivity.this, "暂无详情");
            return;
        }
        storageBean.setIsSelected(true);
        // The drug count fills both the value and sportTime fields of the record shown.
        storageBean.setValue(String.valueOf(drug.getCount()));
        storageBean.setSportTime(String.valueOf(drug.getCount()));

        String from = "" ;
        // Insulin drugs open the dialog as "from_add_insulin" and all others as "from_add_drug",
        // the same values onActivityResult accepts.
        if(DrugType.Insulin.equals(drug.getDrugType())){
            from = "from_add_insulin" ;
        }else{
            from = "from_add_drug" ;
        }
        StorageDetailDialog dialog = new StorageDetailDialog(this, storageBean, from);
        dialog.setOnChoiceListener(new DrugChoiceCallback(this,drug));
        dialog.show();
    }

    /**
     * 长按药物列表item实现删除
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press; removal is handed to DrugItemDeleteListener with
        // the row position.
        NetworkUtils.showTwoButtonDialog(this, getString(R.string.ask_doctor_del_item_tip) ,
                new DrugItemDeleteListener(this, position));
        return true;
    }


    /*
   * 选择后的回调，将选择的药物数据显示在UI
   */
    public void onMultipleDataSelected(RecordBase item, int position) {
        // A position inside the list replaces that entry and any other position appends. Names are
        // not checked for duplicates here.
        ModelDrug drug = (ModelDrug) item.getDataFromDefault();

        if (null != drug) {
            drug.setToType(ToType.To_Plan) ;
            // 此时是修改
            if (position >= 0 && position < drugPlan.getDrugList().size()) {
                drugPlan.getDrugList().remove(position);
                drugPlan.getDrugList().add(position, drug);
                refreshDrugList();
            }
            // 此时为新添加
            else {

                drugPlan.getDrugList().add(drug);
                refreshDrugList();
            }
            drugPlan.markModify();

        }
    }

    public void onTimeSet(int hour, int minute) {

        //如果时间没有改动过
        //需要判断小时是否改变，分钟是否改变
        if (drugPlan.getHour() != hour) {
            drugPlan.setHour(hour);
            drugPlan.markModify();
        }
        if (drugPlan.getMinute() != minute) {
            drugPlan.setMinute(minute);
            drugPlan.markModify();
        }

        timeView.setText(drugPlan.timeStr());
    }
}
