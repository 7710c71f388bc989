/*
 * A dialog pinned to the bottom of the screen with year, month and day wheels and two blank side
 * wheels; on confirm it reports the chosen date to a DateSelectedListener. The constructors only
 * store the starting date, title and listener. onCreate inflates the layout, initData builds the
 * adapters, and initViews binds each wheel to its adapter. All wheels share one
 * DateWheelScrollListener, which writes back into selectedYear, selectedMonth, selectedDay,
 * dayCount and dayAdapter. Those package-private fields are therefore state shared between the two
 * classes.
 */
package com.mirelor.common.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类DateWheelDialog主要设置切换日期所控制的滚轮
 */

public class DateWheelDialog extends Dialog implements View.OnClickListener {

    /**
     * The side wheels hold only blank entries, so they scroll but carry no value.
     */
    private WheelView leftWheel, rightWheel;

    WheelView yearWheel, monthWheel, dayWheel;

    private TextView titleView, cancelButton, sureButton;

    /** 可见条目数 */
    private int visibleItems = 7;

    /** 选择日期监听接口 */
    public interface DateSelectedListener {
        /**
         * Receives the year, month and day read from the three wheels when the confirm button is
         * tapped.
         */
        void getResult(int year, int month, int day);
    }

    /** 结果回调接口 */
    private DateSelectedListener resultListener;

    /** 当前时间 */
    private Calendar calendar;

    /** 当前年 */
    int currentYear;

    /** 当前月份 */
    int currentMonth;

    /** 当前日 */
    int currentDay;

    /** 默认显示时间 */
    int selectedYear, selectedMonth, selectedDay;

    /**
     * Spans 1900 to the current year and is built in initData.
     */
    NumericWheelAdapter yearAdapter;

    NumericWheelAdapter monthAdapter;

    /**
     * DateWheelScrollListener replaces this adapter whenever the selected month's day count
     * changes. Always read it through this field rather than keeping a copy.
     */
    NumericWheelAdapter dayAdapter;

    private ArrayWheelAdapter<String> placeholderAdapter;

    /**
     * 用于占位
     */
    private List<String> placeholderList;

    /**
     * The day count last used to build dayAdapter. The scroll listener compares against it to
     * detect a month of different length.
     */
    int dayCount;

    /** 标题title */
    private String title;

    /** dialog所在activity */
    private Activity activity;

    /**
     * 日期改变监听
     */
    OnWheelScrollListener scrollListener = new DateWheelScrollListener(this);

    public DateWheelDialog(Activity activity, int year, int month, int day,
                           DateSelectedListener resultListener) {
        // Passes a null title, so the layout's own title text is kept.
        this(activity, null, year, month, day, resultListener);
    }

    /**
     * month is taken 0-based, as Calendar.MONTH gives it, and stored 1-based to match the month
     * wheel's 1 to 12 range; for example, 0 is stored as 1.
     */
    public DateWheelDialog(Activity activity, String title, int year,
                           int month, int day, DateSelectedListener resultListener) {
        super(activity, R.style.storage_detail);

        this.selectedYear = year;
        // 月份+1
        this.selectedMonth = month + 1;

        this.selectedDay = day;

        this.resultListener = resultListener;

        this.activity = activity;

        this.title = title;
    }

    /**
     * timestamp is in seconds and setDateFromMillis multiplies it by 1000. For example, 86400
     * gives the day after the epoch in the device time zone.
     */
    public DateWheelDialog(Activity activity, String title, long timestamp,
                           DateSelectedListener resultListener) {
        super(activity, R.style.storage_detail);
        setDateFromMillis(timestamp);
        this.resultListener = resultListener;
        this.activity = activity;
        this.title = title;
    }

    /**
     * Must run after the selected date is set and before initViews. The day wheel's range comes
     * from NetworkUtils.getDay for the selected year and month. The current date read here is the
     * limit that the scroll listener clamps to.
     */
    private void initData() {

        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Years end at the current year, so no later year can be picked.
        yearAdapter = new NumericWheelAdapter(1900, currentYear);
        monthAdapter =  new NumericWheelAdapter(1, 12);
        dayCount = NetworkUtils.getDay(selectedYear, selectedMonth);
        dayAdapter = new NumericWheelAdapter(1, dayCount);

        placeholderList=new ArrayList<>();
        // Twenty blank strings give the side wheels entries to scroll. Both side wheels share this
        // one adapter.
        for (int i=0; i<20; i++){
            placeholderList.add("");
        }
        placeholderAdapter=new ArrayWheelAdapter<String>(placeholderList,placeholderList.size());
    }

    /**
     * Fills calendar from the timestamp; initData later replaces calendar with the current time.
     */
    private void setDateFromMillis(long timestamp) {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000);
        selectedYear = calendar.get(Calendar.YEAR);
        // 月份+1
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        // 设置日期
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Applies the shared sizes, colours and gradient, then the adapter. A unit label is drawn only
     * when unit is non-empty. For numeric adapters the wheel moves to the position of value item.
     * Every wheel, side wheels included, gets the shared scroll listener, so scrolling a side
     * wheel also runs the date check.
     */
    private void setupWheel(WheelView wheel, WheelAdapter adapter,boolean cyclic,int item,String unit) {
        wheel.setWheelItemHeight(R.dimen.px_to_dip_68);
        // 字体
        wheel.setItemsTextSize(R.dimen.px_to_dip_40);
        wheel.setValueTextSize(R.dimen.px_to_dip_50);
        wheel.setCenterDrawable(R.drawable.wheel_val2);
        wheel.setValueTextColor(activity.getResources().getColor(R.color.RGB_434A54));
        wheel.setItemsTextColor(activity.getResources().getColor(R.color.RGB_B3B4B5));
        wheel.setGradient();
        wheel.setAdapter(adapter);
        wheel.setVisibleItems(visibleItems);
        wheel.setCyclic(cyclic);
        if(!TextUtils.isEmpty(unit)) {
            wheel.setLabel(unit);
            wheel.setLabelTextColor(activity.getResources().getColor(R.color.RGB_434A54));
            wheel.setLabelTextSize(R.dimen.px_to_dip_36);
        }
        if(adapter instanceof NumericWheelAdapter) {
            wheel.setCurrentItem(((NumericWheelAdapter) adapter).getIndex(item));
        }
        wheel.addScrollingListener(scrollListener);

    }

    @SuppressWarnings("deprecation")
    private void initViews() {

        // Makes the window full width and as tall as its content, pinned to the bottom of the
        // screen.
        Window window = getWindow();
        // 在底部显示
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setAttributes(lp);

        titleView = (TextView) findViewById(R.id.wheel_dialog_title);
        cancelButton = (TextView) findViewById(R.id.wheel_dialog_cancel);
        sureButton = (TextView) findViewById(R.id.wheel_dialog_sure);

        yearWheel = (WheelView) findViewById(R.id.year_wheel);
        monthWheel = (WheelView) findViewById(R.id.month_wheel);
        dayWheel = (WheelView) findViewById(R.id.day_wheel);

        leftWheel = (WheelView) findViewById(R.id.left_wheelview);
        rightWheel = (WheelView) findViewById(R.id.right_wheelview);

        // The year wheel does not wrap around, while month and day are cyclic. The side wheels
        // pass 1, which setupWheel ignores because their adapter is not numeric.
        setupWheel(yearWheel,yearAdapter,false,selectedYear,getContext().getString(R.string.data_year));
        setupWheel(monthWheel,monthAdapter,true,selectedMonth,getContext().getString(R.string.data_month));
        setupWheel(dayWheel,dayAdapter,true,selectedDay,getContext().getString(R.string.data_day));
        setupWheel(leftWheel,placeholderAdapter,true,1,null);
        setupWheel(rightWheel,placeholderAdapter,true,1,null);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // Without a title, the layout's own text stays in place.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }

    }

    /**
     * 获取当前选择的值
     *
     * @param wheelView
     * @param adapter
     */
    public int getSelectValue(WheelView wheelView,
                              NumericWheelAdapter adapter) {
        // DateWheelScrollListener also calls this after each scroll. Pass the adapter currently
        // bound to the wheel, because dayAdapter can be replaced.
        int currentItemPosition = wheelView.getCurrentItem();
        return adapter.getCurrentValue(currentItemPosition);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.wheel_dialog_cancel:
                dismiss();
                break;

            case R.id.wheel_dialog_sure:

                // Values are read only when a listener is set, and the dialog closes either way.
                // The month passed on comes from the 1 to 12 wheel, not the 0-based form the
                // constructor takes.
                if (resultListener != null) {
                    int year = getSelectValue(yearWheel, yearAdapter);
                    int month = getSelectValue(monthWheel, monthAdapter);
                    int day = getSelectValue(dayWheel, dayAdapter);
                    resultListener.getResult(year, month, day);
                }
                dismiss();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views. initData must run before
        // initViews because setupWheel needs the adapters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_dialog);

        initData();
        initViews();

    }

}
