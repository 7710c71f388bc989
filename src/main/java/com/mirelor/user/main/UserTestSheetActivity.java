/*
 * Shows a fixed test-sheet layout and adds no behaviour beyond what BaseActivity supplies.
 */
package com.mirelor.user.main;

import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

public class UserTestSheetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_test_sheet_layout);
	}
}
