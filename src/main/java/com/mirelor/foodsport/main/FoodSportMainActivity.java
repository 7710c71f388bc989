/*
 * Shows its screen by inflating the reminder_main_activity layout in onCreate, with no other
 * logic.
 */
package com.mirelor.foodsport.main;

import android.os.Bundle;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;

/**
 * <p> 饮食运动首页
 */
public class FoodSportMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder_main_activity);
	}
	
}
