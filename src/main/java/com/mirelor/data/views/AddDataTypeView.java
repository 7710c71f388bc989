/*
 * Compound view that inflates a layout holding a header row, two separator lines and a list.
 * Callers fill the header text and left icon through setType, show or hide its right icon, and set
 * its click handler. They reach the list through getTypeList and setTypeItemClick to supply
 * contents and item clicks.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.ImageWithText;

/**
 *
 * 包含标题和（可隐藏的）列表的一个完整的View，用于添加数据界面中需要展示的选项及列表显示的情况
 */
public class AddDataTypeView extends LinearLayout {
    private Context context;
    private ImageWithText typeName;
    private TextView upSeparateLine;
    private TextView downSeparateLine;
    private ListView typeList;

    public AddDataTypeView(Context context) {
        this(context, null);
    }

    public AddDataTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddDataTypeView(Context context, AttributeSet attrs, int defStyler) {
        super(context, attrs, defStyler);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with this view as the root, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.activity_data_operation_type,this);
        typeName = (ImageWithText)findViewById(R.id.type_name);
        upSeparateLine = (TextView) findViewById(R.id.up_separate_line);
        downSeparateLine = (TextView) findViewById(R.id.down_separate_line);
        typeList = (ListView)findViewById(R.id.type_list);
        // The right icon starts out shown, through the same call that isShowRightIcon(true) makes.
        typeName.setRightIcon(0,R.dimen.dp_24,0);
    }

    /**
     * Returns the inner list itself, so callers set its adapter or visibility directly on it.
     */
    public ListView getTypeList() {
        return typeList;
    }
    /**
     * true re-applies the default right icon; false hides it through ImageWithText.
     */
    public void isShowRightIcon(boolean b){
        if(b){//显示
            typeName.setRightIcon(0,R.dimen.dp_24,0);
        }else{//隐藏
            typeName.hideRightIcon();
        }
    }
    /**
     * All three strings go straight to the header's left text, left icon and icon background. How
     * the icon strings are interpreted is up to ImageWithText.
     */
    public void setType(String name, String leftIcon, String leftIconBg) {
        typeName.setLeftText(name);
        typeName.setLeftIcon(leftIcon);
        typeName.setLeftIconBg(leftIconBg);
    }

    /**
     * 设置标题部分的点击事件
     *
     * @param listener
     */
    public void setTypeClick(View.OnClickListener listener) {
        typeName.setOnClickListener(listener);
    }

    /**
     * 设置下方列表的点击事件
     *
     * @param listener
     */
    public void setTypeItemClick(AdapterView.OnItemClickListener listener) {
        typeList.setOnItemClickListener(listener);
    }
}
