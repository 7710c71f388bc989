/*
 * Wraps an EditText and its count labels, inflated from custom_edittext_with_count. The
 * constructor binds the views and hands this instance to three listener objects for text changes,
 * editor actions and touches. The setters only store values or pass text and hints to the inner
 * EditText.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;

/**-------------------------------------------------------------------
 * 类型: CountEdit
 * <br>功能描述: 带字数统计的自定义EditText。
 *-------------------------------------------------------------------*/
public class CountEdit extends RelativeLayout {
	EditText editText;
	TextView countView;
	/**
	 * count and maxCount are package-private, so the listener objects given this instance can read
	 * them; setCount only stores the value.
	 */
	int count=0;
	int maxCount;
    private TextView numberView;

    /**
     * 构造方法，初始化控件
     * @param context
     * @param attrs
     */
	public CountEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.custom_edittext_with_count, this);
		
		editText = (EditText) this.findViewById(R.id.count_edit_text);
		countView = (TextView) this.findViewById(R.id.count_edit_count);
        numberView = (TextView) this.findViewById(R.id.tv_number);

		//添加监听器。
		editText.addTextChangedListener(new CountTextWatcher(this));
		
		editText.setOnEditorActionListener(new CountEditorActionListener(this));
		
		editText.setOnTouchListener(new CountEditTouchListener(this));
	}

	public String getEditText(){
		return editText.getText().toString();
	}
	
	public void setCount(int count){
		this.count = count;
	}
	
	public void setEditHint(int strId){
		this.editText.setHint(getResources().getString(strId));
	}
	
	public void setEditText(String text){
		editText.setText(text);
	}
	
	public void setMaxcount(int maxcount){
		this.maxCount = maxcount;
        // The limit is also shown as text in numberView, for example 200 becomes "200".
        numberView.setText(String.valueOf(maxcount));
	}
}
