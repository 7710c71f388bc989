/*
 * Bottom-anchored dialog that shows one scrollable wheel per WheelColumn between Cancel and OK
 * buttons and reports the chosen strings. The constructors only store settings. onCreate inflates
 * the layout, places the window and calls buildColumns, which adds a narrow blank wheel on each
 * side of the real ones; setupColumn styles each wheel and binds it to its column's strings. On
 * OK, each real wheel's current item is looked up in its column's list, and the strings go to
 * ResultListener in column order before the dialog closes.
 */
package com.mirelor.common.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 滑动弹出窗对象
 * <br>
 */
public class WheelDialog extends Dialog implements View.OnClickListener
{
    private Context context;
    
    /**
     * Source columns; index i here matches index i of wheelViews and of the result list.
     */
    private List<WheelColumn> columns;
    
    /**
     * Holds only the real wheels, not the two blank side wheels, so its indices line up with
     * columns.
     */
    private List<WheelView> wheelViews;
    
    /**
     * Scratch layout params, reassigned for each wheel as it is built.
     */
    private LinearLayout.LayoutParams layoutParams;
    //结果监听对象
    private ResultListener resultListener;

    private TextView cancelButton;
    
    private TextView sureButton;

    private LinearLayout contentLayout;
    
    //可见条目数
    private int visibleItems;
    
    //是否为循环滑动
    private boolean cyclic;

    private List<String> results;

    private StringBuilder resultBuilder;
    
    /**
     * Replaced on every setupColumn call, so it ends up holding the last wheel's adapter.
     */
    private WheelAdapter adapter;
    
    /**
     * -1 leaves every wheel with the dialog-wide cyclic setting; only buildColumns reads it.
     */
    private int noCyclicIndex = -1;

    private List<String> placeholderItems;
    
    /**
     * One listener instance shared by every wheel, the side wheels included.
     */
    OnWheelScrollListener scrollListener = new WheelDialogScrollListener(this);

    /**
     * 利用WheelColumns构造WheelDialog
     * @param context
     * @param columns
     * @param viewsize
     * @param cyclic
     * @param listener
     */
    public WheelDialog(Context context,List<WheelColumn> columns,int viewsize,boolean cyclic,ResultListener listener)
    {
        super(context, R.style.storage_detail);
        this.context = context;
        this.columns = columns;
        this.visibleItems = viewsize;
        this.cyclic = cyclic;
        this.resultListener = listener;
    }
    
    /**
     * 利用WheelColumn构造单列WheelDialog
     * @param context
     * @param column
     * @param cyclic
     * @param listener
     */
    public WheelDialog(Context context,WheelColumn column,boolean cyclic,ResultListener listener)
    {
        // The single-column form fixes visibleItems at 7 and wraps the column in a new list.
        super(context,R.style.storage_detail);
        this.columns = new ArrayList<WheelColumn>();
        this.columns.add(column);
        this.context = context;
        this.visibleItems = 7;
        this.cyclic = cyclic;
        this.resultListener = listener;
    }

    public WheelDialog(Context context,List<WheelColumn> columns,ResultListener listener)
    {
        // Defaults to 7 visible items and cyclic scrolling.
        this(context, columns, 7, true, listener);
    }

    private void buildColumns()
    {
        // Twenty empty strings give the side wheels rows to draw without visible text.
        placeholderItems = new ArrayList<String>();
        for (int i = 0; i < 20; i++)
        {
            placeholderItems.add("");
        }
        final WheelColumn placeholderWheelColumn = new WheelColumn(placeholderItems,0);
        WheelView wv = new WheelView(context);
        layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // Side wheels get a fixed dp_10 width instead of a weight, so the weight check in
        // setupColumn skips them.
        layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp_10);
        wv.setLayoutParams(layoutParams);
        setupColumn(wv, placeholderWheelColumn);
        contentLayout.addView(wv);
        wheelViews = new ArrayList<WheelView>();
        for (int i = 0; i < columns.size(); i++)
        {
            final WheelColumn column = columns.get(i);
            wv = new WheelView(context);
            layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            // Real wheels start at width 0 and share the remaining space by column weight; weights
            // 1 and 2 give one third and two thirds.
            layoutParams.weight = column.getWeight();
            wv.setLayoutParams(layoutParams);
            setupColumn(wv, column);
            // This runs after setupColumn has applied the dialog-wide cyclic flag, so the
            // per-column override wins.
            if(noCyclicIndex == i){
                wv.setCyclic(false);
            }
            wheelViews.add(wv);
            contentLayout.addView(wv);
        }

        wv = new WheelView(context);
        layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp_10);
        wv.setLayoutParams(layoutParams);
        setupColumn(wv, placeholderWheelColumn);
        contentLayout.addView(wv);
    }

    private void setupColumn(WheelView wv, WheelColumn column)
    {
        // The wheel reads the column's own list, so later changes to that list show up in the
        // wheel.
        adapter = new ArrayWheelAdapter<String>(column.getDatas());
        wv.setWheelItemHeight(R.dimen.px_to_dip_68);//设置wheel item高度
        wv.setItemsTextSize(R.dimen.px_to_dip_40);//设置非选中item 字体
        wv.setValueTextSize(R.dimen.px_to_dip_50);//设置选中item 字体
        wv.setCenterDrawable(R.drawable.wheel_val2);
        wv.setValueTextColor(context.getResources().getColor(R.color.RGB_434A54));
        wv.setItemsTextColor(context.getResources().getColor(R.color.RGB_B3B4B5));
        wv.setGradient();
        if (!TextUtils.isEmpty(column.getLabel()))
        {
            wv.setLabel(column.getLabel());
            wv.setLabelTextColor(context.getResources().getColor(R.color.RGB_434A54));
            wv.setLabelTextSize(R.dimen.px_to_dip_36);
        }
        wv.setAdapter(adapter);
        wv.setVisibleItems(visibleItems);//可见条目数
        wv.setCyclic(cyclic);//设置是否包含首尾相接
        wv.setCurrentItem(column.getCurrentIndex());
        wv.addScrollingListener(scrollListener);
        // With more than one column, a zero-width (weighted) wheel's width follows its column weight.
        if (columns.size() > 1 && wv.getLayoutParams().width == 0)
        {
            layoutParams = (LinearLayout.LayoutParams) wv.getLayoutParams();
            layoutParams.weight = column.getWeight();
            wv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId()){
            case R.id.wheel_dialog_cancel:
                dismiss();
                break;
            case R.id.wheel_dialog_sure:
                if(null != resultListener){
                    results = new ArrayList<String>();
                    resultBuilder = new StringBuilder();
                    // Each wheel's current item is used as an index into the matching column's
                    // list. wheelViews excludes the side wheels, so index i matches column i.
                    for(int i = 0; i < wheelViews.size(); i ++){
                        results.add(columns.get(i).getDatas().get(wheelViews.get(i).getCurrentItem()));
                    }
                    resultListener.getResult(results);
                }
                // The dialog closes after OK whether or not a listener is set.
                dismiss();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel_layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);

        cancelButton = (TextView) findViewById(R.id.wheel_dialog_cancel);
        sureButton = (TextView) findViewById(R.id.wheel_dialog_sure);
        // buildColumns adds wheels to contentLayout, so this lookup must come before it.
        contentLayout = (LinearLayout) findViewById(R.id.wheel_view_content);
        buildColumns();
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }


    /**
     * 设置指定列对应的wheelView不能循环滚动
     * @param index 列索引，从0开始计数
     */
    public void setNoCyclic(int index){
        // Takes effect only if set before onCreate runs, since buildColumns is its only reader.
        this.noCyclicIndex = index;
    }

    /**
     * 结果监听接口
     */
    public static interface ResultListener
    {
        /**
         * Receives one string per column, in column order.
         */
        void getResult(List<String> result);
    }
}
