/*
 * Compound view that inflates a layout holding one Button. It exposes only setters for that
 * button's click listener, enabled state and text, so callers work through this view and never
 * reach the inner button directly.
 */
package com.mirelor.reminder.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mirelor.R;

/**
 * <p>测试类型显示按钮</p>
 * 曲线中显示的测试类型，用于显示当前的测试类型
 */
public class MonitorSelectButton extends RelativeLayout {
    private Button button;

    public MonitorSelectButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MonitorSelectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorSelectButton(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The layout is inflated with this view as its root, so the button becomes a child and
     * findViewById can find it. Each constructor reaches this method, either directly or through
     * the three-argument constructor, so the button is looked up before any setter can run.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.data_select_type_button_view, this);
        button = (Button) findViewById(R.id.data_test_type);
    }

    /**
     * 设置button的点击事件
     * @param listener  事件侦听器
     */
    public void setButtonOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    /**
     * 将按钮设置为可用或不可用
     * @param enableClick true表示可用，false表示不可用
     */
    public void setEnableClick(boolean enableClick) {
        button.setEnabled(enableClick);
    }

    /**
     * 设置按钮显示的测试类型
     * @param type  要设置的测试类型字符串
     */
    public void setType(String type) {
        button.setText(type);
    }
}
