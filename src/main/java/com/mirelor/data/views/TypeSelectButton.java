/*
 * Compound view that inflates data_select_type_button_view into itself. It forwards a click
 * listener, the enabled state and the label text to the Button with id data_test_type.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mirelor.R;

/**
 * 选择类型的按钮
 */
public class TypeSelectButton extends RelativeLayout {
    private Button button;

    public TypeSelectButton(Context context) {
        super(context);
        initView(context);
    }

    public TypeSelectButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TypeSelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here, so button is assigned before any setter can run.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.data_select_type_button_view,this);
        this.button = (Button) this.findViewById(R.id.data_test_type);

    }

    /**
     * The listener is set on the inner button, not on this layout.
     */
    public void setButtonOnClickListener(OnClickListener l){
        this.button.setOnClickListener(l);
    }

    /**
     * Only the inner button is enabled or disabled, so taps on the rest of this layout are not
     * affected.
     */
    public void setEnableClick(boolean enableClick){
        this.button.setEnabled(enableClick);
    }

    public void setType(String name){
        this.button.setText(name);
    }
}
