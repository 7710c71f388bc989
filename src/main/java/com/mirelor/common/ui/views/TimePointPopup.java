/*
 * Offers a short choice of time points in a Dialog list and reports the one tapped. The
 * constructor picks a centre point: the initial point, or, when that is Time_Random, the point
 * TimePointHelper gives for now or for the history time. It then lists the point before the
 * centre, the centre and the point after it in a wrap-around ring of eight, with Time_Random last.
 * TimePointAdapter draws rows from timePoints, and onItemClick passes the choice to
 * SelectedListener and closes both the dialog and this PopupWindow.
 */
package com.mirelor.common.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.reminder.timepoint.TimePointHelper;

import java.util.ArrayList;

/**
 * <p>
 * Description: 时间点选项Popup<br>
 */
public class TimePointPopup extends PopupWindow implements AdapterView.OnItemClickListener {
    /**
     * The list is hosted by this Dialog, not by the PopupWindow's own content.
     */
    private Dialog dialog;
    private ListView listView;
    /** 选择的时间点*/
    private TimePoint selectedPoint = TimePoint.Time_Breakfast_After;
    /** 初使时间点*/
    private TimePoint initialPoint = TimePoint.Time_Breakfast_After;
    /** 当前时间点*/
    private TimePoint currentPoint = TimePoint.Time_Random;
    /** 选择监听*/
    private SelectedListener selectedListener;

    /**
     * Rows read by TimePointAdapter; filled once in the constructor, with four entries whenever a
     * centre point is found.
     */
    ArrayList<TimePoint> timePoints = new ArrayList<TimePoint>();

    /**
     * Written by TimePointAdapter for each row it builds, so it points at the most recently
     * created row.
     */
    TextView headerView;

    /**
     * 构造函数
     * @param context 上下文
     * @param selectedPoint 选择的时间点
     * @param initialPoint 初使的时间点
     * @param userId 用户Id
     * @param isHistory 是否为历史数据
     * @param currentTime 历史数据对应的时间
     */
    public TimePointPopup(Context context, TimePoint selectedPoint, TimePoint initialPoint, String userId, boolean isHistory, long currentTime){
        // The dialog is built and shown from this constructor, so callers get a visible list
        // without calling show.
        super(context);
        dialog = new Dialog(context, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_simple_listview_layout);

        listView = (ListView) dialog.findViewById(R.id.common_simple_listview_id);
        this.selectedPoint = selectedPoint;
        this.initialPoint = initialPoint;
        // Indexes 0 to 7 form a ring of eight points; index 8, Time_Random, is outside the ring
        // and always placed last.
        TimePoint[] points = new TimePoint[]{
                TimePoint.Time_Breakfast_Before,    TimePoint.Time_Breakfast_After,
                TimePoint.Time_Lunch_Before,        TimePoint.Time_Lunch_After,
                TimePoint.Time_Supper_Before,       TimePoint.Time_Supper_After,
                TimePoint.Time_Night,               TimePoint.Time_Dawn,
                TimePoint.Time_Random
        };

        // Both branches build the list the same way and differ only in how the centre is found for
        // Time_Random.
        if(!isHistory){//当前
            for(int i = 0; i <= points.length-1; i++){
                if(initialPoint != points[points.length-1]){//初始为指定时间点
                    // Interior point: Time_Lunch_Before at index 2 gives Breakfast_After,
                    // Lunch_Before, Lunch_After, Random.
                    if(initialPoint == points[i] && i != 0 && i != points.length-2){
                        timePoints.add(points[i-1]);
                        timePoints.add(initialPoint);
                        timePoints.add(points[i+1]);
                        timePoints.add(points[points.length-1]);
                    }else if(initialPoint == points[i] && i == 0){
                        timePoints.add(points[points.length-2]);
                        timePoints.add(initialPoint);
                        timePoints.add(points[i+1]);
                        timePoints.add(points[points.length-1]);
                    }else if(initialPoint == points[i] && i == points.length-2){
                        timePoints.add(points[points.length-3]);
                        timePoints.add(initialPoint);
                        timePoints.add(points[0]);
                        timePoints.add(points[points.length-1]);
                    }
                }else if(initialPoint == points[points.length-1]){//随机
                    // The helper is queried on every pass of the loop. If it returns Time_Random,
                    // or a point outside the array, no branch matches and the list stays empty.
                    currentPoint = TimePointHelper.getCurrentTimePoint(context, userId);
                    if(currentPoint == points[i]){
                        if(i > 0 && i < points.length-2){
                            timePoints.add(points[i-1]);
                            timePoints.add(currentPoint);
                            timePoints.add(points[i+1]);
                            timePoints.add(points[points.length-1]);
                        }else if(i == 0){
                            timePoints.add(points[points.length-2]);
                            timePoints.add(currentPoint);
                            timePoints.add(points[i+1]);
                            timePoints.add(points[points.length-1]);
                        }else if(i == points.length-2){
                            timePoints.add(points[points.length-3]);
                            timePoints.add(currentPoint);
                            timePoints.add(points[0]);
                            timePoints.add(points[points.length-1]);
                        }
                    }
                }
            }

        }else{//历史
            // An initial point that is not in the array matches no branch here either, which
            // leaves timePoints empty.
            for(int i = 0; i <= points.length-1; i++){
                if(initialPoint != points[points.length-1]){//初始为指定时间点
                    if(initialPoint == points[i] && i != 0 && i != points.length-2){
                        timePoints.add(points[i-1]);
                        timePoints.add(initialPoint);
                        timePoints.add(points[i+1]);
                        timePoints.add(points[points.length-1]);
                    }else if(initialPoint == points[i] && i == 0){
                        timePoints.add(points[points.length-2]);
                        timePoints.add(initialPoint);
                        timePoints.add(points[i+1]);
                        timePoints.add(points[points.length-1]);
                    }else if(initialPoint == points[i] && i == points.length-2){
                        timePoints.add(points[points.length-3]);
                        timePoints.add(initialPoint);
                        timePoints.add(points[0]);
                        timePoints.add(points[points.length-1]);
                    }
                }else if(initialPoint == points[points.length-1]){//随机
                    // History mode asks the helper for the point at currentTime instead of the
                    // present; everything else mirrors the branch above.
                    currentPoint = TimePointHelper.getCurrentTimePoint(context, userId, currentTime);
                    if(currentPoint == points[i]){
                        if(i > 0 && i < points.length-2){
                            timePoints.add(points[i-1]);
                            timePoints.add(currentPoint);
                            timePoints.add(points[i+1]);
                            timePoints.add(points[points.length-1]);
                        }else if(i == 0){
                            timePoints.add(points[points.length-2]);
                            timePoints.add(currentPoint);
                            timePoints.add(points[i+1]);
                            timePoints.add(points[points.length-1]);
                        }else if(i == points.length-2){
                            timePoints.add(points[points.length-3]);
                            timePoints.add(currentPoint);
                            timePoints.add(points[0]);
                            timePoints.add(points[points.length-1]);
                        }
                    }
                }
            }

        }

        // The footer row sits after the time points, at position timePoints.size(), and is added
        // before setAdapter.
        listView.addFooterView(LayoutInflater.from(context)
                .inflate(R.layout.common_type_item_footer, null));
        listView.setOnItemClickListener(this);
        listView.setAdapter(new TimePointAdapter(this, context));
        dialog.show();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position timePoints.size() is the footer row, so taps on it do nothing.
        if (i != timePoints.size()) {
            if (selectedListener != null) {
                selectedListener.onSelected(timePoints.get(i));
            }
            // The listener is notified before selectedPoint is updated and before both windows
            // close.
            selectedPoint = timePoints.get(i);
            dialog.dismiss();
            dismiss();
        }
    }

    /**
     * 设置时间点选择监听
     * @param listener SelectedListener
     */
    public void setSelectedListener(SelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Receives the TimePoint the user tapped.
     */
    public interface SelectedListener {
        void onSelected(TimePoint timePoint);
    }

}
