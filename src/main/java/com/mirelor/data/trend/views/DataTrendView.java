/*
 * Builds a LinearLayout holding a DataTrendLineView and a DataTrendHintView from a layout
 * resource, and passes mode, scroll, time-window, listener and point-list calls to the line view.
 * Touches on the container reach the line view through its OnTouchListener. The target range and
 * time point are stored here and pushed to the hint view, and the range also goes to the line
 * view.
 */
package com.mirelor.data.trend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.data.trend.DataTrendPoint;
import com.mirelor.data.trend.TrendViewMode;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;

public class DataTrendView extends LinearLayout {
    private DataTrendHintView hintView;
    private DataTrendLineView lineView;
    private LayoutInflater inflater;

    private TimePoint timePoint = TimePoint.Time_None;

    private float targetMinValue = 4.4f;
    private float targetMaxValue = 8.0f;

	public DataTrendView(Context context) {
        super(context);
        initViews();
    }

	public DataTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
	}
	
	private void initViews() {
        inflater = LayoutInflater.from(getContext());
        // Inflating with a null root drops the XML root's layout params, so the MATCH_PARENT
        // params given to addView decide the size.
        View view = inflater.inflate(R.layout.data_trend_view, null);
        lineView = (DataTrendLineView) view.findViewById(R.id.data_trend_line_view);
        hintView = (DataTrendHintView) view.findViewById(R.id.data_trend_hint_view);

        removeAllViews();
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.MATCH_PARENT));

        // Gestures anywhere in the container drive the chart, with coordinates relative to this
        // container rather than the line view.
        setOnTouchListener(lineView);
	}

	/**
	 * Unlike most methods here, the time-window accessors use lineView with no null check.
	 */
	public long getEndTime() {
        return lineView.getEndTime();
    }
	
	public int getLineScrollX() {
        // Returns 0 when the layout supplied no line view.
        return lineView != null ? lineView.getScrollX() : 0;
    }
	
	public TrendViewMode getMode() {
        return lineView != null ? lineView.getMode() : TrendViewMode.DataTrendModeDay1;
    }
	
	public long getStartTime() {
        return lineView.getStartTime();
    }
	
	public float getTargetMaxValue() {
        return targetMaxValue;
    }
	
	public float getTargetMinValue() {
        return targetMinValue;
    }
	
    public TimePoint getTimePoint() {
        return timePoint;
    }
	
	@Override
    public void invalidate() {
        // The line view redraws too, which runs its computeScroll and may fire date or load
        // callbacks.
        super.invalidate();

        if (lineView != null) {
            lineView.invalidate();
        }
    }
	
	public void lineScrollTo(int x) {
        if (lineView != null) {
            // The int overload moves by raw pixels without changing the line view's currentDate or
            // window; an int argument picks this one over the long date overload.
            lineView.scrollTo(x, 0);
        }
    }
	
	public void lineScrollTo(long dateTime) {
        if (lineView != null) {
            lineView.setCurrentDate(dateTime);
        }
    }
	
	public void setEndTime(long endTime) {
        lineView.setEndTime(endTime);
    }
	
	public void setMode(TrendViewMode mode) {
        if (lineView != null) {
            lineView.setMode(mode);
        }
    }
	
	public void setMode(TrendViewMode mode, long time) {
        if (lineView != null) {
            lineView.setMode(mode, time);
        }
    }
	
	public void setOnDataLoadListener(DataTrendLineView.OnDataLoadListener onDataLoadListener) {
        if (lineView != null) {
            lineView.setOnDataLoadListener(onDataLoadListener);
        }
    }
	
	public void setOnModeChangedListener(DataTrendLineView.OnModeChangedListener onModeChangedListener) {
        if (lineView != null) {
            lineView.setOnModeChangedListener(onModeChangedListener);
        }
    }
	
	public void setOnPointClickListener(DataTrendLineView.OnPointClickListener onPointClickListener) {
        if (lineView != null) {
            lineView.setOnPointClickListener(onPointClickListener);
        }
    }
	
	public void setOnTrendDateChangedListener(DataTrendLineView.OnTrendDateChangedListener onTrendDateChangedListener) {
        if (lineView != null) {
            lineView.setOnTrendDateChangedListener(onTrendDateChangedListener);
        }
    }
	
	public void setPointList(ArrayList<DataTrendPoint> pointList) {
        if (lineView != null) {
            lineView.setPointList(pointList);
        }
    }
	
	public void setStartTime(long startTime) {
        lineView.setStartTime(startTime);
    }
	
	public void setTargetMaxValue(float targetMaxValue) {
        // The value is stored even when the children are missing, so the getter still reports it.
        this.targetMaxValue = targetMaxValue;

        if (hintView != null) {
            hintView.setTargetMaxValue(this.targetMaxValue);
        }

        if (lineView != null) {
            lineView.setTargetMaxValue(this.targetMaxValue);
        }
    }
	
	public void setTargetMinValue(float targetMinValue) {
        this.targetMinValue = targetMinValue;

        if (hintView != null) {
            hintView.setTargetMinValue(this.targetMinValue);
        }

        if (lineView != null) {
            lineView.setTargetMinValue(this.targetMinValue);
        }
    }
	
	public void setTimePoint(TimePoint timePoint) {
        this.timePoint = timePoint;

        if (hintView != null) {
            // The hint title comes from the time point's string resource; the line view never
            // receives the time point.
            hintView.setTitle(this.timePoint.getResString(getContext()));
        }
    }
}
