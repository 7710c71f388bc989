/*
 * Has the same structure as CountEdit, built on custom_edittext_with_count_2 and without the
 * number label. The constructor binds the EditText and the count view and passes this instance to
 * three listener objects.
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
 * 类型: CountEdit2
 * <br>功能描述: 带字数统计的自定义EditText。
 *-------------------------------------------------------------------*/
public class CountEdit2 extends RelativeLayout {
	EditText editText;
	TextView countView;
	/**
	 * Package-private, so the listeners holding this instance can read these values.
	 */
	int count=0;
	int maxCount;

	public CountEdit2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.custom_edittext_with_count_2, this);
		
		editText = (EditText) this.findViewById(R.id.count_edit_text);
		countView = (TextView) this.findViewById(R.id.count_edit_count);
		//添加监听器。
		editText.addTextChangedListener(new CountEdit2TextWatcher(this));
		
		editText.setOnEditorActionListener(new CountEdit2EnterKeyListener(this));
		
		editText.setOnTouchListener(new CountEdit2TouchListener(this));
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
		// Only stores the limit; nothing on screen is updated here.
		this.maxCount = maxcount;
	}
}
