/*
 * Compound view that inflates a layout holding three text views (weekday, step count, calories)
 * into itself. Each view takes an optional string resource from styled attributes when inflated,
 * and can be changed later through its setter.
 */
package com.mirelor.xing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.doctor.R;

public class StepsTextView extends LinearLayout{
	
	private TextView dayView;//星期
	private TextView stepView;//步数
	private TextView caloricView;//热量

	/**
	 * Only the layout constructor exists, so this view is built from XML attributes.
	 */
	public StepsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		inflater.inflate(R.layout.apricot_setps_text_layout, this);
		
		dayView = (TextView)findViewById(R.id.apricot_weekday_text_id);
		stepView = (TextView)findViewById(R.id.apricot_step_text_id);
		caloricView = (TextView)findViewById(R.id.apricot_caloric_text_id);
		
		TypedArray typeArray = context.obtainStyledAttributes(attrs,com.mirelor.R.styleable.stepsText);
		
		// Attributes are read by index 0, 1 and 2 of the stepsText styleable, in the order day,
		// step, caloric. An ID of 0 means unset and leaves the layout's own text.
		int dayText = typeArray.getResourceId(0, 0);
		int stepText = typeArray.getResourceId(1, 0);
		int caloricText = typeArray.getResourceId(2, 0);
		// Only the resource IDs are kept, so the array can be recycled before the texts are set.
		typeArray.recycle();
		if(dayText != 0){
			dayView.setText(dayText);
		}
		if(stepText != 0){
			stepView.setText(stepText);
		}
		if(caloricText != 0){
			caloricView.setText(caloricText);
		}
	
	}
	
	/**
	 * 设置热量文本
	 * @param text
	 */
	public void setCaloricText(String text){
		caloricView.setText(text);
	}
	
	/**
	 * 设置天数文本
	 * @param text
	 */
	public void setDayText(String text){
		dayView.setText(text);
	}
	
	/**
	 * 设置步数文本
	 * @param text
	 */
	public void setStepText(String text){
		stepView.setText(text);
	}
}
