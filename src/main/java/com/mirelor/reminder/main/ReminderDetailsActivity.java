/*
 * Shows six monitoring methods as an accordion of rows, each with a name, a fold/unfold icon, a
 * divider line and an HTML description; tapping a row expands it and collapses the others.
 * onCreate reads the starting method (1-based, 0 meaning none chosen) from the "mpc" extra or the
 * user's stored setting, fills four parallel view arrays from the id tables, and expands that row
 * or the first one. onClick either toggles the current row or switches to another, keeping
 * selectedMethod in step. The confirm button applies the method to every plan passed in, stores
 * it, returns it with the plans as the result, sends a sync event and goes back. Each row's open
 * state lives as a "true"/"false" string tag under R.id.tipIsShow on its name view.
 */
package com.mirelor.reminder.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.reminder.db.bean.MonitorMethod;
import com.mirelor.sync.SyncEvents;

import java.util.ArrayList;

/**
 *
 * 主要功能:点击血糖检测计划内的图标或单行，展开相应的血糖检测方法详情
 * 描述：设置不同的血糖检测方法
 */
@SuppressWarnings("All")
public class ReminderDetailsActivity extends BaseActivity implements View.OnClickListener{

    /*
     * 文字id
     */
    private static final int[] mText_ids = new int[]{R.id.reminder_details_method1,R.id.reminder_details_method2,R.id.reminder_details_method3,
            R.id.reminder_details_method4,R.id.reminder_details_method5,R.id.reminder_details_method6};
    /*
     * tip id的集合
     */
    private static final int[] mTtip_ids = new int[]{R.id.tip1,R.id.tip2,R.id.tip3,R.id.tip4,R.id.tip5,R.id.tip6};
    /*
     * 线id的集合
     */
    private static final int[] mLines_ids = new int[]{R.id.reminder_details_line_1,R.id.reminder_details_line_2,R.id.reminder_details_line_3,
            R.id.reminder_details_line_4,R.id.reminder_details_line_5,R.id.reminder_details_line_6};
    /*
     * 图标id
     */
    private static final int[] img_ids = new int[]{R.id.img_1,R.id.img_2,R.id.img_3,R.id.img_4,R.id.img_5,R.id.img_6};
    /*
     * 初始tip集合
     */
    private TextView[] tipViews = new TextView[mTtip_ids.length];
    /*
     * 初始线集合
     */
    private View[] lineViews = new View[mLines_ids.length];
    /*
     * 初始图标集合
     */
    private ImageView[] imageViews = new ImageView[img_ids.length];
    /*
     * 初始血糖检测方法集合
     */
    private TextView[] methodViews = new TextView[mText_ids.length];

    /*
     * 上次进入时选中的血糖检测方法项
     */
    private int initialMethod;

    /*
     * 当前选中的血糖检测方法项
     */
    private int selectedMethod;

    /*
     * 用户设置的数据、关联的AppContext
     */
    private AppSettings userSettings;
    private AppContext appContext;

    /*
     * 数据库工具类
     */
    private ReminderDao reminderDb;

    /*
     * 当前的检测详情列表
     */
    private ArrayList<ModelMonitorPlan> monitorPlans;

    /*
     * 每种检测方法详情的描述
     */
    private String[] methodDescriptions;

    /*
     * 确定按钮
     */
    private TextView enterButton;

    /**
     * 设置收回图标
     * @param img
     */
    private void setUnfoldIcon(ImageView img){
        img.setBackgroundResource(0);
        img.setBackgroundResource(R.drawable.icon_unfold);

    }

    /**
     * 设置全屏宽度
     * @param tv
     */
    private void setFullWidth(TextView tv){
        // Makes the tip span the full parent width with wrapped height; onResume applies it to
        // every tip view when NetworkUtils.isNotChinese returns true.
        ViewGroup.LayoutParams params = tv.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv.setLayoutParams(params);
    }

    /**
     * 设置伸展图标
     * @param img
     */
    private void setFoldIcon(ImageView img){
        img.setBackgroundResource(0);
        img.setBackgroundResource(R.drawable.icon_fold);
    }

    @Override
    public void onClick(View v) {
        if(v != enterButton){
            // Both the name view and the icon of a row carry the 1-based tag i+1 from onCreate, so
            // tapping either gives the same method; method-1 indexes the view arrays.
            int method = Integer.parseInt(v.getTag().toString());
            // Tapping the row that is already selected only toggles its open state; its text
            // colour and the other rows are left as they are.
            if(method == selectedMethod){
                //点击先前选中项，判断tv是否设置显示，以此来判断之前是否开启过当前选中项
                if(methodViews[method-1].getTag(R.id.tipIsShow) != null & methodViews[method-1].getTag(R.id.tipIsShow).toString().equals("true")){
                    // Open row: hide its tip and line, mark it "false" and show the fold icon.
                    tipViews[method-1].setVisibility(View.GONE);
                    lineViews[method-1].setVisibility(View.GONE);
                    methodViews[method-1].setTag(R.id.tipIsShow, "false");

                    selectedMethod = method;
                    setFoldIcon(imageViews[method-1]);
                }else {
                    //第一次进来时判断
                    tipViews[method-1].setVisibility(View.VISIBLE);
                    // Closed row: show it again and reload its HTML description, since the tip
                    // text is set only when a row opens.
                    lineViews[method-1].setVisibility(View.VISIBLE);
                    methodViews[method-1].setTag(R.id.tipIsShow, "true");
                    tipViews[method-1].setText(Html.fromHtml(methodDescriptions[method-1]));

                    selectedMethod = method;
                    setUnfoldIcon(imageViews[method-1]);
                }
            }else {
                // A different row was tapped, so all six rows are visited, matching by identity
                // against the name or icon view. The match is highlighted, opened and given its
                // description, and the rest are folded, recoloured and marked "false". Example:
                // selectedMethod is 2 and the icon of row 4 is tapped; the tag gives 4, i=3
                // matches, every other row closes, and selectedMethod becomes 4.
                for(int i=0; i<methodViews.length; i++){
                    if(v == methodViews[i] || v == imageViews[i]){
                        methodViews[i].setTextColor(Color.parseColor("#4a89dc"));
                        lineViews[i].setVisibility(View.VISIBLE);
                        tipViews[i].setVisibility(View.VISIBLE);
                        setUnfoldIcon(imageViews[i]);
                        tipViews[i].setText(Html.fromHtml(methodDescriptions[i]));

                        selectedMethod = method;
                        methodViews[i].setTag(R.id.tipIsShow, "true");
                    }else {
                        setFoldIcon(imageViews[i]);
                        methodViews[i].setTextColor(Color.parseColor("#434a54"));
                        lineViews[i].setVisibility(View.GONE);
                        tipViews[i].setVisibility(View.GONE);
                        methodViews[i].setTag(R.id.tipIsShow, "false");
                    }
                }
            }
        }else {
            //点击确定
            if(selectedMethod != initialMethod || (selectedMethod == 0 && initialMethod == 0)){
                // Nothing is written unless the selection changed or both values are 0. A 0 means
                // no method was ever chosen, so it is saved as method 1, the row onCreate opens by
                // default; initialMethod is set too so both stay equal.
                if(selectedMethod == 0){
                    selectedMethod = 1;
                    initialMethod = 1;
                }
                //指定监测方法
                MonitorMethod method = MonitorMethod.getMethodById(selectedMethod);

                // Every plan passed in is marked modified, given the method and updated in
                // ReminderDao; with an empty list only the user setting below is written.
                for(int i=0; i<monitorPlans.size(); i++){
                    ModelMonitorPlan plan = monitorPlans.get(i);
                    plan.markModify();
                    method.setMethod(plan);
                    reminderDb.updateMonitorPlan(plan);
                }
                /*
                 * 保存监测方法
                 */
                userSettings.setMonitorMethod(appContext.getActiveUser().getSn(), "mpc", selectedMethod);

                /*
                 * 数据通信
                 */
                Intent intent = new Intent();
                // The result uses the same keys onCreate reads ("mpc", "monitor_plan"), so the
                // caller can pass them back on the next launch; the result code is 0.
                intent.putExtra("mpc", selectedMethod);
                intent.putExtra("monitor_plan", monitorPlans);
                setResult(0, intent);

                //同步血糖检测计划
                SyncEvents.sendSyncEvent(this, 9012, appContext.getActiveUser().getSn(),true,false);
            }
            // Goes back whether or not anything was saved.
            onBackClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置当前Activity的布局
        setContentView(R.layout.reminder_details_activity);
        appContext = (AppContext) getApplicationContext();
        userSettings = AppSettings.getInstance(this);
        reminderDb = ReminderDao.getInstance(this);

        // 从上一个Activity中得到选中的检测方法和数据
        Bundle bundle = getIntent().getExtras();

        // An "mpc" extra takes priority over the method stored for the active user.
        if(bundle!=null && bundle.containsKey("mpc")){
            selectedMethod = initialMethod = bundle.getInt("mpc");
        }else{
            selectedMethod = initialMethod = userSettings.getMonitorMethod(appContext.getActiveUser().getSn(), "mpc");
        }
        monitorPlans = bundle != null ? bundle.<ModelMonitorPlan>getParcelableArrayList("monitor_plan") : new ArrayList<ModelMonitorPlan>();
        //血糖检测方法名称
        String[] methodNames = getResources().getStringArray(R.array.reminder_monitor_plan_method);

        /*
         * 初始化控件、添加监听事件、设置初始状态
         */
        for(int i=0; i<tipViews.length; i++){
            tipViews[i] = (TextView) findViewById(mTtip_ids[i]);
        }

        for(int i=0; i<lineViews.length; i++){
            lineViews[i] = findViewById(mLines_ids[i]);
        }

        for(int i=0; i<imageViews.length; i++){
            imageViews[i] = (ImageView) findViewById(img_ids[i]);
            imageViews[i].setOnClickListener(this);
            // Tags match the name views' tags so onClick resolves icon and name taps to the same
            // 1-based method.
            imageViews[i].setTag(i+1);
        }
        for(int i=0; i<methodViews.length; i++){
            methodViews[i] = (TextView) findViewById(mText_ids[i]);
            methodViews[i].setOnClickListener(this);
            // The names array is offset by one: row i shows entry i+1, so it must hold at least
            // seven entries.
            methodViews[i].setText(methodNames[i+1]);
            methodViews[i].setTag(i+1);
            // Highlights the initial row; when initialMethod is 0 the first row is highlighted
            // instead, which each iteration repeats with the same effect.
            if(initialMethod -1 == i){
                methodViews[i].setTextColor(Color.parseColor("#4a89dc"));
            }else if(initialMethod == 0){
                //默认显示第一项
                methodViews[0].setTextColor(Color.parseColor("#4a89dc"));
            }
        }

        /*
         * 血糖检测方法详情内容
         */
        methodDescriptions = getResources().getStringArray(R.array.reminder_details_method);

        /*
         * 显示上次点击过或默认的项详情
         */
        if(initialMethod -1 >=0){
            // Every row starts marked "false" before the open one is marked "true", because
            // onClick reads these tags and expects them to be set.
            for(int i=0; i<methodViews.length; i++){
                methodViews[i].setTag(R.id.tipIsShow,"false");
            }
            tipViews[initialMethod-1].setVisibility(View.VISIBLE);
            lineViews[initialMethod-1].setVisibility(View.VISIBLE);
            tipViews[initialMethod-1].setText(Html.fromHtml(methodDescriptions[initialMethod-1]));
            methodViews[initialMethod-1].setTag(R.id.tipIsShow, "true");
            setUnfoldIcon(imageViews[initialMethod-1]);

        }else{
            // With no initial method the first row opens, but selectedMethod stays 0 until a tap
            // or the confirm button.
            for(int i=0; i<methodViews.length; i++){
                methodViews[i].setTag(R.id.tipIsShow,"false");
            }
            tipViews[0].setVisibility(View.VISIBLE);
            lineViews[0].setVisibility(View.VISIBLE);
            tipViews[0].setText(Html.fromHtml(methodDescriptions[0]));
            methodViews[0].setTag(R.id.tipIsShow, "true");
            setUnfoldIcon(imageViews[0]);
        }

        //确定按钮
        enterButton = (TextView) findViewById(R.id.reminder_details_enter);
        enterButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(NetworkUtils.isNotChinese(this)){
            for(int i=0; i<tipViews.length; i++){
                setFullWidth(tipViews[i]);
            }
        }
    }
}
