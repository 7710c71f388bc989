/*
 * Shows a fixed layout under the title R.string.sport_consume_calculate; onCreate only inflates
 * the layout and sets the title, keeping no state.
 */
package com.mirelor.foodsport.main;

import android.os.Bundle;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;

/**
 * 运动消耗算法
 */
public class SportConsumeCalculate extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_activity_sport_consume_calculate_layout);
		setTitle(getResources().getString(R.string.sport_consume_calculate));
	}
}
