/*
 * Shows the calorie calculation screen by inflating its layout in onCreate and does nothing else.
 */
package com.mirelor.foodsport.main;

import android.os.Bundle;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;

/**
 * <p>其它-计算热量-主页面</p>
 */
public class FoodIntakeCalculate extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_activity_food_intake_calculate_layout);
	}

}
