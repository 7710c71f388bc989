package com.mirelor.data.log.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.utils.StringUtils;

/**
 * The log value view.
 * <p>This class is used to show a round view with a value and its unit. The colors
 *  can be changed.</p>
 */
public class DataLogValueView extends FrameLayout {
    private DataLogRoundView roundView;
    private TextView valueView, unitView;
    private float defaultValueTextSize;
     public DataLogValueView(Context context) {
        super(context);
        initView(context);
    }

    public DataLogValueView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    public DataLogValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout's children directly to this frame.
        // The layout must contain the three ids looked up below.
        LayoutInflater.from(context).inflate(R.layout.data_log_round_view_layout, this);
        roundView = (DataLogRoundView)findViewById(R.id.data_log_round_view);
        valueView = (TextView)findViewById(R.id.data_log_round_value_view);
        unitView = (TextView)findViewById(R.id.data_log_round_value_unit);
        defaultValueTextSize = valueView.getTextSize();
     }

    /**
     * Set the round view's color
     *
     * @param color the color value.
     */
    public void setColor(int color) {
        // Zero is treated as "no color": the current color is kept, so fully transparent black can
        // never be set.
        if(color == 0) {
            return;
        }
        this.roundView.setColor(color);
    }

    /**
     * Set the unit information.
     *
     * @param unit the unit info.
     */
    public void setUnit(String unit) {
        // An empty unit leaves the previous unit text unchanged.
        if(StringUtils.isEmpty(unit)) {
            return;
        }
        this.unitView.setText(unit);
    }

    /**
     * Set the value.
     *
     * @param value the value info.
     */
    public void setValue(String value) {
        if(StringUtils.isEmpty(value)) {
            // An empty value shows a dash placeholder instead of a blank.
            this.valueView.setText("- -");
        } else {
            this.valueView.setText(value);
            // Only these exact, case-sensitive strings change the size; other values use the
            // layout's original size.
            if(value.equals("HIGH") || value.equals("LOW")) {
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.data_log_value_text_size1));
            } else {
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultValueTextSize);
            }
        }
    }

    /**
     * Set the value font color, and the color of the unit information.
     *
     * @param color the color value.
     */
    public void setValueFontColor(int color) {
        // Value and unit always share one color, and zero keeps both unchanged.
        if(color == 0) {
            return;
        }
        this.valueView.setTextColor(color);
        this.unitView.setTextColor(color);
    }
}
